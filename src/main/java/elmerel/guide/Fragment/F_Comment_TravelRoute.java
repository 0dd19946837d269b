/*
 * Shows the reviews attached to a travel route. onCreateView inflates the comment layout, reads a
 * serialized TravelRouteDetailBean from the arguments under "detail", and calls initView to look
 * up the widgets and wire the write-comment row. It then fills the summary (the share of high
 * scores, the rounded overall score, the rating bar and the review count) and gives the review
 * list to the inner Adapter, which binds one row per review. onStart calls initView again on the
 * already inflated view, so view must have been created first. Each view creation also writes 0 to
 * the shared preference "detail".
 */
package elmerel.guide.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import elmerel.guide.R;
import elmerel.guide.book.bean.TravelRouteDetailBean;
import elmerel.guide.model.Reviews;
import elmerel.guide.photo.CommentActivity;
import elmerel.guide.util.Bimp;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.view.NetRoundImageView;
import elmerel.guide.view.NoScrollGridAdapter;
import elmerel.guide.view.NoScrollGridView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class F_Comment_TravelRoute extends Fragment {


    private View view;
    private LinearLayout WriteComment;
    private ListView listView;
    private List<Reviews> data = new ArrayList<Reviews>();
    /**
     * Set in onAttach, which runs before onCreateView, so it is available when the layout is
     * inflated there.
     */
    private Activity mActivity;
    Adapter adapter;
    private RatingBar ratingbar_comment;
    private TextView tv_score_comment;
    private TextView tv_comment_num;
    private TextView favorableRate;
    private int id;
    private TravelRouteDetailBean mTravelRouteDetail;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }




    @Override
    public void onStart() {
        super.onStart();
        initView();
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {

        view = View.inflate(mActivity, R.layout.f_comment, null);

        Bundle arguments = getArguments();

        if (arguments != null) {

            mTravelRouteDetail = (TravelRouteDetailBean) arguments.getSerializable("detail");
        }

        initView();

        if (mTravelRouteDetail != null) {
            // 好评率：评分不低于4.5的点评所占百分比
            int Praise = 0;
            // The share is whole percent of reviews scoring 4.5 or more; with a null or empty list
            // it stays 0, which also avoids dividing by zero.
            if (mTravelRouteDetail.getReviews()!=null)
            {
                List<Reviews> reviews = mTravelRouteDetail.getReviews();
                if (reviews.size()>0)
                {
                    for (int i = 0; i<reviews.size(); i++)
                    {
                        if (reviews.get(i).getScore()>=4.5){
                            Praise++;
                        }
                    }
                    // Integer division truncates: 3 high scores out of 7 reviews gives 300/7 = 42.
                    Praise = Praise*100/reviews.size();
                }
            }

            favorableRate.setText("好评率：" + Praise + "%");
            double  manyi2 = mTravelRouteDetail.getReviewedScore();
            // A score under 1.0 is scaled up tenfold, so 0.46 becomes 4.6; scores of 1.0 and above
            // are used as they are.
            if (manyi2<1.0) {
                manyi2 = manyi2 * 10;
            }

            // Rounds to one decimal place, half up, for the label only; 4.25 becomes 4.3.
            BigDecimal bigDecimal2 = new BigDecimal(manyi2);
            double manyi3 = bigDecimal2.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

            tv_score_comment.setText(manyi3 + "分");

            // The rating bar gets the unrounded score, so it can differ slightly from the label.
            ratingbar_comment.setRating((float) manyi2);
            List<Reviews> reviewList = mTravelRouteDetail.getReviews();
            // A null list becomes an empty one, so the count reads 0 and the adapter always gets a
            // non-null list.
            if (reviewList == null) {
                reviewList = new ArrayList<Reviews>();
            }
            tv_comment_num.setText("共" + reviewList.size() + "条游友点评");
            data = reviewList;
            adapter = new Adapter(mActivity, data);
            listView.setAdapter(adapter);
        }
        // Runs whether or not a bean was supplied.
        SharedPreferencesUtils.setParam(mActivity,"detail", 0);
        return view;
    }



    private void initView() {
        // Reads the stored "id" preference, with 0 as the default.
        id = (int) SharedPreferencesUtils.getParam(mActivity,"id", 0);
        listView = (ListView) view.findViewById(R.id.listView);

        ratingbar_comment = (RatingBar) view.findViewById(R.id.ratingbar_comment);
        tv_score_comment = (TextView) view.findViewById(R.id.tv_score_comment);
        tv_comment_num = (TextView) view.findViewById(R.id.tv_comment_num);
        WriteComment = (LinearLayout) view.findViewById(R.id.WriteComment);
        favorableRate = (TextView) view.findViewById(R.id.favorableRate);
        // The click handler reads mTravelRouteDetail, so it expects the detail bean to have come
        // in the arguments.
        WriteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sets Bimp.HBture and empties Bimp.tempSelectBitmapHB before CommentActivity
                // opens, so that screen starts from this shared static state.
                Bimp.HBture = true;
                Bimp.tempSelectBitmapHB.clear();
                Intent intent = new Intent(mActivity, CommentActivity.class);
                intent.putExtra("id", mTravelRouteDetail.getId());
                intent.putExtra("name", mTravelRouteDetail.getName());
                startActivity(intent);
            }
        });


    }



    /**
     * mList and mContext are inherited from MyAdapter, which receives the list passed to the
     * constructor; createView binds one review row.
     */
    class Adapter extends MyAdapter<Reviews> {


        public Adapter(Context context, List<Reviews> list) {
            super(context, list);
        }

        public View createView(final int position, View convertView, ViewGroup parent) {
            mViewHolder mViewHolder = null;
            // A new row is inflated only when no recycled view is offered; the holder is kept as
            // the view's tag so a recycled row skips the lookups.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.f_comment_spec, null);
                mViewHolder = new mViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (mViewHolder) convertView.getTag();
            }

            final Reviews reviews = mList.get(position);

            // The image grid is hidden when the review has no product images; otherwise it gets a
            // new grid adapter on every bind.
            if (reviews.getProductImages() == null || reviews.getProductImages().size() == 0) {
                mViewHolder.gridview.setVisibility(View.GONE);
            } else {
                mViewHolder.gridview.setVisibility(View.VISIBLE);
                mViewHolder.gridview.setAdapter(new NoScrollGridAdapter(mContext,
                        reviews.getProductImages()));
            }
            // A null avatar path falls back to the default head drawable.
            if (reviews.getImgpath() == null) {
                mViewHolder.showIma.setDefaultImageResId(R.drawable.icon_ucenter_head_3);
            } else {
                mViewHolder.showIma.setImageUrl(reviews.getImgpath(), ImageCacheManager.getInstance().getImageLoader());
            }
            if (reviews.getName() == null) {
                mViewHolder.showTitle.setText("匿名用户");
            } else {
                mViewHolder.showTitle.setText(reviews.getName());
            }

            String time = "";
            // The creation date is turned into text; "0" means no date and leaves the time blank,
            // and any other value must be a whole number that getTime can parse as milliseconds.
            if (!(reviews.getCreateDate() + "").equals("0")) {
                time = getTime(reviews.getCreateDate() + "");
            }
            mViewHolder.showTime.setText(time);
            mViewHolder.showText.setText(reviews.getContent());
            mViewHolder.introduction.setRating((float)reviews.getScore());

            // The listener is set on every bind, replacing the previous one on a recycled row. It
            // collects the source URL of each product image in order and opens the viewer at the
            // tapped position.
            mViewHolder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int pos,
                                        long id) {

                    ArrayList<String> list = new ArrayList<String>();
                    for (int i = 0; i < reviews.getProductImages().size(); i++) {
                        list.add(i, reviews.getProductImages().get(i).getSource());
                    }
                    imageBrower(pos, list);
                }
            });

            return convertView;
        }


        /**
         * Parses the text as epoch milliseconds and formats it as "yyyy.MM.dd HH:mm" in the
         * device's default time zone. Text that is not a whole number makes Long.parseLong throw
         * NumberFormatException.
         */
        private String getTime(String user_time) {
            String re_time = null;
            Date d;
            d = new Date(Long.parseLong(user_time));
            SimpleDateFormat sd = new SimpleDateFormat("yyyy.MM.dd HH:mm");



            re_time = sd.format(d);


            return re_time;
        }


        /** 图片浏览 */

        protected void imageBrower(int position, ArrayList<String> urls) {
            // The viewer receives the whole URL list plus the index to show first.
            Intent intent = new Intent(mContext, ImagePagerActivity.class);
            //图片地址数组
            intent.putExtra("image_urls", urls);
            //当前图片的位置
            intent.putExtra("image_index", position);


            mContext.startActivity(intent);
        }





        /**
         * Holds the row's widgets so that findViewById runs only once per inflated row.
         */
        class mViewHolder {

            NetRoundImageView showIma;           //评论者头像
            TextView showTitle;                         //评论者昵称
            TextView showTime;                          //评论时间
            TextView showText;                          //评论内容
            RatingBar introduction;                      //评分
            NoScrollGridView gridview;


            public mViewHolder(View item) {
                showIma = (NetRoundImageView) item.findViewById(R.id.showIma);
                showTitle = (TextView) item.findViewById(R.id.showTitle);
                showTime = (TextView) item.findViewById(R.id.showTime);
                showText = (TextView) item.findViewById(R.id.showText);
                introduction = (RatingBar) item.findViewById(R.id.introduction);
                gridview = (NoScrollGridView) item.findViewById(R.id.gridview);

            }
        }

    }
}
