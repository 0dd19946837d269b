/*
 * Builds rows of tag views from a list of strings that wrap at the container's width, styled by
 * AndroidTagView attributes read once in the constructor. setTags replaces all children, and
 * createTag makes each one: it shortens long text, applies the shared padding, colours and rounded
 * border, and sends taps to the one listener with the tag's index and shown text. onMeasure and
 * onLayout both run place, the single row-wrapping walk: first to get the height, then to position
 * the children, so the two passes agree. showBitMap restyles the tags that exist, and createTag
 * applies the same flag to tags made later.
 */
package elmerel.guide.widget.TagViewGroup;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import elmerel.guide.R;

import java.util.Arrays;
import java.util.List;

/**
 * Tags laid out in rows that wrap at the container's width. Its look comes from the AndroidTagView
 * attributes; a tap or long press on a tag is reported with the tag's position and text. With
 * showBitMap(true) each tag starts with a small round mark.
 */
public class TagContainerLayout extends ViewGroup {
	private final int mHorizontalInterval;
	private final int mVerticalInterval;
	private final int mTagBackgroundColor;
	private final int mTagBorderColor;
	private final int mTagBorderWidth;
	private final float mTagCornerRadius;
	private final int mTagHorizontalPadding;
	private final int mTagVerticalPadding;
	private final float mTagTextSize;
	private final int mTagTextColor;
	private final int mTagMaxLength;
	private TagView.OnTagClickListener mListener;
	private boolean mShowBitmap;

	public TagContainerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Each default is given in dp and converted with the display density: at density 2 the
		// default horizontal gap is 14 px and the border is 2 px.
		float d = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AndroidTagView);
		mHorizontalInterval = a.getDimensionPixelSize(R.styleable.AndroidTagView_horizontal_interval, (int) (7 * d));
		mVerticalInterval = a.getDimensionPixelSize(R.styleable.AndroidTagView_vertical_interval, (int) (5 * d));
		mTagBackgroundColor = a.getColor(R.styleable.AndroidTagView_tag_background_color, 0xFFFFFFFF);
		mTagBorderColor = a.getColor(R.styleable.AndroidTagView_tag_border_color, 0xFFCCCCCC);
		mTagBorderWidth = a.getDimensionPixelSize(R.styleable.AndroidTagView_tag_border_width, (int) d);
		mTagCornerRadius = a.getDimension(R.styleable.AndroidTagView_tag_corner_radius, 15 * d);
		mTagHorizontalPadding = a.getDimensionPixelSize(R.styleable.AndroidTagView_tag_horizontal_padding, (int) (10 * d));
		mTagVerticalPadding = a.getDimensionPixelSize(R.styleable.AndroidTagView_tag_vertical_padding, (int) (6 * d));
		mTagTextSize = a.getDimension(R.styleable.AndroidTagView_tag_text_size,
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics()));
		mTagTextColor = a.getColor(R.styleable.AndroidTagView_tag_text_color, 0xFF666666);
		mTagMaxLength = a.getInt(R.styleable.AndroidTagView_tag_max_length, 20);
		// This is the container's own background: a transparent fill with no border, unless the
		// container attributes set them.
		GradientDrawable background = new GradientDrawable();
		background.setColor(a.getColor(R.styleable.AndroidTagView_container_background_color, 0x00000000));
		background.setStroke(a.getDimensionPixelSize(R.styleable.AndroidTagView_container_border_width, 0),
				a.getColor(R.styleable.AndroidTagView_container_border_color, 0x00000000));
		background.setCornerRadius(a.getDimension(R.styleable.AndroidTagView_container_border_radius, 0));
		setBackground(background);
		// Recycled only after the last attribute is read, because a recycled TypedArray must not
		// be used again.
		a.recycle();
	}

	public void setTags(String... tags) {
		setTags(Arrays.asList(tags));
	}

	public void setTags(List<String> tags) {
		// Dropping the old tags first means click positions always refer to indexes in the latest
		// list.
		removeAllViews();
		for (int i = 0; i < tags.size(); i++) {
			addView(createTag(i, tags.get(i)));
		}
	}

	public void setOnTagClickListener(TagView.OnTagClickListener listener) {
		mListener = listener;
	}

	public void showBitMap(boolean show) {
		mShowBitmap = show;
		// Tags that already exist are restyled here; tags built later pick up the flag through
		// createTag.
		for (int i = 0; i < getChildCount(); i++) {
			showMark((TagView) getChildAt(i));
		}
	}

	private TagView createTag(final int position, String text) {
		// Text longer than mTagMaxLength is cut and given three dots. With the default of 20, a
		// 25-character text keeps its first 20 characters plus "...". Listeners receive the
		// shortened text, not the original.
		final String tagText = text.length() > mTagMaxLength ? text.substring(0, mTagMaxLength) + "..." : text;
		TagView tag = new TagView(getContext(), tagText);
		tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTagTextSize);
		tag.setTextColor(mTagTextColor);
		tag.setPadding(mTagHorizontalPadding, mTagVerticalPadding, mTagHorizontalPadding, mTagVerticalPadding);
		GradientDrawable background = new GradientDrawable();
		background.setColor(mTagBackgroundColor);
		background.setStroke(mTagBorderWidth, mTagBorderColor);
		background.setCornerRadius(mTagCornerRadius);
		tag.setBackground(background);
		showMark(tag);
		tag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					// The listener is read at click time, so one set after setTags still receives
					// clicks.
					mListener.onTagClick(position, tagText);
				}
			}
		});
		tag.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (mListener != null) {
					mListener.onTagLongClick(position, tagText);
				}
				// Returning true consumes the long press, so the view does not also fire a normal
				// click.
				return true;
			}
		});
		return tag;
	}

	private void showMark(TagView tag) {
		GradientDrawable mark = null;
		if (mShowBitmap) {
			// The dot is half the text size across and sits that far from the text: 26 px text
			// gives a 13 px dot with 13 px of padding.
			int size = (int) (mTagTextSize / 2);
			mark = new GradientDrawable();
			mark.setShape(GradientDrawable.OVAL);
			mark.setColor(mTagTextColor);
			mark.setSize(size, size);
			tag.setCompoundDrawablePadding(size);
		}
		// A null mark clears any dot set earlier, which is how showBitMap(false) removes it.
		tag.setCompoundDrawablesWithIntrinsicBounds(mark, null, null, null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		// With no width limit a row never wraps, so all tags go on one row, and the reported width
		// falls back to the suggested minimum.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
				: MeasureSpec.getSize(widthMeasureSpec);
		// place already counts from the top padding, so only the bottom padding is added here.
		int height = place(width, false) + getPaddingBottom();
		setMeasuredDimension(width == Integer.MAX_VALUE ? getSuggestedMinimumWidth() : width,
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Lays out with the width actually given, which can differ from the width measured.
		place(r - l, true);
	}

	/** Walks the tags in rows of the given width, laying them out if asked; returns the bottom. */
	private int place(int width, boolean layout) {
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
			// A tag wraps only when it is not first on its row, so a tag wider than the row gets a
			// row to itself. Example: row width 100, no padding, a 7 px gap and tags 60 and 50
			// wide; the second would start at 67, and 67 + 50 > 100, so it moves down.
			if (x > getPaddingLeft() && x + w > width - getPaddingRight()) {
				x = getPaddingLeft();
				y += lineHeight + mVerticalInterval;
				lineHeight = 0;
			}
			if (layout) {
				child.layout(x, y, x + w, y + h);
			}
			x += w + mHorizontalInterval;
			lineHeight = Math.max(lineHeight, h);
		}
		// This is the bottom of the last row; with no children it is just the top padding.
		return y + lineHeight;
	}
}
