/*
 * Compound search box that inflates the view_search layout into itself and hides the text cursor
 * of its MySearch EditText.
 */
package elmerel.guide.find;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import elmerel.guide.R;

public class MySearchView extends LinearLayout {

	private Context MyContext ;
	private EditText SearchText ;
	
	public MySearchView(Context context, AttributeSet attrs) {
		super(context, attrs);

		MyContext = context;
		initView();
	}
	
	private void initView(){
		// Passing this as the root attaches the inflated views as children of this LinearLayout,
		// so findViewById below can reach MySearch.
		LayoutInflater.from(MyContext).inflate(R.layout.view_search, this);
		SearchText = (EditText) findViewById(R.id.MySearch);
		SearchText.setCursorVisible(false);
	}
}
