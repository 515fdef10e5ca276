/*
 * Checks the phone number when its field loses focus and shows a format-error toast if the
 * activity's isPhoneValid rejects it. Other views, and gaining focus, are ignored.
 */
package com.landedor.live.activity;

import android.view.View;
import android.widget.Toast;

import com.landedor.live.R;

class PhoneNumFocusListener implements View.OnFocusChangeListener {

	final PhoneMessageLoginActivity activity;

	PhoneNumFocusListener(PhoneMessageLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		
		switch (v.getId()) {
		case R.id.phonenum:
			if (!hasFocus && !activity.isPhoneValid()) {
				Toast.makeText(activity, "您输入的手机号格式错误！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

}
