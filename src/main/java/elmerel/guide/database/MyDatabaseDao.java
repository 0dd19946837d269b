/*
 * Stores and reads three local SQLite tables (location push messages, order reminders and
 * collected goods) through one shared instance. getInstance builds it once. The constructor has
 * MySQLiteHelper open or create the database file at version 8, which runs the helper's create or
 * upgrade step, and keeps the handle in db. Every data method first reopens db when it is null or
 * closed, so calling Close() does not end the object's use; the next call opens a fresh handle.
 * Reads turn each cursor row into a bean by looking up columns with the table classes' name
 * constants, and close the cursor before returning.
 */
package elmerel.guide.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import elmerel.guide.bean.BaiduPsuhMsg;
import elmerel.guide.bean.CollectGoodsBean;
import elmerel.guide.bean.OrderRemind;

import java.util.ArrayList;
import java.util.List;

public class MyDatabaseDao {
	/**
	 * Built by the first getInstance call; later calls ignore their Context argument and return
	 * this object.
	 */
	private static MyDatabaseDao dao;
	private SQLiteDatabase db;
	private MySQLiteHelper mHelp;
	/**
	 * File name and version passed to the helper; raising Version makes the next open run
	 * MySQLiteHelper.onUpgrade.
	 */
	private String DataBaseName="elmerelSeller.db";
	private int Version = 8;

	private MyDatabaseDao(Context context) {
		mHelp = new MySQLiteHelper(context, DataBaseName, null, Version);
		// getReadableDatabase normally hands back the same writable handle as getWritableDatabase,
		// so the insert and delete methods can use db as opened here.
		db = mHelp.getReadableDatabase();
	}

	public static MyDatabaseDao getInstance(Context context) {
		if (dao == null) {
			dao = new MyDatabaseDao(context);
		}
		return dao;
	}

	/**
	 * Closes the shared handle but keeps the reference; the data methods check isOpen() and reopen
	 * it, so later calls still work.
	 */
	public void Close() {
		if (db.isOpen()) {
			db.close();
		}
	}

	/**
	 * 添加定位推送消息
	 */

	public long addBaiduPushMsg(BaiduPsuhMsg msg) {
		// Reopen step repeated in every method: a null or closed handle is replaced before use.
		if (db == null || (!db.isOpen())) {
			db = mHelp.getWritableDatabase();
		}
	    // A null message is logged and reported as 0, while a failed insert returns -1 from
	    // SQLiteDatabase.insert. Callers therefore see 0, -1 or a new row id.
	    if(msg ==null)
	    {
	    	Log.e("Test", "百度推送消息添加失败"+msg);
	    	return 0;
	    }
		ContentValues values = new ContentValues();
		values.put(BaiduPushMsgTable.productDesc,
				msg.getProductDesc());
		values.put(BaiduPushMsgTable.goodsId,
				msg.getGoodsId());
		values.put(BaiduPushMsgTable.distance,
				msg.getDistance());
		values.put(BaiduPushMsgTable.scoreCount,
				msg.getScoreCount());
		values.put(BaiduPushMsgTable.price,
				msg.getPrice());
		values.put(BaiduPushMsgTable.productPic,
				msg.getProductPic());
		values.put(BaiduPushMsgTable.msgType,
				msg.getMsgType());
		values.put(BaiduPushMsgTable.longitude,
				msg.getLongitude());
		values.put(BaiduPushMsgTable.latitude,
				msg.getLatitude());
		values.put(BaiduPushMsgTable.productName,
				msg.getProductName());
		values.put(BaiduPushMsgTable.productType,
				msg.getProductType());
		// Every new message starts unread, stored as the text "False" that
		// QueryAllDotReadBaiduPushMsg filters on.
		values.put(BaiduPushMsgTable.isRead,"False");
	   Log.e("Test", "百度推送消息添加内容"+values.toString());
		// "_id" is the null column hack argument, which SQLite only uses when values is empty; the
		// result is the new row id, or -1 on failure.
		long result = db.insert(BaiduPushMsgTable.TableName,
				"_id", values);
		return result;
	}
	/**
	 * remind must not be null: unlike addBaiduPushMsg there is no check, and a null argument fails
	 * on the first getter. Nothing prevents two reminders with the same orderId.
	 */
	public long addOrderRemind(OrderRemind remind) {
		if (db == null || (!db.isOpen())) {
			db = mHelp.getWritableDatabase();
		}
	    
		ContentValues values = new ContentValues();
		values.put(BaiduOrderRemindTable.userId,
				remind.getUserId());
		values.put(BaiduOrderRemindTable.goodsId,
				remind.getGoodsId());
		values.put(BaiduOrderRemindTable.orderId,
				remind.getOrderId());
		values.put(BaiduOrderRemindTable.productName,
				remind.getProductName());
		values.put(BaiduOrderRemindTable.productType,
				remind.getProductType());
		values.put(BaiduOrderRemindTable.productDesc,
				remind.getProductDesc());
		values.put(BaiduOrderRemindTable.timeStart,
				remind.getTimeStart());
		values.put(BaiduOrderRemindTable.timeEnd,
				remind.getTimeEnd());
		values.put(BaiduOrderRemindTable.ticketCount,
				remind.getTicketCount());
		values.put(BaiduOrderRemindTable.roomType,
				remind.getRoomType());
		values.put(BaiduOrderRemindTable.carAttribute,
				remind.getCarAttribute());
		
	   Log.e("Test", "百度推送消息添加订单提醒内容"+values.toString());
		long result = db.insert(BaiduOrderRemindTable.TableName,
				"_id", values);
		return result;
	}
	/**
	 * Writes msg.isRead() into every row whose goodsId equals the message's goodsId and returns
	 * the number of rows changed, 0 when none match. Only the read flag changes; the other columns
	 * stay as stored.
	 */
	public int UpdateBaiduPushMsg(BaiduPsuhMsg msg)
	{
		if (db == null || (!db.isOpen())) {
			db = mHelp.getWritableDatabase();
		}
		ContentValues values=new ContentValues();
		values.put(BaiduPushMsgTable.isRead, msg.isRead());
		String args[] ={msg.getGoodsId()
				};
		return db.update(BaiduPushMsgTable.TableName, values, "goodsId= ?", args);
	}
	/**
	 * True when at least one stored push message has this goodsId; the cursor is closed before
	 * returning.
	 */
	public boolean QueryIsHavePushMsg(BaiduPsuhMsg msg) {
		if (db == null || (!db.isOpen())) {
			db = mHelp.getWritableDatabase();
		}
		Cursor cursor = db.rawQuery(
				"select * from BaiduPushMsgTable Where goodsId= ?",
				new String[] { msg.getGoodsId() });
		boolean found = cursor.moveToNext();
		cursor.close();
		return found;
	}

	/**
	 * Returns every stored push message, or an empty list when the table is empty; all twelve
	 * columns come back as strings, isRead included.
	 */
	public List<BaiduPsuhMsg> QueryAllBaiduPushMsg() {
		if (db == null || (!db.isOpen())) {
			db = mHelp.getWritableDatabase();
		}
		Cursor cursor = db.rawQuery(
				"select * from BaiduPushMsgTable", null);
		List<BaiduPsuhMsg> list = new ArrayList<BaiduPsuhMsg>();
		while (cursor.moveToNext()) {
			int index0 = cursor
					.getColumnIndex(BaiduPushMsgTable.productDesc);
			int index1 = cursor
					.getColumnIndex(BaiduPushMsgTable.goodsId);
			int index2 = cursor
					.getColumnIndex(BaiduPushMsgTable.distance);
			int index3 = cursor
					.getColumnIndex(BaiduPushMsgTable.scoreCount);
			int index4 = cursor
					.getColumnIndex(BaiduPushMsgTable.price);
			int index5 = cursor.getColumnIndex(BaiduPushMsgTable.productPic);
			int index6 = cursor
					.getColumnIndex(BaiduPushMsgTable.msgType);
			int index7 = cursor
					.getColumnIndex(BaiduPushMsgTable.longitude);
			int index8 = cursor
					.getColumnIndex(BaiduPushMsgTable.latitude);
			int index9 = cursor
					.getColumnIndex(BaiduPushMsgTable.productName);
			int index10 = cursor
					.getColumnIndex(BaiduPushMsgTable.productType);
			int index11 = cursor
					.getColumnIndex(BaiduPushMsgTable.isRead);
			BaiduPsuhMsg msg = new BaiduPsuhMsg();
			msg.setProductDesc(cursor.getString(index0));
			msg.setGoodsId(cursor.getString(index1));
			msg.setDistance(cursor.getString(index2));
			msg.setScoreCount(cursor.getString(index3));
			msg.setPrice(cursor.getString(index4));
			msg.setProductPic(cursor.getString(index5));
			msg.setMsgType(cursor.getString(index6));
			msg.setLongitude(cursor.getString(index7));
			msg.setLatitude(cursor.getString(index8));
			msg.setProductName(cursor.getString(index9));
			msg.setProductType(cursor.getString(index10));
			msg.setRead(cursor.getString(index11));
			list.add(msg);
		}

		cursor.close();
		return list;
	}
    public List<BaiduPsuhMsg> QueryAllDotReadBaiduPushMsg() {
    	if (db == null || (!db.isOpen())) {
			db = mHelp.getWritableDatabase();
		}
		Cursor cursor = db.rawQuery(
				"select * from BaiduPushMsgTable Where isRead='False'", null);
		List<BaiduPsuhMsg> list = new ArrayList<BaiduPsuhMsg>();
		while (cursor.moveToNext()) {
			int index0 = cursor.getColumnIndex(BaiduPushMsgTable.productDesc);
			int index1 = cursor.getColumnIndex(BaiduPushMsgTable.goodsId);
			int index2 = cursor.getColumnIndex(BaiduPushMsgTable.distance);
			int index3 = cursor.getColumnIndex(BaiduPushMsgTable.scoreCount);
			int index4 = cursor.getColumnIndex(BaiduPushMsgTable.price);
			int index5 = cursor.getColumnIndex(BaiduPushMsgTable.productPic);
			int index6 = cursor.getColumnIndex(BaiduPushMsgTable.msgType);
			int index7 = cursor.getColumnIndex(BaiduPushMsgTable.longitude);
			int index8 = cursor.getColumnIndex(BaiduPushMsgTable.latitude);
			int index9 = cursor.getColumnIndex(BaiduPushMsgTable.productName);
			int index10 = cursor.getColumnIndex(BaiduPushMsgTable.productType);
			int index11 = cursor.getColumnIndex(BaiduPushMsgTable.isRead);
			BaiduPsuhMsg msg = new BaiduPsuhMsg();
			msg.setProductDesc(cursor.getString(index0));
			msg.setGoodsId(cursor.getString(index1));
			msg.setDistance(cursor.getString(index2));
			msg.setScoreCount(cursor.getString(index3));
			msg.setPrice(cursor.getString(index4));
			msg.setProductPic(cursor.getString(index5));
			msg.setMsgType(cursor.getString(index6));
			msg.setLongitude(cursor.getString(index7));
			msg.setLatitude(cursor.getString(index8));
			msg.setProductName(cursor.getString(index9));
			msg.setProductType(cursor.getString(index10));
			msg.setRead(cursor.getString(index11));
			list.add(msg);
		}

		cursor.close();
		return list;
	}
    
    /**
     * Maps every order reminder row to an OrderRemind; an empty table gives an empty list.
     */
    public List<OrderRemind> QueryAllOrderRemind() {
    	if (db == null || (!db.isOpen())) {
			db = mHelp.getWritableDatabase();
		}
		Cursor cursor = db.rawQuery(
				"select * from BaiduOrderRemindTable", null);
		List<OrderRemind> list = new ArrayList<OrderRemind>();
		while (cursor.moveToNext()) {
			int index0 = cursor.getColumnIndex(BaiduOrderRemindTable.userId);
			int index1 = cursor.getColumnIndex(BaiduOrderRemindTable.goodsId);
			int index2 = cursor.getColumnIndex(BaiduOrderRemindTable.orderId);
			int index3 = cursor.getColumnIndex(BaiduOrderRemindTable.productName);
			int index4 = cursor.getColumnIndex(BaiduOrderRemindTable.productType);
			int index5 = cursor.getColumnIndex(BaiduOrderRemindTable.productDesc);
			int index6 = cursor.getColumnIndex(BaiduOrderRemindTable.timeStart);
			int index7 = cursor.getColumnIndex(BaiduOrderRemindTable.timeEnd);
			int index8 = cursor.getColumnIndex(BaiduOrderRemindTable.ticketCount);
			int index9 = cursor.getColumnIndex(BaiduOrderRemindTable.roomType);
			int index10 = cursor.getColumnIndex(BaiduOrderRemindTable.carAttribute);
			OrderRemind msg = new OrderRemind();
			msg.setUserId(cursor.getString(index0));
			msg.setGoodsId(cursor.getString(index1));
			msg.setOrderId(cursor.getString(index2));
			msg.setProductName(cursor.getString(index3));
			msg.setProductType(cursor.getString(index4));
			msg.setProductDesc(cursor.getString(index5));
			msg.setTimeStart(cursor.getString(index6));
			msg.setTimeEnd(cursor.getString(index7));
			msg.setTicketCount(cursor.getString(index8));
			msg.setRoomType(cursor.getString(index9));
			msg.setCarAttribute(cursor.getString(index10));
			list.add(msg);
		}
		cursor.close();

		return list;
	}

	public void deleteAllBaiduPushMsg() {
		if (db == null || (!db.isOpen())) {
			db = mHelp.getWritableDatabase();
		}
		// Removes every push message, read or not. The table is declared AUTOINCREMENT, so _id
		// values are not reused after the delete.
		db.execSQL("DELETE FROM BaiduPushMsgTable");

	}
	public void deleteAllOrderRemind() {
		if (db == null || (!db.isOpen())) {
			db = mHelp.getWritableDatabase();
		}
		// Removes every order reminder row; the table itself stays.
		db.execSQL("DELETE FROM BaiduOrderRemindTable");
		
	}

		/**
		 * Inserts only when no row with this id exists. A second add of id 12 returns at the
		 * queryCollectGood check and leaves the stored name, price and score as first saved. The
		 * insert result is discarded, so a failed insert is not reported.
		 */
		public void addCollectGoods(CollectGoodsBean bean) {
			if (db == null || (!db.isOpen())) {
				db = mHelp.getWritableDatabase();
			}
			CollectGoodsBean  collectGoodsbean=queryCollectGood(bean.getId());
			if(collectGoodsbean!=null)
			{
				return ;
			}
			ContentValues values = new ContentValues();
			
			values.put(MyCollectGoods.id,
					bean.getId());
			values.put(MyCollectGoods.image,
					bean.getImage());
			values.put(MyCollectGoods.name,
					bean.getName());
			
			values.put(MyCollectGoods.price,
					bean.getPrice());
			values.put(MyCollectGoods.score,
					bean.getScore());
			values.put(MyCollectGoods.tag,
					bean.getTag());
			values.put(MyCollectGoods.type,
					bean.getType());

			db.insert(MyCollectGoods.TableName,
					"_id", values);
			return ;
		}
		
		/**
		 * Returns every collected item, or an empty list when none are stored.
		 */
		public List<CollectGoodsBean> queryAllCollectGoods() {
			List<CollectGoodsBean> beans=new ArrayList<CollectGoodsBean>();
			if (db == null || (!db.isOpen())) {
				db = mHelp.getReadableDatabase();
			}
			Cursor cursor = db.rawQuery(
					"select * from MyCollectGoodsTable", null);
			while (cursor.moveToNext()) {
				int index0=cursor.getColumnIndex(MyCollectGoods.id);
				int index1=cursor.getColumnIndex(MyCollectGoods.image);
				int index2=cursor.getColumnIndex(MyCollectGoods.name);
				int index3=cursor.getColumnIndex(MyCollectGoods.price);
				int index4=cursor.getColumnIndex(MyCollectGoods.score);
				int index5=cursor.getColumnIndex(MyCollectGoods.tag);
				int index6=cursor.getColumnIndex(MyCollectGoods.type);
				// getInstance takes id, type, name, image, score, tag and price in that order, so
				// the indices are not sequential: index6 is type and index3 is price. Score and
				// price live in text columns; getDouble converts numeric text, for example "4.5"
				// to 4.5, and gives 0.0 for text that is not a number.
				CollectGoodsBean bean=CollectGoodsBean.getInstance(cursor.getInt(index0), cursor.getString(index6), cursor.getString(index2), cursor.getString(index1), cursor.getDouble(index4), cursor.getString(index5), cursor.getDouble(index3));
				beans.add(bean);
			}
			cursor.close();
			return beans;
		}
        
		/**
		 * Returns the first row whose id matches, or null. The int is turned into a string, so Id
		 * 7 is looked up as "7" against the text column.
		 */
		public CollectGoodsBean queryCollectGood(int Id) {
			if (db == null || (!db.isOpen())) {
				db = mHelp.getReadableDatabase();
			}
			Cursor cursor = db.rawQuery(
					"select * from MyCollectGoodsTable Where id= ?",
					new String[] { Id+"" });
			if (cursor.moveToNext()) {
				int index0=cursor.getColumnIndex(MyCollectGoods.id);
				int index1=cursor.getColumnIndex(MyCollectGoods.image);
				int index2=cursor.getColumnIndex(MyCollectGoods.name);
				int index3=cursor.getColumnIndex(MyCollectGoods.price);
				int index4=cursor.getColumnIndex(MyCollectGoods.score);
				int index5=cursor.getColumnIndex(MyCollectGoods.tag);
				int index6=cursor.getColumnIndex(MyCollectGoods.type);
				CollectGoodsBean bean=CollectGoodsBean.getInstance(cursor.getInt(index0), cursor.getString(index6), cursor.getString(index2), cursor.getString(index1), cursor.getDouble(index4), cursor.getString(index5), cursor.getDouble(index3));
				// The cursor is closed on both return paths.
				cursor.close();
				return bean;
			}
			cursor.close();
			return null;
		}
		
		/**
		 * Deletes every row whose id matches; an id that is not stored changes nothing.
		 */
		public void delectCollectGood(int id) {
			if (db == null || (!db.isOpen())) {
				db = mHelp.getWritableDatabase();
			}
			db.delete(MyCollectGoods.TableName, "id= ?",
					new String[] { id+"" });
		}
}
