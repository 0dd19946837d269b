package elmerel.guide.widget;

import java.io.Serializable;

/**
 * One tag of a TagListView (kept in the "recent" store, hence Serializable).
 */
public class Tag implements Serializable {
	private int id;
	private boolean checked;
	private String title;

	public void setId(int id) {
		this.id = id;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
