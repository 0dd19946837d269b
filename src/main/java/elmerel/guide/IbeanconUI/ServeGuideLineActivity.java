/*
 * Screen that shows the activity_serve_guide layout with a fixed title and a return button that
 * closes it. Clicks go through the OnClickListener interface that the activity implements itself.
 */
package elmerel.guide.IbeanconUI;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.R;

public class ServeGuideLineActivity extends Activity implements View.OnClickListener {
    private LinearLayout btnReturn;// 返回键
    private TextView titleString;// 标题
    MediaPlayer mediaPlayer;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serve_guide);
        initView();
    }

    private void initView() {
        btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
        // The activity is the listener, so onClick has to match btnReturn's id to react.
        btnReturn.setOnClickListener(this);

        titleString = (TextView)findViewById(R.id.title);
        // The title text comes from a string resource rather than from any intent data.
        titleString.setText(R.string.scenic_title);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReturn:
                // finish() closes this screen and goes back to whatever started it.
                finish();
                break;
            default:
                break;
        }
    }
}
