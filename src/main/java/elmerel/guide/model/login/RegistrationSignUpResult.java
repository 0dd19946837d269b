/*
 * Gson binding for a sign-up reply: a status flag plus a result object with err, n, ok,
 * updatedExisting and connectionId. It matches RegistrationSignUpSuccessResult except that
 * updatedExisting is a String here.
 */
package elmerel.guide.model.login;

import com.google.gson.annotations.SerializedName;

public class RegistrationSignUpResult {

    @SerializedName("status")
    private boolean status;
    @SerializedName("result")
    private SignUpResult result;

    public SignUpResult getResult() {
        return result;
    }

    public void setResult(SignUpResult result) {
        this.result = result;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public class SignUpResult {
        /**
         * Null when the reply has no err key or sends null.
         */
        @SerializedName("err")
        private String err;
        @SerializedName("n")
        private int n;
        @SerializedName("ok")
        private int ok;
        /**
         * As a String this field also accepts a JSON boolean, which Gson turns into "true" or
         * "false".
         */
        @SerializedName("updatedExisting")
        private String updatedExisting;
        /**
         * A long, so an ID beyond the int range such as 3000000000 still fits; a missing key
         * leaves 0.
         */
        @SerializedName("connectionId")
        private long connectionId;

        public String getErr() {
            return err;
        }

        public void setErr(String err) {
            this.err = err;
        }

        public int getN() {
            return n;
        }

        public void setN(int n) {
            this.n = n;
        }

        public int getOk() {
            return ok;
        }

        public void setOk(int ok) {
            this.ok = ok;
        }

        public String getUpdatedExisting() {
            return updatedExisting;
        }

        public void setUpdatedExisting(String updatedExisting) {
            this.updatedExisting = updatedExisting;
        }

        public long getConnectionId() {
            return connectionId;
        }

        public void setConnectionId(long connectionId) {
            this.connectionId = connectionId;
        }
    }
}
