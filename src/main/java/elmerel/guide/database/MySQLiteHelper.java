/*
 * Creates the app's three local tables. SQLiteOpenHelper calls onCreate when the database file is
 * new and onUpgrade when the stored version is lower than the one requested. Both run the same
 * three CREATE TABLE IF NOT EXISTS statements, so an upgrade only adds tables that are missing and
 * leaves existing tables, their columns and their rows as they were.
 */
package elmerel.guide.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySQLiteHelper extends SQLiteOpenHelper {
	public static final String PushLocationMsgTable = "PushLocationMsgTable";
	public static final String OrderMsgTable="OrderMsgTable";

	public MySQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// Assembled from the BaiduPushMsgTable constants and matching its execsql string, so the
		// column names agree with the keys the DAO writes.
		String execsql = "CREATE TABLE IF NOT EXISTS " + BaiduPushMsgTable.TableName + " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ BaiduPushMsgTable.productDesc + " varchar(50),"
				+ BaiduPushMsgTable.goodsId + " varchar(20),"
				+ BaiduPushMsgTable.distance + " varchar(20),"
				+ BaiduPushMsgTable.scoreCount + " varchar(20),"
				+ BaiduPushMsgTable.price + " varchar(20),"
				+ BaiduPushMsgTable.productPic + " varchar(80),"
				+ BaiduPushMsgTable.msgType + " varchar(20),"
				+ BaiduPushMsgTable.longitude + " varchar(20),"
				+ BaiduPushMsgTable.latitude + " varchar(20),"
				+ BaiduPushMsgTable.productName + " varchar(20),"
				+ BaiduPushMsgTable.productType + " varchar(20),"
				+ BaiduPushMsgTable.isRead + " varchar(10));";

		db.execSQL(execsql);
		
		
		// The order reminder and collected goods tables come from their classes' statement
		// builders.
		db.execSQL(BaiduOrderRemindTable.getExecSql());
		db.execSQL(MyCollectGoods.getExecSql());
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		// Same statement as in onCreate; oldVersion and newVersion are not read, so any upgrade
		// runs the same creates.
		String execsql = "CREATE TABLE IF NOT EXISTS " + BaiduPushMsgTable.TableName+ " ("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ BaiduPushMsgTable.productDesc + " varchar(50),"
				+ BaiduPushMsgTable.goodsId + " varchar(20),"
				+ BaiduPushMsgTable.distance + " varchar(20),"
				+ BaiduPushMsgTable.scoreCount + " varchar(20),"
				+ BaiduPushMsgTable.price + " varchar(20),"
				+ BaiduPushMsgTable.productPic + " varchar(80),"
				+ BaiduPushMsgTable.msgType + " varchar(20),"
				+ BaiduPushMsgTable.longitude + " varchar(20),"
				+ BaiduPushMsgTable.latitude + " varchar(20),"
				+ BaiduPushMsgTable.productName + " varchar(20),"
				+ BaiduPushMsgTable.productType + " varchar(20),"
				+ BaiduPushMsgTable.isRead + " varchar(10));";

		db.execSQL(execsql);
		
		
		db.execSQL(BaiduOrderRemindTable.getExecSql());
		
		db.execSQL(MyCollectGoods.getExecSql());
		
		
	}

}
