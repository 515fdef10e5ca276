/*
 * Lets the user edit the signature passed in the "sign" extra, shows a character count, and
 * submits through LiveApi.setUserInfo with only the signature argument filled in. Back, confirm
 * and text-change handling live in separate listener classes that are given this activity.
 * updateSign passes the activity and the new sign to EditSignUpdateCallback.
 */
package com.landedor.live.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.landedor.live.R;
import com.landedor.live.api.LiveApi;
import com.landedor.live.base.BaseActivity;

/**
 * 编辑签名
 */
public class EditSignActivity extends BaseActivity {

	TextView countView;
	EditText signEdit;
	private String signText;
	private Button completeButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_sign);
		signEdit = findViewById(R.id.et_sign);
		completeButton = findViewById(R.id.bt_complete);
		countView = findViewById(R.id.tv_editnum);
		findViewById(R.id.iv_back).setOnClickListener(new EditSignFinishListener(this));

		signText = getIntent().getStringExtra("sign");
		int count = 0;
		if (!TextUtils.isEmpty(signText)) {
		    signEdit.setText(signText);
		    // Text longer than 50 characters puts the cursor at index 49 and shows a count of 50.
		    // For example, a 60-character sign shows 50, while a 20-character sign puts the cursor
		    // at the end and shows 20.
		    if (signText.length() > 50) {
		        signEdit.setSelection(49);
		        count = 50;
            }else {
		        signEdit.setSelection(signText.length());
		        count = signText.length();
            }
        }
		countView.setText(String.format(getString(R.string.sign_num_df), count));

		completeButton.setOnClickListener(new EditSignConfirmListener(this));
		signEdit.addTextChangedListener(textWatcher);
	}

	/**
	 * Created as a field initializer, before onCreate runs, so it already exists when onCreate
	 * registers it on signEdit.
	 */
	TextWatcher textWatcher = new EditSignTextWatcher(this);

	void updateSign(final String sign) {
		LiveApi.getInstance().setUserInfo(this, null, null, null, sign, new EditSignUpdateCallback(this, this, sign));
	}
}
