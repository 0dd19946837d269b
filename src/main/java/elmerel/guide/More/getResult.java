/*
 * Gson model for a reply whose JSON field "Result" holds a string, with one getter and one setter.
 */
package elmerel.guide.More;

import com.google.gson.annotations.SerializedName;

public class getResult {
    @SerializedName("Result")
    private String Result;

    public String getResult() {
        return Result;
    }

    public void setResult(String result) {
        Result = result;
    }

}
