/*
 * Shared compile-time constants: a paging size, integer amounts, keys for passing data between
 * screens, a preference store name with its keys, and ids and keys for outside services. Interface
 * fields are implicitly public static final. String and int constants like these are inlined into
 * the classes that read them, so a changed value takes effect only after those classes are
 * recompiled.
 */
package com.dalletra.app.translateonline.Constants;

/**
 * @描述：内容常量
 */

public interface Constants {

    // 每页列表的加载数量
    int      LIST_LOAD_NUMBER                               = 20;

    // 有米广告观看配置
    int      YOU_MI_HIDE_INSERT_AD                          = 200;
    int      YOU_MI_AD_CLICK_ADD_POINT                      = 30;
    int      YOU_MI_TRANSLATE_SUCCESS_SPEND                 = 2;
    int      YOU_MI_FIRST_USE_FREE_POINT                    = 100;

    // 教育区跳转参数
    String   EDU_TITLE                                      = "EDU_TITLE";
    /**
     * Extra keys whose strings equal their constant names. A value is found only if sender and
     * receiver use the same string.
     */
    String   EDU_CLASS                                      = "EDU_CLASS";
    String   EDU_VIDEO_ID                                   = "EDU_VIDEO_ID";
    String   EDU_VIDEO_IMAGE_URL                            = "EDU_VIDEO_IMAGE_URL";
    String   EDU_VIDEO_URL                                  = "EDU_VIDEO_URL";

    // H5界面的数据参数
    String   HTML_FROM_LANGUAGE                             = "HTML_FROM_LANGUAGE";
    /**
     * Keys for the web page screen. Each key is its exact string, spelling included, so both sides
     * must agree character for character.
     */
    String   HTML_TO_LANGUAGE                               = "HTML_TO_LANGUAGE";
    String   HTML_FROM_TRANSLATE_CONTENT                    = "HTML_FROM_TRANSLATE_CONTENT";
    String   HTML_TO_LANGUAGE_DRCRIBTE                      = "HTML_TO_LANGUAGE_DRCRIBTE";

    // 图片批量修改传参路径
    String   IMAGE_BATCH_PATH                               = "IMAGE_BATCH_PATH";

    // Bmob相关配置
    String   BMOB_PAY_APP_ID                                = "YOUR_BMOB_APP_ID";

    // 翻译记录条目id
    String   TRANSLATE_RECORD_ITEM_ID                       = "TRANSLATE_RECORD_ITEM_ID";

    // 建立全局数据存储的名称
    String   PREFERENCES_GLOBAL                             = "PREFERENCES_GLOBAL_NAME";
    /**
     * Keys into the store named by PREFERENCES_GLOBAL, whose own value differs from its constant
     * name, unlike these keys. A value is read back only under the string it was written with, so
     * changing a key here leaves values saved under the old string unreachable.
     */
    String   PREFERENCES_GLOBAL_PRIVACY_POLICY              = "PREFERENCES_GLOBAL_PRIVACY_POLICY";
    String   PREFERENCES_GLOBAL_IS_FIRST_LOGIN              = "PREFERENCES_GLOBAL_IS_FIRST_LOGIN";
    String   PREFERENCES_GLOBAL_IS_FIRST_TRANSLATE          = "PREFERENCES_GLOBAL_IS_FIRST_TRANSLATE";
    String   PREFERENCES_GLOBAL_USER_CONCEAL                = "PREFERENCES_GLOBAL_USER_CONCEAL";
    String   PREFERENCES_GLOBAL_USER_NAME                   = "PREFERENCES_GLOBAL_USER_NAME";
    String   PREFERENCES_GLOBAL_USER_OBJECT_ID              = "PREFERENCES_GLOBAL_USER_OBJECT_ID";
    String   PREFERENCES_GLOBAL_IS_NEED_CHECK_PERMISSION    = "PREFERENCES_GLOBAL_IS_NEED_CHECK_PERMISSION";
    String   PREFERENCES_GLOBAL_IS_MEMBER                   = "PREFERENCES_GLOBAL_IS_MEMBER";
    String   PREFERENCES_GLOBAL_CURRENT_POINTS              = "PREFERENCES_GLOBAL_CURRENT_POINTS";
    String   PREFERENCES_GLOBAL_TRANSLATE_SUC_TIMES         = "PREFERENCES_GLOBAL_TRANSLATE_SUC_TIMES";

    /**
     * Further keys in the same store. Every key in both groups is a distinct string, so no two
     * settings overwrite each other.
     */
    String   PREFERENCES_GLOBAL_TRANSLATE_CONTENT           = "PREFERENCES_GLOBAL_TRANSLATE_CONTENT";
    String   PREFERENCES_GLOBAL_TRANSLATE_RESULT            = "PREFERENCES_GLOBAL_TRANSLATE_RESULT";
    String   PREFERENCES_GLOBAL_ANIMATION_IMAGE             = "PREFERENCES_GLOBAL_ANIMATION_IMAGE";
    String   PREFERENCES_GLOBAL_ANIMATION_RESULT            = "PREFERENCES_GLOBAL_ANIMATION_RESULT";
    String   PREFERENCES_GLOBAL_SELECT_PRODUCT              = "PREFERENCES_GLOBAL_SELECT_PRODUCT";
    String   PREFERENCES_GLOBAL_TOKEN                       = "PREFERENCES_GLOBAL_TOKEN";
    String   PREFERENCES_GLOBAL_TUIA_URL                    = "PREFERENCES_GLOBAL_TUIA_URL";
    String   PREFERENCES_GLOBAL_OPREATE_VIDEO_ULR           = "PREFERENCES_GLOBAL_OPREATE_VIDEO_ULR";
    String   PREFERENCES_GLOBAL_HTML_REQUEST_ADDRESS        = "PREFERENCES_GLOBAL_HTML_REQUEST_ADDRESS";
    String   PREFERENCES_GLOBAL_HTML_HIDE_STRING            = "PREFERENCES_GLOBAL_HTML_HIDE_STRING";
    String   PREFERENCES_GLOBAL_TRANSLATE_APP_ID            = "PREFERENCES_GLOBAL_TRANSLATE_APP_ID";
    String   PREFERENCES_GLOBAL_TRANSLATE_APP_SECRET        = "PREFERENCES_GLOBAL_TRANSLATE_APP_SECRET";
    String   PREFERENCES_GLOBAL_TRANSLATE_MODE              = "PREFERENCES_GLOBAL_TRANSLATE_MODE";
    String   PREFERENCES_GLOBAL_MERGE_NUMBER                = "PREFERENCES_GLOBAL_MERGE_NUMBER";
    String   PREFERENCES_GLOBAL_TRANSLATE_TYPE              = "PREFERENCES_GLOBAL_TRANSLATE_TYPE";
    String   PREFERENCES_GLOBAL_HUAWEI_UP                   = "PREFERENCES_GLOBAL_HUAWEI_UP";
    String   PREFERENCES_GLOBAL_HTML_TUIA_AD                = "PREFERENCES_GLOBAL_HTML_TUIA_AD";

    // 友盟统计AppKey
    String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    //AliPay
    String   ALIPAY_AREWARD                          = "YOUR_ALIPAY_REWARD_CODE";

    //AppID
    String   ALIPAY_APPID                       = "YOUR_ALIPAY_APP_ID";

    // 设置广告SDK
    String GAME_APP_ID                      = "YOUR_GAME_APP_ID";
    /**
     * Ids for the ad SDKs under the heading above. Each is its own constant, so one can change
     * without touching the others.
     */
    String KAIJIA_AD_ID                     = "YOUR_KAIJIA_AD_ID";
    String KAIJIA_AD_KAIPING_ID             = "YOUR_KAIJIA_SPLASH_ID";
    String TENCENT_AD_APP_ID                = "12345678";
    String TENCENT_AD_SPLASH_ID             = "";

    // 腾讯广告位ID
    String TENCENT_AD_BANNER20_ID           = "";
    String TENCENT_AD_BANNER20_ID1          = "";
    String TENCENT_AD_BANNER20_ID2          = "";
    String TENCENT_AD_BANNER20_ID3          = "";
    String TENCENT_AD_BANNER20_ID4          = "";
    String TENCENT_AD_BANNER20_ID5          = "";
    String TENCENT_AD_BANNER20_ID6          = "";
    String TENCENT_AD_BANNER20_ID7          = "";
    String TENCENT_AD_BANNER20_ID8          = "";
    String TENCENT_AD_BANNER20_ID9          = "";
    String TENCENT_INSERT20_AD_ID           = "";

    String TENCENT_NATIVE_AD_ID             = "";
    /**
     * A base address with no trailing slash, so any path joined to it must start with its own
     * slash.
     */
    String APP_TRANSLATE_DOMAIN             = "https://aip.baidubce.com";

    /**
     * AK and SK form one key pair, listed with BAIDU_APP_ID.
     */
    String BAIDU_AI_AK                      = "YOUR_BAIDU_AI_API_KEY";
    String BAIDU_AI_SK                      = "YOUR_BAIDU_AI_SECRET_KEY";
    String BAIDU_APP_ID                     = "YOUR_BAIDU_APP_ID";

    /**
     * Four app-id and secret pairs matched by their number suffix: APPID1 goes with APPSECRET1,
     * and so on up to 4.
     */
    String BAIDU_TRANSLATE_APPID1           = "YOUR_BAIDU_TRANSLATE_APP_ID_1";
    String BAIDU_TRANSLATE_APPSECRET1       = "YOUR_BAIDU_TRANSLATE_SECRET_1";
    String BAIDU_TRANSLATE_APPID2           = "YOUR_BAIDU_TRANSLATE_APP_ID_2";
    String BAIDU_TRANSLATE_APPSECRET2       = "YOUR_BAIDU_TRANSLATE_SECRET_2";

    String BAIDU_TRANSLATE_APPID3           = "YOUR_BAIDU_TRANSLATE_APP_ID_3";
    String BAIDU_TRANSLATE_APPSECRET3       = "YOUR_BAIDU_TRANSLATE_SECRET_3";
    String BAIDU_TRANSLATE_APPID4           = "YOUR_BAIDU_TRANSLATE_APP_ID_4";
    String BAIDU_TRANSLATE_APPSECRET4       = "YOUR_BAIDU_TRANSLATE_SECRET_4";

    /**
     * Id and key of one more credential pair, named in camel case unlike the other constants.
     */
    String MultiApplySecretId               = "YOUR_MULTI_APPLY_SECRET_ID";
    String MultiApplySecretKey              = "YOUR_MULTI_APPLY_SECRET_KEY";

    // 穿山甲SDK配置
    String CHUANSHANJIA_AD_APP_ID           = "YOUR_CSJ_APP_ID";

    //新插屏代码位ID
    String CHUANSHANJIA_AD_APP_NATIVE3_ID   = "YOUR_CSJ_NATIVE_ID";
    /**
     * NATIVE3 and NATIVE4 hold the same value, so nothing can tell the two slots apart by value.
     */
    String CHUANSHANJIA_AD_APP_NATIVE4_ID   = "YOUR_CSJ_NATIVE_ID";

    //横幅广告代码位ID
    String CHUANSHANJIA_AD_APP_BANNER150_ID             = "YOUR_CSJ_BANNER_ID";
    /**
     * The fourteen banner constants in this group, from BANNER150_ID through ID27, all share one
     * value. Each stays separate so one slot can get its own value without affecting the rest.
     */
    String CHUANSHANJIA_AD_APP_BANNER150_ID5            = "YOUR_CSJ_BANNER_ID";
    String CHUANSHANJIA_AD_APP_BANNER150_ID6            = "YOUR_CSJ_BANNER_ID";
    String CHUANSHANJIA_AD_APP_BANNER150_ID7            = "YOUR_CSJ_BANNER_ID";
    String CHUANSHANJIA_AD_APP_BANNER150_ID8            = "YOUR_CSJ_BANNER_ID";
    String CHUANSHANJIA_AD_APP_BANNER150_ID10           = "YOUR_CSJ_BANNER_ID";
    String CHUANSHANJIA_AD_APP_BANNER150_ID16           = "YOUR_CSJ_BANNER_ID";
    String CHUANSHANJIA_AD_APP_BANNER150_ID17           = "YOUR_CSJ_BANNER_ID";
    String CHUANSHANJIA_AD_APP_BANNER150_ID18           = "YOUR_CSJ_BANNER_ID";
    String CHUANSHANJIA_AD_APP_BANNER150_ID19           = "YOUR_CSJ_BANNER_ID";

    String CHUANSHANJIA_AD_APP_BANNER150_ID24           = "YOUR_CSJ_BANNER_ID";
    String CHUANSHANJIA_AD_APP_BANNER150_ID25           = "YOUR_CSJ_BANNER_ID";

    String CHUANSHANJIA_AD_APP_BANNER150_ID26           = "YOUR_CSJ_BANNER_ID";
    String CHUANSHANJIA_AD_APP_BANNER150_ID27           = "YOUR_CSJ_BANNER_ID";

    //开屏广告代码位ID
    String CHUANSHANJIA_AD_APP_KAIPING_ID   = "YOUR_CSJ_SPLASH_ID";
    /**
     * All three splash constants hold the same value.
     */
    String CHUANSHANJIA_AD_APP_KAIPING_ID2  = "YOUR_CSJ_SPLASH_ID";
    String CHUANSHANJIA_AD_APP_KAIPING_ID3  = "YOUR_CSJ_SPLASH_ID";
}
