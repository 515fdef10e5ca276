/*
 * Drives the resend countdown on the login screen's send-code button, reposting itself every
 * second and restoring the button when the count runs out.
 */
package com.landedor.live.activity;

class CountdownRunnable implements Runnable {
		public CountdownRunnable(SendCodeCallback sendCodeCallback) {
			callback = sendCodeCallback;
		}
		final SendCodeCallback callback;
		
		@Override
		public void run() {
			callback.activity.sendAuthButton.setText("发送中("+callback.activity.countdownSeconds+")");
			// Traced from 60: the text shows 60, the count drops to 59 and the task reposts. After
			// showing 0 the count drops to -1, which ends the loop and resets it to 60.
			--callback.activity.countdownSeconds;
			if (callback.activity.countdownSeconds < 60 && callback.activity.countdownSeconds > -1) {
				callback.activity.sendAuthButton.postDelayed(this, 1000);
			} else {
				callback.activity.countdownSeconds = 60;
				callback.activity.sendAuthButton.setEnabled(true);
				callback.activity.sendAuthButton.setText("发送验证码");
				// 一定要取消
				callback.activity.sendAuthButton.removeCallbacks(this);
			}
		}
}
