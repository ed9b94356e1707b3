/*
 * Shows message dialogs built from R.layout.msg_dialog: a text view plus ok and cancel buttons. In
 * the WithCancel variants a single caller listener handles both buttons, and nothing here closes
 * the dialog. In the showMsgDialog variants the caller's listener handles ok, and cancel calls
 * dismissDialog. Each show creates a new AlertDialog through getMsgDialog and keeps it in the
 * static msgDialog, which dismissDialog and showMsgDialogSingle read.
 */
package com.obdavel.shop.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obdavel.shop.R;

public class MsgDialogUtil {
    private static AlertDialog msgDialog = null;

    /**
     * 取得AlertDialog对象
     * 
     * @param context
     * @return
     */
    private static AlertDialog getMsgDialog(Context context) {
        msgDialog = new AlertDialog.Builder(context).create();
        return msgDialog;
    }

    /**
     * 显示Dialog,带两个按钮 确认和取消
     * 
     * @param msg
     * @param context
     * @param onClickListener
     */
    public static void showMsgDialogWithCancel(int msg, Context context,
            View.OnClickListener onClickListener) {
        // Defaults the button labels to the Chinese words for confirm and cancel.
        showMsgDialogWithCancel(msg, context, onClickListener, "确认", "取消");
    }

    /**
     * 显示Dialog，可以定制确认和取消
     * 
     * @param msg
     * @param context
     * @param onClickListener
     */
    public static void showMsgDialogWithCancel(int msg, Context context,
            View.OnClickListener onClickListener, String okText, String cancelText) {
        AlertDialog msgDialog = getMsgDialog(context);
        // show() comes before setContentView, so the custom layout replaces the content
        // AlertDialog installs while showing.
        msgDialog.show();
        Window window = msgDialog.getWindow();

        window.setContentView(R.layout.msg_dialog);

        TextView msgText = (TextView) window.findViewById(R.id.dialog_content);
        Button ok = (Button) window.findViewById(R.id.dialog_ok);
        Button cancel = (Button) window.findViewById(R.id.dialog_cancel);
        // msg is a string resource id here, so setText(int) looks up the text.
        msgText.setText(msg);
        ok.setText(okText);
        cancel.setText(cancelText);
        // Both buttons get the same listener, which receives the clicked Button and can tell the
        // two apart by id (dialog_ok or dialog_cancel). It must call dismissDialog itself to close
        // the dialog.
        ok.setOnClickListener(onClickListener);
        cancel.setOnClickListener(onClickListener);
    }

    /**
     * 显示Dialog,取消按钮关闭对话框。会判断是否显示状态
     * 
     * @param msg
     * @param context
     * @param onClickListener
     */
    public static void showMsgDialogSingle(int msg, Context context,
            View.OnClickListener onClickListener) {
        // Checks only the dialog this class created last; ListDialogUtil and ProgressDialogUtil
        // track their dialogs in separate fields.
        if (msgDialog == null || !msgDialog.isShowing()) {
            showMsgDialog(context.getString(msg), context, onClickListener);
        }
    }
    /**
     * 显示Dialog,取消按钮关闭对话框
     * 
     * @param msg
     * @param context
     * @param onClickListener
     */
    public static void showMsgDialog(int msg, Context context,
            View.OnClickListener onClickListener) {
        showMsgDialog(context.getString(msg), context, onClickListener);
    }

    /**
     * 显示Dialog,取消按钮关闭对话框
     * 
     * @param msg
     * @param context
     * @param onClickListener
     */
    public static void showMsgDialog(String msg, Context context,
            View.OnClickListener onClickListener) {
        AlertDialog msgDialog = getMsgDialog(context);
        msgDialog.show();
        Window window = msgDialog.getWindow();

        window.setContentView(R.layout.msg_dialog);

        TextView msgText = (TextView) window.findViewById(R.id.dialog_content);
        Button ok = (Button) window.findViewById(R.id.dialog_ok);
        Button cancel = (Button) window.findViewById(R.id.dialog_cancel);
        msgText.setText(msg);
        ok.setOnClickListener(onClickListener);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismissDialog();
            }
        });
    }

  

    /**
     * 关闭Dialog
     */
    public static void dismissDialog() {
        if (msgDialog != null && msgDialog.isShowing()) {
            msgDialog.cancel();
        }
        msgDialog = null;
    }
}
