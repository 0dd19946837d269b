/*
 * Names the order reminder table and its columns as string constants, which the DAO uses as
 * ContentValues keys and cursor column names, and builds the CREATE TABLE statement that the
 * helper runs.
 */
package elmerel.guide.database;

public class BaiduOrderRemindTable {
	public static final String TableName="BaiduOrderRemindTable";
	public static final String orderId="orderId";
	public static final String userId="userId";
	public static final String goodsId="goodsId";
	public static final String productName="productName";
	public static final String productType="productType";
	public static final String productDesc="productDesc";
	public static final String timeStart="timeStart";
	public static final String timeEnd="timeEnd";
	public static final String ticketCount="ticketCount";
	public static final String roomType="roomType";
	public static final String carAttribute="carAttribute";
	/**
	 * Reused by every call; getExecSql empties it first, so each call returns one statement rather
	 * than one appended to the text of earlier calls.
	 */
	static StringBuffer buffer=new StringBuffer();
	public static String getExecSql()
	{
		buffer.setLength(0);
		// IF NOT EXISTS makes the statement a no-op when the table is already there, even if its
		// columns differ.
		buffer.append("CREATE TABLE IF NOT EXISTS ");
		buffer.append("BaiduOrderRemindTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,");
		buffer.append("userId varchar(20),");
		buffer.append("goodsId varchar(20),orderId varchar(20),");
		buffer.append("productName varchar(20),productType varchar(20),");
		buffer.append("productDesc varchar(40),");
		buffer.append("timeStart varchar(20),timeEnd varchar(20),");
		buffer.append("ticketCount varchar(20),roomType varchar(20),");
		buffer.append("carAttribute varchar(20));");
		return buffer.toString();
	}
	

}
