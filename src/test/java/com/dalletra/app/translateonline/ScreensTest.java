/*
 * Robolectric tests of the remaining screens. They cover text-to-speech on the synthesis, result
 * and API translate screens, and speech recognition in voice translate. PDF export is tested with
 * and without storage permission and when the screen is left mid-write. The two consent screens
 * and the about page are covered too. Robolectric shadows of TextToSpeech, SpeechRecognizer, Toast
 * and Dialog record what the screens do, and the tests trigger callbacks on them by hand. Private
 * helpers keep tapping until speech happens and read the latest dialog's message. They also walk a
 * denied permission through to the settings page, and replay one consent flow for both consent
 * screens.
 */
package com.dalletra.app.translateonline;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalletra.app.translateonline.Activity.AboutAppActivity;
import com.dalletra.app.translateonline.Activity.ApiTranslateResultActivity;
import com.dalletra.app.translateonline.Activity.PersonalCenterActivity;
import com.dalletra.app.translateonline.Activity.PrivacyPolicyActivity;
import com.dalletra.app.translateonline.Activity.SynthesisActivity;
import com.dalletra.app.translateonline.Activity.TakePictureTranslateActivity;
import com.dalletra.app.translateonline.Activity.TextPreToPDFActivity;
import com.dalletra.app.translateonline.Activity.TranslateResultActivity;
import com.dalletra.app.translateonline.Activity.UserConcealActivity;
import com.dalletra.app.translateonline.Activity.VoiceTranslateActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import static com.dalletra.app.translateonline.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @BeforeClass
    public static void server() throws Exception {
        startServer();
    }

    private static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // An empty string when no dialog or message view exists, so startsWith and contains checks
        // inside waitFor stay false instead of throwing.
        TextView message = dialog == null ? null : dialog.findViewById(android.R.id.message);
        return message == null ? "" : message.getText().toString();
    }

    /** Taps the speak button until the screen's engine is set up and has spoken the text. */
    private static void speaks(Activity a, int button, String spoken) throws InterruptedException {
        // The tap is repeated on every poll because early taps can come before the engine is
        // ready; the spoken text must match exactly, trailing space included.
        waitFor(() -> {
            click(a, button);
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            return tts != null && spoken.equals(shadowOf(tts).getLastSpokenText());
        });
    }

    private static ApiTranslateResultActivity translate(String from, String to, String text) throws Exception {
        ApiTranslateResultActivity result = apiTranslate(from, to, text);
        // Waits until the result view shows the label that appears once the translation has
        // arrived.
        waitFor(() -> text(result, R.id.result_tv).contains("译文"));
        return result;
    }

    private static Bundle heard(String text) {
        Bundle b = new Bundle();
        // The bundle shape recognizer results use: one candidate under RESULTS_RECOGNITION.
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        return b;
    }

    /** Denies the pending request; the explaining dialog's positive button opens the settings page. */
    private static void denyThenOpenSettings(Activity a, String permission, String explains) {
        Fragment request = a.getFragmentManager().findFragmentByTag("AppPermissionUtil");
        // Request code 1 with the single permission denied makes the screen show its explaining
        // dialog.
        request.onRequestPermissionsResult(1, new String[]{permission}, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertTrue(dialogText(), dialogText().contains(explains));
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's details page through a package: URI.
        assertEquals("package:" + app().getPackageName(), settings.getDataString());
    }

    @Test
    public void speakButtonsSpeakTheText() throws Exception {
        TakePictureTranslateActivity hub = start(TakePictureTranslateActivity.class);
        click(hub, R.id.synthesis_Button);
        SynthesisActivity synthesis = follow(hub, SynthesisActivity.class);
        type(synthesis, R.id.input_text_edittext, "你好世界");
        speaks(synthesis, R.id.synthesis_button, "你好世界");
        // Empty input makes the screen speak its apology message instead of the text.
        type(synthesis, R.id.input_text_edittext, "");
        speaks(synthesis, R.id.synthesis_button, "很抱歉 输入不能为空");

        // Translate type 0 and the recognized text arrive through extras.
        TranslateResultActivity result = start(TranslateResultActivity.class,
                new Intent(app(), TranslateResultActivity.class).putExtra("PREFERENCES_GLOBAL_TRANSLATE_TYPE", 0)
                        .putExtra("PREFERENCES_GLOBAL_TRANSLATE_RESULT", "识别的文字"));
        assertEquals("识别的文字", text(result, R.id.translate_result_TextView));
        speaks(result, R.id.goto_speak_Button, "识别的文字");
    }

    @Test
    public void apiResultSpeaksOnlyChineseOrEnglish() throws Exception {
        ApiTranslateResultActivity zh = translate("en", "zh", "hello world");
        assertTrue(text(zh, R.id.result_tv).contains("你好世界"));
        // The screen speaks the result with a trailing space.
        speaks(zh, R.id.speak_Button, "你好世界 ");

        ApiTranslateResultActivity en = translate("zh", "en", "你好世界");
        speaks(en, R.id.speak_Button, "Hello world ");

        ApiTranslateResultActivity jp = translate("en", "jp", "hello");
        // With Japanese as the target the speak button is gone.
        assertEquals(View.GONE, jp.findViewById(R.id.speak_Button).getVisibility());
    }

    @Test
    public void voiceTranslateShowsSpeechAndSendsItEnToZh() throws Exception {
        // Granted beforehand, so the start button starts the recognizer at once.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceTranslateActivity voice = start(VoiceTranslateActivity.class);
        click(voice, R.id.start_recogne_btn);
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // The screen asks for partial results, which the steps below depend on.
        assertTrue(shadowOf(recognizer).getLastRecognizerIntent()
                .getBooleanExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, false));
        assertEquals(View.VISIBLE, voice.findViewById(R.id.status_iv).getVisibility());

        shadowOf(recognizer).triggerOnReadyForSpeech(new Bundle());
        idle();
        assertEquals("开始讲话", ShadowToast.getTextOfLatestToast());
        // A partial result replaces the current segment; a final result fixes it with a trailing
        // space, and the next partial is appended after it, giving "hello world ".
        shadowOf(recognizer).triggerOnPartialResults(heard("hell"));
        idle();
        assertEquals("hell ", text(voice, R.id.result_tv));
        shadowOf(recognizer).triggerOnResults(heard("hello"));
        idle();
        shadowOf(recognizer).triggerOnPartialResults(heard("world"));
        idle();
        assertEquals("hello world ", text(voice, R.id.result_tv));

        click(voice, R.id.stop_recogne_btn);
        assertEquals(View.GONE, voice.findViewById(R.id.status_iv).getVisibility());
        click(voice, R.id.goto_translate_Button);
        ApiTranslateResultActivity result = follow(voice, ApiTranslateResultActivity.class);
        Intent sent = result.getIntent();
        assertEquals("en", sent.getStringExtra("HTML_FROM_LANGUAGE"));
        assertEquals("zh", sent.getStringExtra("HTML_TO_LANGUAGE"));
        // The text is sent exactly as shown, trailing space included.
        assertEquals("hello world ", sent.getStringExtra("HTML_FROM_TRANSLATE_CONTENT"));
        waitFor(() -> text(result, R.id.result_tv).contains("你好世界"));
    }

    @Test
    public void voiceDeniedExplainsAndEmptyTextIsRefused() {
        // No grant, so the screen's start leaves a permission request pending for the helper to
        // deny.
        VoiceTranslateActivity voice = start(VoiceTranslateActivity.class);
        denyThenOpenSettings(voice, Manifest.permission.RECORD_AUDIO, "录音权限");
        // After the denial, translating an empty text is refused with a toast.
        click(voice, R.id.goto_translate_Button);
        assertEquals("翻译内容不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pdfWritesTheTextAndSaysWhere() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TakePictureTranslateActivity hub = start(TakePictureTranslateActivity.class);
        click(hub, R.id.text_to_pdf_Button);
        TextPreToPDFActivity pdf = follow(hub, TextPreToPDFActivity.class);
        // An empty text is refused before any permission or file work.
        click(pdf, R.id.save_pdf_Button);
        assertEquals("转换内容不能为空", ShadowToast.getTextOfLatestToast());

        type(pdf, R.id.ready_text_EditText, "你好\nhello");
        click(pdf, R.id.save_pdf_Button);
        // The success dialog names the folder; the file lies in MJPDFFile under the external
        // Documents directory, and exactly one file is expected.
        waitFor(() -> dialogText().startsWith("保存成功，请到："));
        assertTrue(dialogText().contains("MJPDFFile"));
        File[] files = new File(app().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "MJPDFFile").listFiles();
        assertEquals(1, files.length);
        // ISO_8859_1 maps each byte to one char, so the binary PDF can be searched as a string.
        String written = new String(Files.readAllBytes(files[0].toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(written.startsWith("%PDF"));
        // The PDF must hold both typed lines, as hex text strings.
        assertTrue(written.contains("<4F60597D>"));
        assertTrue(written.contains("<00680065006C006C006F>"));
        // The dialog's positive button closes the screen.
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(pdf.isFinishing());

        TranslateResultActivity result = start(TranslateResultActivity.class,
                new Intent(app(), TranslateResultActivity.class).putExtra("PREFERENCES_GLOBAL_TRANSLATE_RESULT", "你好"));
        click(result, R.id.save_pdf_Button);
        waitFor(() -> dialogText().startsWith("保存成功，文件位置："));
        File saved = new File(dialogText().substring("保存成功，文件位置：".length()));
        assertTrue(new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1).contains("<4F60597D>"));
    }

    @Test
    public void pdfDeniedExplainsAndOffersSettings() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);   // reading alone is not enough
        TextPreToPDFActivity pdf = start(TextPreToPDFActivity.class);
        type(pdf, R.id.ready_text_EditText, "你好");
        click(pdf, R.id.save_pdf_Button);
        // The write permission is still missing, so it is requested and then denied; no folder may
        // have been created.
        denyThenOpenSettings(pdf, Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写SD卡权限");
        assertFalse(new File(app().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "MJPDFFile").exists());
    }

    @Test
    public void pdfLeftWhileWritingShowsNothingMore() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Built directly rather than with start(), which would idle the looper and finish the
        // whole save.
        ActivityController<TextPreToPDFActivity> screen = Robolectric.buildActivity(TextPreToPDFActivity.class).setup();
        type(screen.get(), R.id.ready_text_EditText, "你好");
        screen.get().findViewById(R.id.save_pdf_Button).performClick();
        shadowOf(Looper.getMainLooper()).runOneTask();   // the loading dialog shows, the file is being written
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Destroying the screen dismisses its loading dialog.
        screen.pause().stop().destroy();
        assertFalse(loading.isShowing());
        // The main looper stays idle until the worker posts its result; idle() then runs it, and
        // no new dialog may appear.
        while (shadowOf(Looper.getMainLooper()).isIdle()) {
            Thread.sleep(20);   // until the worker hands its result to the main thread
        }
        idle();
        assertTrue(ShadowDialog.getLatestDialog() == loading);
    }

    /** Agree, refuse (cancel, then confirm), back key and back arrow on one consent screen. */
    private static <T extends Activity> void consent(int row, Class<T> screen, int link, Class<?> other, String key) {
        // Opens the consent screen from its row in the personal center; the link must open the
        // other consent screen.
        PersonalCenterActivity center = start(PersonalCenterActivity.class);
        click(center, row);
        T a = follow(center, screen);
        click(a, link);
        assertEquals(other.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Refusing and then cancelling keeps the screen open and stores nothing; refusing and then
        // confirming finishes it and stores false, which the default of true would reveal.
        click(a, R.id.no_agree_btn);
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(a.isFinishing());
        assertFalse(app().getSharedPreferences("PREFERENCES_GLOBAL_NAME", 0).contains(key));
        click(a, R.id.no_agree_btn);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
        assertFalse(app().getSharedPreferences("PREFERENCES_GLOBAL_NAME", 0).getBoolean(key, true));

        a = start(screen);
        // Agreeing finishes the screen and stores true.
        click(a, R.id.agree_btn);
        assertTrue(a.isFinishing());
        assertTrue(app().getSharedPreferences("PREFERENCES_GLOBAL_NAME", 0).getBoolean(key, false));

        a = start(screen);
        // The back key is sent as a down and up pair; it opens a dialog instead of finishing.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.dispatchKeyEvent(back);
        a.dispatchKeyEvent(KeyEvent.changeAction(back, KeyEvent.ACTION_UP));
        idle();
        assertFalse(a.isFinishing());
        clickDialog(AlertDialog.BUTTON_NEGATIVE);   // 不同意
        assertFalse(a.isFinishing());
        clickDialog(AlertDialog.BUTTON_POSITIVE);   // 确定不同意
        assertTrue(a.isFinishing());
        assertFalse(app().getSharedPreferences("PREFERENCES_GLOBAL_NAME", 0).getBoolean(key, true));

        a = start(screen);
        // The back arrow opens a dialog whose positive button agrees.
        click(a, R.id.go_back_imageView);
        clickDialog(AlertDialog.BUTTON_POSITIVE);   // 同意
        assertTrue(a.isFinishing());
        assertTrue(app().getSharedPreferences("PREFERENCES_GLOBAL_NAME", 0).getBoolean(key, false));
    }

    @Test
    public void userAgreementStoresTheChoice() {
        consent(R.id.user_agreement_layout, UserConcealActivity.class, R.id.privacy_policy_tv,
                PrivacyPolicyActivity.class, "PREFERENCES_GLOBAL_USER_CONCEAL");
    }

    @Test
    public void privacyPolicyStoresTheChoice() {
        consent(R.id.privacy_policy_layout, PrivacyPolicyActivity.class, R.id.user_agreement_tv,
                UserConcealActivity.class, "PREFERENCES_GLOBAL_PRIVACY_POLICY");
    }

    @Test
    public void aboutShowsAppAndVersion() {
        PersonalCenterActivity center = start(PersonalCenterActivity.class);
        click(center, R.id.about_app_layout);
        AboutAppActivity about = follow(center, AboutAppActivity.class);
        assertEquals(app().getString(R.string.app_name), text(about, R.id.app_name_textView));
        // The version label uses the same V-prefixed version name as the starting screen.
        assertEquals("版本：V1.0.0", text(about, R.id.version_textView));
    }
}
