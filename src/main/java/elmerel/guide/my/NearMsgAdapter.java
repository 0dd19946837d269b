/*
 * Binds a list of BaiduPsuhMsg records to near_msg_item rows and turns a row tap into navigation.
 * createView reuses rows through an mViewHolder kept in the view tag. It fills the image, name and
 * description, picks a type icon, and shows a red marker unless the read flag is the string
 * "True". The click listener captures that row's record and writes read state through the shared
 * MyDatabaseDao. It then refreshes the list and opens a detail activity chosen by the product type
 * string, passing the goods id parsed to an Integer.
 */
package elmerel.guide.my;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

import elmerel.guide.Fragment.Didi.FoodDetailActivity;
import elmerel.guide.Fragment.Didi.HotelDetailActivity;
import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.bean.BaiduPsuhMsg;
import elmerel.guide.book.SightSpotDetailActivity;
import elmerel.guide.book.SpecialityDetailActivity_2;
import elmerel.guide.book.TravelRouteDetailActivity;
import elmerel.guide.database.MyDatabaseDao;
import elmerel.guide.util.ImageCacheManager;

import java.util.List;

public class NearMsgAdapter extends MyAdapter<BaiduPsuhMsg> {

    private String Tag = getClass().getSimpleName();
    /**
     * Obtained once in the constructor and shared by every row's click listener to persist read
     * state.
     */
    private MyDatabaseDao dao;

    public NearMsgAdapter(Context context, List<BaiduPsuhMsg> list) {
        super(context, list);
        dao = MyDatabaseDao.getInstance(context);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        mViewHolder  holder ;
        // A null convertView means no recycled row exists, so the layout is inflated and its
        // lookups are cached in a holder stored as the tag; otherwise the earlier holder is reused
        // and findViewById is skipped.
        if(convertView == null){
            convertView = mInflater.inflate(R.layout.near_msg_item, parent,false);
            holder = new mViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (mViewHolder)convertView.getTag();
        }
        final BaiduPsuhMsg bpm = mList.get(position);
        holder.iv_default_ima.setImageUrl(bpm.getProductPic(), ImageCacheManager.getInstance().getImageLoader());
        holder.tv_hotel_introduce.setText(bpm.getProductDesc());
        holder.MesTitle.setText(bpm.getProductName());

        // Only "food" and "sight" get an icon; every other type, including "hotel" and null, sets
        // GONE so a recycled row never keeps its previous record's icon.
        String type = bpm.getProductType();
        if(type != null){
            if(type.equals("food")){
                holder.showIma.setVisibility(View.VISIBLE);
                holder.showIma.setImageResource(R.drawable.icon_ucenter_order_11);
            }else if(type.equals("sight")){
                holder.showIma.setVisibility(View.VISIBLE);
                holder.showIma.setImageResource(R.drawable.icon_ucenter_order_10);
            }else {
                holder.showIma.setVisibility(View.GONE);
            }
        }else {
            holder.showIma.setVisibility(View.GONE);
        }

        // The comparison is exact and case-sensitive: only "True" hides the marker (INVISIBLE
        // keeps its space), while null, "False" or "true" all show it.
        String str = bpm.isRead();
        if(str != null){
            if(str.equals("True")){
                holder.showRedStatus.setVisibility(View.INVISIBLE);
            }else {
                holder.showRedStatus.setVisibility(View.VISIBLE);
            }
        }else {
            holder.showRedStatus.setVisibility(View.VISIBLE);
        }

        // A new listener replaces the recycled row's old one on each bind, so a tap acts on the
        // record at this position.
        holder.RootView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

                String ValueRead = bpm.isRead();
                // notifyDataSetChanged makes the visible rows rebind, so each marker is recomputed
                // from the list items.
                if((ValueRead != null) && ValueRead.equals("False")){
                    //更新数据库
                    dao.UpdateBaiduPushMsg(bpm);
                    //更新适配器
                    NearMsgAdapter.this.notifyDataSetChanged();

                }

                final String ProductType = bpm.getProductType();

                // The flag is read again here, so this runs only if it still equals "False"; it
                // sends a separate record holding just the goods id and "True".
                if("False".equals(bpm.isRead())){
                    BaiduPsuhMsg b2 = new BaiduPsuhMsg();
                    b2.setGoodsId(bpm.getGoodsId());
                    b2.setRead("True");
                    dao.UpdateBaiduPushMsg(b2);
                }


                  //进入相应活动
                if(ProductType!=null  && ProductType.equals("sight")){ //按类型，来到相应的页面
                    Intent it = new Intent(mContext,SightSpotDetailActivity.class);
                    // Integer.valueOf throws on a null or non-numeric id; the catch only prints
                    // it, so the page still starts without the extra, e.g. id "12a" opens the spot
                    // page with no SpotId.
                    try {
                        it.putExtra("SpotId", Integer.valueOf(bpm.getGoodsId()));
                    } catch (Exception e) {    e.printStackTrace();
                    }
                    Log.d("Test", "Tag=" + Tag+ ",SpotId=" + bpm.getGoodsId());
                    mContext.startActivity(it);

                }else if(ProductType!=null && ProductType.equals("hotel")){ //酒店
                    // The hotel and speciality pages both read the id under "id", while sight,
                    // food and line use their own keys.
                    Intent it = new Intent(mContext,HotelDetailActivity.class);
                    try {
                        it.putExtra("id", Integer.valueOf(bpm.getGoodsId()));
                    } catch (Exception e) {    e.printStackTrace(); }
                    Log.d("Test", "Tag=" + Tag + ",id=" + bpm.getGoodsId());
                    mContext.startActivity(it);
                }else if(ProductType!=null  && ProductType.equals("food")){ //美食
                    Intent it = new Intent(mContext,FoodDetailActivity.class);
                    try {
                        it.putExtra("FoodsId", Integer.valueOf(bpm.getGoodsId()));
                    } catch (Exception e) {    e.printStackTrace(); }
                    Log.d("Test", "Tag=" + Tag+ ",FoodsId=" + bpm.getGoodsId());
                    mContext.startActivity(it);
                }else if(ProductType!=null  && ProductType.equals("line")){ //旅游线路
                    Intent it = new Intent(mContext,TravelRouteDetailActivity.class);
                    try {
                        it.putExtra("TravelRouteId", Integer.valueOf(bpm.getGoodsId()));
                    } catch (Exception e) {    e.printStackTrace();   }
                    Log.d("Test", "Tag=" + Tag+ ",TravelRouteId=" + bpm.getGoodsId());
                    mContext.startActivity(it);
                }else if(ProductType!=null  && ProductType.equals("special")){ //特产
                    Intent it = new Intent(mContext,SpecialityDetailActivity_2.class);
                    try {
                        it.putExtra("id", Integer.valueOf(bpm.getGoodsId()));
                    } catch (Exception e) {    e.printStackTrace(); }
                    Log.d("Test", "Tag=" + Tag+ ",id=" + bpm.getGoodsId());
                    mContext.startActivity(it);
                }
            }
        });

        return convertView;
    }

    class  mViewHolder{

        NetworkImageView iv_default_ima ;
        TextView MesTitle ;
        TextView tv_hotel_introduce ;
        LinearLayout ShowDetail  ;
        ImageView showIma, showRedStatus;
        RelativeLayout RootView;

        public  mViewHolder(View view){
            iv_default_ima  = (NetworkImageView)view.findViewById(R.id.iv_default_ima);
            MesTitle = (TextView)view.findViewById(R.id.MesTitle);
            tv_hotel_introduce = (TextView)view.findViewById(R.id.tv_hotel_introduce);
            ShowDetail = (LinearLayout)view.findViewById(R.id.ShowDetail);
            showIma = (ImageView)view.findViewById(R.id.showIma);

            showRedStatus = (ImageView)view.findViewById(R.id.showRedStatus);
            // Taps are caught on this rl_hotel_item view, cast to RelativeLayout, rather than on
            // convertView itself.
            RootView = (RelativeLayout)view.findViewById(R.id.rl_hotel_item);
        }
    }

}
