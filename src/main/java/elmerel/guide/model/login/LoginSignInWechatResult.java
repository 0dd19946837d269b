/*
 * Gson binding for a reply whose result is a single user object rather than the list that
 * LoginSignInResult uses. The inner record shares most keys with LoginSignInResult.SignInResult.
 * It has no contact block and adds wx_unionid, wx_nickname, wx_headimgurl and wx_scope. Fields map
 * to JSON keys through @SerializedName, and absent keys leave null, 0 or false.
 */
package elmerel.guide.model.login;

import com.google.gson.annotations.SerializedName;

public class LoginSignInWechatResult {

    /**
     * False when the server sends false or omits the key.
     */
    @SerializedName("status")
    private boolean status;

    /**
     * Must be a JSON object, not an array; it is null when absent, and an array under this key
     * makes Gson fail the parse.
     */
    @SerializedName("result")
    private SignInWechatResult result;


    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Returns the object Gson built, not a copy.
     */
    public SignInWechatResult getResult() {
        return result;
    }

    public void setResult(SignInWechatResult result) {
        this.result = result;
    }

    /**
     * One user record: string fields are copied as sent, and int fields need numeric JSON values.
     */
    public class SignInWechatResult {
        @SerializedName("_id")
        private String _id;

        @SerializedName("stt")
        private String stt;

        @SerializedName("wx_unionid")
        private String wx_unionid;

        @SerializedName("wx_nickname")
        private String wx_nickname;

        /**
         * Kept as the raw string sent by the server; nothing here validates its form.
         */
        @SerializedName("wx_headimgurl")
        private String wx_headimgurl;

        @SerializedName("wx_scope")
        private String wx_scope;

        @SerializedName("latestLocationAddress")
        private String latestLocationAddress;

        @SerializedName("latestLocationCity")
        private String latestLocationCity;

        /**
         * wx_sex, subscribeCount, wx_subscribe and _dv below are ints. A missing key leaves 0, so
         * 0 alone cannot tell an absent key from a real zero, and a non-numeric value fails the
         * whole parse.
         */
        @SerializedName("wx_sex")
        private int wx_sex;

        @SerializedName("subscribeCount")
        private int subscribeCount;

        @SerializedName("channelFrom")
        private String channelFrom;

        @SerializedName("wx_subscribe")
        private int wx_subscribe;

        @SerializedName("displayName")
        private String displayName;

        @SerializedName("_dv")
        private int _dv;

        /**
         * Kept as text; no date parsing is done here.
         */
        @SerializedName("crtOn")
        private String crtOn;

        @SerializedName("lFlg")
        private String lFlg;

        /**
         * Read like every other string: null when absent, otherwise the exact text sent.
         */
        @SerializedName("token")
        private String token;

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

        public String getlFlg() {
            return lFlg;
        }

        public void setlFlg(String lFlg) {
            this.lFlg = lFlg;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getStt() {
            return stt;
        }

        public void setStt(String stt) {
            this.stt = stt;
        }

        public String getWx_unionid() {
            return wx_unionid;
        }

        public void setWx_unionid(String wx_unionid) {
            this.wx_unionid = wx_unionid;
        }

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

        public String getWx_scope() {
            return wx_scope;
        }

        public void setWx_scope(String wx_scope) {
            this.wx_scope = wx_scope;
        }

        public String getLatestLocationAddress() {
            return latestLocationAddress;
        }

        public void setLatestLocationAddress(String latestLocationAddress) {
            this.latestLocationAddress = latestLocationAddress;
        }

        public String getLatestLocationCity() {
            return latestLocationCity;
        }

        public void setLatestLocationCity(String latestLocationCity) {
            this.latestLocationCity = latestLocationCity;
        }

        public int getWx_sex() {
            return wx_sex;
        }

        public void setWx_sex(int wx_sex) {
            this.wx_sex = wx_sex;
        }

        public int getSubscribeCount() {
            return subscribeCount;
        }

        public void setSubscribeCount(int subscribeCount) {
            this.subscribeCount = subscribeCount;
        }

        public String getChannelFrom() {
            return channelFrom;
        }

        public void setChannelFrom(String channelFrom) {
            this.channelFrom = channelFrom;
        }

        public int getWx_subscribe() {
            return wx_subscribe;
        }

        public void setWx_subscribe(int wx_subscribe) {
            this.wx_subscribe = wx_subscribe;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }
    }

}
