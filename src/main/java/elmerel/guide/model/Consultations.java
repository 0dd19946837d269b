package elmerel.guide.model;

import java.io.Serializable;

/**
 * One consultation of a spot detail. No field of it is read.
 */
public class Consultations implements Serializable {
}
