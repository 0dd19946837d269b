/*
 * Public-field, Serializable record of one image entry. isTop and liked are boxed Booleans and can
 * be null, unlike the int likes.
 */
package elmerel.guide.model.camera;

import java.io.Serializable;

public class ImageResult implements Serializable {
    public GetImageResult.Author author;
    public String content;
    public String createData;
    public String imgUrl;
    public Boolean isTop;
    public int likes;
    public Boolean liked;
    public String title;
}
