/*
 * Shows the review tab for a hotel, built from a HotelDetailBean passed as the serializable
 * "detail" argument. onCreateView inflates the shared comment layout and lets initView look up its
 * widgets. It then fills a header with the share of high-scoring reviews, a one-decimal score and
 * a star bar, and hands the review list to the inner Adapter. Each row shows avatar, name, date,
 * text, stars and an optional photo grid whose taps open ImagePagerActivity. mActivity is the
 * context for inflation and intents, and the lifecycle sets it in onAttach before onCreateView
 * runs.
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
import android.widget.RatingBar;
import android.widget.TextView;

import elmerel.guide.R;
import elmerel.guide.book.bean.HotelDetailBean;
import elmerel.guide.model.Reviews;
import elmerel.guide.photo.CommentActivity;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.StringUtil;
import elmerel.guide.view.ListViewForScrollView;
import elmerel.guide.view.NetRoundImageView;
import elmerel.guide.view.NoScrollGridAdapter;
import elmerel.guide.view.NoScrollGridView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class F_Comment_Hotel extends Fragment {

    private View view;
    private ListViewForScrollView listView;
    private RatingBar ratingbar_comment;
    private TextView tv_score_comment,tv_comment_num;
    private List<Reviews> data = new ArrayList<>();
    Adapter adapter;
    private LinearLayout WriteComment;
    private HotelDetailBean mHotelDetail;
    private TextView favorableRate;
    private Activity mActivity;
    private int id;

    public F_Comment_Hotel() {
    }

    /**
     * The framework re-creates fragments through the no-argument constructor, so a value given
     * only here is not restored after re-creation; onCreateView reads its data from the arguments
     * instead.
     */
    public F_Comment_Hotel(int id) {
        this.id = id;
    }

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

        view=View.inflate(mActivity, R.layout.f_comment,null);

        // With no arguments mHotelDetail stays null, and the header and list stay as the layout
        // defines them.
        Bundle bd = getArguments();
        if (null != bd) {
            mHotelDetail = (HotelDetailBean )bd.getSerializable("detail");
        }
        initView();
        if(null!=mHotelDetail){
            // num counts reviews scoring at least 4.5, and size is their share in whole percent,
            // truncated by integer division: 2 of 3 gives 200 / 3 = 66. The size check avoids
            // dividing by zero, so a null or empty list shows 0.
            int size = 0;
            int num=0;
            if (mHotelDetail.getReviews() != null) {
                List<Reviews> mReviews =  mHotelDetail.getReviews();
                if(mReviews.size() > 0){
                    for (int j = 0; j < mReviews.size(); j++) {
                        if (mReviews.get(j).getScore() >= 4.5)
                            num++;
                    }
                    size=(num*100)/mReviews.size();
                }
            }
            favorableRate.setText("好评率："+size+"%");
            double score=mHotelDetail.getReviewedScore();//评论星级，满分为5，非5时转化为5制
            // A score under 1 is read as a tenth-scale value and multiplied by 10, so 0.5 becomes
            // 5.0; a score of 1 or more is used unchanged.
            if(score<1){
                score=score*10;
            }
            // BigDecimal(double) keeps the exact binary value, and HALF_UP rounds it to one
            // decimal, so 4.25 becomes 4.3. The text shows this rounded value, while the star bar
            // gets the unrounded score.
            BigDecimal decimal = new BigDecimal(score);
            decimal = decimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            double roundScore = decimal.doubleValue();
            tv_score_comment.setText(roundScore+"分");
            ratingbar_comment.setRating((float) score);

            // A null review list is shown as an empty one here.
            data=mHotelDetail.getReviews() != null ? mHotelDetail.getReviews() : new ArrayList<Reviews>();
            tv_comment_num.setText("共"+data.size()+"条游友点评");
            adapter=new Adapter(mActivity, data);
            listView.setAdapter(adapter);
        }

        // Writes 0 under the shared-preferences key "detail" on every view creation, whether or
        // not a detail arrived.
        SharedPreferencesUtils.setParam(mActivity, "detail", 0);

        return view;
    }


    /**
     * Needs view to be inflated already. It runs from onCreateView and again on every onStart,
     * each time looking the widgets up afresh and replacing the click listener.
     */
    private void initView() {
        listView= (ListViewForScrollView) view.findViewById(R.id.listView);
        ratingbar_comment= (RatingBar) view.findViewById(R.id.ratingbar_comment);
        tv_score_comment= (TextView) view.findViewById(R.id.tv_score_comment);
        tv_comment_num= (TextView) view.findViewById(R.id.tv_comment_num);
        WriteComment= (LinearLayout) view.findViewById(R.id.WriteComment);
        favorableRate= (TextView) view.findViewById(R.id.favorableRate);

        WriteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mHotelDetail is read at tap time, so the id and name sent are those of the
                // detail set in onCreateView.
                Intent intent = new Intent(mActivity, CommentActivity.class);
                intent.putExtra("id",mHotelDetail.getId());
                intent.putExtra("name",mHotelDetail.getName());
                startActivity(intent);
            }
        });

    }

    /**
     * Binds each Reviews item to a row; mList and mContext are inherited from MyAdapter.
     */
    class  Adapter extends MyAdapter<Reviews>{

        public Adapter(Context context, List<Reviews> list) {
            super(context, list);
        }

        @Override
        public View createView(int position, View convertView, ViewGroup parent) {
            mViewHolder holder;
            // A new row inflates the layout and stores its holder as the tag, and a recycled row
            // reads that holder back. Each widget must therefore be set for every position, or it
            // keeps the previous review's value.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.f_comment_spec,null);
                holder = new mViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (mViewHolder) convertView.getTag();
            }

            final Reviews reviews=mList.get(position);

            // The grid is hidden for a null or empty image list; otherwise a fresh grid adapter is
            // built on every bind.
            if(reviews.getProductImages()==null||reviews.getProductImages().size()==0){
                holder.gridview.setVisibility(View.GONE);
            }else {
                holder.gridview.setVisibility(View.VISIBLE);
                holder.gridview.setAdapter(new NoScrollGridAdapter(mContext, reviews.getProductImages()));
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
            if(0!=reviews.getCreateDate()){
                // A create date of 0 counts as missing, and the text is cleared so a recycled row
                // does not show an earlier review's date.
                holder.showTime.setText(StringUtil.dateFotmat(reviews.getCreateDate()));
            }else{
                holder.showTime.setText("");
            }
            //评论内容
            holder.showText.setText(reviews.getContent());
            //评论星级，满分为5
            holder.introduction.setRating((float)reviews.getScore());

            // A new listener is set on each bind and captures this row's review, so a recycled
            // row's grid opens the current review's images.
            holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Sources are added in image order, so the tapped grid position indexes the
                    // same picture in picList.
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
         * Starts the pager from the adapter's context with all URLs and the tapped index, under
         * the keys image_urls and image_index.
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
