/*
 * Works on the prepare-live description field. Once cleared, the hint is never put back, even if
 * focus leaves with the field empty.
 */
package com.landedor.live.activity;

import android.view.View;

// 描述输入框获得焦点时清空提示文字
class PrepareLiveFocusListener implements View.OnFocusChangeListener {
	public PrepareLiveFocusListener(PrepareLiveActivity activity) {
		this.activity = activity;
	}
	
	final PrepareLiveActivity activity;
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.descEdit.setHint("");
		}
	}
}
