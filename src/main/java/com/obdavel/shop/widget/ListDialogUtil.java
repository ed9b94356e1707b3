/*
 * Shows a dialog built from R.layout.list_dialog with a title, a list of strings and a cancel
 * button, and reports the tapped row's position to a ListDialogListener. Both showMsgDialog
 * overloads end in the String version, which creates a new AlertDialog through getMsgDialog. That
 * helper also stores the dialog in the static msgDialog, so dismissDialog closes the one shown
 * most recently.
 */
package com.obdavel.shop.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.obdavel.shop.R;
import com.obdavel.shop.adapter.dialog.ListDialogAdapter;
import com.obdavel.shop.callback.ListDialogListener;

public class ListDialogUtil {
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
     * 显示Dialog
     * 
     * @param msg
     * @param arr
     * @param context
     * @param listener
     */
    public static void showMsgDialog(int msg, String[] arr, Context context,
            ListDialogListener listener) {
        showMsgDialog(context.getString(msg), arr, context, listener);
    }
    /**
     * 显示Dialog
     * 
     * @param msg
     * @param arr
     * @param context
     * @param listener
     */
    public static void showMsgDialog(String msg,String[] arr, Context context,
    		final ListDialogListener listener) {
        AlertDialog msgDialog = getMsgDialog(context);
        // show() runs before setContentView, so the custom layout replaces the content AlertDialog
        // sets up while showing; the views are then looked up in that layout.
        msgDialog.show();
        Window window = msgDialog.getWindow();

        window.setContentView(R.layout.list_dialog);

        TextView msgText = (TextView) window.findViewById(R.id.dialog_title);
        ListView list = (ListView) window.findViewById(R.id.dialog_list);
        Button cancel = (Button) window.findViewById(R.id.dialog_cancel);
        list.setAdapter(new ListDialogAdapter(arr, context));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A null listener leaves rows inert, and a tap never closes the dialog here, so
				// the listener must call dismissDialog if the dialog should close.
				if (listener != null) {
					listener.click(position);
				}
				
			}
		});
        msgText.setText(msg);
       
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
        // Cleared even when the dialog was already hidden, so later dismissDialog calls do nothing
        // until another dialog is shown.
        msgDialog = null;
    }
}
