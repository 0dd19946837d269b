/*
 * Fills itself with one inflated row per review: thumbnail, name, star rating, formatted date,
 * text and up to four product thumbnails in a row. CreateView removes all rows first, so each call
 * rebuilds the list from scratch instead of appending to it. All images load through the shared
 * ImageCacheManager loader.
 */
package elmerel.guide.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import elmerel.guide.R;
import elmerel.guide.model.ProductImages;
import elmerel.guide.model.CarBean;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.StringUtils;

import java.util.List;

/**
 * 服务详情动态添加控件
 */

public class CustomLayout extends LinearLayout {
    private LayoutInflater mInflater;

    public CustomLayout(Context context) {
        // Both shorter constructors end in the three-argument one, which sets mInflater.
        this(context, null);
        mInflater = LayoutInflater.from(context);
    }

    public CustomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mInflater = LayoutInflater.from(context);
    }

    public CustomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mInflater = LayoutInflater.from(context);
    }

    public void CreateView(Activity activity, List<CarBean.CarReviews> mList) {
        this.removeAllViews();
        for (int i = 0; i < mList.size(); i++) {
            View view = mInflater.inflate(R.layout.adapter_introduction, null);
            ViewHoldr viewHolder = new ViewHoldr(view);
            viewHolder.showIma.setImageUrl((mList.get(i).getThumbnail()), ImageCacheManager.getInstance().getImageLoader());
            viewHolder.showTitle.setText(mList.get(i).getName());
            double score = mList.get(i).getScore();
            // The double score is narrowed to a float for the RatingBar.
            viewHolder.introduction.setRating((float) score);
            String dateFotmat05 = StringUtils.dateFotmat05(mList.get(i).getCreateDate());
            viewHolder.showTime.setText(dateFotmat05);
            viewHolder.showText.setText(mList.get(i).getContent());
            List<ProductImages> productImages = mList.get(i).getProductImages();

            // The screen width gives each product image a quarter of the width, so four fit
            // across.
            WindowManager wm = activity.getWindowManager();
            int Width = wm.getDefaultDisplay().getWidth();

            viewHolder.myGridLayout.removeAllViews();
            // A review with no product images keeps an empty image row.
            if (productImages.size() != 0) {
                // 最多显示4张图片
                int image_length = 0;
                // The count is capped at 4, so six images give an image_length of 4.
                if (productImages.size() > 4) {
                    image_length = 4;
                } else {
                    image_length = productImages.size();
                }
                int image_count = image_length;
                while (image_length > 0) {
                    // image_count - image_length counts up from 0 while image_length counts down,
                    // so with 4 images the loop reads indices 0, 1, 2 and 3 in order.
                    String image_url = productImages.get(image_count - image_length).getThumbnail();

                    NetworkImageView imageTest = new NetworkImageView(activity);//创建对象
                    //两个参数：布局的宽高
                    LayoutParams imageParams = new LayoutParams(
                            Width / 4, LayoutParams.WRAP_CONTENT);
                    //设置属性
                    imageTest.setLayoutParams(imageParams);
                    // FIT_XY stretches each picture to fill its quarter-width box, and the padding
                    // leaves a 5 px gap at the right, top and bottom.
                    imageTest.setScaleType(NetworkImageView.ScaleType.FIT_XY);
                    imageTest.setPadding(0, 5, 5, 5);
                    imageTest.setImageUrl(image_url, ImageCacheManager.getInstance().getImageLoader());
                    //绑定节点
                    viewHolder.myGridLayout.addView(imageTest);
                    image_length--;
                }
            }
            // Inserting at index i keeps the rows in list order.
            addView(view, i);
        }
        // postInvalidate requests a redraw and may be called from off the UI thread.
        postInvalidate();
    }

    /**
     * Looks up a row's views once so that binding can read them from fields.
     */
    static class ViewHoldr {
        public NetworkImageView showIma;
        public TextView showTitle;
        public TextView showText;
        public TextView showTime;
        public RatingBar introduction;
        public LinearLayout myGridLayout;

        public ViewHoldr(View view) {
            this.showIma = (NetworkImageView) view.findViewById(R.id.showIma);
            this.showTitle = (TextView) view.findViewById(R.id.showTitle);
            this.showTime = (TextView) view.findViewById(R.id.showTime);
            this.showText = (TextView) view.findViewById(R.id.showText);
            this.introduction = (RatingBar) view.findViewById(R.id.introduction);
            this.myGridLayout = (LinearLayout) view.findViewById(R.id.myGridLayout);
        }
    }
}
