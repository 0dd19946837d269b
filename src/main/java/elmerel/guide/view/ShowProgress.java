package elmerel.guide.view;

import android.content.Context;

public class ShowProgress {
    public static CustomProgressDialog progressDialog = null;
    /**
     * 显示Progress弹出框
     */
    public static void showProgressDialog(String msg,Context context) {
        // A single static dialog is shared. msg and context are used only when it is first
        // created; later calls just show the same dialog again.
        if (progressDialog == null) {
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
