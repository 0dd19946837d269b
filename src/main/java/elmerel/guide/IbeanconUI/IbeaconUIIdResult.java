/*
 * Gson model for a reply whose JSON field "Result" holds an integer, read and written through one
 * getter and one setter.
 */
package elmerel.guide.IbeanconUI;

import com.google.gson.annotations.SerializedName;

public class IbeaconUIIdResult {
    @SerializedName("Result")
    private int Result;

    public int getResult() {
        return Result;
    }

    public void setResult(int result) {
        Result = result;
    }
}
