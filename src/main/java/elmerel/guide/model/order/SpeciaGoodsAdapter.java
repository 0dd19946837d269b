/*
 * Renders each OrderDetailTrcBean.order as a row showing name, specification name, price and
 * quantity. It draws on mList and mInflater from MyAdapter and reuses recycled rows through a
 * ViewHolder stored in the view's tag.
 */
package elmerel.guide.model.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.model.OrderDetailTrcBean;

import java.util.List;

public class SpeciaGoodsAdapter extends MyAdapter<OrderDetailTrcBean.order> {

    public SpeciaGoodsAdapter(Context ctx, List<OrderDetailTrcBean.order> list) {
        super(ctx, list);
    }

    @Override
    public View createView(int position, View convertView, ViewGroup parent) {
        OrderDetailTrcBean.order order = mList.get(position);
        ViewHolder holder = null;
        // A new row is inflated only when nothing was recycled. Its holder is saved as the tag so
        // that later reuses skip the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_specia_goods, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        holder.tv_goodsname.setText(order.getName());
        holder.tv_goodtype.setText(order.getSpecificationName());
        holder.tv_price.setText("¥"+order.getPrice());
        // Concatenating with "" turns the quantity into text. This keeps a numeric value from
        // reaching the setText overload that takes a string resource id.
        holder.tv_num.setText(""+order.getQuantity());
        return convertView;
    }

    class ViewHolder {

        TextView tv_goodsname;
        TextView tv_goodtype;
        TextView tv_price;
        TextView tv_num;

        private ViewHolder(View view) {
            this.tv_goodsname = (TextView)view.findViewById(R.id.tv_goodsname);
            this.tv_goodtype = (TextView)view.findViewById(R.id.tv_goodtype);
            this.tv_price = (TextView)view.findViewById(R.id.tv_price);
            this.tv_num = (TextView)view.findViewById(R.id.tv_num);
        }
    }
}
