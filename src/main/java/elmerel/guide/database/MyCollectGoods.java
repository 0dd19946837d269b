/*
 * Names the collected goods table and its columns and builds its CREATE TABLE statement.
 */
package elmerel.guide.database;

public class MyCollectGoods {
	public static final String TableName="MyCollectGoodsTable";
	public static final String id="id";
	public static final String name="name";
	public static final String price="price";
	public static final String tag="tag";
	public static final String score="score";
	public static final String type="type";
	public static final String image="image";
	/**
	 * Emptied at the start of each getExecSql call, so repeated calls return the same single
	 * statement.
	 */
	static StringBuffer buffer=new StringBuffer();
	public static String getExecSql()
	{
		buffer.setLength(0);
		buffer.append("CREATE TABLE IF NOT EXISTS ");
		buffer.append("MyCollectGoodsTable (_id INTEGER PRIMARY KEY AUTOINCREMENT,");
		// id has text affinity: numeric ids are stored as text, matched by the DAO as a string and
		// read back with getInt.
		buffer.append("id varchar(20),");
		buffer.append("type varchar(20),name varchar(20),");
		buffer.append("image varchar(40),");
		buffer.append("score varchar(20),tag varchar(20),");
		buffer.append("price varchar(20));");
		return buffer.toString();
	}
}
