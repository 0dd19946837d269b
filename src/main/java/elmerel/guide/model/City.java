package elmerel.guide.model;

/**
 * City block of Aqi. No field of it is read.
 */
public class City {
}
