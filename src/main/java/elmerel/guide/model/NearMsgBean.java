package elmerel.guide.model;

/**
 * One nearby message of the reply InformationActivity parses; the screen reads none of its fields yet.
 */
public class NearMsgBean {
}
