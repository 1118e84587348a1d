/*
 * Builds and shows a message AlertDialog with up to two buttons, and returns it so the caller can
 * dismiss it. toDialogListener adapts each View.OnClickListener to the dialog's button callback,
 * and PermissionDialog reuses it.
 */
package com.dalletra.app.translateonline.Dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * @描述：提示对话框，左边按钮为取消(negative)，右边按钮为确定(positive)；监听为 null 时不显示该按钮
 */
public class MessageDialog {

    public static Dialog show(Context context, String msg,
                              View.OnClickListener leftListener, int leftText,
                              View.OnClickListener rightListener, int rightText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(false);  // 必须点按钮作答
        // A null listener leaves that button off. With both listeners null, the dialog has no
        // buttons and still cannot be cancelled.
        if (leftListener != null) {
            builder.setNegativeButton(leftText, toDialogListener(leftListener));
        }
        if (rightListener != null) {
            builder.setPositiveButton(rightText, toDialogListener(rightListener));
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    // 把按钮点击转给 View.OnClickListener，参数为被点的按钮
    static DialogInterface.OnClickListener toDialogListener(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the button constant, such as BUTTON_POSITIVE, and getButton turns it
                // into the Button view that is passed to the listener. The AlertDialog dismisses
                // itself after the click.
                listener.onClick(((AlertDialog) dialog).getButton(which));
            }
        };
    }
}
