/*
 * Static getters and setters over one private SharedPreferences file named by
 * Constants.PREFERENCES_GLOBAL. It holds login state, membership, remote H5 settings, a remote
 * display switch, first-use flags and a translation success count. Each call opens the file
 * through getPreferences with the given Context. Each setter writes one key with apply, which
 * updates memory at once and writes to disk in the background. Keys that were never written return
 * their defaults: empty strings, false, true for the first-translation and permission-check flags,
 * and 0 for the count.
 */
package com.dalletra.app.translateonline.Constants;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @描述：全局数据存储，全部保存在名为 Constants.PREFERENCES_GLOBAL 的 SharedPreferences 中
 */
public class GlobalInfo {

    private static SharedPreferences getPreferences(Context context) {
        // MODE_PRIVATE makes the file readable only by this app. Android caches the instance per
        // file name, so calling this on every access is cheap.
        return context.getSharedPreferences(Constants.PREFERENCES_GLOBAL, Context.MODE_PRIVATE);
    }

    // 用户名，未登录时为 ""
    public static String getUserName(Context context) {
        // An empty string means no user is signed in. RegisterActivity writes this value together
        // with the objectId after a successful save.
        return getPreferences(context).getString(Constants.PREFERENCES_GLOBAL_USER_NAME, "");
    }

    public static void setUserName(Context context, String userName) {
        getPreferences(context).edit().putString(Constants.PREFERENCES_GLOBAL_USER_NAME, userName).apply();
    }

    // 用户在Bmob中的objectId
    public static String getUserObjectId(Context context) {
        return getPreferences(context).getString(Constants.PREFERENCES_GLOBAL_USER_OBJECT_ID, "");
    }

    public static void setUserObjectId(Context context, String objectId) {
        getPreferences(context).edit().putString(Constants.PREFERENCES_GLOBAL_USER_OBJECT_ID, objectId).apply();
    }

    // 是否会员
    public static boolean getIsMember(Context context) {
        return getPreferences(context).getBoolean(Constants.PREFERENCES_GLOBAL_IS_MEMBER, false);
    }

    public static void setIsMember(Context context, boolean isMember) {
        getPreferences(context).edit().putBoolean(Constants.PREFERENCES_GLOBAL_IS_MEMBER, isMember).apply();
    }

    // 启动时是否需要检查权限，未设置时为 true
    public static boolean getNeedCheckPermission(Context context) {
        // Defaults to true, so on a fresh install this reports that permissions need checking.
        return getPreferences(context).getBoolean(Constants.PREFERENCES_GLOBAL_IS_NEED_CHECK_PERMISSION, true);
    }

    // H5翻译页地址（远程配置）
    public static String getHtmlRequestAddress(Context context) {
        return getPreferences(context).getString(Constants.PREFERENCES_GLOBAL_HTML_REQUEST_ADDRESS, "");
    }

    public static void setHtmlRequestAddress(Context context, String address) {
        getPreferences(context).edit().putString(Constants.PREFERENCES_GLOBAL_HTML_REQUEST_ADDRESS, address).apply();
    }

    // H5页中需要隐藏的内容（远程配置）
    public static String getHtmlHideStr(Context context) {
        return getPreferences(context).getString(Constants.PREFERENCES_GLOBAL_HTML_HIDE_STRING, "");
    }

    public static void setHtmlHideStr(Context context, String hideStr) {
        getPreferences(context).edit().putString(Constants.PREFERENCES_GLOBAL_HTML_HIDE_STRING, hideStr).apply();
    }

    // 远程配置的 IsHuaWeiUp 开关，决定是否显示广告
    public static boolean getIsHuaWeiUp(Context context) {
        return getPreferences(context).getBoolean(Constants.PREFERENCES_GLOBAL_HUAWEI_UP, false);
    }

    public static void setIsHuaWeiUp(Context context, boolean isHuaWeiUp) {
        getPreferences(context).edit().putBoolean(Constants.PREFERENCES_GLOBAL_HUAWEI_UP, isHuaWeiUp).apply();
    }

    // 是否第一次翻译，未设置时为 true
    public static boolean getFirstTranslate(Context context) {
        // Defaults to true, so a fresh install reports a first translation until
        // setFirstTranslate(false) is stored.
        return getPreferences(context).getBoolean(Constants.PREFERENCES_GLOBAL_IS_FIRST_TRANSLATE, true);
    }

    public static void setFirstTranslate(Context context, boolean isFirst) {
        getPreferences(context).edit().putBoolean(Constants.PREFERENCES_GLOBAL_IS_FIRST_TRANSLATE, isFirst).apply();
    }

    // 翻译成功的次数
    public static int getTranslateSucTimes(Context context) {
        // Defaults to 0. Callers increase the count by reading it and writing it back, for example
        // reading 3 and setting 4.
        return getPreferences(context).getInt(Constants.PREFERENCES_GLOBAL_TRANSLATE_SUC_TIMES, 0);
    }

    public static void setTranslateSucTimes(Context context, int times) {
        getPreferences(context).edit().putInt(Constants.PREFERENCES_GLOBAL_TRANSLATE_SUC_TIMES, times).apply();
    }

    // 是否同意隐私政策
    public static void setAgreePrivacyPolicy(Context context, boolean agree) {
        // This class has setters but no getters for the privacy, user-agreement and first-login
        // flags.
        getPreferences(context).edit().putBoolean(Constants.PREFERENCES_GLOBAL_PRIVACY_POLICY, agree).apply();
    }

    // 是否同意用户协议
    public static void setAgreeUserConceal(Context context, boolean agree) {
        getPreferences(context).edit().putBoolean(Constants.PREFERENCES_GLOBAL_USER_CONCEAL, agree).apply();
    }

    // 是否第一次登录
    public static void setFirstLogin(Context context, boolean isFirst) {
        getPreferences(context).edit().putBoolean(Constants.PREFERENCES_GLOBAL_IS_FIRST_LOGIN, isFirst).apply();
    }
}
