// Stand-in for the Facebook SDK: LoginManager (nobody is logged in through it).
package com.facebook.login;

public class LoginManager {

	private static final LoginManager instance = new LoginManager();

	public static LoginManager getInstance() {
		return instance;
	}

	public void logOut() {
	}
}
