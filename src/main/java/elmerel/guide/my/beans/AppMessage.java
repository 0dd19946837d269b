package elmerel.guide.my.beans;

import java.io.Serializable;

/**
 * Result part of an upload status reply (UpStatusBean); no member of it is read.
 */
public class AppMessage implements Serializable {

}
