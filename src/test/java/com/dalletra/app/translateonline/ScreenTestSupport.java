package com.dalletra.app.translateonline;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.v3.BmobObject;

import com.dalletra.app.translateonline.Activity.ApiTranslateResultActivity;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import standin.BaiduServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen tests share: the stand-in Baidu server with the app's settings pointing at it, the
 * main looper, clicks, dialogs and the Bmob stand-in's rows.
 */
public class ScreenTestSupport {

    private static BaiduServer sServer;

    /** Starts the stand-in server for the app's own accounts once and points the settings at it. */
    public static synchronized void startServer() throws Exception {
        if (sServer == null) {
            sServer = BaiduServer.forApp();
            sServer.start(0);
        }
        pointAt(sServer);
    }

    public static void pointAt(BaiduServer server) {
        System.setProperty("baidu.translate.domain", server.baseUrl());
        System.setProperty("baidu.aip.domain", server.baseUrl());
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; worker threads (HTTP, OCR) answer meanwhile. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    public static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return activity;
    }

    public static <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(app(), cls));
    }

    /** Starts the activity the given one asked for, as Android would. */
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started", next != null);
        assertTrue("started " + next.getComponent(), next.getComponent().getClassName().equals(cls.getName()));
        return start(cls, next);
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens ApiTranslateResultActivity as the translate screens do. */
    public static ApiTranslateResultActivity apiTranslate(String from, String to, String text) {
        return start(ApiTranslateResultActivity.class, new Intent(app(), ApiTranslateResultActivity.class)
                .putExtra("HTML_FROM_LANGUAGE", from).putExtra("HTML_TO_LANGUAGE", to)
                .putExtra("HTML_FROM_TRANSLATE_CONTENT", text));
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Clicks a button of the latest dialog: AlertDialog.BUTTON_POSITIVE, _NEGATIVE or _NEUTRAL. */
    public static void clickDialog(int which) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View button = dialog.getButton(which);
        assertTrue("no such button", button != null && button.getVisibility() == View.VISIBLE);
        button.performClick();
        idle();
    }

    public static <T extends BmobObject> T saved(T row) {
        row.save(new SaveListener<String>() {
            @Override
            public void done(String objectId, BmobException e) {
            }
        });
        idle();
        return row;
    }

    /** The rows of a table, newest first. */
    public static <T extends BmobObject> List<T> rows(FindListenerOf<T> listener) {
        BmobQuery<T> query = new BmobQuery<>();
        query.order("-createdAt");
        query.findObjects(listener);
        idle();
        return listener.rows;
    }

    /** A FindListener that keeps what it finds; subclass it anonymously to name the row class. */
    public abstract static class FindListenerOf<T> extends FindListener<T> {
        final List<T> rows = new ArrayList<>();

        @Override
        public void done(List<T> list, BmobException e) {
            rows.addAll(list);
        }
    }
}
