/*
 * onCreate wires the rows and asks LiveApi for the user's info, which EditInfoCallback receives.
 * Row taps launch the editors, all under one request code, each passed the current value. Their
 * answers come back through onActivityResult, which updates the matching field and view by result
 * code. The avatar row instead opens EditAvatarActivity without waiting for a result, so an avatar
 * change made there is not shown by this screen's result handling.
 */
package com.landedor.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.api.LiveApi;
import com.landedor.live.application.MyApplication;
import com.landedor.live.base.BaseActivity;
import com.landedor.live.model.TutuUsers;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Own profile editor: shows avatar, id, nickname, gender, sign and bound phone as the server has
 * them (EditInfoCallback), and opens the editor of each. The editors answer with result codes 3
 * (name), 4 (gender), 5 (sign) and 6 (bound phone), whose values are shown at once.
 */
public class EditInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by every editor; the result code, not the request code, tells them apart.
     */
    private static final int REQUEST_EDIT = 1;

    TutuUsers user;
    /** The 130 size avatar URL, shown here. */
    String avatarThumbUrl;
    /** The 1080 size avatar URL, passed to the avatar viewer. */
    String avatarUrl;
    String nickname;
    String sign;
    String phone;
    int gender;
    ImageView avatarImage;
    DisplayImageOptions imageOptions;
    TextView idView;
    TextView genderView;
    TextView signView;
    TextView nameView;
    TextView phoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_info);
        findViewById(R.id.iv_close).setOnClickListener(new InfoCloseListener(this));
        avatarImage = (ImageView) findViewById(R.id.iv_avatar);
        idView = (TextView) findViewById(R.id.tv_id);
        nameView = (TextView) findViewById(R.id.tv_name);
        genderView = (TextView) findViewById(R.id.tv_gender);
        signView = (TextView) findViewById(R.id.tv_sign);
        phoneView = (TextView) findViewById(R.id.tv_phone);
        findViewById(R.id.ll_avatar).setOnClickListener(this);
        findViewById(R.id.ll_name).setOnClickListener(this);
        findViewById(R.id.ll_gender).setOnClickListener(this);
        findViewById(R.id.ll_sign).setOnClickListener(this);
        findViewById(R.id.ll_phone).setOnClickListener(this);
        imageOptions = MyApplication.getInstance().buildDisplayOptions();

        // Asks for the logged-in uid's info, so the screen needs a user already set in
        // MyApplication.
        LiveApi.getInstance().getUserInfo(this, MyApplication.getInstance().getUser().getUid(),
                new EditInfoCallback(this, this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_avatar:
                startActivityWithAnim(new Intent(this, EditAvatarActivity.class)
                        .putExtra("url", avatarUrl)
                        .putExtra("uid", MyApplication.getInstance().getUser().getUid()));
                break;
            case R.id.ll_name:
                startActivityForResult(new Intent(this, EditNameActivity.class).putExtra("name", nickname), REQUEST_EDIT);
                break;
            case R.id.ll_gender:
                startActivityForResult(new Intent(this, EditGenderActivity.class).putExtra("gender", gender), REQUEST_EDIT);
                break;
            case R.id.ll_sign:
                startActivityForResult(new Intent(this, EditSignActivity.class).putExtra("sign", sign), REQUEST_EDIT);
                break;
            case R.id.ll_phone:
                // No current value is passed; the number is entered afresh.
                startActivityForResult(new Intent(this, BindPhoneActivity.class), REQUEST_EDIT);
                break;
            default:
                break;
        }
    }

    /**
     * The result code tells which editor answered; an editor closed without saving answers none.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an intent is ignored whatever its code, so an editor must return data
        // for its value to be applied.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case 3:
                nickname = data.getStringExtra("name");
                nameView.setText(nickname);
                break;
            case 4:
                // The current gender is the default, so a missing extra keeps it; e.g. 1 shows 男
                // and any other value shows 女.
                gender = data.getIntExtra("gender", gender);
                genderView.setText(gender == 1 ? "男" : "女");
                break;
            case 5:
                sign = data.getStringExtra("sign");
                signView.setText(sign);
                break;
            case 6:
                // Result 6 carries the number under "phone", as BindPhoneCallback hands it back.
                phone = data.getStringExtra("phone");
                phoneView.setText(phone);
                break;
            default:
                break;
        }
    }
}
