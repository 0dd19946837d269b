/*
 * Hosts a bottom tab bar over one fragment container. Both fragments are made once in onCreate and
 * are swapped into the container with replace. pos records the selected tab, and switchTab
 * recolors the first two tabs to match. The route and service tabs open a separate screen and
 * leave the home tab highlighted.
 */
package elmerel.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import elmerel.guide.Fragment.MainKaiLiFragment;
import elmerel.guide.Fragment.MineKaiLiFragment;

public class KaiLiMainActivity extends ActivityEx {
    MainKaiLiFragment mainFragment;
    MineKaiLiFragment mineFragment;
    Activity act;
    TextView tabView1,tabView2;
    TextView tabView3,tabView4;
    /**
     * Selected tab, 0 for home and 1 for mine. switchTab only ever stores 0 or 1, so the checks
     * against 2 and 3 below never return early.
     */
    int pos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_kaili);
        act = this;
        tabView1 = (TextView)findViewById(R.id.home_button);
        tabView2 = (TextView)findViewById(R.id.my_button);
        tabView3 = (TextView)findViewById(R.id.home_route);
        tabView4 = (TextView)findViewById(R.id.home_server);
        mainFragment = MainKaiLiFragment.newInstance();
        mineFragment = MineKaiLiFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_kaili, mainFragment).commit();
    }

    private  void switchTab(int pos){
        // Picks selected or unselected artwork by comparing each tab's index with pos. For
        // example, pos 1 gives home the second main icon and mine the selected center icon.
        Drawable img1 = getResources().getDrawable(pos==0?R.drawable.icon_bottom_main:R.drawable.icon_bottom_main_2);
        Drawable img2 = getResources().getDrawable(pos==1?R.drawable.icon_center_select:R.drawable.icon_center_unselect);
        // setCompoundDrawables draws each drawable within its own bounds, so the bounds are set to
        // the intrinsic size first.
        img1.setBounds(0, 0, img1.getIntrinsicWidth(), img1.getIntrinsicHeight());
        img2.setBounds(0, 0, img2.getIntrinsicWidth(), img2.getIntrinsicHeight());
        tabView1.setCompoundDrawables(null, img1, null, null);
        tabView2.setCompoundDrawables(null, img2, null, null);
        tabView1.setTextColor(getResources().getColor(pos==0?R.color.tab_font_sel_color:R.color.tab_font_nor_color));
        tabView2.setTextColor(getResources().getColor(pos==1?R.color.tab_font_sel_color:R.color.tab_font_nor_color));
        this.pos = pos;
    }

    public void mainClick(View v){
        // A tap on the tab already shown is ignored, which avoids a redundant replace.
        if(pos == 0)return;
        switchTab(0);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_kaili, mainFragment).commit();
    }
    public void MyClick(View v){
        if(pos == 1)return;
        switchTab(1);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_kaili, mineFragment).commit();
    }
    public void routeClick(View v){
        if(pos == 2)return;
        // When the mine fragment is showing, the home fragment is put back first, so going back
        // from the opened screen lands on home.
        if(pos == 1){
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_kaili, mainFragment).commit();
        }
        switchTab(0);
        BuildingActivity.toMe(act,"行程");
    }
    public void serverClick(View v){
        if(pos == 3)return;
        if(pos == 1){
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_kaili, mainFragment).commit();
        }
        switchTab(0);
        BuildingActivity.toMe(act,"客服");
    }

    public void MapClick(View v){
        startActivity(new Intent(act, TheTabActivity.class));
    }

    // the mine tab's picture picker starts its screens from this activity
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mineFragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Reads the first result for request 3 only when one was delivered; an empty array from an
        // interrupted request is skipped.
        if(requestCode==3 && grantResults.length > 0){
            int g = grantResults[0];
        }
    }
}
