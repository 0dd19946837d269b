/*
 * Gson-mapped model of a travel-list response: a boolean status and a list of travel entries. Each
 * entry carries tags, meta counters, cover pictures, comments and elements, and each element lists
 * its spots. Every field has a @SerializedName holding the exact JSON key, so Java field names can
 * change freely, but the annotation strings must match the keys. The nested types are inner,
 * non-static classes, so building one directly in Java code needs an enclosing
 * GetAllTravelDataResult instance.
 */
package elmerel.guide.model.homepage;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class GetAllTravelDataResult {

    /**
     * Maps the JSON key status; a missing key leaves it false.
     */
    @SerializedName("status")
    private boolean status;
    /**
     * The list of travel entries stays null, not empty, when the key is absent.
     */
    @SerializedName("result")
    private ArrayList<TravelDataResult> result;
    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public ArrayList<TravelDataResult> getResult() {
        return result;
    }

    public void setResult(ArrayList<TravelDataResult> result) {
        this.result = result;
    }

    /**
     * One travel entry. The metadata fields _id, _dv, crtOn, updOn, crtBy, updBy, lFlg and rank
     * recur under the same keys in Elements and Spots. The timestamps are kept as raw strings, and
     * no dates are parsed here.
     */
    public class TravelDataResult {
        @SerializedName("_id")
        private String _id;
        /**
         * _dv is bound as an int, so its JSON value must be a whole number in int range.
         */
        @SerializedName("_dv")
        private int _dv;
        /**
         * Tags is a nested object; a missing tags key leaves this field null.
         */
        @SerializedName("tags")
        private Tags tags;
        @SerializedName("crtOn")
        private String crtOn;
        @SerializedName("updOn")
        private String updOn;
        @SerializedName("crtBy")
        private String crtBy;
        @SerializedName("updBy")
        private String updBy;
        /**
         * lFlg is kept as a string, so any value the server sends is stored without
         * interpretation.
         */
        @SerializedName("lFlg")
        private String lFlg;
        /**
         * Meta holds the like and view counters for this entry.
         */
        @SerializedName("meta")
        private Meta meta;
        @SerializedName("promotionWords")
        private String promotionWords;
        /**
         * rank is a long here and in the nested types, so large ordering values fit, and a missing
         * key reads as 0.
         */
        @SerializedName("rank")
        private long rank;
        @SerializedName("name")
        private String name;
        /**
         * Cover pictures are plain strings, kept in the order of the JSON array.
         */
        @SerializedName("coverPics")
        private ArrayList<String> coverPics;
        @SerializedName("summary")
        private String summary;
        /**
         * Each element holds its own list of Spots, which is the second level of nesting.
         */
        @SerializedName("elements")
        private ArrayList<Elements> elements;
        @SerializedName("highlights")
        private String highlights;
        /**
         * Comments has no fields, so each array item maps to an empty object and its content is
         * not kept.
         */
        @SerializedName("comments")
        private ArrayList<Comments> comments;
        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public int get_dv() {
            return _dv;
        }

        public void set_dv(int _dv) {
            this._dv = _dv;
        }

        public String getCrtOn() {
            return crtOn;
        }

        public void setCrtOn(String crtOn) {
            this.crtOn = crtOn;
        }

        public String getUpdOn() {
            return updOn;
        }

        public void setUpdOn(String updOn) {
            this.updOn = updOn;
        }

        public String getCrtBy() {
            return crtBy;
        }

        public void setCrtBy(String crtBy) {
            this.crtBy = crtBy;
        }

        public String getUpdBy() {
            return updBy;
        }

        public void setUpdBy(String updBy) {
            this.updBy = updBy;
        }

        public String getlFlg() {
            return lFlg;
        }

        public void setlFlg(String lFlg) {
            this.lFlg = lFlg;
        }

        public long getRank() {
            return rank;
        }

        public void setRank(long rank) {
            this.rank = rank;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the stored list reference, so callers see and share the same list the mapper
         * filled.
         */
        public ArrayList<String> getCoverPics() {
            return coverPics;
        }

        public void setCoverPics(ArrayList<String> coverPics) {
            this.coverPics = coverPics;
        }

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        /**
         * Null, not empty, when the entry JSON has no elements key.
         */
        public ArrayList<Elements> getElements() {
            return elements;
        }

        public void setElements(ArrayList<Elements> elements) {
            this.elements = elements;
        }

        public String getHighlights() {
            return highlights;
        }

        public void setHighlights(String highlights) {
            this.highlights = highlights;
        }

        public ArrayList<Comments> getComments() {
            return comments;
        }

        public void setComments(ArrayList<Comments> comments) {
            this.comments = comments;
        }

        public Tags getTags() {
            return tags;
        }

        public void setTags(Tags tags) {
            this.tags = tags;
        }

        public Meta getMeta() {
            return meta;
        }

        public void setMeta(Meta meta) {
            this.meta = meta;
        }

        public String getPromotionWords() {
            return promotionWords;
        }

        public void setPromotionWords(String promotionWords) {
            this.promotionWords = promotionWords;
        }
    }

    /**
     * Middle level of the hierarchy: it carries the shared metadata fields, a name and a list of
     * Spots.
     */
    public class Elements {
        @SerializedName("_id")
        private String _id;
        @SerializedName("crtOn")
        private String crtOn;
        @SerializedName("updOn")
        private String updOn;
        @SerializedName("crtBy")
        private String crtBy;
        @SerializedName("updBy")
        private String updBy;
        @SerializedName("lFlg")
        private String lFlg;
        @SerializedName("rank")
        private long rank;
        @SerializedName("name")
        private String name;
        /**
         * Null when the element JSON has no spots key.
         */
        @SerializedName("spots")
        private ArrayList<Spots> spots;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getCrtOn() {
            return crtOn;
        }

        public void setCrtOn(String crtOn) {
            this.crtOn = crtOn;
        }

        public String getUpdOn() {
            return updOn;
        }

        public void setUpdOn(String updOn) {
            this.updOn = updOn;
        }

        public String getCrtBy() {
            return crtBy;
        }

        public void setCrtBy(String crtBy) {
            this.crtBy = crtBy;
        }

        public String getUpdBy() {
            return updBy;
        }

        public void setUpdBy(String updBy) {
            this.updBy = updBy;
        }

        public String getlFlg() {
            return lFlg;
        }

        public void setlFlg(String lFlg) {
            this.lFlg = lFlg;
        }

        public long getRank() {
            return rank;
        }

        public void setRank(long rank) {
            this.rank = rank;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Returns the live list of spots, in JSON order.
         */
        public ArrayList<Spots> getSpots() {
            return spots;
        }

        public void setSpots(ArrayList<Spots> spots) {
            this.spots = spots;
        }

    }

    /**
     * Leaf level: it holds the shared metadata plus a description and picture strings, with no
     * further nesting.
     */
    public class Spots {
        @SerializedName("_id")
        private String _id;
        @SerializedName("crtOn")
        private String crtOn;
        @SerializedName("updOn")
        private String updOn;
        @SerializedName("crtBy")
        private String crtBy;
        @SerializedName("updBy")
        private String updBy;
        @SerializedName("lFlg")
        private String lFlg;
        @SerializedName("rank")
        private long rank;
        @SerializedName("desc")
        private String desc;
        /**
         * pics has package access, unlike the private fields around it, so classes in this package
         * can read it without the getter.
         */
        @SerializedName("pics")
        ArrayList<String> pics;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getCrtOn() {
            return crtOn;
        }

        public void setCrtOn(String crtOn) {
            this.crtOn = crtOn;
        }

        public String getUpdOn() {
            return updOn;
        }

        public void setUpdOn(String updOn) {
            this.updOn = updOn;
        }

        public String getCrtBy() {
            return crtBy;
        }

        public void setCrtBy(String crtBy) {
            this.crtBy = crtBy;
        }

        public String getUpdBy() {
            return updBy;
        }

        public void setUpdBy(String updBy) {
            this.updBy = updBy;
        }

        public String getlFlg() {
            return lFlg;
        }

        public void setlFlg(String lFlg) {
            this.lFlg = lFlg;
        }

        public long getRank() {
            return rank;
        }

        public void setRank(long rank) {
            this.rank = rank;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Returns the stored picture list itself, or null if the key was absent.
         */
        public ArrayList<String> getPics() {
            return pics;
        }

        public void setPics(ArrayList<String> pics) {
            this.pics = pics;
        }
    }

    /**
     * Holds only region; any other keys under tags are ignored by the mapping.
     */
    public class Tags {
        @SerializedName("region")
        private String region;
        public String getRegion() {
            return region;
        }

        public void setRegion(String region) {
            this.region = region;
        }
    }

    /**
     * Both counters are ints and read 0 when their keys are absent.
     */
    public class Meta {
        @SerializedName("likes")
        private int likes;
        @SerializedName("views")
        private int views;
        public int getLikes() {
            return likes;
        }

        public void setLikes(int likes) {
            this.likes = likes;
        }

        public int getViews() {
            return views;
        }

        public void setViews(int views) {
            this.views = views;
        }


    }
    /**
     * Kept as an empty type so the comments array still maps, with one empty object per item.
     */
    public class Comments {
    }
}
