package elmerel.guide.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.media.SoundPool;
import android.net.Uri;

import java.io.IOException;

/**
 * Plays the short alert heard when a new trader takes a waiting order. initPool (from
 * WisdomApplication) loads the device's notification sound into a SoundPool; when the device
 * has none, playSound stays silent.
 */
public class SoundPoolClient {
	private static SoundPoolClient instance;
	private SoundPool soundPool;
	private int soundId;

	public static synchronized SoundPoolClient getInstance() {
		if (instance == null) {
			instance = new SoundPoolClient();
		}
		return instance;
	}

	public void initPool(Context context) {
		soundPool = new SoundPool(1, AudioManager.STREAM_NOTIFICATION, 0);
		Uri uri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_NOTIFICATION);
		if (uri == null) {
			return;
		}
		try {
			AssetFileDescriptor afd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
			if (afd != null) {
				soundId = soundPool.load(afd, 1);
				afd.close();
			}
		} catch (IOException e) {
			LogUtil.e("notification sound not loaded: " + e);
		}
	}

	public void playSound() {
		if (soundPool != null && soundId != 0) {
			soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
		}
	}
}
