/*
 * Shows a list of Tag objects in a wrapping TagContainerLayout: the titles go to the container,
 * which builds one tag view per title in list order, and each checked tag's view then has its text
 * recoloured.
 */
package elmerel.guide.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import elmerel.guide.widget.TagViewGroup.TagContainerLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapping rows of Tag titles; checked tags are drawn in orange.
 */
public class TagListView extends FrameLayout {
	private final TagContainerLayout mTags;

	public TagListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTags = new TagContainerLayout(context, null);
		addView(mTags);
	}

	public void setTags(List<Tag> tags) {
		List<String> titles = new ArrayList<String>();
		for (Tag tag : tags) {
			titles.add(tag.getTitle());
		}
		mTags.setTags(titles);
		// Index i of tags matches child i because setTags has just replaced every child with one
		// tag per title, in the same order.
		for (int i = 0; i < tags.size(); i++) {
			if (tags.get(i).isChecked()) {
				((TextView) mTags.getChildAt(i)).setTextColor(0xFFFF8800);
			}
		}
	}
}
