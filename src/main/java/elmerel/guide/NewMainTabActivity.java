/*
 * Main tab screen: a custom pager holding four fragments (home, find, book, mine) with four text
 * buttons that switch pages and mirror the current page. onCreate tints the status bar on KitKat
 * and later, then wires the buttons before the pager, because page callbacks call textChange on
 * those buttons. Leaving needs two back presses: the first shows a toast and sets the static
 * isExit flag, and a later press finishes and exits through ExitApplication. Activity results are
 * forwarded to the fourth fragment.
 */
package elmerel.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import elmerel.guide.Fragment.BookFragment;
import elmerel.guide.Fragment.F_findPager;
import elmerel.guide.Fragment.FragmentHomepage;
import elmerel.guide.Fragment.MineKaiLiFragment;
import elmerel.guide.Fragment.MyFragmentPagerAdapter;
import elmerel.guide.systembartint.SystemBarTintManager;
import elmerel.guide.view.CustomViewpager;

import java.util.ArrayList;

public class NewMainTabActivity extends ActivityEx {
	private CustomViewpager viewPager;
	private TextView find_button, service_button, my_button,home_button;
	private ArrayList<Fragment> fragmentList;
	private int currIndex = 0;
	private static boolean isExit = false;
	private Activity act;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered so ExitApplication.exit can close this activity together with the others it
		// holds.
		ExitApplication.getInstance().addActivity(this);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setTintColor(getResources().getColor(R.color.tab_font_sel_color));
		}
		act=this;
		setContentView(R.layout.activity_newmain_tab);
		initTextView();
		InitViewPager();
	}

	public void InitViewPager() {
		Intent intent = getIntent();
		if (intent != null) {
			currIndex = intent.getIntExtra("currentIndex", 0);
		}
		viewPager = (CustomViewpager) findViewById(R.id.home_viewPager111);
		fragmentList = new ArrayList<Fragment>();
		 FragmentHomepage fragmentHomepage = new FragmentHomepage();
		 F_findPager fragmentState = new F_findPager();
		 BookFragment bookFragment=new BookFragment();
		 MineKaiLiFragment fragmentMy=MineKaiLiFragment.newInstance();
         // This order fixes the page indices 0 to 3 that txListener, textChange and
         // onActivityResult rely on.
         fragmentList.add(fragmentHomepage);
         fragmentList.add(fragmentState);
         fragmentList.add(bookFragment);
         fragmentList.add(fragmentMy);
			
		viewPager.setAdapter(new MyFragmentPagerAdapter(NewMainTabActivity.this,
				getSupportFragmentManager(), fragmentList));
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// A limit of 3 with four pages keeps every page alive once created, so the fragment at
		// index 3 is not torn down while other tabs are shown.
		viewPager.setOffscreenPageLimit(3);
	}

	private void initTextView() {
		home_button = (TextView) findViewById(R.id.home_button);
		find_button = (TextView) findViewById(R.id.find_button);
		service_button = (TextView) findViewById(R.id.service_button);
		my_button = (TextView)findViewById(R.id.my_button);
		home_button.setOnClickListener(new txListener(0));
		find_button.setOnClickListener(new txListener(1));
		service_button.setOnClickListener(new txListener(2));
		my_button.setOnClickListener(new txListener(3));
	}
    public void setCurrentPage(int index){
    	
    	viewPager.setCurrentItem(index);
    }
	/**
	 * Each button holds its page index; a tap moves the pager and updates the highlight directly.
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;

		public txListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			viewPager.setCurrentItem(index);
			textChange(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * While dragging, position is the page on the left, so the highlight follows the swipe;
		 * onPageSelected does nothing.
		 */
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			textChange(position);
		}

		public void onPageSelected(int position) {
		}

		public void onPageScrollStateChanged(int state) {
		}
	}

	/**
	 * Indices 0 to 3 each select exactly one button and clear the other three; any other index
	 * leaves the buttons unchanged.
	 */
	public void textChange(int index) {
		switch (index) {
		case 0:
			home_button.setSelected(true);
			find_button.setSelected(false);
			service_button.setSelected(false);
			my_button.setSelected(false);
			break;
		case 1:
			home_button.setSelected(false);
			find_button.setSelected(true);
			service_button.setSelected(false);
			my_button.setSelected(false);
			break;
		case 2:
			home_button.setSelected(false);
			find_button.setSelected(false);
			service_button.setSelected(true);
			my_button.setSelected(false);
			break;
		case 3:
			home_button.setSelected(false);
			find_button.setSelected(false);
			service_button.setSelected(false);
			my_button.setSelected(true);
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and routed to exit, so the default finish does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	private void exit() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出", Toast.LENGTH_SHORT).show();

		} else {
			finish();
			ExitApplication.getInstance().exit();
		}

	}
	

	  
    @Override  
    public boolean onCreateOptionsMenu(Menu menu) {  
        menu.add(0,0,0, "离线地图");  
        menu.add(0,1,0, "取消");   
        
        return true;  
    }  
    @Override  
    public boolean onOptionsItemSelected(MenuItem item) {  
    	// Item 0 opens AlbumActivity; item 1 only closes the menu. Returning true marks every item
    	// as handled.
    	if(item.getItemId()==0)
		{
    		Intent intent = new Intent(act, AlbumActivity.class);
    		act.startActivity(intent);
		}
        return true;  
    }

	// the mine tab's picture picker starts its screens from this activity
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Index 3 is the MineKaiLiFragment from InitViewPager.
		fragmentList.get(3).onActivityResult(requestCode, resultCode, data);
	}
}
