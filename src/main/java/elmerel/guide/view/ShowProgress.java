package elmerel.guide.view;

import android.content.Context;
import android.content.ContextWrapper;

public class ShowProgress {
    public static CustomProgressDialog progressDialog = null;
    /**
     * 显示Progress弹出框
     */
    public static void showProgressDialog(String msg,Context context) {
        // A single static dialog is shared. msg and context are used when it is created for a
        // screen; later calls from the same screen just show the same dialog again.
        if (progressDialog == null || ((ContextWrapper) progressDialog.getContext()).getBaseContext() != context) {
            progressDialog = CustomProgressDialog.createDialog(context);
            progressDialog.setMessage(msg);
        }
        progressDialog.show();
    }

    public static void closeProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field means the next show builds a new dialog with the new message.
            progressDialog = null;
        }
    }
}
