/*
 * Robolectric tests that drive the app's translation screens through the helpers statically
 * imported from ScreenTestSupport (start, follow, type, click, waitFor, idle, text, app). Tests
 * reach the Baidu translate service through local BaiduServer instances or unreachable domains,
 * and reach the record store through the file-backed Bmob classes. They check results, toasts,
 * dialogs, the intents each screen starts and the rows saved. setUp and pointBack both call
 * startServer, so every test starts and ends with that call.
 */
package com.dalletra.app.translateonline;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalletra.app.translateonline.Activity.AbroadInputContentActivity;
import com.dalletra.app.translateonline.Activity.AbroadTranslateActivity;
import com.dalletra.app.translateonline.Activity.ApiTranslateResultActivity;
import com.dalletra.app.translateonline.Activity.BatchTranslateActivity;
import com.dalletra.app.translateonline.Activity.HtmlTranslateActivity;
import com.dalletra.app.translateonline.Activity.LoginActivity;
import com.dalletra.app.translateonline.Activity.ManyTranslateActivity;
import com.dalletra.app.translateonline.Activity.TranslateResultActivity;
import com.dalletra.app.translateonline.Constants.GlobalInfo;
import com.dalletra.app.translateonline.bmobObject.WXUserRecord;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.BaiduServer;

import static com.dalletra.app.translateonline.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TranslateTest {

    /**
     * Port 1 on loopback; tests only compare WebView load addresses built from it, and
     * Robolectric's WebView records loadUrl calls without fetching anything.
     */
    private static final String ADDRESS = "http://127.0.0.1:1/translate/";
    /**
     * The string the web screen is expected to load once its page has finished.
     */
    private static final String HIDE = "javascript:hide()";

    @Before
    public void setUp() throws Exception {
        startServer();
    }

    @After
    public void pointBack() throws Exception {
        // Runs the same call as setUp after each test, because some tests repoint the app with
        // pointAt or set other GlobalInfo values.
        startServer();
    }

    // index in R.array.language_spinner: 0 中文, 1 English; the real Spinner reports the
    // selection with its row view after layout (Robolectric's own shadow passes no view)
    private static void languages(ManyTranslateActivity many, int from, int to) {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        try {
            ((Spinner) many.findViewById(R.id.from_language_spinner)).setSelection(from);
            ((Spinner) many.findViewById(R.id.to_language_spinner)).setSelection(to);
            // Must run while the property is still set, so the selection callbacks fire under the
            // real Spinner behaviour before finally clears it for other code.
            idle();
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    @Test
    public void textTranslateShowsServerResult() throws Exception {
        ManyTranslateActivity many = start(ManyTranslateActivity.class);
        // Index 1 to index 0, so English to Chinese.
        languages(many, 1, 0);
        type(many, R.id.ready_translate_EditText, "hello world");
        click(many, R.id.goto_translate_Button);

        ApiTranslateResultActivity result = follow(many, ApiTranslateResultActivity.class);
        // The answer arrives asynchronously, so wait until the result view is filled before
        // comparing.
        waitFor(() -> text(result, R.id.result_tv).length() > 0);
        // The expected layout is "原文：\n" plus the source, then "\n\n译文：\n" plus the translation
        // with its trailing space.
        assertEquals("原文：\nhello world\n\n译文：\n你好世界 ", text(result, R.id.result_tv));

        // save: login first, then the record is stored under the user
        click(result, R.id.save_btn);
        // With no user name stored, the first save opens the login screen instead of writing a
        // row.
        follow(result, LoginActivity.class);
        GlobalInfo.setUserName(app(), "reader");
        click(result, R.id.save_btn);
        // The anonymous subclass keeps WXUserRecord as a type argument in its generic superclass,
        // where it can be read at run time.
        List<WXUserRecord> records = rows(new FindListenerOf<WXUserRecord>() {});
        assertEquals(1, records.size());
        assertEquals("reader", records.get(0).getWxUserNick());
        // The saved text is on one line: the newlines of the shown result are replaced by other
        // separators.
        assertEquals("原文：hello world。 译文：你好世界 ", records.get(0).getResultContent());
    }

    @Test
    public void textTranslateRefusesEmptyTextAndSameLanguages() {
        ManyTranslateActivity many = start(ManyTranslateActivity.class);
        languages(many, 1, 0);
        // Nothing has been typed, so the empty-input check fires before the language check.
        click(many, R.id.goto_translate_Button);
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());

        // Both spinners on English gives the same-language refusal, and neither refusal starts
        // another screen.
        languages(many, 1, 1);
        type(many, R.id.ready_translate_EditText, "hello");
        click(many, R.id.goto_translate_Button);
        assertEquals("请选择不同语言", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(many).getNextStartedActivity());
    }

    @Test
    public void errorAnswerFallsBackToWebPageWithHideStringAndTipOnce() throws Exception {
        GlobalInfo.setHtmlRequestAddress(app(), ADDRESS);
        GlobalInfo.setHtmlHideStr(app(), HIDE);
        // from and to as path segments, then the text with its space encoded as %20.
        String url = ADDRESS + "en/zh/hello%20world";
        // a wrong sign (54001) and an unknown appid (52003) both lead to the web page
        BaiduServer badSign = new BaiduServer(Collections.singletonMap(
                "YOUR_DEFAULT_TRANSLATE_APP_ID", "wrong"), Collections.emptyMap());
        BaiduServer noAccount = new BaiduServer(Collections.singletonMap(
                "OTHER_APP_ID", "YOUR_DEFAULT_TRANSLATE_SECRET"), Collections.emptyMap());
        HtmlTranslateActivity html = null;
        for (BaiduServer server : new BaiduServer[]{badSign, noAccount}) {
            // A stopped server from the previous loop turn is replaced by a fresh one, and the app
            // is pointed at it.
            server.start(0);
            pointAt(server);
            ApiTranslateResultActivity result = apiTranslate("en", "zh", "hello world");
            // On either error code the result screen closes itself and starts the web screen
            // instead.
            waitFor(result::isFinishing);
            server.stop();
            html = follow(result, HtmlTranslateActivity.class);
            WebView web = html.findViewById(R.id.webView);
            assertEquals(url, shadowOf(web).getLastLoadedUrl());
            // The web view stays hidden until the page has finished loading.
            assertEquals(View.GONE, web.getVisibility());
        }

        WebView web = html.findViewById(R.id.webView);
        // Robolectric does not call the WebViewClient by itself, so the test reports the finished
        // page.
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        waitFor(() -> web.getVisibility() == View.VISIBLE);
        assertEquals(HIDE, shadowOf(web).getLastLoadedUrl());
        // The first-translate flag is still set, so the tip dialog appears; its positive button
        // clears the flag and closes the screen.
        AlertDialog tip = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("首次翻译，需要先关闭本页再打开",
                ((TextView) tip.findViewById(android.R.id.message)).getText().toString());
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertFalse(GlobalInfo.getFirstTranslate(app()));
        assertTrue(html.isFinishing());

        // Same intent again: with the flag now false, no new dialog may be shown after the page
        // finishes.
        HtmlTranslateActivity again = start(HtmlTranslateActivity.class, html.getIntent());
        WebView web2 = again.findViewById(R.id.webView);
        int dialogs = ShadowDialog.getShownDialogs().size();
        shadowOf(web2).getWebViewClient().onPageFinished(web2, url);
        waitFor(() -> web2.getVisibility() == View.VISIBLE);
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // a slash, question mark or percent sign stays part of the text
        HtmlTranslateActivity odd = start(HtmlTranslateActivity.class, new Intent(app(), HtmlTranslateActivity.class)
                .putExtra("HTML_FROM_LANGUAGE", "en").putExtra("HTML_TO_LANGUAGE", "zh")
                .putExtra("HTML_FROM_TRANSLATE_CONTENT", "50% off/sale?"));
        // '%' becomes %25, the space %20, '/' %2F and '?' %3F, so the whole text stays one path
        // segment.
        assertEquals(ADDRESS + "en/zh/50%25%20off%2Fsale%3F",
                shadowOf((WebView) odd.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void noAnswerClosesTheLoadingDialog() throws Exception {
        // Both Baidu domains point at a port where no answer comes, so the request fails.
        System.setProperty("baidu.translate.domain", "http://127.0.0.1:1");
        System.setProperty("baidu.aip.domain", "http://127.0.0.1:1");
        apiTranslate("en", "zh", "hello");
        // The latest dialog is the loading dialog that apiTranslate left showing; it must close on
        // failure, with a toast.
        Dialog translating = ShadowDialog.getLatestDialog();
        waitFor(() -> !translating.isShowing());
        assertEquals("翻译失败，请重试", ShadowToast.getTextOfLatestToast());

        // The image file is never created, so recognition fails; its loading dialog is a new one
        // and must close as well.
        String missing = new File(app().getFilesDir(), "missing.png").getPath();
        start(BatchTranslateActivity.class, new Intent(app(), BatchTranslateActivity.class)
                .putExtra("IMAGE_BATCH_PATH", new ArrayList<>(Arrays.asList(missing))));
        Dialog recognizing = ShadowDialog.getLatestDialog();
        assertTrue(recognizing != translating);
        waitFor(() -> !recognizing.isShowing());
    }

    @Test
    public void failedSavesSaySo() throws Exception {
        GlobalInfo.setUserName(app(), "reader");
        File store = new File(app().getFilesDir(), "bmob/WXUserRecord.json");
        store.getParentFile().mkdirs();
        // Invalid JSON makes Bmob.readRows throw, so BmobObject.save answers with an error to each
        // of the three screens below.
        Files.write(store.toPath(), "not json".getBytes());

        ApiTranslateResultActivity api = apiTranslate("en", "zh", "hello");
        waitFor(() -> text(api, R.id.result_tv).length() > 0);
        click(api, R.id.save_btn);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());

        BatchTranslateActivity batch = start(BatchTranslateActivity.class);
        type(batch, R.id.ready_translate_EditText, "hello");
        click(batch, R.id.save_result_Button);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());

        TranslateResultActivity result = start(TranslateResultActivity.class, new Intent(app(),
                TranslateResultActivity.class).putExtra("PREFERENCES_GLOBAL_TRANSLATE_RESULT", "你好"));
        click(result, R.id.goto_save_Button);
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
        // A failed save leaves the result screen open.
        assertFalse(result.isFinishing());
    }

    @Test
    public void abroadCountryTranslatesChineseToItsLanguage() throws Exception {
        AbroadTranslateActivity abroad = start(AbroadTranslateActivity.class);
        ListView list = abroad.findViewById(R.id.country_listview);
        int header = list.getHeaderViewsCount();
        // Fifteen country rows besides any header views.
        assertEquals(15, list.getAdapter().getCount() - header);

        int position = header + 3;   // 美国, en
        list.performItemClick(list.getAdapter().getView(position, null, list), position,
                list.getItemIdAtPosition(position));
        AbroadInputContentActivity input = follow(abroad, AbroadInputContentActivity.class);
        assertTrue(text(input, R.id.to_language_textView).contains("美国"));

        click(input, R.id.goto_translate_Button);
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(input).getNextStartedActivity());

        type(input, R.id.ready_translate_EditText, "你好世界");
        click(input, R.id.goto_translate_Button);
        // peek leaves the intent queued so follow can still take it.
        Intent next = shadowOf(input).peekNextStartedActivity();
        // The abroad flow always translates from Chinese to the chosen country's language, passed
        // in the extras named HTML_.
        assertEquals("zh", next.getStringExtra("HTML_FROM_LANGUAGE"));
        assertEquals("en", next.getStringExtra("HTML_TO_LANGUAGE"));
        ApiTranslateResultActivity result = follow(input, ApiTranslateResultActivity.class);
        waitFor(() -> text(result, R.id.result_tv).length() > 0);
        assertEquals("原文：\n你好世界\n\n译文：\nHello world ", text(result, R.id.result_tv));
    }

    @Test
    public void awardOpensAlipayOnlyWhenInstalled() throws Exception {
        ApiTranslateResultActivity result = apiTranslate("en", "zh", "hello");
        waitFor(() -> text(result, R.id.result_tv).length() > 0);

        // No Alipay package is installed yet, so only a toast appears and nothing is started.
        award(result);
        assertEquals("未检测到支付宝，无法实现打赏功能", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(result).getNextStartedActivity());

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        alipay.applicationInfo = new ApplicationInfo();
        alipay.applicationInfo.packageName = alipay.packageName;
        // Registers the package with Robolectric's package manager so the app's installed check
        // finds it.
        shadowOf(app().getPackageManager()).installPackage(alipay);
        award(result);
        Intent open = shadowOf(result).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The award opens an alipays: URI with ACTION_VIEW.
        assertEquals("alipays", open.getData().getScheme());
    }

    // the dialog that comes at random: message 1003, then its award button
    private static void award(ApiTranslateResultActivity result) {
        // Sends message 1003 straight to the activity's handler so the award dialog appears
        // without the random chance; idle runs it before the positive button is clicked.
        Message message = new Message();
        message.arg1 = 1003;
        ((Handler) ReflectionHelpers.getField(result, "mMyHandler")).sendMessage(message);
        idle();
        clickDialog(AlertDialog.BUTTON_POSITIVE);
    }
}
