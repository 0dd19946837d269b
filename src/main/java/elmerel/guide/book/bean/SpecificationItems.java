package elmerel.guide.book.bean;

import java.io.Serializable;

/**
 * One specification item of a hotel detail; no member of it is read.
 */
public class SpecificationItems implements Serializable {

}
