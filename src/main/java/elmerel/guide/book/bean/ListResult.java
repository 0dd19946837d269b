/*
 * Wraps one list of ViewSpotBean in the result field; the getter returns the stored list itself
 * and toString prints it.
 */
package elmerel.guide.book.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ListResult implements Serializable{
	private ArrayList<ViewSpotBean> result;

	public ArrayList<ViewSpotBean> getResult() {
		return result;
	}

	public void setResult(ArrayList<ViewSpotBean> result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "ListResult [result=" + result + "]";
	}

	
}
