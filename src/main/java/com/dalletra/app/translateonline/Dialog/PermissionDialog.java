package com.dalletra.app.translateonline.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;

/**
 * @描述：权限说明对话框，内容为HTML；三个按钮依次为 negative、neutral、positive
 */
public class PermissionDialog {

    public static Dialog show(Activity activity, String html,
                              View.OnClickListener listener1, int text1,
                              View.OnClickListener listener2, int text2,
                              View.OnClickListener listener3, int text3) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY))
                .setNegativeButton(text1, toDialogListener(listener1))
                .setNeutralButton(text2, toDialogListener(listener2))
                .setPositiveButton(text3, toDialogListener(listener3))
                .setCancelable(false)   // 必须点按钮作答
                .create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    // 把按钮点击转给 View.OnClickListener，参数为被点的按钮
    private static DialogInterface.OnClickListener toDialogListener(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        };
    }
}
