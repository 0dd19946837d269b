/*
 * Shows the shared list Bimp.tempSelectBitmapHB as swipeable full-page images and lets the user
 * delete the current one from that list. The pager adapter reads the list directly on every call.
 * A removal followed by notifyDataSetChanged therefore rebuilds the pages from the shortened list.
 * Deleting the last item closes the screen.
 */
package elmerel.guide.photo;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.util.Bimp;

/**
 * Pages through the photos picked so far (Bimp.tempSelectBitmapHB), opening at "ID". Delete drops
 * the shown photo from the picks; the calling screen redraws its grid on resume.
 */
public class GalleryActivity extends ActivityEx {

	private ViewPager pager;
	private PagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_gallery);
		findViewById(R.id.btnReturn).setOnClickListener(this);
		findViewById(R.id.btn_delete).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("预览");
		pager = (ViewPager) findViewById(R.id.gallery_pager);
		adapter = new PagerAdapter() {
			@Override
			public int getCount() {
				// The page count follows the shared list's live size.
				return Bimp.tempSelectBitmapHB.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(GalleryActivity.this);
				// Each page shows the bitmap already stored in the ImageItem; no decoding happens
				// here.
				image.setImageBitmap(Bimp.tempSelectBitmapHB.get(position).getBitmap());
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public int getItemPosition(Object object) {
				// Pages are rebuilt after a delete.
				return POSITION_NONE;
			}
		};
		pager.setAdapter(adapter);
		// The "ID" extra picks the starting page, defaulting to the first.
		pager.setCurrentItem(getIntent().getIntExtra("ID", 0));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnReturn:
			finish();
			break;
		case R.id.btn_delete:
			// Pages map one to one onto the shared list, so the current page index is also the
			// index to remove.
			Bimp.tempSelectBitmapHB.remove(pager.getCurrentItem());
			// With nothing left to show, the screen closes instead of leaving an empty pager.
			if (Bimp.tempSelectBitmapHB.isEmpty()) {
				finish();
			} else {
				adapter.notifyDataSetChanged();
			}
			break;
		}
	}
}
