/*
 * Callback contract for delivering a result object with its page number.
 */
package elmerel.guide.techan;

public interface ResponseCallBack {
	public void handleResponse(Object result,int page);
}
