package com.landedor.live.activity;

class CountdownRunnable implements Runnable {
		public CountdownRunnable(SendCodeCallback sendCodeCallback) {
			task = sendCodeCallback;
		}
		final SendCodeCallback task;
		
		@Override
		public void run() {
			task.activity.sendAuthButton.setText("发送中("+task.activity.countdownSeconds+")");
			--task.activity.countdownSeconds;
			if (task.activity.countdownSeconds < 60 && task.activity.countdownSeconds > -1) {
				task.activity.sendAuthButton.postDelayed(this, 1000);
			} else {
				task.activity.countdownSeconds = 60;
				task.activity.sendAuthButton.setEnabled(true);
				task.activity.sendAuthButton.setText("发送验证码");
				// 一定要取消
				task.activity.sendAuthButton.removeCallbacks(this);
			}
		}
}
