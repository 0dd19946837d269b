/*
 * Holds one review: content, nickname and name, a type code, a score, a creation time, a
 * visibility flag, an IP string, and images given either as a list or as one image path with its
 * thumbnail. The accessors only store and return values. The class is Serializable so a review can
 * travel inside GetSpotDetailResult, which keeps a list of them.
 */
package elmerel.guide.model;

import java.io.Serializable;
import java.util.List;

public class Reviews implements Serializable {
    /**
     * content :
     * nickName :
     * name : 测试
     * reviewType : 2
     * score : 1
     * createDate : 1421438095000
     * isShow : true
     */

    private String content;
    private String nickName;
    private String name;
    /**
     * reviewType is text, "2" in the sample, so compare it as a string.
     */
    private String reviewType;
    private double score;
    /**
     * createDate is a long because values like the sample's 13-digit number exceed the int maximum
     * of 2147483647.
     */
    private long createDate;
    /**
     * isShow is false unless it is set.
     */
    private boolean isShow;
    /**
     * imgpath : /static/2015/1/17/63d7227a-88ce-4636-969f-78de75d577ab.jpg
     * thumbnail : /static/2015/1/17/63d7227a-88ce-4636-969f-78de75d577ab-thumbnail.jpg
     */

    private List<ProductImages> productImages;
    private String imgpath;
    private String thumbnail;
    private String ip;

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setProductImages(List<ProductImages> productImages) {
        this.productImages = productImages;
    }

    public List<ProductImages> getProductImages() {
        return productImages;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setReviewType(String reviewType) {
        this.reviewType = reviewType;
    }

    public String getReviewType() {
        return reviewType;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getScore() {
        return score;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean getIsShow() {
        return isShow;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }
}
