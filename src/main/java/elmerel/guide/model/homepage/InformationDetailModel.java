/*
 * Holds seven int fields for a detail view: a title, four image ids and two content ids. The title
 * and content are stored as numeric ids rather than text. Each field starts at 0 and is only
 * stored and returned, with no check of what the number refers to.
 */
package elmerel.guide.model.homepage;

/**
 * 详情界面
 */
public class InformationDetailModel {
    private int inforTitle;
    private int inforImageId;
    private int inforImageId1;
    private int inforImageId2;
    private int inforImageId3;
    private int inforContent1;
    /**
     * inforContent and inforContent1 are independent, so setting one leaves the other unchanged.
     */
    private int inforContent;

    public int getInforImageId1() {
        return inforImageId1;
    }
    public void setInforImageId1(int inforImageId1) {
        this.inforImageId1 = inforImageId1;
    }

    public int getInforImageId2() {
        return inforImageId2;
    }

    public void setInforImageId2(int inforImageId2) {
        this.inforImageId2 = inforImageId2;
    }

    public int getInforImageId3() {
        return inforImageId3;
    }

    public void setInforImageId3(int inforImageId3) {
        this.inforImageId3 = inforImageId3;
    }

    public int getInforContent1() {
        return inforContent1;
    }

    public void setInforContent1(int inforContent1) {
        this.inforContent1 = inforContent1;
    }



    /**
     * The unnumbered image id sits beside the numbered ones 1 to 3, and none of them is required
     * to be set.
     */
    public int getInforImageId() {
        return inforImageId;
    }

    public void setInforImageId(int inforImageId) {
        this.inforImageId = inforImageId;
    }

    public int getInforTitle() {
        return inforTitle;
    }

    public void setInforTitle(int inforTitle) {
        this.inforTitle = inforTitle;
    }

    public int getInforContent() {
        return inforContent;
    }

    public void setInforContent(int inforContent) {
        this.inforContent = inforContent;
    }
}
