package elmerel.guide.book.bean;

import java.io.Serializable;

/**
 * One bookable product listed in a travel route detail; no member of it is read.
 */
public class Products implements Serializable {

}
