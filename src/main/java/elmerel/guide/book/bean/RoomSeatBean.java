package elmerel.guide.book.bean;

/**
 * Room/seat selection result handed over in a message; no member of it is read.
 */
public class RoomSeatBean {

}
