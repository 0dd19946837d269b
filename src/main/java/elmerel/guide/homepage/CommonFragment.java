/*
 * Fragment that lists three TravelsBean rows, each showing the drawable u2, through a
 * CommonAdapter that binds each bean's image to iv_commmon. Instances come from getInstance, which
 * stores a url in the arguments bundle, and onCreate reads it back. onCreateView builds the data
 * before the list, so the adapter gets a filled list.
 */
package elmerel.guide.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import elmerel.guide.R;
import elmerel.guide.common.CommonAdapter;
import elmerel.guide.common.ViewHolder;
import elmerel.guide.model.TravelsBean;

import java.util.ArrayList;
import java.util.List;

/**
 *   通用模块
 */

public class CommonFragment extends Fragment {
    private Activity ac;
    private ListView mListView;
    private List<TravelsBean> list;
    private String url;
    private int[] images = new int[]{R.drawable.u2,R.drawable.u2,R.drawable.u2};


    /**
     * Passing url through setArguments rather than a constructor lets the framework restore it
     * when it recreates the fragment.
     */
    public static Fragment getInstance(String url){
        Fragment fragment = new CommonFragment ();
        Bundle bundle = new Bundle();
        bundle.putString ("url",url);
        fragment.setArguments (bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ac = getActivity();
        // Needs the arguments bundle that getInstance sets; a fragment made without it has null
        // arguments here.
        url = getArguments ().getString ("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common,container,false);
        ViewGroup vp = (ViewGroup) view.getParent();
//        ViewPage view 必须removeAllViewsInLayout(), 不然会找到已经被添加过的view
        if(vp != null){
            vp.removeAllViewsInLayout();
        }
        setData();
       ininView(view);
        return view;
    }

    private void ininView(View view) {
        mListView = (ListView) view.findViewById(R.id.lv_common);
        CommonAdapter<TravelsBean> adapter = new CommonAdapter<TravelsBean>(ac, list, R.layout.common_item) {
            @Override
            public void convert(ViewHolder helper, TravelsBean item) {
                helper.setImageResource(R.id.iv_commmon,item.getImage01());
            }
        };
        mListView.setAdapter(adapter);
    }

    //数据
    private void setData() {
        list = new ArrayList<>();
        // Adds one bean per entry of images, so the row count follows that array's length, three
        // here.
        for(int i =0;i<images.length;i++){
            TravelsBean bean = new TravelsBean();
            bean.setImage01(images[i]);
            list.add(bean);
        }
    }
}
