/*
 * Backs a ticket list in which each row shows a specification's name and unit price, with plus and
 * minus buttons for its quantity. Two arrays indexed by list position hold each row's quantity and
 * line total; every quantity starts at 1 and every total starts at the unit price. Each button
 * press updates that row's entries, redraws the list, and calls IPriceCallback.OnModify so the
 * owner can read getTicketCount and getTotalPrice.
 */
package elmerel.guide.pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.model.SpecificationValue;

import java.util.List;

public class TicketPayAdapter extends MyAdapter<SpecificationValue> {

    private List<SpecificationValue> data;
    private TicketPayActivity.IPriceCallback back;
    /**
     * Quantity per row, parallel to data and starting at 1 for every row.
     */
    private int[] Count;
    /**
     * Line total per row, equal to unit price times quantity; for example, price 30.0 with count 2
     * gives 60.0.
     */
    private double[] TotalPrice;

    public TicketPayAdapter(Context context, List<SpecificationValue> datas, TicketPayActivity.IPriceCallback back) {
        super(context, datas);
        this.data = datas;
        this.back = back;
        // Both arrays are sized once from the list at construction, so every position bound later
        // must stay within that size. An empty list gives empty arrays.
        Count = new int[data.size()];
        TotalPrice = new double[data.size()];
        for (int index = 0; index < Count.length; index++) {
            Count[index] = 1;
        }
        int i = 0;
        for (SpecificationValue specificationValue : datas) {
            TotalPrice[i++] = specificationValue.getPrice();
        }
    }

    @Override
    public View createView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        final SpecificationValue specification = data.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_ticket_pay, null);
            // The holder is stored as the row's tag so a recycled view can skip the findViewById
            // calls.
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.TicketName.setText(specification.getName());
        holder.TicketPrice.setText(specification.getPrice() + "");
        holder.tv_num_ticket.setText(Count[position] + "");
        // Listeners are attached again on every bind so they capture the current position and
        // holder, because a recycled view may now show a different row.
        holder.btn_add_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int i = Count[position] + 1;
                // icon_reduce_1 marks the minus button when the count is positive, and
                // icon_reduce_2 marks it when the count is zero.
                if (i > 0) {
                    holder.btn_sub_ticket.setBackgroundResource(R.drawable.icon_reduce_1);
                } else {
                    holder.btn_sub_ticket.setBackgroundResource(R.drawable.icon_reduce_2);
                }
                Count[position] = i;
                double price = specification.getPrice();
                TotalPrice[position] = price * i;
                // notifyDataSetChanged rebinds the rows so tv_num_ticket shows the new count. The
                // callback runs after both arrays are updated, so the owner reads current values.
                notifyDataSetChanged();
                if (back != null) back.OnModify();
            }
        });
        holder.btn_sub_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trace: at count 1, i is 0, so the icon becomes icon_reduce_2 and count 0 with
                // total 0.0 is stored. Another press gives i of -1, which the check below rejects,
                // so the count stays 0.
                int i = Count[position] - 1;
                if (i > 0) {
                    holder.btn_sub_ticket.setBackgroundResource(R.drawable.icon_reduce_1);
                } else {
                    holder.btn_sub_ticket.setBackgroundResource(R.drawable.icon_reduce_2);
                }
                if (i >= 0) {
                    Count[position] = i;
                    double price = specification.getPrice();
                    TotalPrice[position] = price * i;
                    notifyDataSetChanged();
                    if (back != null) back.OnModify();
                }
            }
        });

        return convertView;
    }


    public class ViewHolder {
        TextView TicketName;
        TextView TicketPrice;
        TextView tv_num_ticket;
        Button btn_sub_ticket, btn_add_ticket;


        public ViewHolder(View view) {
            TicketName = (TextView) view.findViewById(R.id.TicketName);
            TicketPrice = (TextView) view.findViewById(R.id.TicketPrice);
            btn_sub_ticket = (Button) view.findViewById(R.id.btn_sub_ticket);
            btn_add_ticket = (Button) view.findViewById(R.id.btn_add_ticket);
            tv_num_ticket = (TextView) view.findViewById(R.id.tv_num_ticket);
        }
    }

    /**
     * Returns the adapter's own array, so the caller sees later changes, and any write to it
     * changes the adapter's state.
     */
    public int[] getTicketCount() {
        return Count;
    }

    /**
     * Holds one total per row; the caller adds them up to get the order total.
     */
    public double[] getTotalPrice() {
        return TotalPrice;
    }
}
