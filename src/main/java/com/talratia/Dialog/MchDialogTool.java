/*
 * Static dialog helpers. One is a single shared, non-cancelable progress dialog that each new call
 * replaces; the other is a confirm dialog whose two buttons forward to an
 * MchDialogOnClickListener. ShowProgressDialog closes any showing progress dialog before it builds
 * a new one, and dissmissDialog closes whichever one the static field holds.
 */
package com.talratia.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.talratia.R;
import com.talratia.util.MchCommon;
import com.talratia.util.MchScreenUtils;

public class MchDialogTool {

    /**
     * Shared by every caller, so a dismiss from one screen closes the progress dialog another
     * screen opened.
     */
    public static Dialog dialog;

    /**
     * Returns without showing anything when context is null; a null or empty title keeps the
     * layout's own text.
     */
    public static void ShowProgressDialog(Activity context, String title) {
        if (context == null) {
            return;
        }
        dissmissDialog(context);
        dialog = new Dialog(context, R.style.progressDialog);
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_progress, null);
        if (!MchCommon.isEmpty(title)) {
            TextView loading_title = (TextView) view.findViewById(R.id.loading_title);
            loading_title.setText(title);
        }
        dialog.setContentView(view);
        // The back key cannot close it; only dissmissDialog or another ShowProgressDialog call
        // does.
        dialog.setCancelable(false);
        Window dialogWindow = dialog.getWindow();
        // Width is four fifths of the screen, e.g. a 1080 px screen gives 864 px; the height
        // follows the content.
        dialogWindow.setLayout((MchScreenUtils.getScreenWidth(context) * 4) / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    public static void ShowProgressDialog(Activity context) {
        ShowProgressDialog(context, null);
    }

    /**
     * context is only checked for null; the dialog closed is the shared one, whichever Activity
     * opened it.
     */
    public static void dissmissDialog(Activity context) {
        if (context == null) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Builds a new AlertDialog on each call; with a null listener both buttons just close it.
     */
    public static void ShowConfirmDialogs(Activity activity, String message, final MchDialogOnClickListener dialogOnClickListener) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogOnClickListener != null) {
                    dialogOnClickListener.OkOnClickListener();
                }
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogOnClickListener != null) {
                    dialogOnClickListener.NoOnClickListener();
                }
            }
        });
        dialog.create();
        dialog.show();
    }


    /**
     * OkOnClickListener runs for the positive button and NoOnClickListener for the negative one.
     */
    public static abstract class MchDialogOnClickListener {
        public abstract void OkOnClickListener();

        public abstract void NoOnClickListener();
    }


}
