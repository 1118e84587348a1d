/*
 * Hosts the app's four main screens (picture, voice, multi-language translation and personal
 * center) as tabs, each running its own Activity inside this ActivityGroup. initView builds each
 * tab from an inflated indicator view and an Intent, selects the first tab and then registers the
 * tab listener. onTabChanged recolors the indicators so that only the selected tab has the select
 * color.
 */
package com.dalletra.app.translateonline.Activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TabHost;

import com.dalletra.app.translateonline.R;

public class MainTabActivity extends ActivityGroup implements TabHost.OnTabChangeListener{

    private static final String TAG = "MainTabActivity";

    /**
     * Set up in initView; every tab's content Activity runs under this group's local activity
     * manager.
     */
    private TabHost mTabHost = null;


    /**
     * Indicator views are kept as fields so onTabChanged can recolor them later.
     */
    private View mTabPictureTranslateView = null;
    private View mTabVoiceTranslateView = null;
    private View mTabManyTranslateView = null;
    private View mTabMineView = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_tab);
        initView();
        initData();
    }

    private void initView() {
        mTabHost = findViewById(R.id.tabHost);
        // setup with the local activity manager is what lets a tab's content be an Intent that
        // starts an Activity inside this group.
        mTabHost.setup();
        mTabHost.setup(this.getLocalActivityManager());

        //拍照翻译部分
        Intent itPictureTranslate = new Intent(this, TakePictureTranslateActivity.class);
        mTabPictureTranslateView = LayoutInflater.from(this).inflate(
                R.layout.menu_tab_picture_translate_layout, null);
        // The first indicator starts with the select color and the other three with the no-select
        // color, matching tab 0 being current before the listener exists.
        mTabPictureTranslateView.setBackgroundColor(getResources().getColor(R.color.color_tab_select));
        // The tag strings given here must equal those compared in onTabChanged, or the colors stop
        // following the selection.
        mTabHost.addTab(mTabHost.newTabSpec("TAKE_PICTURE_TRANSLATE") //设置Tab的标识
                .setIndicator(mTabPictureTranslateView)
                .setContent(itPictureTranslate));


        //语音翻译部分
        Intent itVoiceTranslate = new Intent(this, VoiceTranslateActivity.class);
        mTabVoiceTranslateView = LayoutInflater.from(this).inflate(
                R.layout.menu_tab_voice_translate_layout, null);
        mTabVoiceTranslateView.setBackgroundColor(getResources().getColor(R.color.color_tab_no_select));
        mTabHost.addTab(mTabHost.newTabSpec("VOICE_TRANSLATE")
                .setIndicator(mTabVoiceTranslateView)
                .setContent(itVoiceTranslate));

        //多语言翻译部分
        Intent itManyTranslate = new Intent(this, ManyTranslateActivity.class);
        mTabManyTranslateView = LayoutInflater.from(this).inflate(
                R.layout.menu_tab_many_translate_layout, null);
        mTabManyTranslateView.setBackgroundColor(getResources().getColor(R.color.color_tab_no_select));
        mTabHost.addTab(mTabHost.newTabSpec("MANY_TRANSLATE")
                .setIndicator(mTabManyTranslateView)
                .setContent(itManyTranslate));

        //个人中心部分
        Intent itMine = new Intent(this, PersonalCenterActivity.class);
        mTabMineView = LayoutInflater.from(this).inflate(
                R.layout.menu_tab_person_center_layout, null);
        mTabMineView.setBackgroundColor(getResources().getColor(R.color.color_tab_no_select));
        mTabHost.addTab(mTabHost.newTabSpec("MINE")
                .setIndicator(mTabMineView)
                .setContent(itMine));

        // The listener is registered after this, so the first selection does not reach
        // onTabChanged and relies on the initial colors set above.
        mTabHost.setCurrentTab(0); //设定Tab初始位置
        mTabHost.setOnTabChangedListener(this);

    }

    private void initData() {

    }

    @Override
    public void onTabChanged(String tabId) {
        Log.i(TAG,tabId);
        // The tab with the matching tag gets the select color and the other three get the
        // no-select color; an unknown tag changes nothing.
        if (tabId.equals("TAKE_PICTURE_TRANSLATE")) {
            mTabPictureTranslateView.setBackgroundColor(getResources().getColor(R.color.color_tab_select));
            mTabVoiceTranslateView.setBackgroundColor(getResources().getColor(R.color.color_tab_no_select));
            mTabManyTranslateView.setBackgroundColor(getResources().getColor(R.color.color_tab_no_select));
            mTabMineView.setBackgroundColor(getResources().getColor(R.color.color_tab_no_select));
        } else if(tabId.equals("VOICE_TRANSLATE")) {
            mTabPictureTranslateView.setBackgroundColor(getResources().getColor(R.color.color_tab_no_select));
            mTabVoiceTranslateView.setBackgroundColor(getResources().getColor(R.color.color_tab_select));
            mTabManyTranslateView.setBackgroundColor(getResources().getColor(R.color.color_tab_no_select));
            mTabMineView.setBackgroundColor(getResources().getColor(R.color.color_tab_no_select));
        } else if (tabId.equals("MANY_TRANSLATE")) {
            mTabPictureTranslateView.setBackgroundColor(getResources().getColor(R.color.color_tab_no_select));
            mTabVoiceTranslateView.setBackgroundColor(getResources().getColor(R.color.color_tab_no_select));
            mTabManyTranslateView.setBackgroundColor(getResources().getColor(R.color.color_tab_select));
            mTabMineView.setBackgroundColor(getResources().getColor(R.color.color_tab_no_select));
        } else if (tabId.equals("MINE")) {
            mTabPictureTranslateView.setBackgroundColor(getResources().getColor(R.color.color_tab_no_select));
            mTabVoiceTranslateView.setBackgroundColor(getResources().getColor(R.color.color_tab_no_select));
            mTabManyTranslateView.setBackgroundColor(getResources().getColor(R.color.color_tab_no_select));
            mTabMineView.setBackgroundColor(getResources().getColor(R.color.color_tab_select));
        }

    }
}
