/*
 * Each overload resolves its text (a resource id, or R.string.loading by default) and ends in
 * showMsgDialog(String). That method creates a new AlertDialog showing R.layout.progress_dialog
 * with the text. The static progressDialog holds the latest dialog, so dismissDialog can close it
 * and showMsgDialogSingle skips showing while it is visible.
 */
package com.obdavel.shop.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.obdavel.shop.R;

/**
 * 显示请求中进度条
 *
 */
public class ProgressDialogUtil {
    private static AlertDialog progressDialog = null;

    /**
     * 取得AlertDialog对象
     * 
     * @param context
     * @return
     */
    private static AlertDialog getMsgDialog(Context context) {
        progressDialog = new AlertDialog.Builder(context).create();
        return progressDialog;
    }

    /**
     * 显示Dialog，已在显示时不再显示
     * 
     * @param msg
     * @param context
     */
    public static void showMsgDialogSingle(int msg, Context context) {
        if (progressDialog == null || !progressDialog.isShowing()) {
            showMsgDialog(context.getString(msg), context);
        }
    }
    /**
     * 显示Dialog
     * 
     * @param msg
     * @param context
     */
    public static void showMsgDialog(int msg, Context context) {
        showMsgDialog(context.getString(msg), context);
    }
    /**
     * 显示Dialog,使用默认的加载提示
     * 
     * @param context
     */
    public static void showMsgDialog(Context context) {
        showMsgDialog(context.getString(R.string.loading), context);
    }
    /**
     * 显示Dialog
     * 
     * @param msg
     * @param context
     */
    public static void showMsgDialog(String msg, Context context) {
        AlertDialog msgDialog = getMsgDialog(context);
        msgDialog.show();
        Window window = msgDialog.getWindow();

        window.setContentView(R.layout.progress_dialog);
        // Blocks only outside touches; the dialog stays cancelable, so the back key can still
        // close it.
        msgDialog.setCanceledOnTouchOutside(false);

        TextView msgText = (TextView) window.findViewById(R.id.dialog_text);

        msgText.setText(msg);
    }

    /**
     * 关闭Dialog
     */
    public static void dismissDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        // Reset even if the dialog had already stopped showing, so the next showMsgDialogSingle
        // shows a new one.
        progressDialog = null;
    }
}
