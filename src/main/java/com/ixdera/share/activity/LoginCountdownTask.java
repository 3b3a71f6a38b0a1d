/*
 * Each run lowers LoginActivity's shared countdownSeconds by one. It then either shows the
 * remaining seconds and schedules the next tick through startCountdown, or, at zero, makes the
 * button clickable again and resets the count to 30.
 */
package com.ixdera.share.activity;

// One tick of the verification code resend countdown.
class LoginCountdownTask implements Runnable {
	final LoginActivity owner;

	LoginCountdownTask(LoginActivity loginActivity) {
		owner = loginActivity;
	}

	@Override
	public void run() {
		owner.countdownSeconds = owner.countdownSeconds - 1;
		if (owner.countdownSeconds == 0) {
			owner.getCodeButton.setText("重新获取");
			owner.getCodeButton.setClickable(true);
			owner.countdownSeconds = 30;
		} else {
			if (owner.getCodeButton != null) {
				owner.getCodeButton.setText(owner.countdownSeconds + "(秒)");
				owner.startCountdown();
			}
		}
	}
}
