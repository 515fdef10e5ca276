/*
 * Each screen derived from this class registers itself in ActivityStack when created. Except for
 * the welcome, login, web-view, registration and SMS-login screens, it then checks the login
 * state: it restores a saved login through UserSession, or else starts LoginActivity and finishes
 * every stacked screen. It also measures the screen size once per process, forwards resume and
 * pause to MobclickAgent, and cancels this screen's queued requests on destroy. startActivity,
 * startActivityForResult and finish are wrapped so that each transition plays a horizontal slide
 * animation.
 */
package com.landedor.live.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.landedor.live.R;
import com.landedor.live.activity.LoginActivity;
import com.landedor.live.activity.PhoneMessageLoginActivity;
import com.landedor.live.activity.RegisterActivity;
import com.landedor.live.activity.RegisterSetupActivity;
import com.landedor.live.activity.WebViewActivity;
import com.landedor.live.activity.WelcomeActivity;
import com.landedor.live.application.ActivityStack;
import com.landedor.live.application.MyApplication;
import com.landedor.live.session.UserSession;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * 基类，所有Activity继承此类，可进行页面stack管理，进出场动画管理，初始化屏幕宽高等，在start新activity时需谨慎
 * 
 */
public class BaseActivity extends Activity {

	/**
	 * Set to this as the first step of onCreate, so it is null until then.
	 */
	public BaseActivity self;
	/**
	 * Static, so all instances share it: loadSysInfo(0) runs once per process, on the first screen
	 * that goes through ensureLogin.
	 */
	private static boolean sessionChecked = false;

	/**
	 * -1 marks the size as not yet measured; getScreenWidth returns -1 until the first
	 * BaseActivity has run initScreenSize.
	 */
	private static int screenWidth = -1;
	private static int screenHeight;
	protected MyApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		self = this;
		super.onCreate(savedInstanceState);
		// Pushed before the login check, so a failed check finishes this screen with the others.
		ActivityStack.pushActivity(this);

		// Screens used before a session exists skip the check; otherwise opening one without a
		// session would start LoginActivity again and finish every stacked screen.
		boolean skipLoginCheck = (this instanceof WelcomeActivity)
				|| (this instanceof LoginActivity)
				|| (this instanceof WebViewActivity)
				|| (this instanceof RegisterActivity)
				|| (this instanceof RegisterSetupActivity)
				|| (this instanceof PhoneMessageLoginActivity);
		if (!skipLoginCheck) {
			ensureLogin();
		}

		// Assigned after the login check, so app is still null while ensureLogin runs; ensureLogin
		// uses MyApplication.getInstance() instead.
		app = (MyApplication) getApplicationContext();
		initScreenSize();
	}

	/**
	 * 確保 MyApplication 和 Cookies 都已就緒。 如果尚未登入，則從 SharedPreferences 恢復；
	 * 如果恢復失敗則跳轉到登入頁。
	 */
	public void ensureLogin() {
		// If the restore fails here, checkLogin calls restoreLogin once more before giving up, so
		// with no saved uid the preferences are read twice and both reads return false.
		if (!MyApplication.getInstance().isLoggedIn() || !MyApplication.getInstance().sessionReady) {
			UserSession.getInstance().restoreLogin(this);
		}
		if (!sessionChecked) {
			// Runs whether or not the restore above succeeded.
			MyApplication.getInstance().loadSysInfo(0);
			sessionChecked = true;
		}
		// 最終把關：如果還是沒恢復到，就跳登入頁
		checkLogin(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	private void initScreenSize() {
		if (screenWidth == -1) {
			// Pixel size of the display when it is first measured; later rotations leave both
			// values as they were.
			screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			screenHeight = getWindowManager().getDefaultDisplay().getHeight();
		}
	}

	/**
	 * 確保登入狀態有效。
	 * 如果 MyApplication 尚未就緒且無法從 SharedPreferences 恢復登入資料，則跳轉到登入頁。
	 */
	public static void checkLogin(Activity activity) {
		// Returns at once only when isLoggedIn and sessionReady are both true; otherwise a
		// successful restore also returns, and only a failed restore reaches the login jump.
		if (!MyApplication.getInstance().isLoggedIn()
				|| !MyApplication.getInstance().sessionReady) {
			// 嘗試用 SharedPreferences 恢復登入狀態
			if (UserSession.getInstance().restoreLogin(activity)) {
				return; // 恢復成功，無需跳登入頁
			}
		} else {
			return;
		}
		// 無法恢復，跳轉到登入頁
		if (activity instanceof BaseActivity) {
			((BaseActivity) activity).startActivityWithAnim(new Intent(
					activity, LoginActivity.class));
		} else if (activity instanceof BaseFragmentActivity) {
			((BaseFragmentActivity) activity).startActivityWithAnim(new Intent(
					activity, LoginActivity.class));
		}
		// The activity passed in is already on the stack, because both base classes push it in
		// onCreate before checking, so it closes too; the LoginActivity just requested is created
		// later and is not yet on the stack.
		ActivityStack.finishAll();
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
			// Cancels queued network requests tagged with this activity, so none of them deliver a
			// response after destroy.
			MyApplication.getInstance().getRequestQueue().cancelAll(this);
		}

		ActivityStack.finishActivity(this);
	}

	public static int getScreenWidth() {
		return screenWidth;
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every start through this class plays the slide-in pair, including those made through
		// startActivityWithAnim and startActivityWithSlideIn.
		applySlideInAnim();
	}

	/**
	 * Same as startActivity here; checkLogin calls this method name on both base classes.
	 */
	public void startActivityWithAnim(Intent intent) {
		startActivity(intent);
	}

	public void startActivityWithSlideIn(Intent intent) {
		startActivity(intent);
		// startActivity has already set the slide-in pair; this second override replaces it, so
		// the old screen gets no exit animation.
		applySlideInNoExitAnim();
	}

	public void applySlideInAnim() {
		overridePendingTransition(R.anim.main_translatex100to0,
				R.anim.main_translatex0tof100);
	}

	public void applySlideInNoExitAnim() {
		overridePendingTransition(R.anim.main_translatex100to0, 0);
	}

	public void applySlideOutAnim() {
		overridePendingTransition(R.anim.main_translatexf100to0,
				R.anim.main_translatex0to100);
	}

	public void applySlideOutNoEnterAnim() {
		overridePendingTransition(0, R.anim.main_translatex0to100);
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so that the slide-out pair applies to this close;
		// finishWithoutAnim skips it.
		applySlideOutAnim();
	}

	public void finishWithoutAnim() {
		super.finish();
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		applySlideInAnim();
	}

}
