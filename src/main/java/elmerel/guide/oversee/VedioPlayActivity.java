package elmerel.guide.oversee;

import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;

/**
 * Plays the recorded video at the "path" extra.
 */
public class VedioPlayActivity extends ActivityEx {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vedio_play);
		findViewById(R.id.btnReturn).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("视频");
		VideoView videoView = (VideoView) findViewById(R.id.videoView);
		videoView.setMediaController(new MediaController(this));
		videoView.setVideoPath(getIntent().getStringExtra("path"));
		videoView.start();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnReturn) {
			finish();
		}
	}
}
