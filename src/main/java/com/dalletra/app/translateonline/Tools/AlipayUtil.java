/*
 * Checks whether the Alipay client is installed and opens it on a payment-code page through an
 * alipays: deep link.
 */
package com.dalletra.app.translateonline.Tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * @描述：支付宝打赏
 */
public class AlipayUtil {

    private static final String ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone";

    // 是否安装了支付宝
    public static boolean hasInstalledAlipayClient(Context context) {
        try {
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE_NAME, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 打开支付宝的收款码页面，code 为收款码 https://qr.alipay.com/ 后面的部分
    public static void startAlipayClient(Activity activity, String code) {
        // The whole https payment-code URL is percent-encoded so its colon and slashes survive as
        // the value of the qrcode query parameter.
        String qrCode = Uri.encode("https://qr.alipay.com/" + code);
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("alipays://platformapi/startapp?saId=10000007&qrcode=" + qrCode));
        // If no installed app handles the alipays scheme, startActivity throws
        // ActivityNotFoundException; hasInstalledAlipayClient is the check for that.
        activity.startActivity(intent);
    }
}
