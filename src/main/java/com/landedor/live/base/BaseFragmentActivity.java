/*
 * Gives FragmentActivity screens the same ActivityStack registration, analytics calls, request
 * cancellation and slide animations as BaseActivity, with two differences. The login check, done
 * through BaseActivity.checkLogin, runs in every onStart and for every subclass. Plain
 * startActivity is not overridden, so only startActivityWithAnim and startActivityForResult
 * animate.
 */
package com.landedor.live.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.landedor.live.R;
import com.landedor.live.application.ActivityStack;
import com.landedor.live.application.MyApplication;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * FragmentActivity基类，所有FragmentActivity继承此类，可进行页面stack管理，进出场动画管理等，在start新activity时需谨慎
 * 
 */
public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Taken from the current configuration once, in onCreate.
	 */
	protected boolean isLandscape;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.pushActivity(this);
		isLandscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Because this runs in onStart rather than onCreate, the check repeats each time the
		// screen comes back to the foreground; the screen is already on the stack by then, so a
		// failed check finishes it too.
		BaseActivity.checkLogin(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (MyApplication.getInstance() != null) {
			MyApplication.getInstance().getRequestQueue().cancelAll(this);
		}

		ActivityStack.finishActivity(this);
	}

	public void startActivityWithAnim(Intent intent) {
		startActivity(intent);
		// Needed here because startActivity plays no custom animation in this class.
		applySlideInAnim();
	}

	public void applySlideInAnim() {
		overridePendingTransition(R.anim.main_translatex100to0,
				R.anim.main_translatex0tof100);
	}

	public void applySlideOutAnim() {
		overridePendingTransition(R.anim.main_translatexf100to0,
				R.anim.main_translatex0to100);
	}

	@Override
	public void finish() {
		super.finish();
		applySlideOutAnim();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		applySlideInAnim();
	}
}
