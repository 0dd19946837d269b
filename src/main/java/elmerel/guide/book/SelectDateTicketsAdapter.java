/*
 * Backs a list of ticket types in which each row shows a name, a price and minus and plus buttons
 * for a count. Each click updates that row's count and its subtotal (unit price times count),
 * redraws the list and passes both whole arrays to the ISeleceDateTicketsPriceCallback. Counts and
 * subtotals live in two arrays indexed by list position, so they must stay the same length as
 * data. setData replaces all three together and zeroes every count.
 */
package elmerel.guide.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.bean.TicketItemBean;
import elmerel.guide.util.LogUtil;

import java.util.List;

/**
 * Holds a ticket count and a subtotal for each row in two arrays indexed by list position. Both
 * are sized from the list given to the constructor or to setData.
 */
public class SelectDateTicketsAdapter extends MyAdapter<TicketItemBean> {
  /**
   * Per-row ticket count, one slot per element of data; getTicketCount and the callback receive
   * this array itself, so later changes show through to them.
   */
  private int[] TicketCount;
  private double[] totalPrice;
  private List<TicketItemBean> data;
  /**
   * May be null; every notification checks it before calling.
   */
  private ISeleceDateTicketsPriceCallback back;

  public SelectDateTicketsAdapter(Context context, List<TicketItemBean> data, ISeleceDateTicketsPriceCallback back) {
      super(context, data);
      this.data = data;
      this.back = back;
      // The arrays are sized from the list as it is now; setData is the path that resizes them for
      // a new list.
      int length = this.data.size();
      this.TicketCount = new int[length];
      this.totalPrice = new double[length];
      // Java already zero-fills new arrays, so this loop only makes the starting state of zero
      // tickets explicit.
      for (int i = 0; i < length; i++) {
          this.TicketCount[i] = 0;
          this.totalPrice[i] = 0;
      }
  }

  @Override
  public View createView(final int position, View convertView, ViewGroup parent) {
      final SDTAHolder holder;
      final TicketItemBean bean = data.get(position);
      // Standard view recycling: a new row is inflated and its holder cached in the tag, otherwise
      // the holder stored in the tag is reused.
      if (convertView == null) {
          convertView = LayoutInflater.from(this.mContext).inflate(R.layout.ada_ticket_list_travel_route, null);
          holder = new SDTAHolder(convertView);
          convertView.setTag(holder);
      } else {
          holder = (SDTAHolder) convertView.getTag();
      }

      String name = bean.getTicketName();
      // Every redraw rebuilds the row text from bean and from TicketCount, so the array, not the
      // EditText, is where the count is kept.
      holder.TicketName.setText(name);
      holder.TicketPrice.setText("￥" + bean.getTicketPrice());
      // 显示当前已选的票数，默认为0
      holder.et_num.setText(TicketCount[position] + "");
      //减
      holder.deletePeopleNum.setOnClickListener(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
              // Listeners are set anew on each bind, so a recycled row's buttons act on this
              // position and bean. At a count of 0, num becomes -1 and fails the num >= 0 test, so
              // the click changes nothing and fires no callback, and counts never go negative.
              int num = TicketCount[position] - 1;
              if (num >0 ) {
                  holder.deletePeopleNum.setBackgroundResource(R.drawable.icon_reduce_1);
              } else {
                  holder.deletePeopleNum.setBackgroundResource(R.drawable.icon_reduce_1);
              }
              if (num >= 0) {
                  TicketCount[position] = num;
                  // The subtotal is recomputed from scratch as unit price times count; for
                  // example, price 25 with the count dropping from 3 to 2 gives 50.0.
                  double price = Double.valueOf(bean.getTicketPrice()) * num;
                  totalPrice[position] = price;
                  // The redraw makes the EditText pick up the new count from the array.
                  notifyDataSetChanged();
                  // 通知回调价格变化
                  if (back != null) {
                      back.OnPriceChange(TicketCount, totalPrice);
                  }
              }

          }
      });

      //加
      holder.addPeopleNum.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // Increment has no upper limit; for example, going from 2 to 3 at price 25 sets the
              // subtotal to 75.0, and the callback fires after the redraw.
              int num = TicketCount[position] + 1;
              if (num >0 ) {
                  holder.deletePeopleNum.setBackgroundResource(R.drawable.icon_reduce_1);
              } else {
                  holder.deletePeopleNum.setBackgroundResource(R.drawable.icon_reduce_1);
              }
              TicketCount[position] = num;
              LogUtil.e("TicketCount=" + TicketCount + ";length=" + TicketCount.length);
              double price = Double.valueOf(bean.getTicketPrice()) * num;
              totalPrice[position] = price;
              notifyDataSetChanged();
              if (back != null) {
                  back.OnPriceChange(TicketCount, totalPrice);
              }
          }
      });

      return convertView;
  }

  /**
   * Caches the row's child views, looked up once per inflated layout, so each bind avoids repeated
   * findViewById calls.
   */
  public class SDTAHolder {
      TextView TicketName;
      TextView TicketPrice;

      ImageView deletePeopleNum;

      ImageView addPeopleNum;

      EditText et_num;

      public SDTAHolder(View convertView) {
          this.TicketName = (TextView) convertView.findViewById(R.id.TicketName);
          this.TicketPrice = (TextView) convertView.findViewById(R.id.TicketPrice);
          this.deletePeopleNum = (ImageView) convertView.findViewById(R.id.deletePeopleNum);
          this.addPeopleNum = (ImageView) convertView.findViewById(R.id.addPeopleNum);
          this.et_num = (EditText) convertView.findViewById(R.id.et_num);
      }

  }

  /**
   * Returns the live array, which setData replaces rather than updates.
   */
  public int[] getTicketCount() {
      return TicketCount;
  }

  public List<TicketItemBean> getData() {
      return data;
  }

  /**
   * Replaces the list and resets both arrays to zeros at the new length, then notifies the
   * callback so any shown total drops to zero; mList is assigned too, so the inherited adapter
   * state refers to the same list.
   */
  public void setData(List<TicketItemBean> data) {
      this.data = data;
      this.mList = data;
      this.TicketCount = new int[data.size()];
      this.totalPrice = new double[data.size()];
      notifyDataSetChanged();
      if (back != null) {
          back.OnPriceChange(TicketCount, totalPrice);
      }
  }

  /**
   * Called with both whole arrays, indexed by list position, after every count change and after
   * setData.
   */
  public interface ISeleceDateTicketsPriceCallback {
      void OnPriceChange(int[] ticketCount, double[] TotalPrice);
  }

}
