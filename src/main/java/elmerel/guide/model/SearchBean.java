/*
 * Holds one search result: identifiers, name, address, image and introduction, a price and a
 * distance, scores, and hit and sales counts for all time, the week and the month. It is a
 * Serializable bean whose accessors store and return values unchanged, and its field names match
 * the JSON keys in the sample comment. Nothing here ranks or filters results, and no count is
 * derived from another.
 */
package elmerel.guide.model;

import java.io.Serializable;

public class SearchBean implements Serializable {
    /**
     * totalScore : 0
     * score : 1.75
     * image : /products/1.jpg
     * weekHits : 229
     * productId : 5
     * id : 1
     * distance : 0
     * hits : 797
     * weekSales : 1
     * price : 17
     * scoreCount : 113
     * sales : 1
     * monthHits : 0
     * productCategoryId : 4
     * monthSales : 0
     */
    private int totalScore;
    /**
     * score is a double (1.75 in the sample) while totalScore is an int, so totalScore cannot hold
     * a fractional total.
     */
    private double score;
    private String image;
    private int weekHits;
    /**
     * productId and id are distinct values, 5 and 1 in the sample, so the result's own id must not
     * be used where the product's id is needed.
     */
    private int productId;
    private int id;
    /**
     * distance is a float; its unit is not set here, and it is 0 in the sample.
     */
    private float distance;
    private int hits;
    private int weekSales;
    /**
     * price is a float with about seven significant digits, so 123456.78 is stored as
     * 123456.78125, while small prices such as 17 are exact.
     */
    private float price;
    /**
     * scoreCount is a float although it counts scores (113 in the sample), so cast or round it
     * before showing it as a whole number.
     */
    private float scoreCount;
    private String address;
    private int sales;
    private String name;
    private int monthHits;
    private int productCategoryId;
    private String introduction;
    private int monthSales;

    /**
     * sn and text are absent from the sample and stay null unless set.
     */
    private String sn;
    private String text;

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getSn() {
        return sn;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getScore() {
        return score;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setWeekHits(int weekHits) {
        this.weekHits = weekHits;
    }

    public int getWeekHits() {
        return weekHits;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public int getProductId() {
        return productId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getDistance() {
        return distance;
    }

    public void setHits(int hits) {
        this.hits = hits;
    }

    public int getHits() {
        return hits;
    }

    public void setWeekSales(int weekSales) {
        this.weekSales = weekSales;
    }

    public int getWeekSales() {
        return weekSales;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getPrice() {
        return price;
    }

    public void setScoreCount(float scoreCount) {
        this.scoreCount = scoreCount;
    }

    public float getScoreCount() {
        return scoreCount;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getSales() {
        return sales;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setMonthHits(int monthHits) {
        this.monthHits = monthHits;
    }

    public int getMonthHits() {
        return monthHits;
    }

    public void setProductCategoryId(int productCategoryId) {
        this.productCategoryId = productCategoryId;
    }

    public int getProductCategoryId() {
        return productCategoryId;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setMonthSales(int monthSales) {
        this.monthSales = monthSales;
    }

    public int getMonthSales() {
        return monthSales;
    }
}
