/*
 * Shows the review tab for a specialty product from a SpecialtyDetailBean passed as the
 * serializable "detail" argument, with rows typed as its nested reviews class. onCreateView
 * inflates the shared comment layout and runs initView for the widgets and write-comment button.
 * It then fills the header and, only when a review list exists, the count and the inner Adapter.
 * Before opening CommentActivity, the button resets static state in Bimp. initView reruns on each
 * onStart and reloads id from shared preferences.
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
import elmerel.guide.book.bean.SpecialtyDetailBean;
import elmerel.guide.photo.CommentActivity;
import elmerel.guide.util.Bimp;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.SharedPreferencesUtils;
import elmerel.guide.util.StringUtil;
import elmerel.guide.view.NetRoundImageView;
import elmerel.guide.view.NoScrollGridAdapter;
import elmerel.guide.view.NoScrollGridView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class F_Comment_Spec extends Fragment {

    private View view;
    private ListView listView;
    private RatingBar ratingbar_comment;
    private TextView tv_score_comment,tv_comment_num;
    /**
     * Starts empty and is replaced only when the detail carries a non-null review list.
     */
    private List<SpecialtyDetailBean.reviews> data = new ArrayList<>();
    Adapter adapter;
    private LinearLayout WriteComment;
    private SpecialtyDetailBean mSpecialtyDetail;
    private int id;
    private TextView favorableRate;
    /**
     * Assigned in onAttach, ahead of onCreateView, and used as the context for inflation, the
     * adapter and intents.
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

        // Without arguments mSpecialtyDetail stays null, and nothing after the initView call fills
        // the layout.
        Bundle bd = getArguments();
        if (null != bd) {
            mSpecialtyDetail = (SpecialtyDetailBean)bd.getSerializable("detail");
        }
        // Placed after inflation because initView finds every widget through view.
        initView();
        if(null!=mSpecialtyDetail){
            // Computes the percentage of reviews scoring 4.5 or above, truncated to an int: 1 of 3
            // gives 100 / 3 = 33. The size check leaves 0 for a null or empty list instead of
            // dividing by zero.
            int size = 0;
            int num=0;
            if (mSpecialtyDetail.getReviews() != null) {
                List<SpecialtyDetailBean.reviews> mReviews =  mSpecialtyDetail.getReviews();
                if(mReviews.size() > 0){
                    for (int j = 0; j < mReviews.size(); j++) {
                        if (mReviews.get(j).getScore() >= 4.5)
                            num++;
                    }
                    size=(num*100)/mReviews.size();
                }
            }
            favorableRate.setText("好评率："+size+"%");
            double score= mSpecialtyDetail.getReviewedScore();
            // Scores under 1 are treated as tenths and multiplied by 10, so 0.5 becomes 5.0 and
            // the text and stars share a five-point scale.
            if(score<1){
                score=score*10;
            }
            // Rounds the exact binary value half up to one decimal, so 4.75 shows as 4.8; the star
            // bar takes the unrounded score.
            BigDecimal decimal = new BigDecimal(score);
            decimal = decimal.setScale(1, BigDecimal.ROUND_HALF_UP);
            double roundScore = decimal.doubleValue();
            tv_score_comment.setText(roundScore+"分");
            ratingbar_comment.setRating((float) score);

            // Skipped when the review list is null, as the rate above allows for.
            if (mSpecialtyDetail.getReviews() != null) {
                // With a null list the adapter is not set, and the count keeps the layout's own
                // text.
                tv_comment_num.setText("共"+mSpecialtyDetail.getReviews().size()+"条游友点评");
                data=mSpecialtyDetail.getReviews();
                adapter=new Adapter(mActivity, data);
                listView.setAdapter(adapter);
            }
        }

        // Puts 0 under the shared-preferences key "detail" on each view creation, with or without
        // a detail.
        SharedPreferencesUtils.setParam(mActivity, "detail", 0);
        return view;
    }


    /**
     * Needs view inflated first. It runs from onCreateView and on each onStart, refreshing id, the
     * widgets and the click listener.
     */
    private void initView() {

        id= (int) SharedPreferencesUtils.getParam(mActivity,"id",0);
        listView= (ListView) view.findViewById(R.id.listView);
        ratingbar_comment= (RatingBar) view.findViewById(R.id.ratingbar_comment);
        tv_score_comment= (TextView) view.findViewById(R.id.tv_score_comment);
        tv_comment_num= (TextView) view.findViewById(R.id.tv_comment_num);
        WriteComment= (LinearLayout) view.findViewById(R.id.WriteComment);
        favorableRate= (TextView) view.findViewById(R.id.favorableRate);

        WriteComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets Bimp.HBture and empties Bimp.tempSelectBitmapHB before CommentActivity
                // starts, so that activity begins with tempSelectBitmapHB empty and HBture true.
                Bimp.HBture = true;
                Bimp.tempSelectBitmapHB.clear();
                Intent intent = new Intent(mActivity, CommentActivity.class);
                // The id and name come from mSpecialtyDetail as it is at the moment of the tap.
                intent.putExtra("id",  mSpecialtyDetail.getId());
                intent.putExtra("name", mSpecialtyDetail.getName());
                startActivity(intent);
            }
        });

    }


    /**
     * Binds SpecialtyDetailBean.reviews rows using mList and mContext from MyAdapter.
     */
    class  Adapter extends MyAdapter<SpecialtyDetailBean.reviews>{

        public Adapter(Context context,
                       List<SpecialtyDetailBean.reviews> list) {
            super(context,list);
        }
        @Override
        public View createView(int position, View convertView, ViewGroup parent) {
            mViewHolder holder;
            // Recycled rows reuse the holder stored in their tag, so each field below is set again
            // for the current review.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.f_comment_spec,null);
                holder = new mViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (mViewHolder) convertView.getTag();
            }

            final SpecialtyDetailBean.reviews reviews=mList.get(position);

            // A null or empty image list hides the grid; otherwise a new grid adapter is attached
            // on each bind.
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
            holder.showTime.setText(StringUtil.dateFotmat(reviews.getCreateDate()));
            //评论内容
            holder.showText.setText(reviews.getContent());
            //评论星级，满分为5
            holder.introduction.setRating((float)reviews.getScore());

            // Reset on each bind and bound to this row's review, so a recycled row's grid opens
            // its current images.
            holder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position,
                                        long id) {
                    // Sources go in image order, so the tapped position picks the same picture in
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
         * Starts the pager from the adapter's context, passing the URLs as image_urls and the
         * start index as image_index.
         */
        protected void imageBrower(int index, ArrayList<String> urls) {
            Intent intent = new Intent(mContext, ImagePagerActivity.class);
            intent.putExtra("image_urls", urls);
            intent.putExtra("image_index", index);
            mContext.startActivity(intent);
        }

        /**
         * Holds the widgets found once per inflated row.
         */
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
