/*
 * Reports the device brand exactly as Build.BRAND gives it.
 */
package com.dalletra.app.translateonline.Tools;

import android.os.Build;

/**
 * @描述：系统信息
 */
public class SystemUtil {

    // 手机厂商
    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
