/*
 * Shows a three-button AlertDialog that cannot be cancelled, with its message rendered from HTML,
 * and returns it. Each listener is wrapped by MessageDialog.toDialogListener, so it receives the
 * Button view that was clicked.
 */
package com.dalletra.app.translateonline.Dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
                .setNegativeButton(text1, MessageDialog.toDialogListener(listener1))
                .setNeutralButton(text2, MessageDialog.toDialogListener(listener2))
                .setPositiveButton(text3, MessageDialog.toDialogListener(listener3))
                .setCancelable(false)   // 必须点按钮作答
                .create();
        // Set on the dialog as well, so a tap outside the dialog does not close it either.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }
}
