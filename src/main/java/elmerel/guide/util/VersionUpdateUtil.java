/*
 * Asks a remote server whether a newer build of the app exists and, if so, asks the user whether
 * to update. update reads the installed versionCode and sends it, with the URL-encoded app name,
 * as a GET query on a new Volley queue. It parses the JSON reply into CheckNewVersionApk and then
 * either opens showUpdateDialog or calls callback.cancel. The Callback receives ok with the
 * download url when the user accepts. It receives cancel when there is no update, when the reply
 * or the network fails, or when the user declines or backs out of the dialog.
 */
package elmerel.guide.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class VersionUpdateUtil {

    /**
     * Empty body: calling this overload performs no check and shows nothing.
     */
    public static void update(Activity activity) {
    }

    public static void update(final Context context, final Callback callback) {
        int versionCode = getVersionCode(context);
        String URL = null;
        // The raw name is the fallback if encoding throws, so the URL can still be built.
        String encodeUrl = "凯里游客APP";
        try {
            encodeUrl = URLEncoder.encode("凯里游客APP", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // appVersion is the plain integer code. For example, versionCode 12 gives
        // "&appVersion=12", and a failed lookup gives "&appVersion=-1".
        URL = "http://update.example/appadmin/admin/version/getApk/checkVersion.jhtml?appName=" + encodeUrl + "&appVersion=" + (versionCode);
        Log.d("wisely", ">-----" + URL + "-----<");
        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest stringRequest = new StringRequest(URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("wisely", ">-----" + response + "-----<");
                        CheckNewVersionApk appUpdateResponse;
                        // A malformed reply is caught and treated as "no update", so the caller
                        // still gets cancel instead of an exception.
                        try {
                            appUpdateResponse = new Gson().fromJson(response, CheckNewVersionApk.class);
                        } catch (JsonParseException e) {
                            appUpdateResponse = null;
                        }
                        // Both a parsed reply and versionUpdate set to true are needed to show the
                        // dialog. Gson's null result for an empty reply also ends in cancel.
                        if (appUpdateResponse != null && appUpdateResponse.versionUpdate) {
                            showUpdateDialog(context, callback, appUpdateResponse.url);
                        } else {
                            callback.cancel();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d("wisely", ">-----error-----<");
                callback.cancel();
            }
        });

        queue.add(stringRequest);
    }

    /**
     * Returns -1 when the package lookup fails, because the return in finally runs on both paths.
     */
    private static int getVersionCode(Context context) {
        int versionCode = -1;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pkgInfo = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pkgInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } finally {
            return versionCode;
        }
    }

    public static void showUpdateDialog(final Context context, final Callback callback, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("版本检测")
                .setMessage("发现新版本，是否更新？")
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hands the server's download url to the caller, which decides what to do
                        // with it. The dialog closes by itself after a button click.
                        callback.ok(url);
                    }
                }).setNegativeButton("下次再说", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                callback.cancel();
            }
        });
        // The back key cancels the dialog without pressing either button, so cancel is reported
        // here as well.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                callback.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        //保证dialog出现的情况下不用home键消失
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * ok carries the download url for an accepted update. cancel covers every other outcome that
     * update or showUpdateDialog report.
     */
    public static interface Callback {
        void ok(String url);

        void cancel();
    }

    /**
     * Lets callers implement only ok, ignoring cancel.
     */
    public static abstract class AbstractCallback implements Callback {
        @Override
        public void cancel() {
        }
    }

    /**
     * Gson fills these fields from JSON keys of the same names, so renaming a field breaks the
     * mapping. Only versionUpdate and url are read here.
     */
    class CheckNewVersionApk {

        String id;
        Message message;
        String appName;
        String url;
        String appVersion;
        boolean versionUpdate;

        class Message {
            String type;
            String content;
        }
    }
}
