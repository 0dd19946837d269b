/*
 * Keeps JSON response text in a local SQLite database, keyed by request URL with any accessToken
 * parameter stripped, in two tables of identical layout: JSONCACHE for general responses and
 * MYORDER for order responses. init must run before any other call, because every read, write and
 * clear runs on a new background thread through the static helper rather than the receiver. Writes
 * replace a key's row by deleting and then inserting; reads post the JSON found, or null, to the
 * caller's Handler as Message.obj, so results arrive later on that handler's thread.
 */
package elmerel.guide.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Message;

public class CacheHelper extends SQLiteOpenHelper {

	private static final String tableName = "JSONCACHE";
	private static final String tableName2 = "MYORDER";
	private static final String URL = "URL";
	private static final String JSON = "JSON";
	private static final String DATE = "DATE";
	private static CacheHelper helper;

	public CacheHelper(Context context) {
		// Opens cache.db at schema version 1; onCreate builds both tables only when the file is
		// first created.
		super(context, "cache.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + tableName + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ URL + " TEXT NOT NULL, " +JSON + " TEXT NOT NULL, "+DATE+" INTEGER NOT NULL )");

		db.execSQL("CREATE TABLE " + tableName2 + " (ID INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ URL + " TEXT NOT NULL, " +JSON + " TEXT NOT NULL, "+DATE+" INTEGER NOT NULL )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static CacheHelper init(Context context) {
		// Creates the shared instance on the first call only; later calls ignore their context and
		// return that first instance.
		if (helper == null) {
			helper = new CacheHelper(context);
		}
		return helper;

	}

	public void setJson(final String url, final String json) {
		 new Thread(){
			 public void run() {
				 String encodedUrl = urlEncode(url);
				 ContentValues values = new ContentValues();
				 values.put(URL, encodedUrl);
				 values.put(JSON, json);
				 values.put(DATE, System.currentTimeMillis());
				 // Deleting any earlier row for the same encoded url before inserting means
				 // sequential writes leave one row per url, which getJson relies on when it reads
				 // only the first match.
				 helper.getReadableDatabase().delete(tableName, URL+"=?", new String[]{encodedUrl});
				 helper.getWritableDatabase().insert(tableName, null, values);
			 };
		 }.start();
	}

	public void getJson(final String url, final Handler handler) {
		 new Thread(){
			 public void run() {
				Cursor cursor =null;
				String encodedUrl = urlEncode(url);
				try {
					cursor = helper.getReadableDatabase().query(tableName, null, URL+"=?", new String[]{encodedUrl}, null, null, null);
					String json = null;
					// Only the first matching row is read; when nothing matches, json stays null
					// and the handler is still sent a message.
					if (cursor.moveToNext()) {
						json = cursor.getString(cursor.getColumnIndex(JSON));
					}
					Message msg = Message.obtain();
					msg.obj= json;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
				} finally{
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}
				
			 };
		 }.start();
	}

	public void clear() {
		new Thread(){
			 public void run() {
				 // ID>0 matches every autoincremented id, so both tables are emptied while their
				 // structure stays in place.
				 helper.getReadableDatabase().delete(tableName, "ID>?", new String[] { "0" });
				 helper.getReadableDatabase().delete(tableName2, "ID>?", new String[] { "0" });
			 };
		 }.start();
	}
	
	/**
	 * Same delete-then-insert replacement as setJson, applied to the MYORDER table.
	 */
	public void setJsonOrder(final String url, final String json) {
		 new Thread(){
			 public void run() {
				 String encodedUrl = urlEncode(url);
				 ContentValues values = new ContentValues();
				 values.put(URL, encodedUrl);
				 values.put(JSON, json);
				 values.put(DATE, System.currentTimeMillis());
				 helper.getReadableDatabase().delete(tableName2, URL+"=?", new String[]{encodedUrl});
				 helper.getWritableDatabase().insert(tableName2, null, values);
			 };
		 }.start();
	}

	public void getJsonOrder(final String url, final Handler handler) {
		 new Thread(){
			 public void run() {
				 Cursor cursor =null;
					String encodedUrl = urlEncode(url);
					try {
						// the last stored order for this url wins
						cursor = helper.getReadableDatabase().query(tableName2, null, URL+"=?", new String[]{encodedUrl}, null, null, null);
						String json = null;
						// Every row of MYORDER for the encoded url is read. json ends as the
						// value of the row read last, or null when no row matches.
						while (cursor.moveToNext()) {
							json = cursor.getString(cursor.getColumnIndex(JSON));
						}
						Message msg = Message.obtain();
						msg.obj= json;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.printStackTrace();
					} finally{
						if (cursor != null) {
							cursor.close();
							cursor = null;
						}
					}
			 };
		 }.start();
	}
	
	private String urlEncode(String url) {
		//去掉所有的accessToken=后面的值
		String result = url.replaceAll("accessToken.*?\\&", "");
		// A token in last place has no & after it, so the first pattern leaves it alone; here
		// "list?page=2&accessToken=abc" becomes "list?page=2".
		if(result.contains("accessToken")) {//去掉accessToken当排在最后面时的值
			result = result.replaceAll("\\&accessToken.*?$", "");
		}
		return result;
	}

}
