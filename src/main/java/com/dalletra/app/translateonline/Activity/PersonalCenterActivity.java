/*
 * Shows the personal center screen. It has rows that open other screens, a user-name label, and
 * logout and account-removal rows whose visibility follows the stored login state. That state is a
 * user name and object id kept in GlobalInfo. onResume reads it each time the screen comes to the
 * front, and logout clears both values and hides the two account rows. Account removal asks for
 * confirmation in a MessageDialog, clears the local login, then uses Bmob's asynchronous calls to
 * delete the UserInfo object and each WXUserRecord whose wxUserNick matches the old name. The back
 * key needs two presses within a window to finish the screen.
 */
package com.dalletra.app.translateonline.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.dalletra.app.translateonline.Constants.GlobalInfo;
import com.dalletra.app.translateonline.Dialog.MessageDialog;
import com.dalletra.app.translateonline.R;
import com.dalletra.app.translateonline.bmobObject.UserInfo;
import com.dalletra.app.translateonline.bmobObject.WXUserRecord;

import java.util.List;

public class PersonalCenterActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "PersonalCenterActivity";

    private RelativeLayout mTranslateRecordListLayout = null;
    private RelativeLayout mSuggestLayout = null;
    private RelativeLayout mUserAgreementLayout = null;
    private RelativeLayout mPrivacyPolicyLayout = null;
    private RelativeLayout mAboutAppLayout = null;

    private TextView mUserNameTextView = null;

    private RelativeLayout mQuitAppLayout = null;
    private RelativeLayout mWrittenOffLayout = null;

    /**
     * Kept in a field so the dialog's button listeners can dismiss it; they read it when clicked,
     * by which time show has returned and the field is set.
     */
    private Dialog mWriteOffDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, since Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_personal_center);
        // initView must run first so the view fields are set before onResume reads them.
        initView();
        initData();
    }

    /**
     * Left empty because login state is read in onResume, not at creation.
     */
    private void initData(){

    }

    /**
     * Wires every row and the name label to onClick; a layout missing any of these ids would make
     * findViewById return null and the following setOnClickListener call throw.
     */
    private void initView(){
        mTranslateRecordListLayout = findViewById(R.id.record_list_layout);
        mTranslateRecordListLayout.setOnClickListener(this);

        mSuggestLayout = findViewById(R.id.suggest_layout);
        mSuggestLayout.setOnClickListener(this);

        mUserAgreementLayout = findViewById(R.id.user_agreement_layout);
        mUserAgreementLayout.setOnClickListener(this);

        mPrivacyPolicyLayout = findViewById(R.id.privacy_policy_layout);
        mPrivacyPolicyLayout.setOnClickListener(this);

        mAboutAppLayout = findViewById(R.id.about_app_layout);
        mAboutAppLayout.setOnClickListener(this);

        mUserNameTextView = findViewById(R.id.name_textView);
        mUserNameTextView.setOnClickListener(this);

        mQuitAppLayout = findViewById(R.id.quit_layout);
        mQuitAppLayout.setOnClickListener(this);

        mWrittenOffLayout = findViewById(R.id.written_off_layout);
        mWrittenOffLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume(){
        super.onResume();
        if(TextUtils.isEmpty(GlobalInfo.getUserName(this))){
            mUserNameTextView.setText("未登陆");
            mQuitAppLayout.setVisibility(View.GONE);
            mWrittenOffLayout.setVisibility(View.GONE);
        }else{
            mUserNameTextView.setText(GlobalInfo.getUserName(this));
            mQuitAppLayout.setVisibility(View.VISIBLE);
            mWrittenOffLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.name_textView:
            {
                Intent intent = new Intent(PersonalCenterActivity.this, LoginActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.record_list_layout:
            {
                // Translation records need a login, so without a stored name the user gets a
                // prompt and is sent to LoginActivity instead.
                if(TextUtils.isEmpty(GlobalInfo.getUserName(this))){
                    Toast.makeText(this, "请先登录", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(PersonalCenterActivity.this, LoginActivity.class);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(PersonalCenterActivity.this, TranslateRecordListActivity.class);
                    startActivity(intent);
                }
            }
            break;
            case R.id.user_agreement_layout:
            {
                Intent intent = new Intent(PersonalCenterActivity.this, UserConcealActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.privacy_policy_layout:
            {
                Intent intent = new Intent(PersonalCenterActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.suggest_layout:
            {
                Intent intent = new Intent(PersonalCenterActivity.this, SuggestActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.about_app_layout:
            {
                Intent intent = new Intent(PersonalCenterActivity.this, AboutAppActivity.class);
                startActivity(intent);
            }
            break;
            case R.id.quit_layout:
            {
                logout();
            }
            break;
            case R.id.written_off_layout:
            {
                writeOffUser();
            }
            break;
            default:
            {

            }
            break;
        }
    }

    /**
     * Clears login only on the device by writing empty strings for both stored values; the UI is
     * updated here because onResume will not run again while this screen stays in front.
     */
    private void logout(){
        mUserNameTextView.setText("未登陆");
        GlobalInfo.setUserObjectId(PersonalCenterActivity.this, "");
        GlobalInfo.setUserName(PersonalCenterActivity.this, "");
        mQuitAppLayout.setVisibility(View.GONE);
        mWrittenOffLayout.setVisibility(View.GONE);
    }

    /**
     * Cancel only dismisses; on confirm, the name and object id must be read before logout() runs,
     * because logout() empties both stored values.
     */
    private void writeOffUser(){
        mWriteOffDialog = MessageDialog.show(PersonalCenterActivity.this,
                "确定要注销您的账户吗？注销会将您保存的记录全部删除！",
                new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        if(mWriteOffDialog != null) mWriteOffDialog.dismiss();
                    }
                }, R.string.button_cancel,
                new View.OnClickListener(){
                    @Override
                    public void onClick(View view){
                        if(mWriteOffDialog != null) mWriteOffDialog.dismiss();

                        String userName = GlobalInfo.getUserName(PersonalCenterActivity.this);
                        String userObjectId = GlobalInfo.getUserObjectId(PersonalCenterActivity.this);

                        logout();

                        // Server deletion is skipped when no name was stored; the object id is not
                        // checked on its own.
                        if(!TextUtils.isEmpty(userName)){
                            UserInfo user = new UserInfo();
                            user.setObjectId(userObjectId);
                            // The delete runs asynchronously and a failure is only logged, so the
                            // record cleanup below starts either way.
                            user.delete(new UpdateListener() {
                                @Override
                                public void done(BmobException e) {
                                    if (e != null) {
                                        Log.e(TAG, String.valueOf(e.getMessage()));
                                    }
                                }
                            });
                            BmobQuery<WXUserRecord> recordQuery = new BmobQuery<WXUserRecord>();
                            // Records are matched by nickname equal to the saved user name, not by
                            // object id, so every record with that name is removed.
                            recordQuery.addWhereEqualTo("wxUserNick", userName);
                            recordQuery.findObjects(new FindListener<WXUserRecord>() {
                                @Override
                                public void done(List<WXUserRecord> records, BmobException e) {
                                    // A null list, as when the query fails, ends the callback; an
                                    // empty list simply skips the loop.
                                    if (records == null) {
                                        return;
                                    }
                                    Log.i(TAG, "FaceResultObject size is " + records.size());
                                    for (int i = 0; i < records.size(); i++) {
                                        String id = records.get(i).getObjectId();
                                        // Each deletion uses a fresh object carrying only the
                                        // object id, and its result is ignored.
                                        WXUserRecord record = new WXUserRecord();
                                        record.setObjectId(id);
                                        record.delete(new UpdateListener() {
                                            @Override
                                            public void done(BmobException e) {
                                            }
                                        });
                                    }
                                }
                            });
                        }

                        // Shown at once, without waiting for the asynchronous deletes, so it
                        // appears even if they fail later.
                        Toast.makeText(PersonalCenterActivity.this, "注销成功！", Toast.LENGTH_SHORT).show();
                    }
                }, R.string.button_sure);
    }

    /**
     * Time of the last prompting back press in milliseconds; starting at 0 makes the first press
     * always show the prompt, since now minus 0 exceeds 2000.
     */
    private long exitTime = 0;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            long now = System.currentTimeMillis();
            if ((now - exitTime) > 2000){
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
                return true;
            }else {
                finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
