/*
 * Sends signed XML requests to a remote service by HTTP POST and logs the XML reply. Each method
 * builds a PWBRequest string with a transaction name, a request time and an order code. It signs
 * it as the MD5 of "xmlMsg=" plus the XML plus a key, and posts "sign=...&xmlMsg=..." as form
 * data. The reply is walked with a pull parser; test_MMSCancelTickets also records a "0" text node
 * in cancelst, while the other methods only log. test_placeOrder and test_SMRequest start their
 * own thread and return at once, whereas test_MMSCancelTickets and test_MMSRequest block the
 * caller, which on Android must not be the main thread.
 */
package elmerel.guide.model.order;

import elmerel.guide.sites.details.ticket.Ticket;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.MD5;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class OrderFrom_Submit {
    /**
     * Prefix for most log lines in this class.
     */
    public static final String TAG = "MainActivity";
    public static int st = 1;
    /**
     * Starts at 1 and is set to 0 by test_MMSCancelTickets when the reply contains the text "0".
     * No code here sets it back to 1, so once it is 0 it stays 0 for later reads.
     */
    public static int cancelst = 1;

    /**
     * Replaces each of the five XML special characters with its entity in one pass, and
     * String.valueOf turns null into "null". Example: A&B<c> becomes A&amp;B&lt;c&gt;, and text
     * already escaped as &amp; becomes &amp;amp;, so callers must pass raw values.
     */
    private static String escapeXml(Object value) {
        String s = String.valueOf(value);
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\'': sb.append("&apos;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }
    /**
     * Returns at once; the request, the reply and any failure are only logged, and nothing is
     * reported back to the caller.
     */
    public static void test_placeOrder(final Ticket ticket)
	{
		new Thread() {
			@Override
			public void run() 
			{
				// Thread.run does nothing here because no Runnable was given; the real work
				// follows.
				super.run();
				try {
					
					// 通过api获取票码
					URL url = new URL(
							"http://boss.zhiyoubao.com:8080/boss/service/code.htm");

		            // The connection is not opened yet, so the flags and headers below must be set
		            // before getOutputStream, which opens it.
		            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
					// 允许输入
					urlConnection.setDoInput(true);
					// 允许输出
					urlConnection.setDoOutput(true);
					// post请求缓存设为false
					urlConnection.setUseCaches(false);

					//接口提供参数（xml） 货物清单requestmsg
					String requestMsg = "<PWBRequest><transactionName>SEND_CODE_REQ</transactionName><header><application>SendCode</application><requestTime>"+ticket.getOrderTime()+"</requestTime></header><identityInfo>"
							+ "<corpCode>YOUR_CORP_CODE</corpCode><userName>YOUR_USER_NAME</userName></identityInfo>"
							+ "<orderRequest><order><orderCode>"
							+ ticket.getOrderCode()
							+ "</orderCode>" 
							+ "<certificateNo></certificateNo><linkName>"
							+ escapeXml(ticket.getOwnerName())
							+ "</linkName><linkMobile>"
							+ escapeXml(ticket.getOwnerPhoneNumber())
							+ "</linkMobile><orderPrice>"
							+ ticket.getTotalPrice() + "</orderPrice>"
							+ "<groupNo>01</groupNo><payMethod>on_line</payMethod>"
							+ "<scenicOrders><scenicOrder><orderCode>"
							+ (ticket.getOrderCode() + "1") + "</orderCode>"
							+ "<Childprice>" + ticket.getChildPrice()
							+ "</Childprice><PersonPrice>"
							+ ticket.getPersonPrice()
							+ "</PersonPrice><PersonNum>"
							+ ticket.getPersonNum() + "</PersonNum>"
							+ "<ChildNum>" + ticket.getChildNum()
							+ "</ChildNum><totalPrice>"
							+ ticket.getTotalPrice() + "</totalPrice>"
							+ "<occDate>2014-10-3</occDate>"
							+ "<goodsCode>20120723001303</goodsCode><goodsName>测试票型1</goodsName></scenicOrder></scenicOrders>"
							+ "</order></orderRequest></PWBRequest>";
					
					// The sub-order code is the order code with "1" appended, so A100 becomes
					// A1001. The signature below covers this unencoded XML; only the copy written
					// into the body is URL-encoded.
					String xmlMsg = requestMsg;
					String keyString = "YOUR_SIGN_KEY";
					// MD5 Sign = md5("xmlMsg=" + xmlMsg + key)
					String sign = MD5.md5("xmlMsg=" + xmlMsg + keyString);
					
					LogUtil.v(TAG + "  Sign = " + sign);
					//消息头信息设置
					// 写明传递的方式为POST
					urlConnection.setRequestMethod("POST");
					// 设置内容类型
					urlConnection
							.setRequestProperty("Content-Type",
									"application/x-www-form-urlencoded; charset=utf-8");

					// 标志：保持http不断链接
					urlConnection.setRequestProperty("Connection", "Keep-Alive");

					// 输出关于确认数据，写到缓冲区
					StringBuffer stringBuffer = new StringBuffer();
					LogUtil.v("1");

					// The body takes the form sign=<digest>&xmlMsg=<encoded XML>, matching the
					// form-urlencoded content type set above.
					stringBuffer.append("sign");
					stringBuffer.append("=");
					stringBuffer.append(sign);
					stringBuffer.append("&");
					stringBuffer.append("xmlMsg");
					stringBuffer.append("=");
					// URLEncoder turns < into %3C, > into %3E, spaces into + and non-ASCII text
					// into UTF-8 percent escapes. The body is therefore plain ASCII, and getBytes
					// with the default charset cannot alter it.
					stringBuffer.append(URLEncoder.encode(xmlMsg, "UTF-8"));
					LogUtil.v("2");
					byte[] mydata = stringBuffer.toString().getBytes();
					LogUtil.v("3");
					LogUtil.v(stringBuffer.toString());
					// This opens the connection with the settings above, and they cannot be
					// changed after this point.
					urlConnection.getOutputStream().write(mydata);
					LogUtil.v("写入Byte后面");
					
					// Sends the request if it is still pending and blocks until the status line
					// arrives; connection failures surface here as IOException.
					int res = urlConnection.getResponseCode();
					LogUtil.v("响应码"+res);
					
					// Only status 200 is parsed; every other code is just logged.
					if (res == HttpURLConnection.HTTP_OK) {
						LogUtil.v("联网成功");
						System.out.println("联网成功");
						BufferedInputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
						XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
						factory.setNamespaceAware(true);
						XmlPullParser xpp = factory.newPullParser();
						xpp.setInput(inputStream, "UTF-8");
						int eventType = xpp.getEventType();
						// Each event is logged and nothing is stored, so no value from the reply
						// leaves this method.
						while (eventType != XmlPullParser.END_DOCUMENT) {
							if (eventType == XmlPullParser.START_DOCUMENT) {
								LogUtil.v(TAG + " Start document");
							} else if (eventType == XmlPullParser.START_TAG) {
								LogUtil.v(TAG + "  Start tag " + xpp.getName());
							} else if (eventType == XmlPullParser.END_TAG) {
								LogUtil.v(TAG + "  End tag " + xpp.getName());
							} else if (eventType == XmlPullParser.TEXT) {// 标签中内容匹配
								LogUtil.v(TAG + "  Text " + xpp.getText());
							}
							eventType = xpp.next();
						}
						LogUtil.v(TAG + "  End document");
					}else 
					{
					      //响应失败
				    	LogUtil.v(TAG+"支付失败");
					}
				} catch (MalformedURLException e) {
					
					e.printStackTrace();
					LogUtil.v("URL异常");
				} catch (ProtocolException e) {
					e.printStackTrace();
					LogUtil.v("protocol异常");
				} catch (IOException e) {
					e.printStackTrace();
					LogUtil.v("IO异常");
				} catch (XmlPullParserException e) {
					LogUtil.v("XML异常");
					e.printStackTrace();
				}catch (Exception e) {
					LogUtil.v(e.getMessage());
				}
			}

		}.start();
	}
    /**
     * Runs on the caller's thread. Parse errors propagate to the caller as XmlPullParserException,
     * while URL and I/O errors are printed and swallowed, leaving cancelst unchanged.
     */
    public static void test_MMSCancelTickets(String orderCode,String orderTime) throws XmlPullParserException
    {
    	try 
    	{
			  //后台数据发送
			   URL url = new URL("http://boss.zhiyoubao.com:8080/boss/service/code.htm");
			   HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			   try
			   {
		            // Only the order code and the request time vary; the rest of the envelope is
		            // fixed text.
		            String xmlMsg = "<PWBRequest><transactionName>SEND_CODE_CANCEL_REQ</transactionName><header><application>SendCode</application><requestTime>"+orderTime
		                                         +"</requestTime></header><identityInfo><corpCode>YOUR_CORP_CODE</corpCode><userName>YOUR_USER_NAME"
		            		                     +"</userName></identityInfo><orderRequest><order><orderCode>"+orderCode+"</orderCode></order></orderRequest></PWBRequest>";
		            String keyString = "YOUR_SIGN_KEY";
		   			// MD5 Sign = md5("xmlMsg=" + xmlMsg + key)
		   			String sign = MD5.md5("xmlMsg=" + xmlMsg + keyString);
		   			LogUtil.v(TAG + "  Sign = " + sign);
		   			
		   			//消息头信息设置
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");// 写明传递的方式为POST
					conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=utf-8");// 设置内容类型
					conn.setRequestProperty("Connection", "Keep-Alive");// 标志：保持http不断链接
					StringBuffer stringBuffer = new StringBuffer();
					// 输出关于确认数据，写到缓冲区
					stringBuffer.append("sign");
					stringBuffer.append("=");
					stringBuffer.append(sign);
					stringBuffer.append("&");
					stringBuffer.append("xmlMsg");
					stringBuffer.append("=");
					stringBuffer.append(xmlMsg);
					byte[] mydata = stringBuffer.toString().getBytes();
					conn.getOutputStream().write(mydata);
					int res = conn.getResponseCode();
					LogUtil.v("MainActivity"+"res="+res);
					// A non-200 reply skips parsing, so cancelst keeps its earlier value.
					if (res == HttpURLConnection.HTTP_OK) {
						BufferedInputStream inputStream = new BufferedInputStream(conn.getInputStream());
						XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
						factory.setNamespaceAware(true);
						XmlPullParser xpp = factory.newPullParser();
						xpp.setInput(inputStream, "UTF-8");
						int eventType = xpp.getEventType();
						// Any TEXT event whose content is exactly "0", in whatever element, sets
						// cancelst to 0. A "0" with surrounding whitespace does not match, and a
						// reply with no such text leaves cancelst as it was.
						while (eventType != XmlPullParser.END_DOCUMENT) {
							if (eventType == XmlPullParser.START_DOCUMENT) {
								LogUtil.v(TAG + " Start document");
							} else if (eventType == XmlPullParser.START_TAG) {
								xpp.getName();
								LogUtil.v(TAG + "  Start tag " + xpp.getName());
							} else if (eventType == XmlPullParser.END_TAG) {
								xpp.getName();
								LogUtil.v(TAG + "  End tag " + xpp.getName());
							} else if (eventType == XmlPullParser.TEXT) {// 标签中内容匹配
								// 文本为"0"时记为取消成功
								if (xpp.getText().equals("0"))						
									cancelst = 0;
								LogUtil.v(TAG + "  Text " + xpp.getText());
							}
							eventType = xpp.next();
						}
						LogUtil.v(TAG + "  End document");
					}    
			   }finally
			   {
				   // Runs whether the request succeeded or threw, so the connection is released
				   // before an exception reaches the catch blocks below or the caller.
				   if (conn != null)
				   {
					   conn.disconnect();
				   }
			   }
    	}catch(MalformedURLException e)
    	{
    		e.printStackTrace();
    	}catch(IOException e)
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * Follows the same flow as test_MMSCancelTickets with transaction SEND_MMS_REQ on the caller's
     * thread, but the reply is only logged. XmlPullParserException propagates, while URL and I/O
     * errors are printed.
     */
    public static void test_MMSRequest(String orderCode,String orderTime) throws XmlPullParserException, IOException
    {
    	try 
    	{
			  //后台数据发送
			   URL url = new URL("http://boss.zhiyoubao.com:8080/boss/service/code.htm");
			   HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			   try
			   {
		            // Only the transaction name differs from the cancel request's envelope.
		            String xmlMsg = "<PWBRequest><transactionName>SEND_MMS_REQ</transactionName><header><application>SendCode</application><requestTime>"+orderTime
		                                         +"</requestTime></header><identityInfo><corpCode>YOUR_CORP_CODE</corpCode><userName>YOUR_USER_NAME"
		            		                     +"</userName></identityInfo><orderRequest><order><orderCode>"+orderCode+"</orderCode></order></orderRequest></PWBRequest>";
		            String keyString = "YOUR_SIGN_KEY";
		   			// MD5 Sign = md5("xmlMsg=" + xmlMsg + key)
		   			String sign = MD5.md5("xmlMsg=" + xmlMsg + keyString);
		   			LogUtil.v(TAG + "  Sign = " + sign);
		   			
		   			//消息头信息设置
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setUseCaches(false);
					conn.setRequestMethod("POST");// 写明传递的方式为POST
					conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=utf-8");// 设置内容类型
					conn.setRequestProperty("Connection", "Keep-Alive");// 标志：保持http不断链接
					StringBuffer stringBuffer = new StringBuffer();
					// 输出关于确认数据，写到缓冲区
					stringBuffer.append("sign");
					stringBuffer.append("=");
					stringBuffer.append(sign);
					stringBuffer.append("&");
					stringBuffer.append("xmlMsg");
					stringBuffer.append("=");
					stringBuffer.append(xmlMsg);
					byte[] mydata = stringBuffer.toString().getBytes();
					conn.getOutputStream().write(mydata);
					int res = conn.getResponseCode();
					// A non-200 status returns without reading the body and without any log line.
					if (res == HttpURLConnection.HTTP_OK) {
						BufferedInputStream inputStream = new BufferedInputStream(conn.getInputStream());
						XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
						factory.setNamespaceAware(true);
						XmlPullParser xpp = factory.newPullParser();
						xpp.setInput(inputStream, "UTF-8");
						int eventType = xpp.getEventType();
						while (eventType != XmlPullParser.END_DOCUMENT) {
							if (eventType == XmlPullParser.START_DOCUMENT) {
								LogUtil.v(TAG + " Start document");
							} else if (eventType == XmlPullParser.START_TAG) {
								LogUtil.v(TAG + "  Start tag " + xpp.getName());
							} else if (eventType == XmlPullParser.END_TAG) {
								LogUtil.v(TAG + "  End tag " + xpp.getName());
							} else if (eventType == XmlPullParser.TEXT) {// 标签中内容匹配
								LogUtil.v(TAG + "  Text " + xpp.getText());
							}
							eventType = xpp.next();
						}
						LogUtil.v(TAG + "  End document");
					}

				   
			   }finally
			   {
				   if (conn != null)
				   {
					   conn.disconnect();
				   }
			   }
    	}catch(MalformedURLException e)
    	{
    		e.printStackTrace();
    	}catch(IOException e)
    	{
    		e.printStackTrace();
    	}
    }
    
    /**
     * Sends the same request as test_MMSRequest with transaction SEND_SM_REQ, but on a new thread.
     * The parameters are final so the anonymous thread can capture them.
     */
    public static void test_SMRequest(final String orderCode,final String orderTime) {
    

    	new Thread() 
		{
			public void run() 
			{
				super.run();
				try {
					  //后台数据发送
					   URL url = new URL("http://boss.zhiyoubao.com:8080/boss/service/code.htm");
					   HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					   // run cannot throw checked exceptions, so parse errors are caught here and
					   // I/O errors by the outer try.
					   try
					   {
						    
				            String xmlMsg = "<PWBRequest><transactionName>SEND_SM_REQ</transactionName><header><application>SendCode</application><requestTime>"+orderTime
				                                         +"</requestTime></header><identityInfo><corpCode>YOUR_CORP_CODE</corpCode><userName>YOUR_USER_NAME"
				            		                     +"</userName></identityInfo><orderRequest><order><orderCode>"+orderCode+"</orderCode></order></orderRequest></PWBRequest>";
				            String keyString = "YOUR_SIGN_KEY";
				   			// MD5 Sign = md5("xmlMsg=" + xmlMsg + key)
				   			String sign = MD5.md5("xmlMsg=" + xmlMsg + keyString);
				   			LogUtil.v(TAG + "  Sign = " + sign);
				   			
				   			//消息头信息设置
							conn.setDoInput(true);
							conn.setDoOutput(true);
							conn.setUseCaches(false);
							conn.setRequestMethod("POST");// 写明传递的方式为POST
							conn.setRequestProperty("Content-Type","application/x-www-form-urlencoded; charset=utf-8");// 设置内容类型
							conn.setRequestProperty("Connection", "Keep-Alive");// 标志：保持http不断链接
							StringBuffer stringBuffer = new StringBuffer();
							// 输出关于确认数据，写到缓冲区
							stringBuffer.append("sign");
							stringBuffer.append("=");
							stringBuffer.append(sign);
							stringBuffer.append("&");
							stringBuffer.append("xmlMsg");
							stringBuffer.append("=");
							stringBuffer.append(xmlMsg);
							byte[] mydata = stringBuffer.toString().getBytes();
							conn.getOutputStream().write(mydata);
							int res = conn.getResponseCode();
							// Only status 200 is parsed; other codes end the thread without a log
							// line.
							if (res == HttpURLConnection.HTTP_OK) {
								BufferedInputStream inputStream = new BufferedInputStream(conn.getInputStream());
								XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
								factory.setNamespaceAware(true);
								XmlPullParser xpp = factory.newPullParser();
								xpp.setInput(inputStream, "UTF-8");
								int eventType = xpp.getEventType();
								while (eventType != XmlPullParser.END_DOCUMENT) {
									if (eventType == XmlPullParser.START_DOCUMENT) {
										LogUtil.v(TAG + " Start document");
									} else if (eventType == XmlPullParser.START_TAG) {
										LogUtil.v(TAG + "  Start tag " + xpp.getName());
									} else if (eventType == XmlPullParser.END_TAG) {
										LogUtil.v(TAG + "  End tag " + xpp.getName());
									} else if (eventType == XmlPullParser.TEXT) {// 标签中内容匹配
										LogUtil.v(TAG + "  Text " + xpp.getText());
									}
									eventType = xpp.next();
								}
								LogUtil.v(TAG + "  End document");
							}

				   }catch (XmlPullParserException e) 
				   {
					e.printStackTrace();
				   }
				   finally
				   {
					   // Disconnects on success and on every exception, before the outer catch
					   // blocks run.
					   if (conn != null) {conn.disconnect();}
				   }
				} catch (MalformedURLException e) {
					
					e.printStackTrace();
				}catch (IOException e) 
				{
					// Failures are only printed; the caller, which has already returned, is not
					// told.
					e.printStackTrace();
				}
			}		

    	}.start();
    }
}
