/*
 * Robolectric tests of the account screens: registration, login, the personal center, account
 * removal, the paged record list, suggestions and saving translation results. Fixtures come from
 * user and record, logIn fakes a signed-in session through GlobalInfo, and screens are driven with
 * the ScreenTestSupport helpers. Each test then checks stored rows, GlobalInfo values, toast texts
 * and which activity was started. users and records read rows back so a test can count what a
 * screen stored or deleted.
 */
package com.dalletra.app.translateonline;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalletra.app.translateonline.Activity.AboutAppActivity;
import com.dalletra.app.translateonline.Activity.LoginActivity;
import com.dalletra.app.translateonline.Activity.PersonalCenterActivity;
import com.dalletra.app.translateonline.Activity.PrivacyPolicyActivity;
import com.dalletra.app.translateonline.Activity.RecordItemActivity;
import com.dalletra.app.translateonline.Activity.RegisterActivity;
import com.dalletra.app.translateonline.Activity.SuggestActivity;
import com.dalletra.app.translateonline.Activity.TranslateRecordListActivity;
import com.dalletra.app.translateonline.Activity.TranslateResultActivity;
import com.dalletra.app.translateonline.Activity.UserConcealActivity;
import com.dalletra.app.translateonline.Activity.VoiceTranslateActivity;
import com.dalletra.app.translateonline.Constants.GlobalInfo;
import com.dalletra.app.translateonline.Module.FileItem;
import com.dalletra.app.translateonline.Support.Md5Utils;
import com.dalletra.app.translateonline.bmobObject.UserInfo;
import com.dalletra.app.translateonline.bmobObject.UserSuggest;
import com.dalletra.app.translateonline.bmobObject.WXUserRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import static com.dalletra.app.translateonline.ScreenTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Returns the object from saved, whose object id logIn and later assertions compare with
     * GlobalInfo.
     */
    private static UserInfo user(String name, String password, boolean member) {
        UserInfo user = new UserInfo();
        user.setUsername(name);
        user.setPassword(password);
        user.setMember(member);
        return saved(user);
    }

    private static WXUserRecord record(String nick, String text) {
        WXUserRecord record = new WXUserRecord();
        record.setWxUserNick(nick);
        record.setResultContent(text);
        return saved(record);
    }

    /**
     * Writes the same two GlobalInfo values a successful login writes, so a screen starts as if
     * signed in without going through LoginActivity.
     */
    private static void logIn(UserInfo user) {
        GlobalInfo.setUserName(app(), user.getUsername());
        GlobalInfo.setUserObjectId(app(), user.getObjectId());
    }

    private static List<UserInfo> users() {
        // The empty braces make an anonymous subclass, so the UserInfo type argument stays in its
        // generic superclass where reflection can read it after erasure.
        return rows(new FindListenerOf<UserInfo>() {});
    }

    private static List<WXUserRecord> records() {
        return rows(new FindListenerOf<WXUserRecord>() {});
    }

    private static void clickAndToast(Activity activity, int id, String toast) {
        click(activity, id);
        // Checking the latest toast proves which rule stopped the click.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void register() {
        // Membership starts true so the assertFalse below shows registration stores the new
        // account as a non-member.
        GlobalInfo.setIsMember(app(), true);
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.goto_register_button);
        RegisterActivity register = follow(login, RegisterActivity.class);
        type(register, R.id.username_editText, "alice");
        type(register, R.id.password_editText, "12345678");
        click(register, R.id.register_button);

        List<UserInfo> users = users();
        assertEquals(1, users.size());
        // The password is stored as the MD5 of what was typed.
        assertEquals(Md5Utils.md5Digest("12345678"), users.get(0).getPassword());
        assertEquals("alice", GlobalInfo.getUserName(app()));
        assertEquals(users.get(0).getObjectId(), GlobalInfo.getUserObjectId(app()));
        assertFalse(GlobalInfo.getIsMember(app()));
        assertTrue(register.isFinishing());
    }

    @Test
    public void registerRules() {
        // An existing alice makes the last step hit the duplicate-name rule.
        user("alice", "12345678", false);
        RegisterActivity register = start(RegisterActivity.class);
        clickAndToast(register, R.id.register_button, "用户名不能为空");
        type(register, R.id.username_editText, "alice");
        clickAndToast(register, R.id.register_button, "用户密码不能为空");
        // Seven characters fail; the duplicate check is reached only after an 8-character
        // password.
        type(register, R.id.password_editText, "1234567");
        clickAndToast(register, R.id.register_button, "请输入8位密码");
        type(register, R.id.password_editText, "87654321");
        clickAndToast(register, R.id.register_button, "用户名已存在");
        assertEquals(1, users().size());
        assertEquals("", GlobalInfo.getUserName(app()));
        assertFalse(register.isFinishing());
    }

    @Test
    public void loginRules() {
        UserInfo plain = user("plain", "12345678", true);
        UserInfo hashed = user("hashed", Md5Utils.md5Digest("abcdefgh"), false);
        LoginActivity login = start(LoginActivity.class);
        clickAndToast(login, R.id.login_button, "用户名不能为空");
        type(login, R.id.username_editText, "plain");
        clickAndToast(login, R.id.login_button, "用户密码不能为空");
        // Nine characters fail as well, so the length rule wants exactly 8.
        type(login, R.id.password_editText, "123456789");
        clickAndToast(login, R.id.login_button, "请输入8位密码");
        // An unknown name and a wrong password for a known name give the same toast.
        type(login, R.id.username_editText, "nobody");
        type(login, R.id.password_editText, "12345678");
        clickAndToast(login, R.id.login_button, "账号或密码错误，请重试");
        type(login, R.id.username_editText, "plain");
        type(login, R.id.password_editText, "abcdefgh");
        clickAndToast(login, R.id.login_button, "账号或密码错误，请重试");
        assertEquals("", GlobalInfo.getUserName(app()));
        assertFalse(login.isFinishing());

        // plain stores its password unhashed and is accepted when typed as is; membership follows
        // the row, true here.
        type(login, R.id.password_editText, "12345678");
        click(login, R.id.login_button);
        assertEquals("plain", GlobalInfo.getUserName(app()));
        assertEquals(plain.getObjectId(), GlobalInfo.getUserObjectId(app()));
        assertTrue(GlobalInfo.getIsMember(app()));
        assertTrue(login.isFinishing());

        // hashed stores an MD5 and is accepted with the plain text typed, so login matches either
        // stored form; its row has member false.
        login = start(LoginActivity.class);
        type(login, R.id.username_editText, "hashed");
        type(login, R.id.password_editText, "abcdefgh");
        click(login, R.id.login_button);
        assertEquals("hashed", GlobalInfo.getUserName(app()));
        assertEquals(hashed.getObjectId(), GlobalInfo.getUserObjectId(app()));
        assertFalse(GlobalInfo.getIsMember(app()));
        assertTrue(login.isFinishing());
    }

    @Test
    public void personalCenterShowsNameAndLogsOut() {
        // Logged out: placeholder name, quit and written-off rows hidden.
        PersonalCenterActivity center = start(PersonalCenterActivity.class);
        assertEquals("未登陆", text(center, R.id.name_textView));
        assertEquals(View.GONE, center.findViewById(R.id.quit_layout).getVisibility());
        assertEquals(View.GONE, center.findViewById(R.id.written_off_layout).getVisibility());

        logIn(user("alice", "12345678", false));
        center = start(PersonalCenterActivity.class);
        assertEquals("alice", text(center, R.id.name_textView));
        assertEquals(View.VISIBLE, center.findViewById(R.id.written_off_layout).getVisibility());
        // Quitting clears the stored name and returns this same screen to its logged-out state.
        click(center, R.id.quit_layout);
        assertEquals("", GlobalInfo.getUserName(app()));
        assertEquals("未登陆", text(center, R.id.name_textView));
        assertEquals(View.GONE, center.findViewById(R.id.quit_layout).getVisibility());
    }

    @Test
    public void writeOffDeletesUserAndRecordsAfterConfirmation() {
        // bob and his record b1 must survive; records belong to a user through the nick.
        UserInfo alice = user("alice", "12345678", false);
        user("bob", "12345678", false);
        record("alice", "a1");
        record("alice", "a2");
        record("bob", "b1");
        logIn(alice);
        PersonalCenterActivity center = start(PersonalCenterActivity.class);

        click(center, R.id.written_off_layout);
        // Cancelling the confirmation changes nothing.
        clickDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, users().size());
        assertEquals(3, records().size());
        assertEquals("alice", GlobalInfo.getUserName(app()));

        click(center, R.id.written_off_layout);
        clickDialog(AlertDialog.BUTTON_POSITIVE);
        // idle lets pending work finish before the rows are read back.
        idle();
        List<UserInfo> users = users();
        assertEquals(1, users.size());
        assertEquals("bob", users.get(0).getUsername());
        List<WXUserRecord> records = records();
        assertEquals(1, records.size());
        assertEquals("b1", records.get(0).getResultContent());
        assertEquals("", GlobalInfo.getUserName(app()));
    }

    @Test
    public void personalCenterRowsOpenTheirScreens() {
        // Logged out, the record list row leads to LoginActivity.
        PersonalCenterActivity center = start(PersonalCenterActivity.class);
        click(center, R.id.record_list_layout);
        follow(center, LoginActivity.class);
        Object[][] routes = {
                {R.id.suggest_layout, SuggestActivity.class},
                {R.id.user_agreement_layout, UserConcealActivity.class},
                {R.id.privacy_policy_layout, PrivacyPolicyActivity.class},
                {R.id.about_app_layout, AboutAppActivity.class},
                {R.id.name_textView, LoginActivity.class}};
        // Each route is clicked and the started activity checked in turn on the same screen.
        for (Object[] route : routes) {
            click(center, (Integer) route[0]);
            follow(center, (Class<? extends Activity>) route[1]);
        }
        // After signing in, the same row opens the record list.
        logIn(user("alice", "12345678", false));
        click(center, R.id.record_list_layout);
        follow(center, TranslateRecordListActivity.class);
    }

    /** Scrolls to the last row and stops there, as a user's fling would. */
    private static void scrollToEnd(ListView list) {
        // idle lets layout run so getLastVisiblePosition reflects the new selection.
        list.setSelection(list.getCount() - 1);
        idle();
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        // The ListView's private mOnScrollListener is read by reflection and given
        // SCROLL_STATE_IDLE directly, the event the load-more check waits for.
        AbsListView.OnScrollListener listener = ReflectionHelpers.getField(list, "mOnScrollListener");
        listener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle();
    }

    @Test
    public void recordsPageNewestFirstAndOpenOne() {
        // r0 is oldest and r24 newest; bob's record must not appear.
        for (int i = 0; i < 25; i++) {
            record("alice", "r" + i);
        }
        record("bob", "b");
        logIn(user("alice", "12345678", false));
        PersonalCenterActivity center = start(PersonalCenterActivity.class);
        click(center, R.id.record_list_layout);
        TranslateRecordListActivity list = follow(center, TranslateRecordListActivity.class);
        ListView listView = list.findViewById(R.id.file_listview);
        // First page of 20 newest first: position 0 is r24 and position 19 is r24 - 19 = r5.
        assertEquals(20, listView.getCount());
        assertEquals("r24", ((FileItem) listView.getItemAtPosition(0)).getFileContent());
        assertEquals("r5", ((FileItem) listView.getItemAtPosition(19)).getFileContent());

        // Loading more brings the remaining five, r4 down to r0.
        scrollToEnd(listView);
        assertEquals(25, listView.getCount());
        assertEquals("r0", ((FileItem) listView.getItemAtPosition(24)).getFileContent());
        // An empty page leaves the count at 25.
        scrollToEnd(listView);      // past the end
        assertEquals(25, listView.getCount());
        // Refresh replaces the list with the first page again.
        list.onRefresh();
        idle();
        assertEquals(20, listView.getCount());
        // A new load only starts if the loading flag was cleared after the empty page.
        scrollToEnd(listView);      // loading again after an empty page
        assertEquals(25, listView.getCount());

        FileItem item = (FileItem) listView.getItemAtPosition(3);
        // Position 3 is r24 - 3 = r21; the detail screen shows its content and the item's save
        // time, which equals the row's createdAt.
        listView.performItemClick(null, 3, 3);
        RecordItemActivity recordItem = follow(list, RecordItemActivity.class);
        assertEquals("r21", text(recordItem, R.id.record_content_textView));
        assertEquals(item.getFileSaveTime(), text(recordItem, R.id.record_time_textView));
        for (WXUserRecord row : records()) {
            if (row.getResultContent().equals("r21")) {
                assertEquals(row.getCreatedAt(), item.getFileSaveTime());
            }
        }
    }

    @Test
    public void recordsLeftWhileLoadingCloseTheDialog() {
        logIn(user("alice", "12345678", false));
        // setup brings the screen to resumed; onRefresh then starts a query, and two single tasks
        // bring it to the point where the loading dialog shows.
        ActivityController<TranslateRecordListActivity> screen =
                Robolectric.buildActivity(TranslateRecordListActivity.class).setup();
        idle();
        screen.get().onRefresh();
        shadowOf(Looper.getMainLooper()).runOneTask();   // the query is sent
        shadowOf(Looper.getMainLooper()).runOneTask();   // the loading dialog shows
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // Destroying mid-load must dismiss the dialog; the final idle lets the outstanding query
        // run after the screen is gone.
        screen.pause().stop().destroy();
        assertFalse(loading.isShowing());
        idle();
    }

    @Test
    public void suggestionIsStoredAndEmptyRefused() {
        SuggestActivity suggest = start(SuggestActivity.class);
        // A QQ number without suggestion text is refused and nothing is stored.
        type(suggest, R.id.qq_EditText, "12345");
        clickAndToast(suggest, R.id.suggest_Button, "建议内容不能为空");
        assertEquals(0, rows(new FindListenerOf<UserSuggest>() {}).size());

        type(suggest, R.id.suggest_EditText, "多一些语言");
        click(suggest, R.id.suggest_Button);
        List<UserSuggest> suggestions = rows(new FindListenerOf<UserSuggest>() {});
        assertEquals(1, suggestions.size());
        // The suggestion and QQ number are stored together and the screen finishes.
        assertEquals("多一些语言", suggestions.get(0).getSuggest());
        assertEquals("12345", suggestions.get(0).getQQ());
        assertTrue(suggest.isFinishing());
    }

    @Test
    public void resultAndVoiceSaveRecordOrAskLogin() {
        // The extras give translation type 0 and the text to show.
        Intent intent = new Intent(app(), TranslateResultActivity.class)
                .putExtra("PREFERENCES_GLOBAL_TRANSLATE_TYPE", 0)
                .putExtra("PREFERENCES_GLOBAL_TRANSLATE_RESULT", "你好世界");
        TranslateResultActivity result = start(TranslateResultActivity.class, intent);
        // Logged out, saving opens LoginActivity and stores nothing.
        click(result, R.id.goto_save_Button);
        follow(result, LoginActivity.class);
        assertEquals(0, records().size());

        logIn(user("alice", "12345678", false));
        click(result, R.id.goto_save_Button);
        List<WXUserRecord> records = records();
        assertEquals(1, records.size());
        // The nick is the logged-in user name, the same link the record list and account removal
        // tests rely on.
        assertEquals("alice", records.get(0).getWxUserNick());
        assertEquals("你好世界", records.get(0).getResultContent());

        // RECORD_AUDIO is granted beforehand so a permission check on the voice screen finds it
        // granted.
        shadowOf(app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceTranslateActivity voice = start(VoiceTranslateActivity.class);
        ((TextView) voice.findViewById(R.id.result_tv)).setText("hello world");
        // Saving stores the result text set above as a second record.
        click(voice, R.id.save_result_Button);
        assertEquals("hello world", records().get(0).getResultContent());
        assertEquals(2, records().size());
    }
}
