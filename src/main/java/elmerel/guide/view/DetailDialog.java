/*
 * Shows one marker's details in a title-less dialog that closes on an outside tap. The constructor
 * inflates and sizes the layout, and setData, called afterwards, fills the title and reveals the
 * distance, offer, up to two phone numbers and the address only when they are present. The close
 * button and the phone and address rows all dismiss it.
 */
package elmerel.guide.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import elmerel.guide.R;
import elmerel.guide.ar.Marker;
import elmerel.guide.util.Utils;

/**
 * 导航对话框
 * 
 */
public class DetailDialog extends Dialog {
	private Context context;
	private LinearLayout contenView;
	/**
	 * These are public so callers can attach their own handlers, and setData always hides
	 * button03.
	 */
	public TextView button01,button02,button03;

	public DetailDialog(Context context) {
		super(context);
		this.context = context;
		Init();
	}

	private void Init() {
		this.setCanceledOnTouchOutside(true);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// An empty BitmapDrawable leaves the window with no default background behind the inflated
		// layout.
		this.getWindow().setBackgroundDrawable(new BitmapDrawable());
		// The content view and buttons are always created, since setData depends on them.
		int width =  Math.min(Utils.getWidthPixels(context), Utils.getHeightPixels(context));
		contenView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.detail_dialog, null);
		button01=(TextView)contenView.findViewById(R.id.button01);
		button02=(TextView)contenView.findViewById(R.id.button02);
		button03=(TextView)contenView.findViewById(R.id.button03);
		// The dialog is 85% of the shorter screen side, so 1080 px gives 918 px.
		this.setContentView(contenView, new ViewGroup.LayoutParams((int) (width * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));
		
	}

	/**
	 * Reveals the TextView with the given id and shows the label text, and a tap on it only
	 * dismisses the dialog.
	 */
	private void setPhoneNumber(final String phone,String phoneInfo,int id) {
		TextView phoneText = (TextView) contenView.findViewById(id);
		phoneText.setVisibility(View.VISIBLE);
		phoneText.setText(phoneInfo);
		phoneText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public void setData(final  Marker marker) {
		contenView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		((TextView) contenView.findViewById(R.id.title)).setText(marker.getName());

		TextView distance = (TextView) contenView.findViewById(R.id.distance);
		String[] phones = null;
		int phoneCount = 0;
		// Distance, offer and phones are filled only for a non-zero longitude; otherwise
		// phoneCount stays 0, the loop below does nothing and the distance view keeps its layout
		// text.
		if (marker.getLongitude() != 0) {
			// The distance is truncated to whole units before formatting, so 12.9 becomes 12.
			distance.setText(Utils.distanceToString((int)marker.getDistance()));
			if (marker.getDetail() != null && marker.getDetail().length() > 0) {
				TextView merchant = (TextView) contenView.findViewById(R.id.merchant);
				merchant.setVisibility(View.VISIBLE);
				merchant.setText("优惠 : " + marker.getDetail());
			}
			if (marker.getPhone_number() != null && marker.getPhone_number().length() > 0) {
				// Splitting "a;;b" gives three entries, and the empty middle one is skipped below,
				// so b becomes the second number shown.
				phones = marker.getPhone_number().split(";");
				phoneCount = phones.length;
			}
		}
		// 只显示前两个非空号码
		int shown = 0;
		for (int i = 0; i < phoneCount; ++i) {
			String phone = phones[i];
			if (phone != null && phone.length() > 0) {
				// Only the first two non-empty numbers get a view, and later ones just increment
				// shown.
				if(shown == 0){
					setPhoneNumber(phone,"电话 : " +  phone,R.id.phone);
				}
				if(shown == 1){
					setPhoneNumber(phone,"电话2: " +  phone,R.id.phone2);
				}
				shown++;
			}
		}
		if (marker.getAddress() != null && marker.getAddress().length() > 0) {
			TextView place = (TextView) contenView.findViewById(R.id.place);
			place.setVisibility(View.VISIBLE);
			place.setText("地址 : " + marker.getAddress());
			place.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		}
		button03.setVisibility(View.GONE);
	}

}
