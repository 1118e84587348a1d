/*
 * Robolectric tests of the launch path. StartingActivity reads the in-use MakeMoney config row
 * saved through Bmob. The tests check which screen it opens: the splash ad screen or the tabs.
 * They also cover the three buttons of the permission prompt and MainTabActivity's four tabs. Each
 * test saves config rows or grants permissions before starting, then uses follow() to assert which
 * activity was started next.
 */
package com.dalletra.app.translateonline;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.dalletra.app.translateonline.Activity.CSJSplashActivity;
import com.dalletra.app.translateonline.Activity.MainTabActivity;
import com.dalletra.app.translateonline.Activity.ManyTranslateActivity;
import com.dalletra.app.translateonline.Activity.PrivacyPolicyActivity;
import com.dalletra.app.translateonline.Activity.StartingActivity;
import com.dalletra.app.translateonline.Activity.TakePictureTranslateActivity;
import com.dalletra.app.translateonline.Constants.GlobalInfo;
import com.dalletra.app.translateonline.Tools.Tools;
import com.dalletra.app.translateonline.bmobObject.MakeMoney;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.dalletra.app.translateonline.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabShadows.RealTabHost.class, RealTabShadows.RealTabSpec.class,
        RealTabShadows.NoSandboxActivities.class})
public class LaunchTest {

    // The two permissions StartingActivity checks; when both are granted no prompt appears, and
    // when they are not, the prompt blocks until a button is clicked.
    private static final String[] STARTING_PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};

    // Saves an in-use row; comparing huaWeiVersion with Tools.getVersionCode() picks the path:
    // equal goes straight to the tabs with ads off, different opens CSJSplashActivity.
    private static MakeMoney config(int huaWeiVersion) {
        MakeMoney config = new MakeMoney();
        config.setUseNow(true);
        config.setAddress("http://127.0.0.1:1/translate/");
        config.setHideString("javascript:hide()");
        config.setHuaWeiVersion(huaWeiVersion);
        return saved(config);
    }

    @Test
    public void launchReadsRemoteConfigAndOpensTabs() {
        // Saved first and left without setUseNow(true), so the settings must end up with the
        // in-use row's address rather than this one.
        MakeMoney unused = new MakeMoney();   // a row not in use is passed over
        unused.setAddress("http://unused/");
        saved(unused);
        config(Tools.getVersionCode());
        shadowOf(app()).grantPermissions(STARTING_PERMISSIONS);

        StartingActivity starting = start(StartingActivity.class);

        // The version label shows the app's version name with a leading V.
        assertEquals("V1.0.0", ((TextView) starting.findViewById(R.id.current_version_textView)).getText().toString());
        assertEquals("http://127.0.0.1:1/translate/", GlobalInfo.getHtmlRequestAddress(app()));
        assertEquals("javascript:hide()", GlobalInfo.getHtmlHideStr(app()));
        assertFalse(Tools.isShowAd());
        // StartingActivity finishes itself once it has started the next screen.
        assertTrue(starting.isFinishing());
        follow(starting, MainTabActivity.class);
    }

    @Test
    public void otherHuaWeiVersionShowsSplashAdUnlessMember() {
        // A version one above the app's own forces the splash path.
        config(Tools.getVersionCode() + 1);
        shadowOf(app()).grantPermissions(STARTING_PERMISSIONS);
        StartingActivity starting = start(StartingActivity.class);
        CSJSplashActivity splash = follow(starting, CSJSplashActivity.class);
        // no ad comes: the splash goes on to the tabs
        assertTrue(splash.isFinishing());
        follow(splash, MainTabActivity.class);

        // Membership turns ads off even though the stored version differs.
        GlobalInfo.setIsMember(app(), true);
        assertFalse(Tools.isShowAd());
    }

    @Test
    public void permissionPromptCancelGoesOn() {
        // No permissions granted, so the prompt is showing and nothing has been started yet.
        StartingActivity starting = start(StartingActivity.class);
        assertNull(shadowOf(starting).getNextStartedActivity());
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        follow(starting, MainTabActivity.class);
    }

    @Test
    public void permissionPromptPolicyChecksAgainOnReturn() {
        StartingActivity starting = start(StartingActivity.class);
        clickDialog(AlertDialog.BUTTON_NEUTRAL);
        Intent policy = shadowOf(starting).getNextStartedActivityForResult().intent;
        assertEquals(PrivacyPolicyActivity.class.getName(), policy.getComponent().getClassName());

        shadowOf(app()).grantPermissions(STARTING_PERMISSIONS);
        // Result code 0 is RESULT_CANCELED; going on does not depend on what the policy screen
        // returned.
        shadowOf(starting).receiveResult(policy, 0, null);
        idle();
        follow(starting, MainTabActivity.class);
    }

    @Test
    public void permissionPromptAllowRequestsAndGoesOnWhenDenied() {
        StartingActivity starting = start(StartingActivity.class);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // The request runs through a fragment tagged AppPermissionUtil; Robolectric records it as
        // a started activity with ACTION_REQUEST_PERMISSIONS, so the test answers the fragment
        // directly.
        Fragment request = starting.getFragmentManager().findFragmentByTag("AppPermissionUtil");
        Intent asked = shadowOf(starting).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, asked.getAction());
        // Request code 1 must match the one the fragment used; one grant and one denial still lead
        // to the tabs.
        request.onRequestPermissionsResult(1, STARTING_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        idle();
        follow(starting, MainTabActivity.class);
    }

    @Test
    public void tabsShowFourPagesAndMarkTheChosenOne() {
        MainTabActivity main = start(MainTabActivity.class);
        TabHost tabHost = main.findViewById(R.id.tabHost);
        assertEquals(4, tabHost.getTabWidget().getTabCount());
        assertTrue(main.getLocalActivityManager().getActivity("TAKE_PICTURE_TRANSLATE") instanceof TakePictureTranslateActivity);

        // Tab index 2 becomes current, and the listener recolours every indicator: the chosen one
        // gets color_tab_select, the other three color_tab_no_select.
        tabHost.setCurrentTab(2);
        idle();
        int select = main.getResources().getColor(R.color.color_tab_select);
        int noSelect = main.getResources().getColor(R.color.color_tab_no_select);
        for (int i = 0; i < 4; i++) {
            View indicator = tabHost.getTabWidget().getChildTabViewAt(i);
            assertEquals(i == 2 ? select : noSelect, ((ColorDrawable) indicator.getBackground()).getColor());
        }
        // The real LocalActivityManager hosts each tab's activity under its tag, so after the
        // switch this tab's activity can be looked up as well.
        assertTrue(main.getLocalActivityManager().getActivity("MANY_TRANSLATE") instanceof ManyTranslateActivity);
    }
}
