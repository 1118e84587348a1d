/*
 * Shows a list of fifteen destination countries, each with a language code and a flag resource
 * name, and opens the input screen for the language of the country the user taps. onCreate builds
 * the views first, then fills the list, and requests a banner ad only when Tools.isShowAd()
 * returns true. The ad request starts on a new thread. The ad SDK's load callback picks one
 * returned ad at random, wires its listeners and renders it, and the ad view goes into the banner
 * container only after a successful render. The chosen ad is kept in a field so onDestroy can
 * release it, and pressing back twice within two seconds closes the screen.
 */
package com.dalletra.app.translateonline.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dalletra.app.translateonline.Adapter.CountryListAdapter;
import com.dalletra.app.translateonline.Constants.Constants;
import com.dalletra.app.translateonline.Module.CountryItem;
import com.dalletra.app.translateonline.R;
import com.dalletra.app.translateonline.Tools.Tools;
import com.dalletra.app.translateonline.Tools.toutiaoAD.DislikeDialog;
import com.dalletra.app.translateonline.Tools.toutiaoAD.TTAdManagerHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The activity is its own list click listener and registers itself in initView.
 */
public class AbroadTranslateActivity extends Activity implements AdapterView.OnItemClickListener {

    private static final String TAG = "AbroadTranslate";
    private ListView                mListView            = null;
    private CountryListAdapter      mCountryListAdapter  = null;
    private ArrayList<CountryItem>  mCountryItemItemLists= null;
    private View                    mHeadView  = null;
    /**
     * Holds the time in milliseconds of the last back press that showed the exit toast. Starting
     * at 0 means the first press always shows the toast instead of finishing.
     */
    private long                    exitTime = 0;

    private TTAdNative mTTAdNative;
    private FrameLayout mTTBannerContainer;
    /**
     * Set from the ad load callback and read in onDestroy. It stays null when ads are off or
     * nothing loaded.
     */
    private TTNativeExpressAd mTTBannerAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abroad_translate);
        // initView must run first. initData adds to the list and notifies the adapter created
        // there, and addTTBannerAd uses the ad native and container set up there.
        initView();
        initData();
        if (Tools.isShowAd()) {
            addTTBannerAd();
        }
    }

    private void initView() {
        //AD
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
        mTTBannerContainer = this.findViewById(R.id.tt_banner_container);

        //countrylist
        mHeadView = LayoutInflater.from(this).inflate(R.layout.activity_ad_headview, null, false);
        mListView = findViewById(R.id.country_listview);
        mCountryItemItemLists = new ArrayList<>();
        // The adapter gets the same list instance, so items added later in initData appear once
        // the adapter is notified.
        mCountryListAdapter = new CountryListAdapter(AbroadTranslateActivity.this, mCountryItemItemLists);
        mListView.setAdapter(mCountryListAdapter);
        mListView.setOnItemClickListener(this);
        // The header is added as not selectable. ListView positions still count it, which is why
        // onItemClick subtracts the header count.
        mListView.addHeaderView(mHeadView, null, false);

    }

    /**
     * Each entry is a new CountryItem. Reusing one instance would leave every row pointing at the
     * last values set.
     */
    private void initData() {
        CountryItem countryItem = new CountryItem();
        countryItem.setCountryName("日本");
        countryItem.setCountryLanguage("jp");
        countryItem.setCountryFlag("icon_national_japan");
        mCountryItemItemLists.add(countryItem);

        countryItem = new CountryItem();
        countryItem.setCountryName("韩国");
        countryItem.setCountryLanguage("kor");
        countryItem.setCountryFlag("icon_national_korea");
        mCountryItemItemLists.add(countryItem);

        countryItem = new CountryItem();
        countryItem.setCountryName("泰国");
        countryItem.setCountryLanguage("th");
        countryItem.setCountryFlag("icon_national_th");
        mCountryItemItemLists.add(countryItem);

        countryItem = new CountryItem();
        countryItem.setCountryName("美国");
        // This entry and the next one share the language code "en" and differ only in name and
        // flag.
        countryItem.setCountryLanguage("en");
        countryItem.setCountryFlag("icon_national_usa");
        mCountryItemItemLists.add(countryItem);

        countryItem = new CountryItem();
        countryItem.setCountryName("英国");
        countryItem.setCountryLanguage("en");
        countryItem.setCountryFlag("icon_national_english");
        mCountryItemItemLists.add(countryItem);

        countryItem = new CountryItem();
        countryItem.setCountryName("德国");
        countryItem.setCountryLanguage("de");
        countryItem.setCountryFlag("icon_national_germany");
        mCountryItemItemLists.add(countryItem);

        countryItem = new CountryItem();
        countryItem.setCountryName("俄罗斯");
        countryItem.setCountryLanguage("ru");
        countryItem.setCountryFlag("icon_national_russia");
        mCountryItemItemLists.add(countryItem);

        countryItem = new CountryItem();
        countryItem.setCountryName("法国");
        countryItem.setCountryLanguage("fra");
        countryItem.setCountryFlag("icon_national_france");
        mCountryItemItemLists.add(countryItem);

        countryItem = new CountryItem();
        countryItem.setCountryName("芬兰");
        countryItem.setCountryLanguage("fin");
        countryItem.setCountryFlag("icon_national_fin");
        mCountryItemItemLists.add(countryItem);

        countryItem = new CountryItem();
        countryItem.setCountryName("荷兰");
        countryItem.setCountryLanguage("nl");
        countryItem.setCountryFlag("icon_national_nl");
        mCountryItemItemLists.add(countryItem);

        countryItem = new CountryItem();
        countryItem.setCountryName("瑞典");
        countryItem.setCountryLanguage("swe");
        countryItem.setCountryFlag("icon_national_swe");
        mCountryItemItemLists.add(countryItem);

        countryItem = new CountryItem();
        countryItem.setCountryName("葡萄牙");
        countryItem.setCountryLanguage("pt");
        countryItem.setCountryFlag("icon_national_pt");
        mCountryItemItemLists.add(countryItem);

        countryItem = new CountryItem();
        countryItem.setCountryName("西班牙");
        countryItem.setCountryLanguage("spa");
        countryItem.setCountryFlag("icon_national_spa");
        mCountryItemItemLists.add(countryItem);

        countryItem = new CountryItem();
        countryItem.setCountryName("意大利");
        countryItem.setCountryLanguage("it");
        countryItem.setCountryFlag("icon_national_it");
        mCountryItemItemLists.add(countryItem);

        countryItem = new CountryItem();
        countryItem.setCountryName("希腊");
        countryItem.setCountryLanguage("el");
        countryItem.setCountryFlag("icon_national_el");
        mCountryItemItemLists.add(countryItem);

        // Needed because the items went into the adapter's backing list directly, after the
        // adapter was attached.
        mCountryListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // With the one header added in initView this is 1, so a tap on position 1 maps to list
        // index 0, the first country.
        int headViewCount = mListView.getHeaderViewsCount();  // header view 个数
        Log.i(TAG, "onItemClick():: headViewCount is " + headViewCount);
        // Rejects taps when the list is empty or the adjusted index would pass the last item. For
        // example, with 15 items and one header, position 16 gives index 15, which is greater than
        // 14, so the tap is ignored.
        if (mCountryItemItemLists.isEmpty() ||
                ((position - headViewCount) > (mCountryItemItemLists.size() - 1)))     //越界判断
            return;
        Log.i(TAG, "onItemClick():: position is " + (position - headViewCount));
        CountryItem item = mCountryItemItemLists.get(position - headViewCount);
        Intent intent = new Intent(AbroadTranslateActivity.this, AbroadInputContentActivity.class);
        // The target screen receives the language code and the display name under the two
        // Constants keys.
        intent.putExtra(Constants.HTML_TO_LANGUAGE, item.getCountryLanguage());
        intent.putExtra(Constants.HTML_TO_LANGUAGE_DRCRIBTE, item.getCountryName());
        startActivity(intent);

    }


    //加载Banner广告
    private void addTTBannerAd(){
        // The slot is built and the request is issued off the main thread. The SDK listener below
        // then runs on whichever thread the SDK uses.
        new Thread(new Runnable() {
            @Override
            public void run() {
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId("YOUR_BANNER_CODE_ID")
                        .setSupportDeepLink(true).setAdCount(2)
                        .setExpressViewAcceptedSize(640,0)
                        .setImageAcceptedSize(640,320)
                        .build();
                //请求广告
                mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        Log.e(TAG, "load error : " + code + ", " + message);
                        // The view change is posted to the UI thread. On a load error any banner
                        // already in the container is cleared.
                        AbroadTranslateActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mTTBannerContainer.removeAllViews();
                            }
                        });
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // A null or empty result does nothing, so the container keeps whatever it
                        // already shows.
                        if (ads == null || ads.size() == 0){
                            return;
                        }
                        Random random = new Random();
                        // With two ads, nextInt(2) yields 0 or 1, so either ad can be picked.
                        int adIndex = random.nextInt(ads.size());
                        mTTBannerAd = ads.get(adIndex);
                        bindBannerAdListener(mTTBannerAd);
                        // Rendering reports back through the interaction listener, so
                        // bindBannerAdListener must run before render or the success callback
                        // would never add the view.
                        mTTBannerAd.render();
                    }
                });

            }
        }).start();

    }


    private void bindBannerAdListener(TTNativeExpressAd ttBannerAd){
        //设置广告互动监听回调
        ttBannerAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.i(TAG, "广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.i(TAG, "广告展示");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.e("ExpressView", "render fail ");
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.i("ExpressView", "render suc ");
                Log.i(TAG, "渲染成功");
                // Clearing first keeps at most one ad view in the container when a render succeeds
                // again.
                mTTBannerContainer.removeAllViews();
                mTTBannerContainer.addView(view);
            }
        });
        //设置点击关闭按钮dislike回调
        bindDislikeBannerAd(ttBannerAd, false);
        // The download listener is attached only to ads whose interaction type is download. Other
        // ads return here with just the interaction and dislike callbacks set.
        if (ttBannerAd.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ttBannerAd.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.i(TAG, "点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "下载暂停，点击继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.i(TAG, "下载失败，点击重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i(TAG, "点击安装");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.i(TAG, "安装完成，点击图片打开");
            }
        });
    }
    /**
     * With customStyle true, a DislikeDialog built from the ad's filter words is attached, and
     * nothing is attached if the ad has no filter words. Otherwise the default dislike popup is
     * used. Either way, choosing a reason clears the banner container.
     */
    private void bindDislikeBannerAd(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    Log.i(TAG, "点击 "+filterWord.getName());
                    //用户选择不喜欢原因后，移除广告展示
                    mTTBannerContainer.removeAllViews();
                }
            });
            // Returning here keeps the default dislike callback from also being set on the same
            // ad.
            ad.setDislikeDialog(dislikeDialog);
            return;
        }

        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Log.i(TAG, "点击 "+value);
                //用户选择不喜欢原因后，移除广告展示
                mTTBannerContainer.removeAllViews();
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "点击取消");
            }

            @Override
            public void onRefuse() {

            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME)) {
            // For example, a press at 10000 ms with exitTime 0 shows the toast and stores 10000. A
            // second press at 11500 ms gives a gap of 1500, which is not over 2000, so the
            // activity finishes. A gap of exactly 2000 also finishes.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                this.finish();
            }
            // Consuming the key stops the default back handling, so the first press only shows the
            // toast.
            return true;
        }
        // Every other key falls through to the normal Activity handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ad is destroyed only if one was chosen in onNativeExpressAdLoad.
        if (mTTBannerAd != null) {
            mTTBannerAd.destroy();
        }
        System.gc();
    }
}
