/*
 * Builds a ProgressDialog with the given message that stays open on outside touches but is not yet
 * shown.
 */
package com.dalletra.app.translateonline.Tools;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * @描述：加载中对话框，创建后由调用方 show()/dismiss()
 */
public class LoadProgress {

    public static Dialog createDialog(Context context, String text) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(text);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
