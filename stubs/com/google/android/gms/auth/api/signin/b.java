// Stand-in for Google Play services: GoogleSignInResult (c = isSuccess, a = getSignInAccount).
package com.google.android.gms.auth.api.signin;

public class b {

	private final GoogleSignInAccount account;

	public b(GoogleSignInAccount account) {
		this.account = account;
	}

	public boolean c() {
		return account != null;
	}

	public GoogleSignInAccount a() {
		return account;
	}
}
