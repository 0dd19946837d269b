/*
 * Holds the server's reply to an upload as Gson fills it: a status string plus a result object
 * describing the stored entry, with its creator, timestamps, location fields and a list of indexed
 * image links. Each field's SerializedName gives the JSON key it reads, so a Java field can be
 * renamed without changing the mapping as long as the annotation stays. Keys missing from the
 * reply leave Strings null, the int at 0 and the floats at 0.0. An absent images key leaves the
 * list null rather than empty.
 */
package elmerel.guide.model.oversee;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OverseeUploadMsgResult {

    /**
     * Null when the reply carries no result key, so callers must check it before reading any of
     * its fields.
     */
    @SerializedName("result")
    private OverseeUploadMsgResultInfo result;
    /**
     * Kept as raw text; nothing in this class interprets or validates it.
     */
    @SerializedName("status")
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public OverseeUploadMsgResultInfo getResult() {
        return result;
    }

    public void setResult(OverseeUploadMsgResultInfo result) {
        this.result = result;
    }

    /**
     * One image entry. Its index is an int that reads 0 both when the key is absent and when the
     * value really is zero, so the two cases cannot be told apart here.
     */
    public class Images {
        @SerializedName("index")
        private int index;
        @SerializedName("url")
        private String url;

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Timestamps such as crtOn, updOn and LocationTime stay as the server's strings and are never
     * parsed in this class.
     */
    public class OverseeUploadMsgResultInfo {

        @SerializedName("wx_nickname")
        private String wx_nickname;
        @SerializedName("wx_headimgurl")
        private String wx_headimgurl;
        @SerializedName("crtOn")
        private String crtOn;
        @SerializedName("crtBy")
        private String crtBy;
        @SerializedName("LocationCity")
        private String LocationCity;
        @SerializedName("LocationTime")
        private String LocationTime;
        @SerializedName("_id")
        private String _id;
        /**
         * Read as an int; a missing _dv key also gives 0.
         */
        @SerializedName("_dv")
        private int _dv;
        @SerializedName("info")
        private String info;
        @SerializedName("updBy")
        private String updBy;
        @SerializedName("Precision")
        private float Precision;
        @SerializedName("LocationAddress")
        private String LocationAddress;
        @SerializedName("updOn")
        private String updOn;
        /**
         * Latitude, Longitude and Precision are floats. A value between 16 and 32, such as a
         * latitude of 22.5431234, is held only in steps of 2^-19, about 0.000002.
         */
        @SerializedName("Latitude")
        private float Latitude;
        @SerializedName("user_id")
        private String user_id;
        @SerializedName("Longitude")
        private float Longitude;
        @SerializedName("lFlg")
        private String lFlg;
        @SerializedName("images")
        private ArrayList<Images> images;

        public String getWx_nickname() {
            return wx_nickname;
        }

        public void setWx_nickname(String wx_nickname) {
            this.wx_nickname = wx_nickname;
        }

        public String getWx_headimgurl() {
            return wx_headimgurl;
        }

        public void setWx_headimgurl(String wx_headimgurl) {
            this.wx_headimgurl = wx_headimgurl;
        }

        public String getCrtBy() {
            return crtBy;
        }

        public void setCrtBy(String crtBy) {
            this.crtBy = crtBy;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getLocationCity() {
            return LocationCity;
        }

        public void setLocationCity(String LocationCity) {
            this.LocationCity = LocationCity;
        }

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

        public String getUpdBy() {
            return updBy;
        }

        public void setUpdBy(String updBy) {
            this.updBy = updBy;
        }

        public float getPrecision() {
            return Precision;
        }

        public void setPrecision(float Precision) {
            this.Precision = Precision;
        }

        public String getLocationAddress() {
            return LocationAddress;
        }

        public void setLocationAddress(String LocationAddress) {
            this.LocationAddress = LocationAddress;
        }

        public String getCrtOn() {
            return crtOn;
        }

        public void setCrtOn(String crtOn) {
            this.crtOn = crtOn;
        }

        public String getLocationTime() {
            return LocationTime;
        }

        public void setLocationTime(String LocationTime) {
            this.LocationTime = LocationTime;
        }

        public String getUpdOn() {
            return updOn;
        }

        public void setUpdOn(String updOn) {
            this.updOn = updOn;
        }

        /**
         * Returns the list object Gson built, not a copy, so changes made through it alter this
         * result.
         */
        public ArrayList<Images> getImages() {
            return images;
        }

        public void setImages(ArrayList<Images> images) {
            this.images = images;
        }

        public float getLatitude() {
            return Latitude;
        }

        public void setLatitude(float Latitude) {
            this.Latitude = Latitude;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public float getLongitude() {
            return Longitude;
        }

        public void setLongitude(float Longitude) {
            this.Longitude = Longitude;
        }

        public String getlFlg() {
            return lFlg;
        }

        public void setlFlg(String lFlg) {
            this.lFlg = lFlg;
        }

        @Override
        public String toString() {
            // Lists every field except wx_nickname and wx_headimgurl. Because Images defines no
            // toString, the images list prints each entry in Object's default class-and-hash form.
            return "OverseeUploadMsgResultInfo " +
                    "[crtOn=" + crtOn + ", " +
                    "crtBy=" + crtBy + ", " +
                    "info=" + info + ", " +
                    "LocationCity=" + LocationCity + ", " +
                    "LocationTime=" + LocationTime + ", " +
                    "_id=" + _id + ", " +
                    "_dv=" + _dv + ", " +
                    "updBy=" + updBy + ", " +
                    "Precision=" + Precision + ", " +
                    "LocationAddress=" + LocationAddress + ", " +
                    "updOn=" + updOn + ", " +
                    "images=" + images + ", " +
                    "Latitude=" + Latitude + ", " +
                    "user_id=" + user_id + ", " +
                    "Longitude=" + Longitude + ", " +
                    "lFlg=" + lFlg + "]";
        }
    }
}
