/*
 * Records camera video to external storage behind a live surface preview, toggled by taps on one
 * image view. The SurfaceHolder callbacks store the holder whose surface the recorder previews
 * into, so the surface must exist before the first tap. A start tap builds a timestamped path,
 * configures a MediaRecorder and starts it. A stop tap stops and releases the recorder, then adds
 * a 100x100 thumbnail with the video path to Bimp.tempSelectBitmapHB. Failures during start or
 * stop release the recorder so the next tap begins fresh.
 */
package elmerel.guide.oversee;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.MediaRecorder;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import elmerel.guide.ExitApplication;
import elmerel.guide.R;
import elmerel.guide.util.Bimp;
import elmerel.guide.util.ImageItem;

import java.io.File;
import java.io.IOException;

public class VideoActivity extends Activity implements OnClickListener,
		SurfaceHolder.Callback {

	private SurfaceView surfaceview;

	private SurfaceHolder surfaceHolder;

	private ImageView make_vedio;

	private MediaRecorder mediarecorder;
	
	/**
	 * Set only by getVideoPath when storage is mounted; otherwise it keeps its previous value.
	 */
	String videoPath;;

	/**
	 * True while a recording has been requested; each tap flips it, and abandonRecording resets
	 * it.
	 */
	private boolean isClick = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.activity_video);
		initView();
	}

	/**
	 * Builds the folder under the external storage root (mkdirs does nothing if it already exists)
	 * and names the file by the start time, so 12345 gives ".../vedio/12345.mp4".
	 */
	private void getVideoPath(long mBeginTimeSec){
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {			
			 String videosName = Environment.getExternalStorageDirectory() + "/JDZSpecialMAPP/vedio/";
			 File videodir = new File(videosName);
			 videodir.mkdirs();
			 videoPath = mBeginTimeSec + ".mp4";
			 videoPath = videosName + videoPath;	
		} else {
			Toast.makeText(VideoActivity.this, "sd卡不可用！！！", Toast.LENGTH_SHORT)
			.show();
		}
	}
	private void initView() {
		surfaceview = (SurfaceView) findViewById(R.id.surfaceview);
		make_vedio = (ImageView) findViewById(R.id.make_vedio);
		make_vedio.setOnClickListener(this);
		SurfaceHolder holder = surfaceview.getHolder();
		// Registering the callback is what fills surfaceHolder, which onClick later passes to the
		// recorder.
		holder.addCallback(this);
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

	}

	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.make_vedio:
			isClick = !isClick;
			if (isClick) {
				long mBeginTimeSec = System.currentTimeMillis();
				getVideoPath(mBeginTimeSec);
				make_vedio.setImageResource(R.drawable.player_pause80_press);
				// A recorder left over from an earlier run is reused; otherwise a new one is
				// created.
				if (mediarecorder == null)
					mediarecorder = new MediaRecorder();

				// MediaRecorder needs the source set before the output format, the encoder after
				// the format, and all settings before prepare.
				mediarecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA); // 视频源
				mediarecorder.setOrientationHint(90);// 视频旋转90度
				
				mediarecorder
						.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP); // 录制的视频格式
				mediarecorder
						.setVideoEncoder(MediaRecorder.VideoEncoder.H264); // 视频编码格式
				mediarecorder.setVideoSize(320, 240);
				mediarecorder.setVideoFrameRate(3);// 3 frames per second
				// This relies on surfaceCreated or surfaceChanged having already stored the
				// holder.
				mediarecorder.setPreviewDisplay(surfaceHolder.getSurface()); // 预览空间
				mediarecorder.setOutputFile(videoPath);// 录制的视频保存的路径

				try {
					// 准备录制
					mediarecorder.prepare();
					// 开始录制
					mediarecorder.start();
				} catch (IllegalStateException e) {
					e.printStackTrace();
					abandonRecording();
				} catch (IOException e) {
					e.printStackTrace();
					abandonRecording();
				}
			} else {
				make_vedio.setImageResource(R.drawable.player_play80_press);
				if (mediarecorder != null) {
					try {
						// stop throws if no valid data was captured; the catch releases the
						// recorder and breaks before any thumbnail is built from the empty file.
						mediarecorder.stop(); // 停止录制
					} catch (RuntimeException e) {
						// Nothing was recorded yet, so there is no usable file.
						e.printStackTrace();
						mediarecorder.release();
						mediarecorder = null;
						break;
					}
					mediarecorder.release(); // 释放资源
					mediarecorder = null;
					Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, 3);
					// Crops to 100x100; OPTIONS_RECYCLE_INPUT recycles the full-size bitmap.
					bitmap = ThumbnailUtils.extractThumbnail(bitmap, 100, 100,
							ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
					ImageItem takePhoto = new ImageItem();
					takePhoto.setBitmap(bitmap);
					takePhoto.setImagePath(videoPath);
					Bimp.tempSelectBitmapHB.add(takePhoto);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called when prepare or start fails, so the toggle and icon show "not recording" again.
	 */
	private void abandonRecording() {
		mediarecorder.release();
		mediarecorder = null;
		isClick = false;
		make_vedio.setImageResource(R.drawable.player_play80_press);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		surfaceHolder = holder;
	}

	public void surfaceCreated(SurfaceHolder holder) {
		surfaceHolder = holder;
	}

	/**
	 * Losing the surface ends any running recording and clears the stored view and holder.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceview = null;
		surfaceHolder = null;
		if (mediarecorder != null) {
			mediarecorder.stop();
			mediarecorder.release();
			mediarecorder = null;
		}
	}

}
