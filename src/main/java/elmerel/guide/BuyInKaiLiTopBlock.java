/*
 * Connects the four category entries of the shared top block to their target screens and gives the
 * banner a single local image. The parent's click handling runs first on every tap, then the
 * matching entry opens its screen.
 */
package elmerel.guide;

import android.view.View;

import elmerel.guide.book.BookingSpecialtyActivity;
import elmerel.guide.book.SightSpotTicketActivity;

import java.util.ArrayList;
import java.util.List;

public class BuyInKaiLiTopBlock extends KaiLiTopBlock {

    public BuyInKaiLiTopBlock(View view) {
        super(view);

        view.findViewById(R.id.tv_xiuxian).setOnClickListener(this);
        view.findViewById(R.id.tv_goods).setOnClickListener(this);
        view.findViewById(R.id.tv_fupin).setOnClickListener(this);
        view.findViewById(R.id.tv_ziying).setOnClickListener(this);

        // The banner takes a list of drawable resource ids, here with just one entry.
        List<Integer> list = new ArrayList<>();
        list.add(R.drawable.pic_eat_in_kaili);
        setBanner(list);
    }

    @Override
    public void onClick(View view) {
        // The parent's handling runs before the specific cases, so clicks it manages still work
        // here.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.tv_xiuxian:
                // The entertainment entry passes the title "娱乐" as an extra, while the other three
                // open the same screen without extras.
                toNext(SightSpotTicketActivity.class, "title", "娱乐");
                break;
            case R.id.tv_goods:
                toNext(BookingSpecialtyActivity.class);
                break;
            case R.id.tv_fupin:
                toNext(BookingSpecialtyActivity.class);
                break;
            case R.id.tv_ziying:
                toNext(BookingSpecialtyActivity.class);
                break;
        }
    }
}
