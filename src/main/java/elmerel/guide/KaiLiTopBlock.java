/*
 * Wires the search bar, two side images and a banner inside a given header view. Tapping search
 * opens the inquiry screen through toNext, which starts an activity from the view's context.
 * setBanner hands local image resources to the banner.
 */
package elmerel.guide;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import elmerel.guide.find.InquiryActivity2;
import elmerel.guide.view.FlyBanner;

import java.util.List;

public class KaiLiTopBlock implements View.OnClickListener{

    Context context;
    FlyBanner banner;

    public KaiLiTopBlock(View v){
        context = v.getContext();
        v.findViewById(R.id.ll_search).setOnClickListener(this);
        v.findViewById(R.id.iv_eat_left).setOnClickListener(this);
        v.findViewById(R.id.iv_eat_right).setOnClickListener(this);
        banner = (FlyBanner)v.findViewById(R.id.fb_kaili);
    }

    protected Context getContext(){return context;}

    protected void toNext(Class c){
        toNext(c,"", "");
    }

    protected void toNext(Class c,String k,String v){
        Intent it = new Intent(getContext(),c);
        // An empty key, as from the one-argument toNext, adds no extra, so the target receives a
        // bare intent.
        if(!TextUtils.isEmpty(k)) {
            it.putExtra(k, v);
        }
        getContext().startActivity(it);
    }

    protected void setBanner(List<Integer> li_but){
        banner.setImages(li_but);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_search:
                toNext(InquiryActivity2.class);break;
            case R.id.iv_eat_left:
                break;
            case R.id.iv_eat_right:
                break;
        }
    }
}
