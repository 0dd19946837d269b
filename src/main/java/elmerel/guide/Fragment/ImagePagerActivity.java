/*
 * Creates one NetworkImageView per page on demand and removes it when the pager destroys that
 * page, so only pages near the current one hold views. The title counter is set once for the
 * starting index, then again on each page change. The "image_urls" list must be present in the
 * intent.
 */
package elmerel.guide.Fragment;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.util.ImageCacheManager;

import java.util.ArrayList;

/**
 * Pages through the review pictures of "image_urls", opening at "image_index"; the title shows
 * the page number, e.g. "2/5".
 */
public class ImagePagerActivity extends ActivityEx {

	private ArrayList<String> urls;
	private TextView title;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		findViewById(R.id.btnReturn).setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		urls = (ArrayList<String>) getIntent().getSerializableExtra("image_urls");
		ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// A page is identified by its view, which is the object instantiateItem returns.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				NetworkImageView image = new NetworkImageView(ImagePagerActivity.this);
				image.setImageUrl(urls.get(position), ImageCacheManager.getInstance().getImageLoader());
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Positions start at zero, so position 1 of 5 urls shows "2/5".
				title.setText((position + 1) + "/" + urls.size());
			}
		});
		// The title for the opening page is set directly below rather than left to the page-change
		// listener. With index 3 and 5 urls, it reads "4/5".
		int index = getIntent().getIntExtra("image_index", 0);
		pager.setCurrentItem(index);
		title.setText((index + 1) + "/" + urls.size());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnReturn) {
			finish();
		}
	}
}
