/*
 * Carries one login attempt's username, password, captcha answer and captcha session onto a worker
 * thread and passes them to performLogin, which makes the blocking requests and reports through
 * the wrapper's handler.
 */
package com.qihoo.yunpan.http.api;

final class LoginRunnable implements Runnable {
	final UserLoginWrapper owner;
	private final String username;
	private final String password;
	private final String captcha;
	private final String captchaSession;

	 LoginRunnable(UserLoginWrapper owner,
			String username,
			String password,
			String captcha,
			String captchaSession) {
		this.owner = owner;
		this.username = username;
		this.password = password;
		this.captcha = captcha;
		this.captchaSession = captchaSession;
	}

	public final void run() {
		owner.performLogin(this.username, this.password, this.captcha, this.captchaSession);
	}
}
