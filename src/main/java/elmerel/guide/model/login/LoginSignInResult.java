/*
 * Gson binding for a sign-in reply: a status flag and a list of user records, each of which may
 * carry a nested contact block. Each field is bound to its JSON key by @SerializedName, so the
 * annotation strings, not the Java names, decide what is read. Keys missing from the JSON leave
 * Java defaults: null for strings, lists and objects, 0 for ints and false for the boolean. The
 * accessors are plain getters and setters with no checks.
 */
package elmerel.guide.model.login;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LoginSignInResult {

    /**
     * False both when the server sends false and when the key is absent.
     */
    @SerializedName("status")
    private boolean status;

    /**
     * Null when the key is missing, while an empty JSON array gives an empty list, so callers must
     * handle both cases.
     */
    @SerializedName("result")
    private ArrayList<SignInResult> result;

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    /**
     * Returns the list Gson built, not a copy, so changes by a caller are seen by every holder of
     * this object.
     */
    public ArrayList<SignInResult> getResult() {
        return result;
    }

    public void setResult(ArrayList<SignInResult> result) {
        this.result = result;
    }

    /**
     * One element of the result array; its fields map one to one onto that JSON object's keys.
     */
    public class SignInResult {

        @SerializedName("_id")
        private String _id;
        @SerializedName("stt")
        private String stt;
        @SerializedName("displayName")
        private String displayName;


        /**
         * Kept as the raw string from the server; this class assigns it no meaning.
         */
        @SerializedName("lFlg")
        private String lFlg;

        /**
         * Nested object under "contact", read into the Contact class below; null when the key is
         * absent or null.
         */
        @SerializedName("contact")
        private Contact contact;

        @SerializedName("latestLocationCity")
        private String latestLocationCity;

        @SerializedName("latestLocationAddress")
        private String latestLocationAddress;

        /**
         * _dv, wx_sex, wx_subscribe and subscribeCount are ints: each needs a JSON number or
         * numeric string, or else Gson fails the whole parse with a JsonSyntaxException, and a
         * missing key leaves 0.
         */
        @SerializedName("_dv")
        private int _dv;
        @SerializedName("wx_sex")
        private int wx_sex;
        @SerializedName("wx_subscribe")
        private int wx_subscribe;
        @SerializedName("token")
        private String token;
        @SerializedName("subscribeCount")
        private int subscribeCount;
        /**
         * Stored as the server's text; no date parsing happens here.
         */
        @SerializedName("crtOn")
        private String crtOn;
        @SerializedName("channelFrom")
        private String channelFrom;

        public String getChannelFrom() {
            return channelFrom;
        }

        public void setChannelFrom(String channelFrom) {
            this.channelFrom = channelFrom;
        }

        public int getSubscribeCount() {
            return subscribeCount;
        }

        public void setSubscribeCount(int subscribeCount) {
            this.subscribeCount = subscribeCount;
        }

        public String getCrtOn() {
            return crtOn;
        }

        public void setCrtOn(String crtOn) {
            this.crtOn = crtOn;
        }

        public String getLatestLocationAddress() {
            return latestLocationAddress;
        }

        public void setLatestLocationAddress(String latestLocationAddress) {
            this.latestLocationAddress = latestLocationAddress;
        }

        public Contact getContact() {
            return contact;
        }

        public void setContact(Contact contact) {
            this.contact = contact;
        }

        public int getWx_sex() {
            return wx_sex;
        }

        public void setWx_sex(int wx_sex) {
            this.wx_sex = wx_sex;
        }

        public int getWx_subscribe() {
            return wx_subscribe;
        }

        public void setWx_subscribe(int wx_subscribe) {
            this.wx_subscribe = wx_subscribe;
        }

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getStt() {
            return stt;
        }

        public void setStt(String stt) {
            this.stt = stt;
        }

        public int get_dv() {
            return _dv;
        }

        public void set_dv(int _dv) {
            this._dv = _dv;
        }

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getLatestLocationCity() {
            return latestLocationCity;
        }

        public void setLatestLocationCity(String latestLocationCity) {
            this.latestLocationCity = latestLocationCity;
        }

        public String getlFlg() {
            return lFlg;
        }

        public void setlFlg(String lFlg) {
            this.lFlg = lFlg;
        }

        /**
         * Fields of the contact object, all strings; Gson fills whichever keys are present and
         * leaves the rest null.
         */
        public class Contact{
            @SerializedName("phone")
            private String phone;
            @SerializedName("pwd")
            private String pwd;
            @SerializedName("displayName")
            private String displayName;
            @SerializedName("nickName")
            private String nickName;
            @SerializedName("email")
            private String email;

            public String getPwd() {
                return pwd;
            }

            public void setPwd(String pwd) {
                this.pwd = pwd;
            }

            public String getPhone() {
                return phone;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public String getDisplayName() {
                return displayName;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public String getNickName() {
                return nickName;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }
        }
    }

}
