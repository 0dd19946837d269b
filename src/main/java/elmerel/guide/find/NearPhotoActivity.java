/*
 * Shows one photo spot: it loads the spot's details by id, fills a thumbnail grid and a large
 * preview, shows the spot's text, address and distance, and offers navigation and photo upload.
 * onCreate reads the spot id and distance from the intent, starts a single location request, and
 * fetches the details through a network request whose result reaches the views through mHandler.
 * The handler stores the detail, binds the grid and, on a background thread, builds imageResults
 * for the full-screen viewer. Navigation needs both the detail and a location fix, and the camera
 * button needs the fix. The album result from the camera button is uploaded by saveBestCamera,
 * whose outcome also returns through mHandler as a toast.
 */
package elmerel.guide.find;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.google.gson.Gson;

import elmerel.guide.ActivityEx;
import elmerel.guide.ExitApplication;
import elmerel.guide.Fragment.GoToGuide;
import elmerel.guide.Fragment.mLocation;
import elmerel.guide.R;
import elmerel.guide.model.ProductImages;
import elmerel.guide.model.ShootSpotDetail;
import elmerel.guide.model.camera.GetImageResult;
import elmerel.guide.model.camera.SendResult;
import elmerel.guide.photo.AlbumActivity;
import elmerel.guide.photo.ShowPhotoActivity;
import elmerel.guide.util.Bimp;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NearPhotoActivity extends ActivityEx implements View.OnClickListener {
    private LinearLayout btnRetun;
    private TextView title;
    private GridView gridView;
    private GridAdapter gridImageAdapter;
    private TextView spotInfo, spotPoint,distance;
    private ShootSpotDetail mShootSpotDetail;
    /**
     * Spot id from the intent's "nearId" extra, -1 when absent; it is sent as is in the detail
     * query.
     */
    private int mNearId;
    /**
     * Distance from the intent, -1 when absent. A value of -1 hides the distance and navigation
     * views in initView, and the value is also sent with the detail query.
     */
    private double mDistance;
    private Activity mActivity;
    /**
     * Message codes understood by mHandler. Worker threads and network callbacks send these
     * instead of touching views directly.
     */
    private static final int MSG_GET_DATA_SUCCESS = 0;
    private static final int MSG_GET_DATA_FAILED = 1;
    private static final int MSG_UPLOAD_SUCCESS = 2;
    private static final int MSG_UPLOAD_FAILED = 3;
    private static final int MSG_NETWORK_ERROR = 4;
    private ArrayList<ProductImages> productImages = new ArrayList<ProductImages>();
    /**
     * Upload fields are filled by saveBestCamera and read later by the POST request's getParams,
     * so they must be set before that request is queued.
     */
    private String unionId = "";
    private String content = "";
    private String images = "";
    private LinearLayout btn_camera;
    private NetworkImageView iv_zoom;
    /**
     * Viewer entries built from productImages after the detail loads. The list stays empty until
     * then, so taps on the large preview are ignored.
     */
    private ArrayList<GetImageResult> imageResults = new ArrayList<GetImageResult>();
    private GoToGuide only;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        ExitApplication.getInstance().addActivity(this);
        mActivity = this;
        mNearId = getIntent().getIntExtra("nearId", -1);
        mDistance = getIntent().getDoubleExtra("distance", -1);
        // initView runs after the extras are read because it decides from mDistance whether to
        // show the distance and navigation views.
        initView();
        initGuideGps();
        getShootSpotInfo();

    }

    private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
    private String tempcoor = "bd09ll";

    /**
     * The listener is registered before setLocationOption starts the client, so it is already in
     * place when the client begins. The navigation helper fetched here is the one the navi click
     * uses.
     */
    private void initGuideGps() {
        mLocationClient = new LocationClient(getApplicationContext());
        mMyLocationListener = new MyLocationListenner();
        mLocationClient.registerLocationListener(mMyLocationListener);
        setLocationOption();
        only = GoToGuide.getInstance(mActivity);
    }

    private void initView() {
        title = (TextView) findViewById(R.id.title);
        title.setText(R.string.photo);
        btnRetun = (LinearLayout) findViewById(R.id.btnReturn);
        btnRetun.setOnClickListener(this);
        iv_zoom = (NetworkImageView) findViewById(R.id.iv_zoom);
        iv_zoom.setOnClickListener(this);
        btn_camera = (LinearLayout) findViewById(R.id.btn_camera);
        btn_camera.setOnClickListener(this);
        gridView = (GridView) findViewById(R.id.thumbnail);
        gridView.setHorizontalSpacing(10);
        gridView.setVerticalSpacing(10);
        spotInfo = (TextView) findViewById(R.id.spot_info);
        spotPoint = (TextView) findViewById(R.id.spot_point);
        distance = (TextView) findViewById(R.id.distance);
         navigation = (TextView) findViewById(R.id.navi);
        // -1 is the default from onCreate when no distance extra was given; in that case both the
        // distance text and the navigation link stay hidden.
        if(mDistance == -1){
            distance.setVisibility(View.GONE);
            navigation.setVisibility(View.GONE);
        }else{
            distance.setVisibility(View.VISIBLE);
            navigation.setVisibility(View.VISIBLE);
        }
        navigation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // Both the location fix and the loaded spot detail are needed, so a tap before either
            // has arrived is ignored.
            if (mLocation == null || mShootSpotDetail == null) {
                return;
            }
            // Route planning runs on a worker thread. The start point is the last location fix.
            // The end point is the spot's coordinate from the intent, passed along with the
            // current address and the spot's address.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LatLng startlatLng = new LatLng(mLocation.getLatitude(), mLocation.getLongitude());
                    LatLng endlatLng = new LatLng(getIntent().getDoubleExtra("latitude", 0), getIntent().getDoubleExtra("longitude", 0));
                    mLocation location = new mLocation(startlatLng, endlatLng,mLocation.getAddrStr(),mShootSpotDetail.getAddress());
                    only.routeplanToNavi(location);
                }
            }).start();

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnReturn:
                finish();
                break;
            case R.id.btn_camera:
                // Acts only after a location fix. It sets Bimp.HBture and clears the shared
                // selected-bitmap list before opening the album, so no selection from an earlier
                // visit carries over. Request code 9 is what onActivityResult matches to start the
                // upload.
                if (mLocation != null) {
                    Bimp.HBture = true;
                    Bimp.tempSelectBitmapHB.clear();
                    Intent intent = new Intent(mActivity, AlbumActivity.class);
                    intent.putExtra("type", "other");
                    intent.putExtra("requestCode", 9);
                    startActivityForResult(intent, 9);
                }
                break;
            case R.id.iv_zoom:
                // imageResults is filled by a background thread after the detail loads, so the
                // viewer opens only once it has entries. The whole list is passed with the "cover"
                // tag.
                if (imageResults.size() > 0) {
                    Intent intent = new Intent(mActivity, ShowPhotoActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("imageLists", imageResults);
                    bundle.putString("tag", "cover");
                    intent.putExtras(bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Address lookup is enabled because the navigation target uses the fix's address string. The
     * client is started here, so this must run after the listener is registered;
     * MyLocationListenner stores the result and stops the client.
     */
    private void setLocationOption() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(tempMode);//设置定位模式
        option.setCoorType(tempcoor);//设置返回百度经纬度
        option.setScanSpan(0);//只定位一次
        option.setIsNeedAddress(true);
        option.setOpenGps(true);//设置是否使用gps
        option.setLocationNotify(true);//设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIgnoreKillProcess(false);
        mLocationClient.setLocOption(option);
        mLocationClient.start();
    }



    /**
     * Shows the progress dialog, then issues the detail request off the UI thread. The dialog is
     * closed by the MSG_GET_DATA_SUCCESS branch of mHandler.
     */
    private void getShootSpotInfo() {
        showProgressDialog("正在加载中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        }).start();
    }

    /**
     * Builds a GET request with the spot id and distance as query parameters. Gson parses the body
     * into ShootSpotDetail, which is handed to mHandler. A null parse result and a network error
     * both map to MSG_GET_DATA_FAILED.
     */
    protected void getData() {
        RequestQueue queue = Volley.newRequestQueue(this);
        StringRequest request = new StringRequest(Request.Method.GET, "http://tourshop.example:8000/app/api/best_camera/view.jhtml?id=" + mNearId + "&distance=" + mDistance, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Gson gson = new Gson();
                ShootSpotDetail shootSpotDetail = gson.fromJson(response.toString(), ShootSpotDetail.class);
                if (shootSpotDetail != null) {
                    Message msg = mHandler.obtainMessage(MSG_GET_DATA_SUCCESS, shootSpotDetail);
                    mHandler.sendMessage(msg);
                } else {
                    mHandler.sendEmptyMessage(MSG_GET_DATA_FAILED);
                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mHandler.sendEmptyMessage(MSG_GET_DATA_FAILED);
            }
        });
        // Sets a 5000 ms timeout per attempt and keeps Volley's default retry count and backoff
        // multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);
    }

    /**
     * Binds each ProductImages entry to a network-image thumbnail. It also drives the large
     * preview, which is looked up from the activity on each use.
     */
    public class GridAdapter extends BaseAdapter {
        private ArrayList<ProductImages> images = new ArrayList<ProductImages>();
        private LayoutInflater mInflater;
        private Context mContext;

        public GridAdapter(Context cxt, ArrayList<ProductImages> imges) {
            this.mContext = cxt;
            mInflater = LayoutInflater.from(mContext);
            this.images = imges;
        }

        @Override
        public int getCount() {
            if (images.size() > 0) {
                return images.size();
            } else {
                return 0;
            }
        }

        @Override
        public Object getItem(int position) {
            if (images.size() > 0) {
                return images.get(position);
            } else {
                return null;
            }
        }

        /**
         * Items have no stable ids; every position reports 0.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            View view = null;
            // Views are recycled through the ViewHolder tag. A view is inflated only when
            // convertView is null; otherwise its holder is reused, and only the image URL and the
            // click listener are reset.
            final ProductImages image = images.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.oversee_item_gridview, null);
                holder.thumbnail = (NetworkImageView) view
                        .findViewById(R.id.oversee_grid_image);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            holder.thumbnail.setImageUrl(image.getThumbnail(), ImageCacheManager.getInstance().getImageLoader());
            // Binding position 0 sets the large preview to the first image's medium-size URL, so
            // the preview shows the first photo once the grid lays out. This happens again
            // whenever position 0 is rebound.
            if (position == 0) {
                NetworkImageView tempImageView = (NetworkImageView) findViewById(R.id.iv_zoom);
                tempImageView.setImageUrl(image.getMedium(), ImageCacheManager.getInstance().getImageLoader());
            }
            // Tapping a thumbnail swaps the large preview to that item's medium-size image. The
            // listener is replaced on every bind, so a recycled view points at its current item.
            holder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NetworkImageView tempImageView = (NetworkImageView) findViewById(R.id.iv_zoom);
                    tempImageView.setImageUrl(image.getMedium(), ImageCacheManager.getInstance().getImageLoader());
                }
            });
            return view;
        }

        class ViewHolder {
            NetworkImageView thumbnail;
        }
    }

    /**
     * Runs on the thread that created the activity, so every view update from network callbacks
     * and worker threads passes through here.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_DATA_SUCCESS:
                    mShootSpotDetail = (ShootSpotDetail) msg.obj;
                    // The adapter holds the same list object as productImages, which the
                    // background loop below also iterates.
                    productImages = mShootSpotDetail.getProductImages();
                    gridImageAdapter = new GridAdapter(mActivity, productImages);
                    gridView.setAdapter(gridImageAdapter);
                    gridImageAdapter.notifyDataSetChanged();
                    spotInfo.setText(mShootSpotDetail.getContent());
                    spotPoint.setText(mShootSpotDetail.getAddress());
                    // Distances above 1 are shown to one decimal with the kilometre text;
                    // otherwise they are converted to whole metres. For 2.46: round(24.6) = 25,
                    // and 25 / 10 = 2.5. For 0.4567: floor(456.7) = 456. Because the conditional
                    // mixes float and int, its type is float, so the metre value prints as 456.0.
                    float dis = (float)Math.round(mShootSpotDetail.getDistance()*10)/10;
                    String dis1 = String.valueOf(mShootSpotDetail.getDistance() > 1 ? dis : Math.round((int)Math.floor(mShootSpotDetail.getDistance()*1000)));
                    distance.setText("距我"+String.valueOf(dis1)+(mShootSpotDetail.getDistance() > 1 ? "公里" : "米"));
                    // Builds one viewer entry per image off the UI thread. Each entry gets a fixed
                    // anonymous author, the image title as content, the medium URL, the current
                    // time in milliseconds as its date, and no likes. The list is appended to, not
                    // cleared.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            for (ProductImages image : productImages) {
                                GetImageResult getImageResult = new GetImageResult();
                                GetImageResult.Author author = getImageResult.new Author();
                                author.setNickname("匿名");
                                author.setUsername("匿名");
                                getImageResult.setAuthor(author);
                                getImageResult.setContent(image.getTitle());
                                getImageResult.setUrl(image.getMedium());
                                getImageResult.setCreateDate(String.valueOf(new Date().getTime()));
                                getImageResult.setLiked(false);
                                getImageResult.setLikes(0);
                                imageResults.add(getImageResult);
                            }
                        }
                    }).start();

                    closeProgressDialog();
                    break;
                case MSG_GET_DATA_FAILED:
                    break;
                // Each upload outcome carries its toast text in msg.obj, set by the callbacks in
                // saveBestCamera.
                case MSG_UPLOAD_SUCCESS:
                    showToast((CharSequence) msg.obj);
                    break;
                case MSG_UPLOAD_FAILED:
                    showToast((CharSequence) msg.obj);
                    break;
                case MSG_NETWORK_ERROR:
                    showToast((CharSequence) msg.obj);
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the album result for request code 9 with RESULT_OK triggers an upload, and the work
        // moves to a worker thread.
        if (requestCode == 9 && resultCode == RESULT_OK) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    saveBestCamera(data);
                }
            }).start();
        }
    }

    private String Tag = this.getClass().getSimpleName();

    /**
     * Reads the chosen image paths and the text from the album result and takes the uploader from
     * the saved "phone" preference, empty by default. It joins the paths with commas and POSTs
     * them. For the paths a.jpg and b.jpg the images field becomes "a.jpg,b.jpg"; an empty list
     * gives an empty string.
     */
    private void saveBestCamera(Intent data) {
        ArrayList<String> imagePaths = (ArrayList<String>) data.getSerializableExtra("imagePaths");
        content = (String) data.getSerializableExtra("content");
        unionId = (String) SharedPreferencesUtils.getParam(this, "phone", "");
        if (unionId == null) {
            unionId = "test_user";
        }
        // Reset before joining, so a second upload from the same screen does not carry the earlier
        // paths.
        images = "";
        for (int i = 0; i < imagePaths.size(); i++) {
            String image = imagePaths.get(i);
            if (i != imagePaths.size() - 1) {
                images += image + ",";
            } else {
                images += image;
            }
        }
        RequestQueue queue = Volley.newRequestQueue(getApplicationContext());
        StringRequest request = new StringRequest(Request.Method.POST, "http://tourshop.example:8000/app/api/best_camera/save.jhtml", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("send success", "response -> " + response);
                Gson gson = new Gson();
                SendResult sendResult = gson.fromJson(response, SendResult.class);
                // A reply whose message type is "success" yields the success toast. Any other type
                // shows the failure text followed by the server's message content.
                if (sendResult.getMessage().getType().equals("success")) {
                    Message msg = new Message();
                    msg.obj = "上传成功！请等待审核！";
                    msg.what = MSG_UPLOAD_SUCCESS;
                    mHandler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.obj = "上传失败！" + sendResult.getMessage().getContent();
                    msg.what = MSG_UPLOAD_FAILED;
                    mHandler.sendMessage(msg);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A transport failure is reported as MSG_NETWORK_ERROR with its own toast text.
                Log.e("send fail", volleyError.getMessage(), volleyError);
                Message msg = new Message();
                msg.obj = "上传失败！请检查网络连接！";
                msg.what = MSG_NETWORK_ERROR;
                mHandler.sendMessage(msg);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("uploader", unionId);
                map.put("content", content);
                map.put("images", images);
                String address = getIntent().getStringExtra("address");
                if (address != null) {
                    map.put("address", address);
                } else {
                    map.put("address", "");
                }
                map.put("longitude", String.valueOf(getIntent().getDoubleExtra("longitude", 0)));
                map.put("latitude", String.valueOf(getIntent().getDoubleExtra("latitude", 0)));
                Log.d("Test", "Tag=" + Tag + "map=" + map.toString());
                return map;
            }
        };
        queue.add(request);
    }

    /**
     * Last location fix, null until the listener's first non-null result. The camera and
     * navigation actions both check it.
     */
    private BDLocation mLocation;
    private LocationClient mLocationClient;
    private MyLocationListenner mMyLocationListener;
    private TextView navigation;

    /**
     * Keeps the first non-null fix and stops the client. A null location is ignored and the client
     * keeps running.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                mLocation = location;
            } else {
                return;
            }
            mLocationClient.stop();
        }
    }

}
