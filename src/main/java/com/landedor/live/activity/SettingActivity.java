/*
 * Shows the settings screen and sends the message-push switch to the server. onCreate routes every
 * control's click to onClick and asks LiveApi for the current push option, which goes to
 * PushSettingCallback. onClick either sends the box's new state through setPush with a
 * PushSettingUpdateCallback, or opens the profile editor, the blacklist list or the feedback
 * screen.
 */
package com.landedor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.landedor.live.R;
import com.landedor.live.api.LiveApi;
import com.landedor.live.application.MyApplication;
import com.landedor.live.base.BaseActivity;

/**
 * 设置: the push switch (kept by the server), and the entries to the profile editor, the blacklist
 * and feedback.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The push switch; its checked state at the moment of the click is what gets sent.
     */
    CheckBox messageCheckBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        messageCheckBox = (CheckBox) findViewById(R.id.setting_message_checkbox);
        // A click, not a checked-state listener, sends the option: PushSettingUpdateCallback
        // reverts the box on failure, and that revert must not be sent again.
        messageCheckBox.setOnClickListener(this);
        findViewById(R.id.setting_edit_info).setOnClickListener(this);
        findViewById(R.id.setting_blacklist).setOnClickListener(this);
        findViewById(R.id.setting_feedback).setOnClickListener(this);
        // The box's starting state is not set here; the option arrives later through
        // PushSettingCallback, and until then the box shows the layout's own state.
        LiveApi.getInstance().getPushOption(this, new PushSettingCallback(this, this));
    }

    /**
     * Closes the screen; it takes a View so it can serve as a click handler.
     */
    public void onBack(View v) {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_message_checkbox:
                // By the time onClick runs, the CheckBox has already toggled itself, so
                // isChecked() is the new value: checked sends 1, unchecked sends 0.
                LiveApi.getInstance().setPush(this, messageCheckBox.isChecked() ? 1 : 0,
                        new PushSettingUpdateCallback(this, this));
                break;
            case R.id.setting_edit_info:
                startActivityWithAnim(new Intent(this, EditInfoActivity.class));
                break;
            case R.id.setting_blacklist:
                // Type 3 lists the own blacklist under the title as given.
                startActivityWithAnim(new Intent(this, FollowFansBlackListActivity.class)
                        .putExtra("type", 3)
                        .putExtra("title", getString(R.string.setting_blacklist))
                        .putExtra("uid", MyApplication.getInstance().getUser().getUid()));
                break;
            case R.id.setting_feedback:
                startActivityWithAnim(new Intent(this, CustomFeedBackActivity.class));
                break;
            default:
                break;
        }
    }
}
