package elmerel.guide.model;

/**
 * One weather block of Weather. No field of it is read.
 */
public class HeWeatherdataservice {
}
