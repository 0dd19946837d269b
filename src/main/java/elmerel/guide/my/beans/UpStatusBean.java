/*
 * Serializable holder for an upload status flag and an AppMessage result, with getters, setters
 * and a toString that prints both fields.
 */
package elmerel.guide.my.beans;

import java.io.Serializable;

/**
 * 上传状态反馈Bean
 * 
 */
public class UpStatusBean implements Serializable {

	private boolean status;
	private AppMessage result;

	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	public AppMessage getResult() {
		return result;
	}

	public void setResult(AppMessage result) {
		this.result = result;
	}

	@Override
	public String toString() {
		return "UpStatusBean [status=" + status + ", result=" + result + "]";
	}

}
