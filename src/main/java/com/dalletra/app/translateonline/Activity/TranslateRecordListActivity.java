/*
 * Shows the current user's saved translation records, fetched from Bmob newest first in pages of
 * Constants.LIST_LOAD_NUMBER, and opens RecordItemActivity for the tapped record. Pull-to-refresh
 * and load-more post arg1 codes 1000 and 1001 to MyHandler, which calls getInitData. getInitData
 * posts 1002 and 1003 to show and dismiss the loading dialog around the query. mCurrentPage is
 * shared between the query's skip and the query callback. When Tools.isShowAd() allows it, a
 * banner ad is requested, one returned ad is rendered, and onDestroy releases it.
 */
package com.dalletra.app.translateonline.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dalletra.app.translateonline.Adapter.FileListAdapter;
import com.dalletra.app.translateonline.Constants.Constants;
import com.dalletra.app.translateonline.Constants.GlobalInfo;
import com.dalletra.app.translateonline.Module.FileItem;
import com.dalletra.app.translateonline.R;
import com.dalletra.app.translateonline.Tools.LoadProgress;
import com.dalletra.app.translateonline.Tools.Tools;
import com.dalletra.app.translateonline.Tools.toutiaoAD.DislikeDialog;
import com.dalletra.app.translateonline.Tools.toutiaoAD.TTAdManagerHolder;
import com.dalletra.app.translateonline.View.SwipeRefreshView;
import com.dalletra.app.translateonline.bmobObject.WXUserRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * The activity listens for its own back button, list taps, refresh and load-more, so every user
 * action arrives through the overridden methods below.
 */
public class TranslateRecordListActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, SwipeRefreshView.OnLoadMoreListener {
    private static final String TAG = "TranslateRecordList";

    private ImageView mBackImageView              = null;
    private SwipeRefreshView mSwipeRefreshView    = null;
    private ListView mFileListView                = null;
    private FileListAdapter mFileListAdapter      = null;
    private ArrayList<FileItem> mFileItemLists    = null;
    /**
     * Created in initData on the UI thread, so it handles messages on the main looper. Dialog and
     * list work posted to it therefore runs there.
     */
    private MyHandler mMyHandler                  = null;

    private Dialog mLoadProgressDialog            = null;
    private int    mCurrentPage                   = 1;         //记录当前查询到第几页

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_path);

        // initView must run before initData and addTTBannerAd, because both use the list view, the
        // banner container and mTTAdNative that initView sets up.
        initView();
        initData();
        if (Tools.isShowAd()) {
            addTTBannerAd();
        }
    }

    /**
     * 获取页面元素
     */
    private void initView() {
        mBackImageView       = findViewById(R.id.go_back_imageView);
        mBackImageView.setOnClickListener(this);

        mSwipeRefreshView = findViewById(R.id.swipeRefreshView);
        mSwipeRefreshView.setColorSchemeResources(R.color.color_theme,
                android.R.color.holo_blue_bright, R.color.colorPrimaryDark,
                android.R.color.holo_orange_dark, android.R.color.holo_red_dark,
                android.R.color.holo_purple);
        mSwipeRefreshView.setItemCount(Constants.LIST_LOAD_NUMBER);
        mSwipeRefreshView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        mSwipeRefreshView.setOnRefreshListener(this);
        mSwipeRefreshView.setOnLoadMoreListener(this);

        mFileListView        = findViewById(R.id.file_listview);
        mFileListView.setOnItemClickListener(this);

        //tt ad
        mTTBannerContainer = findViewById(R.id.tt_banner_container);
        // Created here rather than in addTTBannerAd, so it exists even when ads are off. It is
        // only used when isShowAd is true.
        mTTAdNative = TTAdManagerHolder.get().createAdNative(this);
    }

    /**
     * 加载数据
     */
    private void initData() {
        mLoadProgressDialog = LoadProgress.createDialog(this, "努力加载中...");

        mMyHandler     = new MyHandler();
        mFileItemLists = new ArrayList<FileItem>();
        // The adapter holds this same list, so later changes only need notifyDataSetChanged rather
        // than a new adapter.
        mFileListAdapter = new FileListAdapter(this, mFileItemLists);
        mFileListView.setAdapter(mFileListAdapter);

        //获取当前用户的翻译记录
        getInitData(false);
    }

    /**
     * isMore false reloads the first page and replaces the list. isMore true appends the next
     * page. Both paths run the same filtered and ordered query, and only the skip differs.
     */
    private void getInitData(final boolean isMore) {
        //开启加载动画
        Message loadStartMsg = new Message();
        loadStartMsg.arg1 = 1002;
        mMyHandler.sendMessage(loadStartMsg);

        if (!isMore) {
            // A refresh resets paging so that a later load-more continues from the second page
            // again.
            mCurrentPage = 1;
        }

        BmobQuery<WXUserRecord> wxUserBmobQuery = new BmobQuery<WXUserRecord>();
        wxUserBmobQuery.order("-createdAt");
        // Limits results to records whose wxUserNick matches the name stored by GlobalInfo for
        // this device.
        wxUserBmobQuery.addWhereEqualTo("wxUserNick", GlobalInfo.getUserName(this));
        wxUserBmobQuery.setLimit(Constants.LIST_LOAD_NUMBER);

        //分页从第二页开始
        if (isMore) {
            // With LIST_LOAD_NUMBER 10 and mCurrentPage 1, skip is 10, which gives records 11–20.
            // If that page has records, mCurrentPage becomes 2, so the next load-more skips 20.
            wxUserBmobQuery.setSkip(mCurrentPage * Constants.LIST_LOAD_NUMBER);
        }

        wxUserBmobQuery.findObjects(new FindListener<WXUserRecord>() {
            @Override
            public void done(List<WXUserRecord> list, BmobException e) {

                //关闭加载动画
                Message loadEndMsg = new Message();
                loadEndMsg.arg1 = 1003;
                // The dialog is closed before the result is checked, so it closes on both success
                // and error.
                mMyHandler.sendMessage(loadEndMsg);
                if (e == null) {
                    if (list.size() > 0) {
                        if (isMore) {
                            // The page counter only advances when a load-more returns records. An
                            // empty page leaves it unchanged, so the next load-more asks for the
                            // same skip again.
                            mCurrentPage ++;
                        } else {
                            //清除之前的表数据
                            mFileItemLists.clear();
                        }

                        for (int i=0; i<list.size(); i++) {
                            FileItem fileItem = new FileItem();
                            fileItem.setFileId(list.get(i).getObjectId());
                            fileItem.setFileContent(list.get(i).getResultContent());
                            fileItem.setFileSaveTime(list.get(i).getCreatedAt());
                            mFileItemLists.add(fileItem);
                        }
                    } else if (!isMore) {
                        mFileItemLists.clear();
                    }
                    mFileListAdapter.notifyDataSetChanged();
                } else {
                    // On error the list and mCurrentPage are left untouched. The failure is only
                    // logged, with no message shown to the user.
                    Log.e(TAG, "失败：" + e.getMessage() + "," + e.getErrorCode());
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_back_imageView:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Ignores a position that has no matching record, such as one left over after a refresh
        // emptied or shrank the list.
        if (mFileItemLists.isEmpty() || mFileItemLists.size() <= i) {
            return ;
        }

        FileItem fileItem = mFileItemLists.get(i);
        Intent intentToRecordItem = new Intent(this, RecordItemActivity.class);
        // Only the record's object id is passed, so RecordItemActivity looks up the record by that
        // id.
        intentToRecordItem.putExtra(Constants.TRANSLATE_RECORD_ITEM_ID, fileItem.getFileId());
        startActivity(intentToRecordItem);
    }

    //下拉刷新获取数据
    @Override
    public void onRefresh() {
        Message message = new Message();
        message.arg1 = 1000;
        // The query is started through the handler instead of being called directly here. The
        // swipe spinner is stopped at once, and the loading dialog shows progress instead.
        mMyHandler.sendMessage(message);
        mSwipeRefreshView.setRefreshing(false);
    }

    //加载更多数据
    @Override
    public void onLoadMore() {
        Message message = new Message();
        message.arg1 = 1001;
        mMyHandler.sendMessage(message);
        // Load-more likewise returns its indicator straight away and relies on the dialog posted
        // by getInitData.
        mSwipeRefreshView.setLoading(false);
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Codes 1000 and 1001 start a query. Codes 1002 and 1003 show and hide the loading
            // dialog. Any other arg1 is ignored.
            switch (msg.arg1) {
                case 1000:
                    getInitData(false);
                    break;
                case 1001:
                    getInitData(true);
                    break;
                case 1002:
                    // Skips showing the dialog once the activity is finishing, because a dialog
                    // cannot be attached to a window that is going away.
                    if (!isFinishing()) {
                        if (mLoadProgressDialog != null) {
                            mLoadProgressDialog.show();
                        }
                    }
                    break;
                case 1003:
                    if (mLoadProgressDialog != null
                            && mLoadProgressDialog.isShowing()) {
                        mLoadProgressDialog.dismiss();
                    }
                    break;
            }
        }
    }

    //tt ad
    private TTAdNative mTTAdNative;
    //模板化Banner广告
    private FrameLayout mTTBannerContainer;
    private TTNativeExpressAd mTTBannerAd;

    /**
     * 加载banner广告
     */
    private void addTTBannerAd() {
        //清空广告
        mTTBannerContainer.removeAllViews();
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("945322527")//广告位id
                .setSupportDeepLink(true)
                .setAdCount(3)
                .setExpressViewAcceptedSize(640, 0)//期望模板广告view的size,单位dp
                .setImageAcceptedSize(640, 320)
                .build();

        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "load error : " + code + ", " + message);
                mTTBannerContainer.removeAllViews();
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // With no ads returned, nothing is rendered, and the container stays cleared from
                // the start of addTTBannerAd.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                //随机选择
                int i = new Random().nextInt(ads.size());

                mTTBannerAd = ads.get(i);
                // Listeners are bound before render() so that the render success callback can
                // reach the container.
                bindBannerAdListener(mTTBannerAd);
                //调用render后，开始进行渲染，结果会回调给render success 和 fail
                mTTBannerAd.render();
            }
        });
    }

    /**
     * Adds the interaction callbacks, dislike handling and, for download-type ads only, a download
     * progress listener to the chosen banner.
     */
    private void bindBannerAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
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
                //返回view的宽高 单位 dp
                Log.i(TAG, "渲染成功");
                // The rendered view replaces whatever the container held, so only one banner is
                // ever shown.
                mTTBannerContainer.removeAllViews();
                mTTBannerContainer.addView(view);
            }
        });
        //dislike设置
        bindDislikeBannerAd(ad, false);
        //可选，下载监听设置（仅下载类广告）
        if(ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD){
            // The download listener only matters for ads that trigger an app download, so other
            // interaction types stop here.
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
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
            public void onInstalled(String fileName, String appName) {
                Log.i(TAG, "安装完成，点击图片打开");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.i(TAG, "点击安装");
            }
        });
    }
    /**
     * customStyle true uses DislikeDialog built from the ad's filter words. If there are no words,
     * the method returns without setting any dislike handling. false uses the SDK's default
     * dislike popup. In both cases a chosen reason empties the banner container.
     */
    private void bindDislikeBannerAd(TTNativeExpressAd ad, boolean customStyle) {
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(TranslateRecordListActivity.this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    Log.i(TAG, "点击 " + filterWord.getName());
                    mTTBannerContainer.removeAllViews();
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认模板中默认dislike弹出样式
        ad.setDislikeCallback(TranslateRecordListActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Log.i(TAG, "点击 " + value);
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
    protected void onDestroy() {
        super.onDestroy();
        // mTTBannerAd is null if ads were off or no ad finished loading, so the ad is only
        // destroyed when one was assigned.
        if (mTTBannerAd != null) {
            mTTBannerAd.destroy();
        }
        // A query still running leaves the loading dialog up; its late 1003 then finds it closed.
        if (mLoadProgressDialog != null && mLoadProgressDialog.isShowing()) {
            mLoadProgressDialog.dismiss();
        }

        // Only asks the runtime for a garbage collection. The runtime may ignore the request.
        System.gc();
    }

}
