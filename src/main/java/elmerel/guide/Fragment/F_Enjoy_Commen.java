/*
 * Shows the reviews of an enjoy item, following the same flow as the travel-route comment
 * fragment, but the data comes from an EnjoyDetailBean whose getResult() holds the reviews, total
 * score, id and name. Scores, the total score and the id arrive as text and are parsed as numbers,
 * so non-numeric text makes those parses throw. The inner Adapter binds each review row and uses
 * the inner NoScrollGridAdapter to show the review's pictures. onCreateView inflates the layout
 * and reads the bean from the "detail" argument before initView runs; onStart runs initView again
 * on the same view. Each view creation writes 0 to the shared preference "detail".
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
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import elmerel.guide.R;
import elmerel.guide.model.EnjoyDetailBean;
import elmerel.guide.photo.CommentActivity;
import elmerel.guide.util.Bimp;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.view.NetRoundImageView;
import elmerel.guide.view.NoScrollGridView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class F_Enjoy_Commen extends Fragment {

    private View view;
    private LinearLayout WriteComment;
    private ListView listView;
    /**
     * Starts as an empty list and is replaced only when the bean has a non-null review list, so
     * the adapter never receives null.
     */
    private List<EnjoyDetailBean.result.reviews> data = new ArrayList<EnjoyDetailBean.result.reviews>();
    private Activity mActivity;
    Adapter adapter;
    private RatingBar ratingbar_comment;
    private TextView tv_score_comment;
    private TextView tv_comment_num;
    private TextView favorableRate;
    private int id;
    private EnjoyDetailBean enjoyDetailBean;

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
        // onAttach runs before onCreateView, so mActivity is set in time for the inflate there.
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {

        view = View.inflate(mActivity, R.layout.f_comment, null);

        Bundle arguments = getArguments();

        if (arguments != null) {

            enjoyDetailBean = (EnjoyDetailBean) arguments.getSerializable("detail");
        }

        initView();

        // getResult() is dereferenced without a check, so a supplied bean must carry a result.
        if (enjoyDetailBean != null) {
            // 好评率：评分不低于4.5的点评所占百分比
            int Praise = 0;
            // Reviews scoring 4.5 or more, as whole percent of all reviews; a null or empty list
            // leaves it at 0 and skips the division.
            if (enjoyDetailBean.getResult().getReviews()!=null)
            {
                List<EnjoyDetailBean.result.reviews> reviews = enjoyDetailBean.getResult().getReviews();
                if (reviews.size()>0)
                {
                    for (int i = 0; i<reviews.size(); i++)
                    {
                        // Each score is text; Float.valueOf throws NumberFormatException for
                        // non-numeric text and NullPointerException for null.
                        if (Float.valueOf(reviews.get(i).getScore())>=4.5){
                            Praise++;
                        }
                    }
                    // Truncates: 2 high scores out of 3 gives 200/3 = 66.
                    Praise = Praise*100/reviews.size();
                }
            }

            favorableRate.setText("好评率：" + Praise + "%");
            // The total score text is parsed. A value below 1.0 is multiplied by ten, so 0.45
            // becomes 4.5.
            double  manyi2 = Double.valueOf(enjoyDetailBean.getResult().getTotalScore());
            if (manyi2<1.0) {
                manyi2 = manyi2 * 10;
            }

            // Half-up rounding to one decimal is used for the label only; the rating bar gets the
            // unrounded value.
            BigDecimal bigDecimal2 = new BigDecimal(manyi2);
            double manyi3 = bigDecimal2.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();

            tv_score_comment.setText(manyi3 + "分");

            ratingbar_comment.setRating((float) manyi2);
            List<EnjoyDetailBean.result.reviews> reviewList = enjoyDetailBean.getResult().getReviews();
            // A null list shows a count of 0, and data keeps its empty initial list.
            tv_comment_num.setText("共" + (reviewList == null ? 0 : reviewList.size()) + "条游友点评");
            if (reviewList != null) {
                data = reviewList;
            }
            adapter = new Adapter(mActivity, data);
            listView.setAdapter(adapter);
        }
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
        // The click handler dereferences enjoyDetailBean, so it needs the bean from the arguments.
        WriteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Resets the shared static Bimp.HBture flag and Bimp.tempSelectBitmapHB list
                // before CommentActivity opens.
                Bimp.HBture = true;
                Bimp.tempSelectBitmapHB.clear();
                Intent intent = new Intent(mActivity, CommentActivity.class);
                // The id arrives as text; Integer.valueOf throws NumberFormatException if it is
                // not a whole number.
                intent.putExtra("id", Integer.valueOf(enjoyDetailBean.getResult().getId()));
                intent.putExtra("name", enjoyDetailBean.getResult().getName());
                startActivity(intent);
            }
        });


    }


    /**
     * Grid adapter for a review's pictures. A null list reports a count of 0, so the grid shows no
     * cells instead of failing.
     */
    public class NoScrollGridAdapter extends BaseAdapter {
        public LayoutInflater mInflater;
        public List<EnjoyDetailBean.result.pics> mList;
        public Context mContext;

        public NoScrollGridAdapter(Context context, List<EnjoyDetailBean.result.pics> list) {
            mContext = context;
            mList = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList == null ? null : mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return mList == null ? 0 : position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            mViewHolder holder = null;
            // Recycled cells reuse their holder from the tag; only new cells are inflated from
            // item_gridview.
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.item_gridview, null);
                holder = new mViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (mViewHolder) convertView.getTag();
            }

            // Loads the picture's source URL through the shared image loader; a recycled cell
            // simply gets the new URL.
            holder.imageView.setImageUrl(mList.get(position).getSource(),ImageCacheManager.getInstance().getImageLoader());
            return convertView;
        }

        class mViewHolder {
            NetworkImageView imageView;

            public mViewHolder(View item) {
                imageView = (NetworkImageView) item.findViewById(R.id.iv_image);
            }
        }
    }

    /**
     * Binds one review row from mList, the list inherited from MyAdapter, using mContext and the
     * inner grid adapter above.
     */
    class Adapter extends MyAdapter<EnjoyDetailBean.result.reviews> {



        public Adapter(Context context, List<EnjoyDetailBean.result.reviews> list) {
            super(context, list);
        }

        public View createView(final int position, View convertView, ViewGroup parent) {
            mViewHolder mViewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.f_comment_spec, null);
                mViewHolder = new mViewHolder(convertView);
                convertView.setTag(mViewHolder);
            } else {
                mViewHolder = (mViewHolder) convertView.getTag();
            }

            final EnjoyDetailBean.result.reviews reviews = mList.get(position);

            // The picture grid is hidden when there are no pictures; otherwise it gets a fresh
            // adapter on each bind.
            if (reviews.getPics() == null || reviews.getPics().size() == 0) {
                mViewHolder.gridview.setVisibility(View.GONE);
            } else {
                mViewHolder.gridview.setVisibility(View.VISIBLE);
                mViewHolder.gridview.setAdapter(new NoScrollGridAdapter(mContext,
                        reviews.getPics()));
            }
            // A null reviewer image falls back to the default head drawable, and a null reviewer
            // name shows as anonymous.
            if (reviews.getReviewerImage() == null) {
                mViewHolder.showIma.setDefaultImageResId(R.drawable.icon_ucenter_head_3);
            } else {
                mViewHolder.showIma.setImageUrl(reviews.getReviewerImage(), ImageCacheManager.getInstance().getImageLoader())                   ;
            }
            if (reviews.getReviewerName() == null) {
                mViewHolder.showTitle.setText("匿名用户");
            } else {
                mViewHolder.showTitle.setText(reviews.getReviewerName());
            }

            // The publish time text is shown as received, without going through getTime.
            mViewHolder.showTime.setText(reviews.getPublishTime());
            mViewHolder.showText.setText(reviews.getComment());
            // The score text is parsed for the row's rating bar and must be numeric.
            mViewHolder.introduction.setRating(Float.valueOf(reviews.getScore()));

            // The listener is replaced on every bind. It gathers every picture's source URL in
            // order and opens the viewer at the tapped index.
            mViewHolder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                public void onItemClick(AdapterView<?> parent, View view, int pos,
                                        long id) {

                    ArrayList<String> list = new ArrayList<String>();
                    for (int i = 0; i < reviews.getPics().size(); i++) {
                        list.add(i, reviews.getPics().get(i).getSource());
                    }
                    imageBrower(pos, list);
                }
            });

            return convertView;
        }


        /**
         * Treats the text as epoch milliseconds and formats it as "yyyy.MM.dd HH:mm" in the
         * default time zone; non-numeric text makes Long.parseLong throw.
         */
        private String getTime(String user_time) {
            String re_time = null;
            Date d;
            d = new Date(Long.parseLong(user_time));
            SimpleDateFormat sd = new SimpleDateFormat("yyyy.MM.dd HH:mm");



            re_time = sd.format(d);


            return re_time;
        }


        /**
         * 图片浏览
         */

        protected void imageBrower(int position, ArrayList<String> urls) {
            // The viewer receives the full URL list and the index of the picture to show first.
            Intent intent = new Intent(mContext, ImagePagerActivity.class);
            //图片地址数组
            intent.putExtra("image_urls", urls);
            //当前图片的位置
            intent.putExtra("image_index", position);


            mContext.startActivity(intent);
        }


        /**
         * Caches the row widgets so lookups happen once per inflated row.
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
