/*
 * Top block of the food screen: sets a single banner image and wires two image buttons that call
 * toNext for BookingFineFoodActivity with "title" and "美食" or "农家乐".
 */
package elmerel.guide;

import android.view.View;

import elmerel.guide.book.BookingFineFoodActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 吃在凯里
 * 1.设置布局banner
 * 2.点击事件
 */

public class EatInKaiLiTopBlock extends KaiLiTopBlock {


    public EatInKaiLiTopBlock(View mView) {
        super(mView);
        mView.findViewById(R.id.iv_eat_food).setOnClickListener(this);
        mView.findViewById(R.id.iv_eat_nongjia).setOnClickListener(this);

        List<Integer> banners =  new ArrayList<>();
        banners.add(R.drawable.pic_eat_in_kaili);
        setBanner(banners);

    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click; this switch only adds the two food buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_eat_food://美食
                toNext(BookingFineFoodActivity.class, "title", "美食");
                break;
            case R.id.iv_eat_nongjia:
                toNext(BookingFineFoodActivity.class, "title", "农家乐");
                break;
        }
    }
}
