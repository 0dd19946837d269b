package elmerel.guide.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Static access to the app's one preferences file. The type a value is stored and read with
 * follows the type of the value (setParam) or of the default (getParam): String, Integer,
 * Boolean, Float or Long.
 */
public class SharedPreferencesUtils {
	private static final String FILE_NAME = "share_data";

	public static void setParam(Context context, String key, Object object) {
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			editor.putString(key, object == null ? null : object.toString());
		}
		editor.apply();
	}

	public static Object getParam(Context context, String key, Object defaultObject) {
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
	}

	/**
	 * Removes one key.
	 */
	public static void clear(Context context, String key) {
		context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().remove(key).apply();
	}

	/**
	 * Stores a list of Serializable items under key, replacing what was there.
	 */
	public static void setList(Context context, String key, List<?> list) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(new ArrayList<Object>(list));
			out.close();
			setParam(context, key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT));
		} catch (IOException e) {
			LogUtil.e("setList " + key + ": " + e);
		}
	}

	/**
	 * The list stored by setList, or null when nothing is stored under key.
	 */
	public static List<?> getList(Context context, String key) {
		String s = (String) getParam(context, key, "");
		if (s.length() == 0) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(s, Base64.DEFAULT)));
			List<?> list = (List<?>) in.readObject();
			in.close();
			return list;
		} catch (IOException | ClassNotFoundException e) {
			LogUtil.e("getList " + key + ": " + e);
			return null;
		}
	}
}
