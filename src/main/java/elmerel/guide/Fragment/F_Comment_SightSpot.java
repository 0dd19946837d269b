/*
 * Shows the review tab for a scenic spot from a GetSpotDetailResult passed as the serializable
 * "detail" argument. onCreateView inflates the shared comment layout and lets initView find the
 * widgets and set up the write-comment button. It then computes the header figures and attaches
 * the inner Adapter to a plain ListView. Rows are bound in createView, which formats dates itself
 * through getTime and opens ImagePagerActivity when a review photo is tapped. initView also
 * reloads the id field from shared preferences, and it runs again on each onStart.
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
import elmerel.guide.model.GetSpotDetailResult;
import elmerel.guide.model.Reviews;
import elmerel.guide.photo.CommentActivity;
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

public class F_Comment_SightSpot extends Fragment {

    private View view;
    private ListView listView;
    private RatingBar ratingbar_comment;
    private TextView tv_score_comment,tv_comment_num;
    /**
     * Never null: it starts empty and is only replaced by a non-null review list, so the count
     * always has a list to read.
     */
    private List<Reviews> data = new ArrayList<>();
    Adapter adapter;
    private LinearLayout WriteComment;
    private GetSpotDetailResult mSpotDetail;
    private int id;
    private TextView favorableRate;
    /**
     * Set in onAttach, which the lifecycle runs before onCreateView; inflation, the adapter and
     * intents all use it as context.
     */
    private Activity mActivity;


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
        this.mActivity=activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = View.inflate(mActivity, R.layout.f_comment, null);

        // Missing arguments leave mSpotDetail null, so the header and list keep the layout's
        // defaults and the write-comment tap returns early.
        Bundle bd = getArguments();
        if (null != bd) {
            mSpotDetail = (GetSpotDetailResult)bd.getSerializable("detail");
        }
        // Has to follow the inflation above, since every lookup in initView goes through view.
        initView();
        if(null!=mSpotDetail){

            // Computes the share of reviews with a raw score of 4.5 or more, in whole percent: 3
            // of 4 gives 300 / 4 = 75. A null or empty list skips the division and shows 0.
            int size = 0;
            int num=0;
            if (mSpotDetail.getReviews() != null) {
                List<Reviews> mReviews =  mSpotDetail.getReviews();
                if(mReviews.size() > 0){
                    for (int j = 0; j < mReviews.size(); j++) {
                        if (mReviews.get(j).getScore() >= 4.5)
                            num++;
                    }
                    size=(num*100)/mReviews.size();
                }
            }
            favorableRate.setText("好评率："+size+"%");

            double score=mSpotDetail.getReviewedScore();//评论星级，满分为5，非5时转化为5制
            // A score under 1 is taken as tenths and scaled by 10, so 0.5 becomes 5.0; this scaled
            // value drives both the text and the stars.
            if(score<1){
                score=score*10;
            }
            // Rounds half up to one decimal from the exact binary value, so 3.75 shows as 3.8,
            // while the star bar keeps the unrounded score.
            BigDecimal decimal = new BigDecimal(score);
            decimal = decimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            double roundScore = decimal.doubleValue();
            tv_score_comment.setText(roundScore+"分");
            ratingbar_comment.setRating((float) score);

            // A null review list keeps the current (initially empty) list, like the rate block.
            if (mSpotDetail.getReviews() != null) {
                data=mSpotDetail.getReviews();
            }
            tv_comment_num.setText("共"+data.size()+"条游友点评");
            adapter=new Adapter(mActivity, data);
            listView.setAdapter(adapter);
        }

        // Stores 0 under the shared-preferences key "detail" every time the view is created.
        SharedPreferencesUtils.setParam(mActivity, "detail", 0);
        return view;
    }


    /**
     * Requires view to be inflated. It is called from onCreateView and from every onStart, so the
     * lookups, the id and the listener are refreshed each time.
     */
    private void initView() {

        id= (int) SharedPreferencesUtils.getParam(mActivity,"id",0);
        listView= (ListView) view.findViewById(R.id.listView);
        ratingbar_comment= (RatingBar) view.findViewById(R.id.ratingbar_comment);
        tv_score_comment= (TextView) view.findViewById(R.id.tv_score_comment);
        tv_comment_num= (TextView) view.findViewById(R.id.tv_comment_num);
        WriteComment= (LinearLayout) view.findViewById(R.id.WriteComment);
        favorableRate= (TextView) view.findViewById(R.id.favorableRate);
        // The detail is read at click time; tapping does nothing while mSpotDetail is not set.
        WriteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSpotDetail == null) {
                    return;
                }
                Intent intent = new Intent(mActivity, CommentActivity.class);
                intent.putExtra("id",mSpotDetail.getId());
                intent.putExtra("name",mSpotDetail.getName());
                startActivity(intent);
            }
        });

    }


    /**
     * Binds Reviews rows; mList and mContext come from MyAdapter.
     */
    class  Adapter extends MyAdapter<Reviews>{

        public Adapter(Context context,
                       List<Reviews> list) {
            super(context,list);
        }
        @Override
        public View createView(int position, View convertView, ViewGroup parent) {
            mViewHolder holder;
            // A recycled row keeps its holder in the tag, so every widget below is rewritten for
            // the new position.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.f_comment_spec,null);
                holder = new mViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (mViewHolder) convertView.getTag();
            }

            final Reviews reviews=mList.get(position);

            // A null or empty image list hides the grid; otherwise a new grid adapter is set on
            // each bind.
            if(reviews.getProductImages()==null||reviews.getProductImages().size()==0){
                holder.gridview.setVisibility(View.GONE);
            }else {
                holder.gridview.setVisibility(View.VISIBLE);
                holder.gridview.setAdapter(new NoScrollGridAdapter(mContext,reviews.getProductImages()));
            }

            //头像
            if(reviews.getImgpath() == null){
                holder.showIma.setDefaultImageResId(R.drawable.icon_ucenter_head_3);
            }else{
                holder.showIma.setImageUrl(reviews.getImgpath(), ImageCacheManager.getInstance().getImageLoader());
            }
            //用户昵称
            if(reviews.getName() == null){
                holder.showTitle.setText("匿名用户");
            }else{
                holder.showTitle.setText(reviews.getName());
            }
            //时间
            String timeString = reviews.getCreateDate() + "";
            String time = "";
            // The create date is compared as text, so only an exact "0" leaves the time blank;
            // getTime parses any other value back to a long.
            if(!timeString.equals("0")) {
                time = getTime(timeString);
            }
            holder.showTime.setText(time);

            //评论内容
            holder.showText.setText(reviews.getContent());
            //评论星级，满分为5
            holder.introduction.setRating((float)reviews.getScore());

            // Set anew on each bind and tied to this row's review, so the opened images match what
            // the recycled row now shows.
            holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Built in image order, so the tapped position points at the same picture in
                    // picList.
                    ArrayList<String > picList= new ArrayList<String>();
                    for(int i=0;i<reviews.getProductImages().size();i++){
                        picList.add(i,reviews.getProductImages().get(i).getSource());
                    }
                    imageBrower(position, picList);
                }
            });
            return convertView;
        }

        /**
         * Treats the text as epoch milliseconds and formats it in the default time zone, so 0 in
         * UTC gives 1970.01.01 00:00. A new SimpleDateFormat is built per call, so no formatter is
         * shared between rows.
         */
        private String getTime(String time) {
            Date date = new Date(Long.parseLong(time));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm");
            return sdf.format(date);

        }

        /**
         * Opens the pager from the adapter's context, with the URL list under image_urls and the
         * start index under image_index.
         */
        protected void imageBrower(int index, ArrayList<String> urls) {
            Intent intent = new Intent(mContext, ImagePagerActivity.class);
            intent.putExtra("image_urls", urls);
            intent.putExtra("image_index", index);
            mContext.startActivity(intent);
        }

        class mViewHolder {

            NetRoundImageView showIma;
            TextView showTitle,showTime,showText;
            RatingBar introduction;
            NoScrollGridView gridview;

            public mViewHolder(View view) {
                showIma=(NetRoundImageView) view.findViewById(R.id.showIma);
                showTitle=(TextView) view.findViewById(R.id.showTitle);
                showTime=(TextView) view.findViewById(R.id.showTime);
                showText=(TextView) view.findViewById(R.id.showText);
                introduction=(RatingBar) view.findViewById(R.id.introduction);
                gridview=(NoScrollGridView) view.findViewById(R.id.gridview);

            }
        }



    }

}
