/*
 * Binds a list of receiver addresses into rows and turns three row buttons into actions. Edit
 * opens FindChina with type 1 and the address id. Delete and set-default change the list's default
 * flags or contents, redraw through notifyDataSetChanged, and report to the owning Handler with
 * what 9 (id in obj) or what 16 (id and isDefault in a Bundle). The adapter keeps the same list
 * object it hands to MyAdapter, so these changes show in the caller's list.
 */
package elmerel.guide.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.Fragment.FindChina;
import elmerel.guide.Fragment.MyAdapter;
import elmerel.guide.R;
import elmerel.guide.bean.AddressListResponse;

import java.util.List;

public class AddressAdapter extends MyAdapter<AddressListResponse.DatasBean.ReceiverBean> {
	private List<AddressListResponse.DatasBean.ReceiverBean> list;
	/**
	 * Null when the two-argument constructor is used; the delete and set-default listeners send
	 * through it, so owners that expose those buttons need the three-argument constructor.
	 */
	private Handler mHandler;
	/**
	 * Marks only the item at pos as default and clears the rest; for three items and pos 1 the
	 * flags become false, true, false, and a pos outside the list clears them all.
	 */
	private void setDefault(int pos) {
		for (int i = 0; i < list.size(); i++) {
			if (i == pos) {
				list.get(pos).setIsDefault(true);
			} else {
				list.get(i).setIsDefault(false);
			}
		}
	}

	public AddressAdapter(Context context,  List<AddressListResponse.DatasBean.ReceiverBean> list) {
		super(context, list);
		this.list = list;
	}
	
	public AddressAdapter(Context context,  List<AddressListResponse.DatasBean.ReceiverBean> list,Handler h) {
		super(context, list);
		this.list = list;
		this.mHandler=h;
	}

	@Override
	public View createView(final int position, View contentView, ViewGroup parent) {
		ViewHolder holder;
		// Reuses a recycled row and its cached ViewHolder instead of inflating the layout and
		// looking up views again.
		if (contentView == null) {
			contentView = mInflater.inflate(R.layout.addr_item, parent, false);
			holder = new ViewHolder(contentView);
			contentView.setTag(holder);
		} else {
			holder = (ViewHolder) contentView.getTag();
		}
		holder.tv_name.setText(list.get(position).getConsignee());
		holder.tv_addr_tel.setText(list.get(position).getPhone());
		String address = list.get(position).getAddress();
		holder.tv_addr_default.setText(address);
		if (list.get(position).isIsDefault()) {
			holder.iv_addr.setImageResource(R.drawable.icon_map_checkall_2);
			holder.tv_addr.setSelected(true);
		} else {
			holder.iv_addr.setImageResource(R.drawable.icon_map_check_all_1);
			holder.tv_addr.setSelected(false);
		}

		// Listeners are rebuilt on every bind, so each one captures the position the row currently
		// shows.
		holder.tv_addr_edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id=list.get(position).getId()+"";
				Intent intent =new Intent(mContext,FindChina.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 1);
				bundle.putString("id", id);
				Log.d("Test", "地址内容="+(mList.get(position)).toString());
				intent.putExtras(bundle);
				mContext.startActivity(intent);
			}
		});
		holder.tv_addr_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {		
				String id=list.get(position).getId()+"";
				if(list.get(position).isIsDefault()){
					// With items A, B, C where C is default, deleting C first moves the default to
					// A, leaving A (default) and B; deleting a default A leaves the remaining
					// items with no default.
					setDefault(0);
				}
				list.remove(position);
				notifyDataSetChanged();
				// pass the removed address id to the handler
				Message msg=mHandler.obtainMessage(9, id);
				mHandler.sendMessage(msg);
			}
		});
		holder.setDefaultAddr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String id=list.get(position).getId()+"";
				setDefault(position);
				notifyDataSetChanged();
				// Unlike delete, the id travels in the message Bundle, so the receiver reads it
				// with getData() rather than obj.
				Message msg = new Message();
				Bundle bundle = new Bundle();
				bundle.putString("id", id);
				bundle.putBoolean("isDefault", true);
				msg.setData(bundle);
				msg.what = 16;
				mHandler.sendMessage(msg);
			}
		});
		return contentView;
	}

	static class ViewHolder {
		public ViewHolder(View contentView) {
			tv_name = (TextView) contentView.findViewById(R.id.tv_addr_name);
			tv_addr_tel = (TextView) contentView
					.findViewById(R.id.tv_addr_tel);
			tv_addr_default = (TextView) contentView
					.findViewById(R.id.tv_addr_default);
			tv_addr = (TextView) contentView.findViewById(R.id.tv_addr);
			tv_addr_cancel = (TextView) contentView
					.findViewById(R.id.tv_addr_cancel);
			tv_addr_edit = (TextView) contentView.findViewById(R.id.tv_addr_edit);
			iv_addr = (ImageView) contentView.findViewById(R.id.iv_addr);
			ll_addr = (LinearLayout) contentView.findViewById(R.id.ll_addr);
			setDefaultAddr = (LinearLayout) contentView.findViewById(R.id.setDefaultAddr);
		}

		TextView tv_name;
		TextView tv_addr_tel;
		TextView tv_addr_default;
		TextView tv_addr;
		TextView tv_addr_cancel, tv_addr_edit;
		ImageView iv_addr;
		LinearLayout ll_addr;
		LinearLayout setDefaultAddr;
	}
}
