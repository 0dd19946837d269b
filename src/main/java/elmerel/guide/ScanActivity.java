/*
 * Opens the camera once the preview surface exists, then asks for one preview frame at a time and
 * tries to decode a QR code from it with ZXing. A frame without a code re-arms the one-shot
 * callback after 500 ms through the handler, so decoding never runs on every frame. A found text
 * either opens ShowActivity or shows a dialog, and both paths end this activity. surfaceDestroyed
 * cancels pending re-arms before releasing the camera, and the runnable also checks mCamera, so no
 * re-arm reaches a released camera.
 */
package elmerel.guide;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import elmerel.guide.address.ShowActivity;

import java.io.IOException;

/**
 * 扫一扫: reads a QR code with the back camera. A web address opens in ShowActivity; any other
 * text is shown in a dialog.
 */
public class ScanActivity extends ActivityEx implements SurfaceHolder.Callback, Camera.PreviewCallback {

	/**
	 * Null before surfaceCreated and after surfaceDestroyed; the re-arm runnable relies on that to
	 * stop asking for frames.
	 */
	private Camera mCamera;
	private Handler handler = new Handler();
	private MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		findViewById(R.id.btnReturn).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("扫一扫");
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		try {
			mCamera = Camera.open();
			mCamera.setDisplayOrientation(90);
			mCamera.setPreviewDisplay(holder);
			mCamera.startPreview();
			// One-shot: only the next frame is delivered to onPreviewFrame, so a frame must be
			// requested again for each later attempt.
			mCamera.setOneShotPreviewCallback(this);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			showToast("无法打开相机");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		handler.removeCallbacksAndMessages(null);
		if (mCamera != null) {
			mCamera.setPreviewCallback(null);
			mCamera.stopPreview();
			mCamera.release();
			mCamera = null;
		}
	}

	/**
	 * Decodes one preview frame (NV21; its Y plane is the luminance). Without a code the next
	 * frame is taken half a second later.
	 */
	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The whole width × height frame is read, unmirrored; the 90° display rotation turns only
		// what is shown, not the frame data.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			showResult(reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
		} catch (NotFoundException e) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (mCamera != null) {
						mCamera.setOneShotPreviewCallback(ScanActivity.this);
					}
				}
			}, 500);
		} finally {
			// Clears the reader's state after each attempt, whether or not a code was found, so
			// the next frame starts fresh.
			reader.reset();
		}
	}

	private void showResult(String text) {
		if (text.startsWith("http://") || text.startsWith("https://")) {
			Intent intent = new Intent(this, ShowActivity.class);
			intent.putExtra("webUrl", text);
			startActivity(intent);
			finish();
			return;
		}
		new AlertDialog.Builder(this).setTitle("扫描结果").setMessage(text)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnReturn) {
			finish();
		}
	}
}
