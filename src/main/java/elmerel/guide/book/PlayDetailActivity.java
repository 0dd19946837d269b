/*
 * Shows a leisure venue detail screen with three tabs (introduction, ticket price and comments)
 * that share one fragment container. initView creates the three fragments once, highlights the
 * first tab and shows PlayDetailInfoFragment. Each tab click calls the matching select method to
 * restyle the tab row, then replaces the container with that tab's fragment, so the same fragment
 * instances are reused across switches. Other clicks toggle the score details panel, close the
 * screen or open ticket payment.
 */
package elmerel.guide.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import elmerel.guide.ActivityEx;
import elmerel.guide.Fragment.Didi.BookSeatsActivity;
import elmerel.guide.Fragment.F_Comment;
import elmerel.guide.Fragment.F_TicketPrice;
import elmerel.guide.R;
import elmerel.guide.pay.TicketPayActivity;

public class PlayDetailActivity extends ActivityEx implements View.OnClickListener {
	private Activity act;
	private LinearLayout btnReturn;
	private TextView title;

	private Button btn_food_book;
	private Button btn_food_bookseat;

	/**
	 * score_split acts as a toggle header; clicking it shows or hides score_info.
	 */
	private LinearLayout score_split;    // 分数分段
	private LinearLayout score_info;    // 分数详情

	private TextView book;
	/**
	 * Created once in initView and swapped into R.id.replace on tab clicks; replace removes the
	 * current fragment, so only one tab's content is attached at a time.
	 */
	Fragment fragment1;
	Fragment fragment2;
	Fragment fragment3;
	FragmentManager manager;
	private TextView Introduction, Price, Comment;
	private ImageView IntroductionIma, PriceIma, CommentIma;
	ScrollView scrollView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_play_detail);
		act = this;
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	private void initView() {
		book = (TextView) findViewById(R.id.book);
		book.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("休闲娱乐详情");
		btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(this);

		Introduction = (TextView) findViewById(R.id.Introduction);
		Introduction.setOnClickListener(this);
		Price = (TextView) findViewById(R.id.Price);
		Price.setOnClickListener(this);
		Comment = (TextView) findViewById(R.id.Comment);
		Comment.setOnClickListener(this);
		IntroductionIma = (ImageView) findViewById(R.id.IntroductionIma);
		PriceIma = (ImageView) findViewById(R.id.PriceIma);
		CommentIma = (ImageView) findViewById(R.id.CommentIma);

		score_info = (LinearLayout) findViewById(R.id.score_info);
		score_info.setOnClickListener(this);
		score_split = (LinearLayout) findViewById(R.id.score_split);
		score_split.setOnClickListener(this);

		// The support fragment manager is needed because the three fragments are support-library
		// Fragment classes.
		manager = getSupportFragmentManager();
		fragment1 = new PlayDetailInfoFragment();
		fragment2 = new F_TicketPrice();
		fragment3 = new F_Comment();

		scrollView = (ScrollView) findViewById(R.id.scrollView);

		// Styling the first tab before committing its fragment keeps the tab row and the content
		// in step on first display; the scroll to 0,0 starts the page at the top.
		select1();
		manager.beginTransaction().replace(R.id.replace, fragment1).commit();
		scrollView.smoothScrollTo(0, 0);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.score_split:
				// Any visibility other than GONE, including INVISIBLE, counts as shown, so the
				// click hides the panel.
				if (score_info.getVisibility() == View.GONE) {
					score_info.setVisibility(View.VISIBLE);
				} else {
					score_info.setVisibility(View.GONE);
				}
				break;
			case R.id.btnReturn:
				finish();
				break;
			case R.id.btn_food_bookseat:    // 预约订座
				intent = new Intent(act, BookSeatsActivity.class);
				startActivity(intent);

				break;
			case R.id.book:    // 门票预定
				intent = new Intent(act, TicketPayActivity.class);
				startActivity(intent);
				break;
			// Each tab case follows the same order: restyle the tabs through its select method,
			// then replace the container's fragment.
			case R.id.Introduction:
				select1();

				manager.beginTransaction().replace(R.id.replace, fragment1)
						.commit();
				if (scrollView != null) {
					int x = scrollView.getScrollX();
					int y = scrollView.getScrollY();
					scrollView.smoothScrollTo(x, y);
				}
				break;

			case R.id.Price:
				select2();
				manager.beginTransaction().replace(R.id.replace, fragment2)
						.commit();
				if (scrollView != null) {
					int x1 = scrollView.getScrollX();
					int y1 = scrollView.getScrollY();
					scrollView.smoothScrollTo(x1, y1);
				}
				break;
			case R.id.Comment:
				select3();
				manager.beginTransaction().replace(R.id.replace, fragment3)
						.commit();
				if (scrollView != null) {
					int x2 = scrollView.getScrollX();
					int y2 = scrollView.getScrollY();
					scrollView.smoothScrollTo(x2, y2);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Highlights the Introduction tab. Each select method gives exactly one tab the selected
	 * colour and a visible indicator, while the other two get the normal colour and INVISIBLE
	 * indicators. INVISIBLE keeps the indicators' layout space, so the tab row does not shift.
	 */
	private void select1() {
		Introduction.setTextColor(getResources()
				.getColor(R.color.tab_font_sel_color));
		Price.setTextColor(getResources().getColor(R.color.EditTextColor));
		Comment.setTextColor(getResources().getColor(R.color.EditTextColor));
		IntroductionIma.setVisibility(View.VISIBLE);
		PriceIma.setVisibility(View.INVISIBLE);
		CommentIma.setVisibility(View.INVISIBLE);

	}

	/**
	 * Same pattern as select1, with Price highlighted.
	 */
	private void select2() {
		Introduction.setTextColor(getResources().getColor(
				R.color.EditTextColor));
		Price.setTextColor(getResources().getColor(R.color.tab_font_sel_color));
		Comment.setTextColor(getResources().getColor(R.color.EditTextColor));
		IntroductionIma.setVisibility(View.INVISIBLE);
		PriceIma.setVisibility(View.VISIBLE);
		CommentIma.setVisibility(View.INVISIBLE);
	}

	/**
	 * Same pattern as select1, with Comment highlighted.
	 */
	private void select3() {
		Introduction.setTextColor(getResources().getColor(
				R.color.EditTextColor));
		Price.setTextColor(getResources().getColor(R.color.EditTextColor));
		Comment.setTextColor(getResources()
				.getColor(R.color.tab_font_sel_color));
		IntroductionIma.setVisibility(View.INVISIBLE);
		PriceIma.setVisibility(View.INVISIBLE);
		CommentIma.setVisibility(View.VISIBLE);
	}
}
