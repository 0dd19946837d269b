/*
 * Shows a swipeable gallery of images loaded by URL. onCreate reads the URL array and the start
 * index from the intent extras. init then attaches the pager adapter and jumps to that index. The
 * adapter inflates one page per URL, hides the page's plain image view and loads the URL into its
 * network image view through the shared image loader. Tapping the title bar closes the screen.
 */
package elmerel.guide;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import elmerel.guide.util.ImageCacheManager;

public class ImageDetail extends Activity implements View.OnClickListener{
    private LinearLayout btnReturn;
    private TextView title;
    private Activity mActivity;
    private ViewPager viewPager;
    private FindViewPagerAdapter adapter;
    /**
     * Overwritten by every instantiateItem call, so it holds the most recently created page, which
     * the pager may have built ahead of the visible one.
     */
    private NetworkImageView imageView;
    private String[] url;
    private int position;

    @Override
    public void onClick(View v) {
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_detail);
        mActivity = this;
        Bundle bundle = getIntent().getExtras();
        url = bundle.getStringArray("ImageUrl");
        // getInt gives 0 when this extra is absent, so the pager then opens on the first image.
        position = bundle.getInt("position");
        init();
        super.onCreate(savedInstanceState);
    }

    private void init(){
        btnReturn = (LinearLayout) findViewById(R.id.title_bar);
        btnReturn.setOnClickListener(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("照片详情");
        viewPager = (ViewPager) findViewById(R.id.activity_image_detail_viewpager);
        adapter = new FindViewPagerAdapter();
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
    }



    private class FindViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return url.length;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LinearLayout view = (LinearLayout)View.inflate(mActivity, R.layout.viewpager_item, null);
            ImageView image = (ImageView)view.findViewById(R.id.image);
            image.setVisibility(View.GONE);
            imageView = (NetworkImageView) view.findViewById(R.id.activity_image_zoomIn);
            imageView.setVisibility(View.VISIBLE);
            String url0 = url[position];
            imageView.setImageUrl(url0, ImageCacheManager.getInstance().getImageLoader());
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page root that instantiateItem added, which the pager passes back as
            // object.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }
    }
}
