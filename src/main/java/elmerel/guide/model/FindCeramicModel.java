/*
 * Holds the values for one entry of the discovery screen: four image slots, two text slots, a
 * title slot and a price, each set and read through plain accessors with no checks. Every slot
 * except the price is an int, not a picture or a string, so whatever draws the entry must turn
 * those numbers into images and words itself. All of them start at 0 until set.
 */
package elmerel.guide.model;

/**
 * 发现页面
 */
public class FindCeramicModel {

    /**
     * 左侧图片
     */
    private int findCeramicImg;

    /**
     * 右侧1图片
     */
    private int findCeramicImg1;

    /**
     * 右侧2图片
     */
    private int findCeramicImg2;

    /**
     * 右侧3图片
     */
    private int findCeramicImg3;

    /**
     * 右侧上部文字
     */
    private int findCeramicText2;

    /**
     * 右侧下部文字
     */
    private int findCeramicText1;

    /**
     * 大标题
     */
    private int findCeramicName;

    /**
     * 价格
     */
    private float price;

    /**
     * Price is a float, so it keeps only about seven significant digits; a whole value such as
     * 17.0 is stored exactly.
     */
    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getFindCeramicImg() {
        return findCeramicImg;
    }

    public void setFindCeramicImg(int findCeramicImg) {
        this.findCeramicImg = findCeramicImg;
    }

    public int getFindCeramicImg1() {
        return findCeramicImg1;
    }

    public void setFindCeramicImg1(int findCeramicImg1) {
        this.findCeramicImg1 = findCeramicImg1;
    }

    public int getFindCeramicImg2() {
        return findCeramicImg2;
    }

    public void setFindCeramicImg2(int findCeramicImg2) {
        this.findCeramicImg2 = findCeramicImg2;
    }

    public int getFindCeramicImg3() {
        return findCeramicImg3;
    }

    public void setFindCeramicImg3(int findCeramicImg3) {
        this.findCeramicImg3 = findCeramicImg3;
    }

    /**
     * The title is an int like the text slots, not a String.
     */
    public int getFindCeramicName() {
        return findCeramicName;
    }

    public void setFindCeramicName(int findCeramicName) {
        this.findCeramicName = findCeramicName;
    }

    public int getFindCeramicText1() {
        return findCeramicText1;
    }

    public void setFindCeramicText1(int findCeramicText1) {
        this.findCeramicText1 = findCeramicText1;
    }

    public int getFindCeramicText2() {
        return findCeramicText2;
    }

    public void setFindCeramicText2(int findCeramicText2) {
        this.findCeramicText2 = findCeramicText2;
    }
}
