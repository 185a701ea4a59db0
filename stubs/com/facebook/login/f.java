// Stand-in for the Facebook SDK: LoginManager (a = getInstance, b = logOut; nobody is logged in
// through it).
package com.facebook.login;

public class f {

	private static final f instance = new f();

	public static f a() {
		return instance;
	}

	public void b() {
	}
}
