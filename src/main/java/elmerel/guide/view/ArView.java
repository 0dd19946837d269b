/*
 * Builds one place label for an AR scene from an ArViewModel. The constructor inflates the label
 * layout into itself, fills in the name and raw distance, and then runs setContent to format the
 * distance. A click shows a toast with the place name. setDegree stores the heading and redraws
 * only when it changes by 2 or more.
 */
package elmerel.guide.view;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import elmerel.guide.R;
import elmerel.guide.model.ArViewModel;

import java.text.DecimalFormat;

/**
 * AR场景中显示的地点标签
 *
 */
public class ArView extends LinearLayout {

    public TextView distance;
    public LinearLayout layout;
    public int width;
    public int height;
    public View view;
    public ArViewModel zone;
    public int x;
    public int y;
    public int x2;
    public int y2;
    public boolean isOntouch = false;
    public TextView placeName;
    public float _decDegree = 0;
    private LayoutInflater inflater;

    public int bmp_width = 0;
    public int bmp_height = 0;
    public Camera camera;
    public Matrix matrix;
    public int centerX;
    public int centerY;
    public TextView price;
    public TextView listprice;
    public int level;
    public BitmapDrawable mBitmap;
    public double angle;
    public Paint paint;

    public ArView(final Context context, ArViewModel zone, int level) {
        super(context);
        this.zone = zone;
        this.level = level;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Because this view is passed as the root, the layout's views attach directly under this
        // LinearLayout.
        view = inflater.inflate(R.layout.arview_l, this);


        placeName = (TextView) view.findViewById(R.id.place_name);
        placeName.setText(zone.sName);
        distance = (TextView) view.findViewById(R.id.distance);
        // The raw value comes first, and setDistance below overwrites it with a unit label unless
        // the distance is 0.
        distance.setText(String.valueOf(zone.distance));


        layout = (LinearLayout) view.findViewById(R.id.detail_layout);
        bmp_width = layout.getWidth();
        bmp_height = layout.getHeight();
        setContent();

        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Toast.makeText(context, "您点击了" + ArView.this.zone.sName, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void setShowViewVisible() {
    }

    public void setHideViewVisible() {
    }

    public void setShowAlpha(int from, int to) {
    }

    public void setHideAlpha(int from, int to) {
    }

    /**
     * Changes smaller than 2 degrees are dropped, so a move from 10 to 11.5 does nothing, while a
     * move from 10 to 12 stores the new value and redraws.
     */
    public void setDegree(float degree) {
        if (Math.abs(this._decDegree - degree) < 2) {
            return;
        }
        this._decDegree = degree;
        invalidate();
    }


    public void setContent() {
        setDistance();
        DecimalFormat df = new DecimalFormat("#.##");
        // Prices are stored in hundredths. iPrice 1250 and iListPrice 1500 give "￥12.5" and
        // "省2.5", because #.## drops trailing zeros.
        if (this.zone.iListPrice > 0) {
            if (this.zone.iPrice > 0) {
                String price = "￥" + df.format(this.zone.iPrice / 100d);
                String listPrice = "省" + df.format((this.zone.iListPrice - this.zone.iPrice) / 100d);
            } else {
                // The price fields may be null, so each is cleared only if it is present.
                if (this.price != null) {
                    this.price.setText(null);
                }
                if (this.listprice != null) {
                    this.listprice.setText("");
                }
            }
        }

    }

    public void setDistance() {
        // A distance of 0 leaves the text as it is. Above 1000 m, the metres are cut to tens and
        // shown in km with up to two decimals: 2345 gives 234 / 100F, shown as "(2.34km)". Exactly
        // 1000 stays as "(1000m)".
        if (this.zone.distance.intValue() != 0) {
            if (this.zone.distance.intValue() > 1000) {
                String distance2 = this.zone.distance.intValue() / 10 / 100F + "km";
                distance.setText("" + "(" + distance2 + ")");
            } else {
                String distance2 = this.zone.distance.intValue() + "m";
                distance.setText("" + "(" + distance2 + ")");
            }
        }

    }

    @Override
    public String toString() {
        return "ArView [x=" + x + ", y=" + y + ", y2=" + y2 + ", placeName="
                + placeName.getText() + "]";
    }

}
