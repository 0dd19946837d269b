/*
 * Shows the images of a resource or a product in a grid and can upload newly picked images to the
 * server. onCreate reads the launch extras and starts one signed GET for either a product id or a
 * resource id. A usable answer reaches mHandler as RequestSuccess, which builds the adapter and a
 * matching list of GetImageResult for the full-screen viewer. When the album returns,
 * onActivityResult picks an update endpoint from the request code and starts one thread per
 * selected image that runs postForm. Each thread reports to the handler, counting results through
 * isLastResult, and FINISH makes uploadImage post all collected server paths as one comma-joined
 * "images" parameter.
 */
package elmerel.guide.photo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import elmerel.guide.ActivityEx;
import elmerel.guide.R;
import elmerel.guide.bean.ResourcesImagesListBean;
import elmerel.guide.bean.ResourcesImagesListBean.Images;
import elmerel.guide.model.CommitData;
import elmerel.guide.model.RequestManager;
import elmerel.guide.model.camera.GetImageResult;
import elmerel.guide.model.camera.UploadImageResult;
import elmerel.guide.util.Bimp;
import elmerel.guide.util.Constants;
import elmerel.guide.util.ImageCacheManager;
import elmerel.guide.util.LogUtil;
import elmerel.guide.util.ToastUtils;
import elmerel.guide.util.Utils;
import elmerel.guide.widget.StaggeredGrid.util.DynamicHeightImageView;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Shows the images of a resource or a product in a grid of {@link DynamicHeightImageView}s.
 */
public class StaggeredGridActivity extends ActivityEx implements OnScrollListener {

    /**
     * Message codes for mHandler. SUCCEED, FAIL and FINISH come from postForm threads, the three
     * upload codes from uploadImage's Volley callbacks, and RequestSuccess, RequestError and
     * ServerError from the two image-list fetches. All nine values differ, so a single switch can
     * tell them apart.
     */
    public static final int MSG_MESSAGE_SUCCEED = 100;
    public static final int MSG_MESSAGE_FAIL = 101;
    public static final int MSG_MESSAGE_FINISH = 102;// 全部图片处理完成
    private final static int MSG_UPLOAD_SUCCESS = 3;// 上传成功
    private final static int MSG_UPLOAD_FAILED = 4;// 上传失败
    private final static int MSG_NETWORK_ERROR = 5;// 网络错误
    public static final int RequestSuccess = 1;
    public static final int RequestError = 2;
    public static final int ServerError = 6;
    /**
     * A 1-based counter of upload results, advanced by the handler and used to number the
     * result toasts.
     */
    private int UpdateIndex = 1;
    /**
     * Number of upload results reported in the current batch. It is compared against
     * Bimp.tempSelectBitmapHB.size() to decide which upload reports FINISH.
     */
    private int mResultCount = 0;
    /**
     * Update endpoint chosen in onActivityResult and read by uploadImage once the handler gets
     * FINISH; for a request code outside 1 to 6 it keeps its earlier value, which starts as null.
     */
    private String url = null;
    /**
     * Image list delivered by the last RequestSuccess; both the adapter and imageResults are built
     * from it, in the same order.
     */
    private List<Images> list;
    private static final String TAG = "StaggeredGridActivity";
    private GridView mGridView;
    private boolean mHasRequestedMore;
    private StaggeredGridAdapter mAdapter;
    /**
     * Overwritten by every response line postForm parses, from whichever upload thread is reading.
     */
    private UploadImageResult uploadImageResult;
    /**
     * Viewer models handed to ShowPhotoActivity together with a tapped position, so their order
     * has to match the adapter's list.
     */
    private ArrayList<GetImageResult> imageResults = new ArrayList<>();
    /**
     * Server URLs of images uploaded in the current batch; cleared when a batch starts and joined
     * by uploadImage after FINISH.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();

    private LinearLayout btnReturn;
    private TextView title;
    private LinearLayout btn_camera;
    /**
     * Comma-joined paths built in uploadImage and read later by the request's getParams when
     * Volley builds the body.
     */
    private StringBuffer images;

    private int pid;
    private int rid;
    private String type;
    private Activity mActivity;
    /**
     * Taken from the "requestCode" extra, -1 when absent; it serves both as the album's request
     * code and as the key that selects the update endpoint.
     */
    private int mRequestCode;
    private String mTitle;
    private String Tag = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staggered_grid);

        mActivity = this;
        // The openMeFor helpers put no "requestCode" or "title" extra, so a screen opened through
        // them has mRequestCode -1 and mTitle null.
        mRequestCode = getIntent().getIntExtra("requestCode", -1);
        mTitle = getIntent().getStringExtra("title");
        // The "isProducy" flag chooses the source: true fetches by product id, false by resource
        // id plus type; both ids fall back to -1 when missing.
        boolean isShowPidImg = getIntent().getBooleanExtra("isProducy", false);
        if (isShowPidImg) {
            pid = getIntent().getIntExtra("pid", -1);
            // The fetch starts before the views below are looked up. Its result only reaches the
            // grid through mHandler's queue, which runs after onCreate has returned, so mGridView
            // is already assigned by then.
            getPictureForPid(pid);
        } else {
            rid = getIntent().getIntExtra("rid", -1);
            type = getIntent().getStringExtra("type");
            LogUtil.e("资源的图片rid" + rid);
            LogUtil.e("资源的图片type" + type);
            getPictureForRid(rid, type);
        }

        title = (TextView) findViewById(R.id.title);
        title.setText("图片预览");
        btnReturn = (LinearLayout) findViewById(R.id.btnReturn);
        btnReturn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mGridView = (GridView) findViewById(R.id.grid_view);
        mGridView.setOnScrollListener(this);
        btn_camera = (LinearLayout) findViewById(R.id.btn_camera);
        // The camera button starts hidden, so the album and upload flow below only runs once the
        // button is shown.
        btn_camera.setVisibility(View.GONE);
        btn_camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared selection before the album opens, so onActivityResult uploads
                // only the images picked this time.
                Bimp.HBture = true;
                Bimp.tempSelectBitmapHB.clear();
                Intent intent = new Intent(mActivity, AlbumActivity.class);
                intent.putExtra("type", "other");
                intent.putExtra("requestCode", mRequestCode);
                startActivityForResult(intent, mRequestCode);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Flow: choose the update endpoint, then, if images were picked, reset the batch state and
        // start one upload thread per image.
        super.onActivityResult(requestCode, resultCode, data);
        // Any mRequestCode other than 0 overrides the returned code. With extra 3 the hotel
        // endpoint is used whatever code comes back; with the -1 default no case matches and url
        // keeps its previous value.
        requestCode = mRequestCode != 0 ? mRequestCode : requestCode;
        switch (requestCode) {
            case 1:
                // 编辑票务
                url = "http://shop.example:8000/app/api/ticket/update.jhtml";
                break;
            case 2:
                // 编辑自由行
                url = "http://shop.example:8000/app/api/lineTravel/update.jhtml";
                break;
            case 3:
                // 编辑酒店
                url = "http://shop.example:8000/app/api/hotel/update.jhtml";
                break;
            case 4:
                // 编辑餐饮
                url = "http://shop.example:8000/app/api/restaurant/update.jhtml";
                break;
            case 5:
                url = "http://shop.example:8000/app/api/goods/update.jhtml";
                break;
            // Code 6 maps to the same endpoint as code 4.
            case 6:
                url = "http://shop.example:8000/app/api/restaurant/update.jhtml";
                break;
            default:
                break;
        }

        // 选中了图片时
        if ((resultCode == RESULT_OK)
                && null != Bimp.tempSelectBitmapHB && Bimp.tempSelectBitmapHB.size() > 0) {
            // 开启一个Dialog
            showProgressDialog("正在上传图片,请稍后...");
            // The batch state is reset before any thread starts. Otherwise paths, toast numbering
            // and the result count left over from an earlier batch would mix into this one.
            imagePaths.clear();
            ModifyIndex(1);
            mResultCount = 0;
            // 逐张上传选中的图片
            for (int i = 0; i < Bimp.tempSelectBitmapHB.size(); i++) {
                // The path is copied into a final local because the Runnable reads it later, on
                // its own thread.
                final String path = Bimp.tempSelectBitmapHB.get(i).imagePath;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        postForm(path);
                    }
                }).start();
            }
        }
    }

    private void uploadImage(String url) {
        // Runs on the worker thread started by the FINISH handler; it only builds the request and
        // queues it on Volley, which performs the network call.
        Log.d("Test", "Tag=" + Tag + "url=" + url.toString());
        images = new StringBuffer();
        // Joins the paths with commas and no trailing separator: ["a","b","c"] gives "a,b,c", one
        // path gives just that path, and an empty list gives "".
        for (int i = 0; i < imagePaths.size(); i++) {
            String path = imagePaths.get(i);
            if (i != (imagePaths.size() - 1)) {
                images.append(path + ",");
            } else {
                images.append(path);
            }
        }
        StringRequest request1 = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // The reply is parsed as CommitData.Message. Type "success" produces
                        // MSG_UPLOAD_SUCCESS; any other type produces MSG_UPLOAD_FAILED. Both are
                        // shown as a toast by the handler.
                        Log.d("Test", "Tag=" + Tag + "response=" + s.toString());
                        Gson gson = new Gson();
                        CommitData.Message message1 = gson.fromJson(s.toString(),
                                CommitData.Message.class);
                        if (message1.getType().equals("success")) {
                            Message message = new Message();
                            message.obj = "上传成功!";
                            message.what = MSG_UPLOAD_SUCCESS;
                            mHandler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.obj = "上传失败！";
                            message.what = MSG_UPLOAD_FAILED;
                            mHandler.sendMessage(message);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Transport or HTTP errors are reported as MSG_NETWORK_ERROR, with a message
                // asking the user to check the connection.
                Log.d("Test", "Tag=" + Tag + "error=" + volleyError.toString());
                Message message = new Message();
                message.obj = "上传失败！请检查网络连接！";
                message.what = MSG_NETWORK_ERROR;
                mHandler.sendMessage(message);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("images", images.toString());
                Log.d("Test", "Tag=" + Tag + "map=" + map.toString());
                return map;
            }

        };
        RequestManager.getRequestQueue().add(request1);
    }

    private void onLoadMoreItems() {
        mAdapter.notifyDataSetChanged();
        mHasRequestedMore = false;
    }

    private void postForm(String path) {

        // Fixed form fields sent with every image; adId goes out as an empty string.
        Map<String, String> map = new HashMap<>();
        map.put("fileType", "image");
        map.put("ftype", "cover");
        map.put("adId", "");
        map.put("commercialTenant", "999999999");
        map.put("category", "000000000");

        try {

            // 请求
            HttpPost post = new HttpPost("http://shop.example:8000/app/api/file/upload.jhtml");// 接口地址
            // client.execute below blocks, which is why postForm only runs on the threads started
            // in onActivityResult and never on the main thread.
            HttpClient client = new DefaultHttpClient();
            // ************************************************上传文件处理*************************************************//
            // 要上传的文件
            MultipartEntity multipartEntity = new MultipartEntity(
                    HttpMultipartMode.BROWSER_COMPATIBLE, "*****", null);
            // 绑定要上传的图片
            File file = null;

            // The map was filled just above, so this branch always adds the five text parts.
            if (map != null && !map.isEmpty()) {
                multipartEntity.addPart("fileType", new StringBody(map
                        .get("fileType"), Charset.forName("UTF-8")));
                multipartEntity.addPart("ftype", new StringBody(map.get("ftype"),
                        Charset.forName("UTF-8")));
                multipartEntity.addPart("adId", new StringBody(map.get("adId"),
                        Charset.forName("UTF-8")));
                multipartEntity.addPart("commercialTenant", new StringBody(map
                        .get("commercialTenant"), Charset.forName("UTF-8")));
                multipartEntity.addPart("category", new StringBody(map
                        .get("category"), Charset.forName("UTF-8")));
            }
            file = new File(path);// 要上传的图片地址
            // The file part is added only when the path exists; otherwise the form is sent without
            // it.
            if (file != null && file.exists()) {
                multipartEntity.addPart("file", new FileBody(file));
            }

            // ************************************************上传文件处理*************************************************//

            post.setEntity(multipartEntity);

            HttpResponse httpResponse = client.execute(post);

            int resCode = httpResponse.getStatusLine().getStatusCode();
            // Any status other than 200 counts as a failed upload for this image.
            if (resCode == HttpStatus.SC_OK) {
                HttpEntity httpEntity = httpResponse.getEntity();
                if (null != httpEntity) {
                    InputStream inputStream = httpEntity.getContent();
                    BufferedReader bufferedReader = new BufferedReader(
                            new InputStreamReader(inputStream));
                    String info = null;
                    // Each line of the body is parsed as its own UploadImageResult, and each
                    // parsed line reports once to the handler.
                    while ((info = bufferedReader.readLine()) != null) {
                        Gson gson = new Gson();
                        uploadImageResult = gson.fromJson(info, UploadImageResult.class);
                        // On success the returned URL is kept for the final update call. A failure
                        // reported by the server is not added, so the update call only carries
                        // images that were accepted.
                        if (uploadImageResult.getMessage().getType().equals("success")) {
                            String uploadpath = uploadImageResult.getUrl();
                            imagePaths.add(uploadpath);
                            // Each reported result advances the batch result count. The upload
                            // whose result brings it to the selection size sends FINISH instead.
                            // With three images, the third result to be reported finishes the
                            // batch.
                            if (isLastResult()) {
                                Message message = new Message();
                                message.what = MSG_MESSAGE_FINISH;
                                mHandler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = MSG_MESSAGE_SUCCEED;
                                mHandler.sendMessage(message);
                            }
                        } else {
                            // A failed result still counts toward the batch. That way the last
                            // outcome to be reported still triggers FINISH, even when it is a
                            // failure.
                            if (isLastResult()) {
                                Message message = new Message();
                                message.what = MSG_MESSAGE_FINISH;
                                mHandler.sendMessage(message);
                            } else {
                                Message message = new Message();
                                message.what = MSG_MESSAGE_FAIL;
                                mHandler.sendMessage(message);
                            }
                        }
                    }
                }
            } else {
                if (isLastResult()) {
                    Message message = new Message();
                    message.what = MSG_MESSAGE_FINISH;
                    mHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = MSG_MESSAGE_FAIL;
                    mHandler.sendMessage(message);
                }
            }

            // Aborts the request once the response has been handled, so the client does not keep
            // it open.
            post.abort();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
            if (isLastResult()) {
                Message message = new Message();
                message.what = MSG_MESSAGE_FINISH;
                mHandler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = MSG_MESSAGE_FAIL;
                mHandler.sendMessage(message);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (isLastResult()) {
                Message message = new Message();
                message.what = MSG_MESSAGE_FINISH;
                mHandler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = MSG_MESSAGE_FAIL;
                mHandler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (isLastResult()) {
                Message message = new Message();
                message.what = MSG_MESSAGE_FINISH;
                mHandler.sendMessage(message);
            } else {
                Message message = new Message();
                message.what = MSG_MESSAGE_FAIL;
                mHandler.sendMessage(message);
            }
        }

    }

    /**
     * Both scroll callbacks are left empty; they exist because the activity registers itself as
     * the grid's OnScrollListener.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

    }

    /**
     * Adapter for the grid. Each cell gets a random height ratio that is remembered per position,
     * plus the image's medium URL when present and its source URL otherwise.
     */
    private class StaggeredGridAdapter extends ArrayAdapter<Images> {

        private List<Images> productImages;
        private final LayoutInflater mLayoutInflater;
        private final Random mRandom;

        private static final String TAG = "StaggeredGridAdapter";

        private class ViewHolder {
            DynamicHeightImageView thumbnail;
        }

        /**
         * Simple constructor to pass-through context and data.
         */
        public StaggeredGridAdapter(Context context, int tvResId, List<Images> productImages) {
            // The list is kept in productImages, not handed to ArrayAdapter, so getCount and
            // getItem below read productImages directly.
            super(context, tvResId);
            this.productImages = productImages;
            mLayoutInflater = LayoutInflater.from(context);
            mRandom = new Random();
            this.productImages = productImages;
        }

        @Override
        public int getCount() {
            if (productImages.size() > 0) {
                return productImages.size();
            } else {
                return 0;
            }
        }

        @Override
        public Images getItem(int position) {
            return productImages.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycles cells: a new cell is inflated only when there is none to reuse, and its
            // ImageView is cached in a ViewHolder tag so later binds skip findViewById.
            if (convertView == null) {
                convertView = mLayoutInflater.inflate(R.layout.staggered_grid_item, parent, false);
                holder = new ViewHolder();
                holder.thumbnail = (DynamicHeightImageView) convertView.findViewById(R.id.thumbnail);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Looked up per position, so a cell keeps the same height when it scrolls away and
            // back.
            double positionHeight = getPositionRatio(position);
            convertView.setBackgroundResource(R.color.transparent);

            holder.thumbnail.setHeightRatio(positionHeight);
            // Same choice the handler makes when it builds imageResults, so the grid and the
            // viewer load the same URL for a position.
            if (getItem(position).getMedium() != null) {
                holder.thumbnail.setImageUrl(getItem(position).getMedium(), ImageCacheManager
                        .getInstance().getImageLoader());
            } else {
                holder.thumbnail.setImageUrl(getItem(position).getSource(), ImageCacheManager
                        .getInstance().getImageLoader());
            }

            holder.thumbnail.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), ShowPhotoActivity.class);
                    Bundle bundle = new Bundle();
                    // The viewer gets the whole imageResults list plus the tapped position; this
                    // relies on imageResults being in the same order as the adapter's list.
                    bundle.putSerializable("imageLists", StaggeredGridActivity.this.imageResults);
                    bundle.putInt("position", position);
                    bundle.putString("tag", "show");
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
            return convertView;
        }

        /**
         * Using some randomization logic for the sake of this sample.
         */
        private double getPositionRatio(final int position) {
            // A stored 0.0 means no ratio yet. A random one is then drawn and stored under this
            // position, so every later call returns the same value.
            double ratio = sPositionHeightRatios.get(position, 0.0);
            // some random calculations
            if (ratio == 0) {
                ratio = getRandomHeightRatio();
                sPositionHeightRatios.append(position, ratio);
            }
            return ratio;
        }

        private double getRandomHeightRatio() {
            // nextDouble is in [0, 1), so the ratio is in [1.0, 1.5). For example, 0.6 gives 0.3 +
            // 1.0 = 1.3, a cell 1.3 times as tall as it is wide.
            return (mRandom.nextDouble() / 2.0) + 1.0; // height will be 1.0 - 1.5 the width
        }

        /**
         * Height ratios keyed by adapter position; the entries live as long as the adapter
         * instance.
         */
        private SparseArray<Double> sPositionHeightRatios = new SparseArray<>();
    }

    /**
     * Created in a field initializer on the main thread, so it is bound to the main looper. All
     * toasts, dialog changes and adapter setup below therefore run on the UI thread, whichever
     * thread sent the message.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RequestSuccess:
                    // msg.obj is the image list the fetch callbacks pass through obtainMessage.
                    list = (List<ResourcesImagesListBean.Images>) msg.obj;
                    if (list != null) {
                        // Builds one viewer model per image on the pool thread. Each model gets an
                        // anonymous author, the image title as content, the medium or source URL,
                        // the current time as create date, and zero likes.
                        Utils.pool.execute(new Runnable() {
                            public void run() {
                                for (Images images : list) {
                                    GetImageResult result = new GetImageResult();
                                    GetImageResult.Author author = result.new Author();
                                    author.setNickname("匿名");
                                    author.setUsername("匿名");
                                    result.setAuthor(author);
                                    result.setContent(images.getTitle());
                                    if (images.getMedium() != null) {
                                        result.setUrl(images.getMedium());
                                    } else {
                                        result.setUrl(images.getSource());
                                    }
                                    result.setCreateDate(String.valueOf(System.currentTimeMillis()));
                                    result.setLiked(false);
                                    result.setLikes(0);
                                    imageResults.add(result);
                                }
                            }
                        });
                    }
                    if (list != null) {
                        // The adapter is set right away from the same list, without waiting for
                        // imageResults to be filled on the pool thread.
                        mAdapter = new StaggeredGridAdapter(StaggeredGridActivity.this
                                .getBaseContext(),
                                R.id.thumbnail, list);
                        mGridView.setAdapter(mAdapter);
                    }
                    break;
                // Fetch errors need no work here; the fetch callbacks already show a toast for the
                // cases that need one.
                case ServerError:
                case RequestError:
                    break;
                case MSG_UPLOAD_SUCCESS:
                case MSG_UPLOAD_FAILED:
                case MSG_NETWORK_ERROR:
                    Toast.makeText(getApplicationContext(), msg.obj.toString(),
                            Toast.LENGTH_SHORT).show();
                    break;
                case MSG_MESSAGE_SUCCEED:
                    // Reads the counter, then advances it, so the first reported result shows 1
                    // and the second shows 2.
                    int index = getModifyIndex();
                    Log.d("Test", "index1=" + index);
                    ModifyIndex(index + 1);
                    String content = "第" + index + "张图片上传成功";
                    Toast.makeText(mActivity, content, Toast.LENGTH_SHORT).show();
                    break;
                case MSG_MESSAGE_FAIL:
                    int index1 = getModifyIndex();
                    Log.d("Test", "index=" + index1);
                    ModifyIndex(index1 + 1);
                    String content1 = "第" + index1 + "张图片上传失败";
                    Toast.makeText(mActivity, content1, Toast.LENGTH_SHORT).show();
                    break;
                // The result that completes the batch gets no numbered toast. It closes the
                // progress dialog and starts uploadImage on a new thread with the endpoint chosen
                // in onActivityResult.
                case MSG_MESSAGE_FINISH:
                    closeProgressDialog();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            uploadImage(url);
                        }
                    }).start();
                    break;
            }
        }
    };

    /**
     * Synchronized so reads and writes of the counter stay consistent across threads.
     */
    public synchronized void ModifyIndex(int index) {
        // Synchronized together with getModifyIndex, so both lock the activity instance.
        this.UpdateIndex = index;
    }

    public synchronized int getModifyIndex() {
        return UpdateIndex;
    }

    /**
     * Counts one reported upload result and tells whether it completes the batch.
     */
    private synchronized boolean isLastResult() {
        // Increment and compare happen under one lock. With three images selected, the first two
        // calls return false and the third returns true; only the call that brings the count up to
        // the selection size sees equality.
        mResultCount++;
        return mResultCount == Bimp.tempSelectBitmapHB.size();
    }

    /**
     * 获取资源的图片
     */
    private void getPictureForRid(final int rid, final String type) {
        // Signs the image-list URL for this resource id and type with Constants.account. The
        // request is built on a pool thread and queued on Volley, which runs it and delivers the
        // callbacks.
        final String url = Utils.signTheUrlTwo(Constants.getImageForRid(rid, type), Constants.account);
        LogUtil.e("资源的图片是" + url);
        Utils.pool.execute(new Runnable() {
            public void run() {
                StringRequest request = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String string) {
                                // string --> object
                                Gson gson = new Gson();
                                ResourcesImagesListBean result = null;
                                try {
                                    result = gson.fromJson(string, ResourcesImagesListBean.class);
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                                // Code 0 with at least one image sends RequestSuccess. Code 0 with
                                // an empty list sends RequestError and shows a toast. A parse
                                // failure, which leaves result null, or any other code shows only
                                // the toast.
                                if (result != null && result.getCode() == 0) {
                                    if (result != null
                                            && result.getData().getImages().size() > 0) {
                                        mHandler.sendMessage(mHandler.obtainMessage(RequestSuccess,
                                                result.getData().getImages()));
                                    } else {
                                        mHandler.sendEmptyMessage(RequestError);
                                        ToastUtils.showToast(getBaseContext(),
                                                "获取数据失败", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    ToastUtils.showToast(getBaseContext(),
                                            "获取数据失败", Toast.LENGTH_LONG);
                                }
                            }

                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A transport or HTTP error only sends ServerError, which the handler does
                        // nothing with, so no toast is shown.
                        mHandler.sendEmptyMessage(ServerError);
                    }
                });
                RequestManager.getRequestQueue().add(request);
            }
        });
    }

    /**
     * 获取产品的图片
     */
    private void getPictureForPid(final int pid) {
        // Same flow as getPictureForRid, but the URL is built from the product id alone.
        final String url = Utils.signTheUrlTwo(Constants.getImageForPid(pid), Constants.account);
        LogUtil.e("资源的图片是" + url);
        Utils.pool.execute(new Runnable() {
            public void run() {
                StringRequest request = new StringRequest(Request.Method.GET, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String string) {
                                // string --> object
                                Gson gson = new Gson();
                                ResourcesImagesListBean result = null;
                                try {
                                    result = gson.fromJson(string, ResourcesImagesListBean.class);
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                }
                                if (result != null && result.getCode() == 0) {
                                    if (result != null
                                            && result.getData().getImages().size() > 0) {
                                        mHandler.sendMessage(mHandler.obtainMessage(RequestSuccess,
                                                result.getData().getImages()));
                                    } else {
                                        mHandler.sendEmptyMessage(RequestError);
                                        ToastUtils.showToast(getBaseContext(),
                                                "获取数据失败", Toast.LENGTH_LONG);
                                    }
                                } else {
                                    ToastUtils.showToast(getBaseContext(),
                                            "获取数据失败", Toast.LENGTH_LONG);
                                }
                            }

                        }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        mHandler.sendEmptyMessage(ServerError);
                    }
                });
                RequestManager.getRequestQueue().add(request);
            }
        });
    }

    /**
     * Opens the grid for a resource. No request code is passed, so mRequestCode ends up as -1.
     */
    public static void openMeForResuorce(Context context, int rid, String type) {
        Intent intent = new Intent(context, StaggeredGridActivity.class);
        intent.putExtra("rid", rid);
        intent.putExtra("type", type);
        intent.putExtra("isProducy", false);
        context.startActivity(intent);
    }

    /**
     * Opens the grid for a product; "isProducy" true makes onCreate fetch by pid.
     */
    public static void openMeForProduct(Context context, int pid) {
        Intent intent = new Intent(context, StaggeredGridActivity.class);
        intent.putExtra("pid", pid);
        intent.putExtra("isProducy", true);
        context.startActivity(intent);

    }

}
