/*
 * Runs the app's launch path without a device, from a plain main method. It starts a local HTTP
 * server from BaiduServer.forApp() and puts its base URL into two system properties. It then runs
 * the nested Robolectric test through JUnitCore and turns the outcome into the process exit code.
 * The test grants the manifest's permissions, resolves the launcher activity and builds each
 * activity the app starts in turn. It then prints the texts of the visible views on the last
 * screen and on any dialog still showing.
 */
package com.dalletra.app.translateonline;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.BaiduServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: Robolectric plays the Android host. It installs the app with the permissions its
 * manifest asks for granted, launches the manifest's MAIN/LAUNCHER activity, follows every
 * activity the app starts until it settles, and prints the screen reached. The stand-in Baidu
 * server runs on 127.0.0.1 and the app's settings point at it.
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        BaiduServer server = BaiduServer.forApp();
        server.start(0);
        // Both properties are set before JUnitCore runs the test, so the app's settings see the
        // server's URL from its first screen on.
        System.setProperty("baidu.translate.domain", server.baseUrl());
        System.setProperty("baidu.aip.domain", server.baseUrl());
        // runClasses runs the test in this JVM and does not throw on failure; failures are
        // collected in the Result and printed below.
        Result result = JUnitCore.runClasses(Launch.class);
        server.stop();
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        // Exit code 0 only when every test passed, 1 otherwise, so a calling script can tell the
        // outcome apart.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @Config(shadows = {RealTabShadows.RealTabHost.class, RealTabShadows.RealTabSpec.class,
            RealTabShadows.NoSandboxActivities.class})
    public static class Launch {
        @Test
        public void launch() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            // requestedPermissions holds every permission the manifest asks for; granting them all
            // up front keeps StartingActivity from stopping at its permission prompt.
            String[] permissions = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
            shadowOf(app).grantPermissions(permissions);

            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            // get(0) takes the first launcher entry and throws if the package declares none.
            List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(intent, 0);
            // An explicit class name is needed because the loop below loads each activity class by
            // name.
            intent.setClassName(app, launchers.get(0).activityInfo.name);

            Activity shown = null;
            // Each pass builds the named activity through setup(), advances the main looper by six
            // seconds, then takes the next started intent; the loop ends when no intent is
            // pending, leaving the last screen reached in shown.
            while (intent != null) {
                shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Activity.class), intent).setup().get();
                // idleFor moves the looper clock forward, so handlers posted with a delay of up to
                // six seconds, such as a splash timer, run now.
                shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(6));
                // getNextStartedActivity removes the intent from the application's queue, so each
                // start is followed once and in start order.
                intent = shadowOf(app).getNextStartedActivity();
            }
            System.out.println("Screen: " + shown.getClass().getSimpleName());
            StringBuilder texts = new StringBuilder();
            collectTexts(shown.getWindow().getDecorView(), texts);
            // The latest dialog may have been dismissed or may belong to an earlier screen;
            // isShowing keeps only one that is still open.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                collectTexts(dialog.getWindow().getDecorView(), texts);
            }
            System.out.print(texts);
        }

        // Depth-first walk in child order; an invisible or gone view hides its whole subtree, and
        // buttons and edit boxes count because they are TextViews.
        private static void collectTexts(View view, StringBuilder out) {
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                out.append("  ").append(((TextView) view).getText()).append('\n');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    collectTexts(((ViewGroup) view).getChildAt(i), out);
                }
            }
        }
    }
}
