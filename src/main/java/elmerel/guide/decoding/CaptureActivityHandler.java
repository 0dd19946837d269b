package elmerel.guide.decoding;

import android.os.Handler;

/**
 * Message handler of the camera screen (RadarFragment), which hands it out through getHandler().
 */
public final class CaptureActivityHandler extends Handler {
}
