/*
 * Binds a list of category rows for a booking screen, where each row is one inner list of
 * RecommendBean items. The row position picks the row's title, icon and "more" destination from
 * three parallel six-entry arrays. It also picks the detail activity that the item clicks open.
 * getView recycles row views through mViewHolder and shows one item slot per list entry, up to
 * four. It loads each item image with the Universal Image Loader singleton, then attaches click
 * listeners that start activities through the stored Activity. The outer list must stay aligned
 * with those arrays, and its position values must stay within 0 to 5.
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import elmerel.guide.Fragment.Didi.FoodDetailActivity;
import elmerel.guide.Fragment.Didi.HotelDetailActivity;
import elmerel.guide.R;
import elmerel.guide.book.BookingEnjoyActivity;
import elmerel.guide.book.BookingFineFoodActivity;
import elmerel.guide.book.BookingSpecialtyActivity;
import elmerel.guide.book.EnjoyDetailActivity;
import elmerel.guide.book.HotelActivity;
import elmerel.guide.book.SightSpotDetailActivity;
import elmerel.guide.book.SightSpotTicketActivity;
import elmerel.guide.book.SpecialityDetailActivity_2;
import elmerel.guide.book.TravelRouteActivity;
import elmerel.guide.book.TravelRouteDetailActivity;
import elmerel.guide.model.RecommendBean;
import elmerel.guide.view.RoundAngleImageView1;

import java.util.List;

public class Ada_BookFragment extends BaseAdapter {
    /**
     * Serves two roles: it is the context used to inflate rows, and it starts every detail or list
     * activity from the click listeners.
     */
    private Activity act;
    /**
     * The outer index is the row position and selects the category. The inner list holds that
     * category's items, of which at most four are displayed.
     */
    private List<List<RecommendBean>> data;
    /**
     * The six row headings. Index i here matches img[i], go2Class[i] and case i of every click
     * switch, so these four must be reordered together.
     */
    private String title[] = {"推荐景点", "热门线路", "精选住宿", "餐饮美食", "当地特产", "休闲娱乐"};
    /**
     * Keeps the caller's list reference rather than a copy. Later changes to that list show only
     * when the host view asks the adapter again.
     */
    public Ada_BookFragment(Activity act,List<List<RecommendBean>> data){
        this.act=act;
        this.data=data;
    }
    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }
    /**
     * Row icons, indexed by position like title. They are applied as a background resource, not as
     * image content.
     */
    private int img[]={R.drawable.icon_order_01,R.drawable.icon_order_02,R.drawable.icon_order_03,
            R.drawable.icon_order_04,R.drawable.icon_order_05,R.drawable.icon_order_06};
    /**
     * The category list screen opened by a tap on the row's ItemGo area. It is started with no
     * extras, so it does not learn which items the row showed.
     */
    private Class[] go2Class = {SightSpotTicketActivity.class,
            TravelRouteActivity.class,
            HotelActivity.class,
            BookingFineFoodActivity.class,
            BookingSpecialtyActivity.class,
            BookingEnjoyActivity.class};
    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        mViewHolder mHolder;
        // A null convertView means there is nothing to recycle. The layout is inflated with a null
        // parent and the holder is stored as the view's tag, so later binds skip the findViewById
        // lookups.
        if(convertView==null){
            convertView=View.inflate(act, R.layout.ada_book_fragment,null);
            mHolder=new mViewHolder(convertView);
            convertView.setTag(mHolder);
        }else{
            // A recycled view still shows the previous row's state. That is why every branch below
            // sets all four slot visibilities explicitly instead of only the ones it needs.
            mHolder=(mViewHolder) convertView.getTag();
        }
        // This runs outside the try block, so a position beyond 5 throws here and is not caught
        // below.
        mHolder.iv_icon.setBackgroundResource(img[position]);
        mHolder.RowTitle.setText(title[position]);
        // Declared final so the anonymous listeners can capture it. Each bind installs new
        // listeners that close over this row's list and position, replacing any left on a recycled
        // view.
        final List<RecommendBean> imageArray = data.get(position);
        try {
            // With four or more items only the first four are shown and the rest are ignored. An
            // empty list hides all four item slots.
            if (imageArray.size() >= 4) {
                mHolder.ll_4.setVisibility(View.VISIBLE);
                mHolder.ll_3.setVisibility(View.VISIBLE);
                mHolder.ll_2.setVisibility(View.VISIBLE);
                mHolder.ll_1.setVisibility(View.VISIBLE);
                mHolder.BookListShowText.setText(imageArray.get(0).getName());
                mHolder.BookListShowText1.setText(imageArray.get(1).getName());
                mHolder.BookListShowText2.setText(imageArray.get(2).getName());
                mHolder.BookListShowText3.setText(imageArray.get(3).getName());
                // Each score is shown with the 分 suffix appended, so a score of 4.5 appears as
                // "4.5分". The (int) cast on the count keeps it a whole number before 条点评 is
                // appended.
                mHolder.BookListShowscore.setText(imageArray.get(0).getScore() + "分");
                mHolder.BookListShowscore1.setText(imageArray.get(1).getScore() + "分");
                mHolder.BookListShowscore2.setText(imageArray.get(2).getScore() + "分");
                mHolder.BookListShowscore3.setText(imageArray.get(3).getScore() + "分");
                mHolder.BookListShowcomment.setText((int) imageArray.get(0).getScoreCount() + "条点评");
                mHolder.BookListShowcomment1.setText((int) imageArray.get(1).getScoreCount() + "条点评");
                mHolder.BookListShowcomment2.setText((int) imageArray.get(2).getScoreCount() + "条点评");
                mHolder.BookListShowcomment3.setText((int) imageArray.get(3).getScoreCount() + "条点评");

                // A null image URL falls back to the default drawable set as background. Any other
                // value is handed to ImageLoader, which fills the view asynchronously. The same
                // pattern repeats for every slot.
                String url3 = imageArray.get(3).getImage();
                if (url3 == null) {
                    mHolder.BookListShowIma3.setBackgroundResource(R.drawable.default_ima);
                } else {
                    ImageLoader.getInstance().displayImage(url3, mHolder.BookListShowIma3);
                }
                String url2 = imageArray.get(2).getImage();
                if (url2 == null) {
                    mHolder.BookListShowIma2.setBackgroundResource(R.drawable.default_ima);
                } else {
                    ImageLoader.getInstance().displayImage(url2, mHolder.BookListShowIma2);
                }
                String url1 = imageArray.get(1).getImage();
                if (url1 == null) {
                    mHolder.BookListShowIma1.setBackgroundResource(R.drawable.default_ima);
                } else {
                    ImageLoader.getInstance().displayImage(url1, mHolder.BookListShowIma1);
                }
                String url = imageArray.get(0).getImage();
                if (url == null) {
                    mHolder.BookListShowIma.setBackgroundResource(R.drawable.default_ima);
                } else {
                    ImageLoader.getInstance().displayImage(url, mHolder.BookListShowIma);
                }
            } else if (imageArray.size() == 3) {
                mHolder.ll_4.setVisibility(View.GONE);
                mHolder.ll_3.setVisibility(View.VISIBLE);
                mHolder.ll_2.setVisibility(View.VISIBLE);
                mHolder.ll_1.setVisibility(View.VISIBLE);
                mHolder.BookListShowText.setText(imageArray.get(0).getName());
                mHolder.BookListShowText1.setText(imageArray.get(1).getName());
                mHolder.BookListShowText2.setText(imageArray.get(2).getName());
                mHolder.BookListShowscore.setText(imageArray.get(0).getScore() + "分");
                mHolder.BookListShowscore1.setText(imageArray.get(1).getScore() + "分");
                mHolder.BookListShowscore2.setText(imageArray.get(2).getScore() + "分");
                mHolder.BookListShowcomment.setText((int) imageArray.get(0).getScoreCount() + "条点评");
                mHolder.BookListShowcomment1.setText((int) imageArray.get(1).getScoreCount() + "条点评");
                mHolder.BookListShowcomment2.setText((int) imageArray.get(2).getScoreCount() + "条点评");

                // Only indexes 0 to 2 are read here, matching the size check, so no get call can
                // go past the end of the list.
                String url2 = imageArray.get(2).getImage();
                if (url2 == null) {
                    mHolder.BookListShowIma2.setBackgroundResource(R.drawable.default_ima);
                } else {
                    ImageLoader.getInstance().displayImage(url2, mHolder.BookListShowIma2);
                }
                String url1 = imageArray.get(1).getImage();
                if (url1 == null) {
                    mHolder.BookListShowIma1.setBackgroundResource(R.drawable.default_ima);
                } else {
                    ImageLoader.getInstance().displayImage(url1, mHolder.BookListShowIma1);
                }
                String url = imageArray.get(0).getImage();
                if (url == null) {
                    mHolder.BookListShowIma.setBackgroundResource(R.drawable.default_ima);
                } else {
                    ImageLoader.getInstance().displayImage(url, mHolder.BookListShowIma);
                }
            } else if (imageArray.size() == 2) {
                mHolder.ll_4.setVisibility(View.GONE);
                mHolder.ll_3.setVisibility(View.GONE);
                mHolder.ll_2.setVisibility(View.VISIBLE);
                mHolder.ll_1.setVisibility(View.VISIBLE);
                mHolder.BookListShowText.setText(imageArray.get(0).getName());
                mHolder.BookListShowText1.setText(imageArray.get(1).getName());
                mHolder.BookListShowscore.setText(imageArray.get(0).getScore() + "分");
                mHolder.BookListShowscore1.setText(imageArray.get(1).getScore() + "分");
                mHolder.BookListShowcomment.setText((int) imageArray.get(0).getScoreCount() + "条点评");
                mHolder.BookListShowcomment1.setText((int) imageArray.get(1).getScoreCount() + "条点评");
                String url1 = imageArray.get(1).getImage();
                if (url1 == null) {
                    mHolder.BookListShowIma1.setBackgroundResource(R.drawable.default_ima);
                } else {
                    ImageLoader.getInstance().displayImage(url1, mHolder.BookListShowIma1);
                }
                String url = imageArray.get(0).getImage();
                if (url == null) {
                    mHolder.BookListShowIma.setBackgroundResource(R.drawable.default_ima);
                } else {
                    ImageLoader.getInstance().displayImage(url, mHolder.BookListShowIma);
                }
            } else if (imageArray.size() == 1) {
                mHolder.ll_4.setVisibility(View.GONE);
                mHolder.ll_3.setVisibility(View.GONE);
                mHolder.ll_2.setVisibility(View.GONE);
                mHolder.ll_1.setVisibility(View.VISIBLE);
                mHolder.BookListShowText.setText(imageArray.get(0).getName());
                mHolder.BookListShowscore.setText(imageArray.get(0).getScore() + "分");
                mHolder.BookListShowcomment.setText((int) imageArray.get(0).getScoreCount() + "条点评");
                String url = imageArray.get(0).getImage();
                if (url == null) {
                    mHolder.BookListShowIma.setBackgroundResource(R.drawable.default_ima);
                } else {
                    ImageLoader.getInstance().displayImage(url, mHolder.BookListShowIma);
                }
            } else {
                mHolder.ll_4.setVisibility(View.GONE);
                mHolder.ll_3.setVisibility(View.GONE);
                mHolder.ll_2.setVisibility(View.GONE);
                mHolder.ll_1.setVisibility(View.GONE);
            }

            // Handles a tap on the fourth slot's image. The row position picks the target and the
            // extra key: 0 uses SpotId, 1 uses TravelRouteId, 3 uses FoodsId, and 2, 4 and 5 use
            // id. The item id is read from the captured list at click time.
            mHolder.BookListShowIma3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    // The switch has no default case, so a position outside 0 to 5 does nothing on
                    // click.
                    switch (position) {
                        case 0:
                            intent = new Intent(act, SightSpotDetailActivity.class);
                            intent.putExtra("SpotId", imageArray.get(3).getId());
                            act.startActivity(intent);
                            break;
                        case 1:
                            intent = new Intent(act, TravelRouteDetailActivity.class);
                            intent.putExtra("TravelRouteId", imageArray.get(3).getId());
                            act.startActivity(intent);
                            break;
                        case 2:
                            intent = new Intent(act, HotelDetailActivity.class);
                            intent.putExtra("id", imageArray.get(3).getId());
                            act.startActivity(intent);
                            break;
                        case 3:
                            intent = new Intent(act, FoodDetailActivity.class);
                            intent.putExtra("FoodsId", imageArray.get(3).getId());
                            act.startActivity(intent);
                            break;
                        case 4:
                            intent = new Intent(act, SpecialityDetailActivity_2.class);
                            intent.putExtra("id", imageArray.get(3).getId());
                            act.startActivity(intent);
                            break;
                        case 5:
                            intent = new Intent(act, EnjoyDetailActivity.class);
                            intent.putExtra("id", imageArray.get(3).getId());
                            act.startActivity(intent);
                            break;
                    }
                }
            });
            // Handles a tap on the first slot's image with the same position-to-activity mapping.
            // For example, in row 2 a tap sends imageArray.get(0).getId() under "id" to
            // HotelDetailActivity.
            mHolder.BookListShowIma.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    switch (position) {
                        case 0:
                            intent = new Intent(act, SightSpotDetailActivity.class);
                            // The extra key differs by destination, and each target receives the
                            // id only under the name given here. Renaming a key changes what that
                            // activity gets.
                            intent.putExtra("SpotId", imageArray.get(0).getId());
                            act.startActivity(intent);
                            break;
                        case 1:
                            intent = new Intent(act, TravelRouteDetailActivity.class);
                            intent.putExtra("TravelRouteId", imageArray.get(0).getId());
                            act.startActivity(intent);
                            break;
                        case 2:
                            intent = new Intent(act, HotelDetailActivity.class);
                            intent.putExtra("id", imageArray.get(0).getId());
                            act.startActivity(intent);
                            break;
                        case 3:
                            intent = new Intent(act, FoodDetailActivity.class);
                            intent.putExtra("FoodsId", imageArray.get(0).getId());
                            act.startActivity(intent);
                            break;
                        case 4:
                            intent = new Intent(act, SpecialityDetailActivity_2.class);
                            intent.putExtra("id", imageArray.get(0).getId());
                            act.startActivity(intent);
                            break;
                        case 5:
                            intent = new Intent(act, EnjoyDetailActivity.class);
                            intent.putExtra("id", imageArray.get(0).getId());
                            act.startActivity(intent);
                            break;
                    }
                }
            });
            // Second slot: same mapping, reading item index 1. For example, in row 3 this passes
            // imageArray.get(1).getId() to FoodDetailActivity as FoodsId.
            mHolder.BookListShowIma1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    switch (position) {
                        case 0:
                            intent = new Intent(act, SightSpotDetailActivity.class);
                            intent.putExtra("SpotId", imageArray.get(1).getId());
                            act.startActivity(intent);
                            break;
                        case 1:
                            intent = new Intent(act, TravelRouteDetailActivity.class);
                            intent.putExtra("TravelRouteId", imageArray.get(1).getId());
                            act.startActivity(intent);
                            break;
                        case 2:
                            intent = new Intent(act, HotelDetailActivity.class);
                            intent.putExtra("id", imageArray.get(1).getId());
                            act.startActivity(intent);
                            break;
                        case 3:
                            intent = new Intent(act, FoodDetailActivity.class);
                            intent.putExtra("FoodsId", imageArray.get(1).getId());
                            act.startActivity(intent);
                            break;
                        case 4:
                            intent = new Intent(act, SpecialityDetailActivity_2.class);
                            intent.putExtra("id", imageArray.get(1).getId());
                            act.startActivity(intent);
                            break;
                        case 5:
                            intent = new Intent(act, EnjoyDetailActivity.class);
                            intent.putExtra("id", imageArray.get(1).getId());
                            act.startActivity(intent);
                            break;
                    }
                }
            });
            // Third slot: same mapping, reading item index 2. The four listeners differ only in
            // which image view they attach to and which index they read.
            mHolder.BookListShowIma2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent;
                    switch (position) {
                        case 0:
                            intent = new Intent(act, SightSpotDetailActivity.class);
                            intent.putExtra("SpotId", imageArray.get(2).getId());
                            act.startActivity(intent);
                            break;
                        case 1:
                            intent = new Intent(act, TravelRouteDetailActivity.class);
                            intent.putExtra("TravelRouteId", imageArray.get(2).getId());
                            act.startActivity(intent);
                            break;
                        case 2:
                            intent = new Intent(act, HotelDetailActivity.class);
                            intent.putExtra("id", imageArray.get(2).getId());
                            act.startActivity(intent);
                            break;
                        case 3:
                            intent = new Intent(act, FoodDetailActivity.class);
                            intent.putExtra("FoodsId", imageArray.get(2).getId());
                            act.startActivity(intent);
                            break;
                        case 4:
                            intent = new Intent(act, SpecialityDetailActivity_2.class);
                            intent.putExtra("id", imageArray.get(2).getId());
                            act.startActivity(intent);
                            break;
                        case 5:
                            intent = new Intent(act, EnjoyDetailActivity.class);
                            intent.putExtra("id", imageArray.get(2).getId());
                            act.startActivity(intent);
                            break;
                    }
                }
            });

            // The row-level tap target opens the category's list screen from go2Class. This
            // happens even when the row's list is empty, because the listener is attached in every
            // case.
            mHolder.ItemGo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the captured position, so a recycled view opens the class for the row
                    // it was last bound to.
                    Intent intent = new Intent(act, go2Class[position]);
                    act.startActivity(intent);
                }
            });
        }catch(IndexOutOfBoundsException e){
            // Only logs under the tag "recommend". Any steps after the throw, including listener
            // setup, are skipped, and the partly filled row is still returned.
            Log.e("recommend","IndexOutOfBoundsException");
        }
        // Returns the filled or recycled view; the list can hand this same object back later as
        // convertView for another position.
        return convertView;
    }
    /**
     * Caches every child view of one inflated row so each lookup runs once per inflation.
     * Unsuffixed fields belong to item 0, and the suffixes 1 to 3 belong to items 1 to 3.
     */
    class mViewHolder{
        /**
         * The name, score and comment-count texts for the four slots, plus the row heading in
         * RowTitle.
         */
        TextView RowTitle,BookListShowText,BookListShowText1,BookListShowText2,BookListShowText3,
                BookListShowscore,BookListShowscore1,BookListShowscore2,BookListShowscore3,BookListShowcomment,
                BookListShowcomment1,BookListShowcomment2,BookListShowcomment3;
        /**
         * The four item image slots. Each one receives both the loaded picture and that item's
         * detail click listener.
         */
        RoundAngleImageView1 BookListShowIma,BookListShowIma1,BookListShowIma2,BookListShowIma3;
        /**
         * ItemGo is the row-level tap area. ll_1 to ll_4 are the slot containers that getView
         * shows or hides according to the list size.
         */
        LinearLayout ItemGo,ll_4,ll_3,ll_2,ll_1;
        ImageView iv_icon;
        /**
         * Looks up each id in the inflated ada_book_fragment layout. Each cast assumes the layout
         * declares that id with a matching view type.
         */
        mViewHolder(View v){
            RowTitle= (TextView) v.findViewById(R.id.RowTitle);
            BookListShowText= (TextView) v.findViewById(R.id.BookListShowText);
            BookListShowText1= (TextView) v.findViewById(R.id.BookListShowText1);
            BookListShowText2= (TextView) v.findViewById(R.id.BookListShowText2);
            BookListShowText3= (TextView) v.findViewById(R.id.BookListShowText3);
            BookListShowscore= (TextView) v.findViewById(R.id.BookListShowscore);
            BookListShowscore1= (TextView) v.findViewById(R.id.BookListShowscore1);
            BookListShowscore2= (TextView) v.findViewById(R.id.BookListShowscore2);
            BookListShowscore3= (TextView) v.findViewById(R.id.BookListShowscore3);
            BookListShowcomment= (TextView) v.findViewById(R.id.BookListShowcomment);
            BookListShowcomment1= (TextView) v.findViewById(R.id.BookListShowcomment1);
            BookListShowcomment2= (TextView) v.findViewById(R.id.BookListShowcomment2);
            BookListShowcomment3= (TextView) v.findViewById(R.id.BookListShowcomment3);
            BookListShowIma= (RoundAngleImageView1) v.findViewById(R.id.BookListShowIma);
            BookListShowIma1= (RoundAngleImageView1) v.findViewById(R.id.BookListShowIma1);
            BookListShowIma2= (RoundAngleImageView1) v.findViewById(R.id.BookListShowIma2);
            BookListShowIma3= (RoundAngleImageView1) v.findViewById(R.id.BookListShowIma3);
            ItemGo=(LinearLayout) v.findViewById(R.id.ItemGo);
            iv_icon=(ImageView) v.findViewById(R.id.iv_icon);
            ll_4=(LinearLayout) v.findViewById(R.id.ll_4);
            ll_3=(LinearLayout) v.findViewById(R.id.ll_3);
            ll_2=(LinearLayout) v.findViewById(R.id.ll_2);
            ll_1=(LinearLayout) v.findViewById(R.id.ll_1);
        }
    }
}
