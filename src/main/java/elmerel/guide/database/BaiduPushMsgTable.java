/*
 * Holds the push message table's name and column names as constants shared by the helper's CREATE
 * statement and by the DAO's inserts and lookups.
 */
package elmerel.guide.database;

public class BaiduPushMsgTable {
	public static final String TableName="BaiduPushMsgTable";
	public static final String productDesc="productDesc";
	public static final String goodsId="goodsId";
	public static final String distance="distance";
	public static final String scoreCount="scoreCount";
	public static final String price="price";
	public static final String productPic="productPic";
	public static final String msgType="msgType";
	public static final String longitude="longitude";
	public static final String latitude="latitude";
	public static final String productName="productName";
	public static final String productType="productType";
	/**
	 * Stored as text: the DAO writes "False" on insert, and its unread query matches that exact
	 * string.
	 */
	public static final String isRead="isRead";
	/**
	 * The column list and sizes match the statement MySQLiteHelper builds from these constants; a
	 * change here has to be made there as well.
	 */
	public static final String execsql="CREATE TABLE IF NOT EXISTS " +
			"BaiduPushMsgTable (_id INTEGER PRIMARY KEY AUTOINCREMENT," +
			"productDesc varchar(50),goodsId varchar(20),distance varchar(20)," +
			"scoreCount varchar(20),price varchar(20),productPic varchar(80)," +
			"msgType varchar(20),longitude varchar(20),latitude varchar(20)," +
			"productName varchar(20),productType varchar(20),isRead varchar(10));";
}
