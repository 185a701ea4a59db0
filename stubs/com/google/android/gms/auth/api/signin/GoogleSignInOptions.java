// Stand-in for Google Play services: GoogleSignInOptions (d_3 = DEFAULT_SIGN_IN, b = getScopeArray)
// and its Builder a_2 (b = requestEmail, d = build).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

public class GoogleSignInOptions {

	public static final GoogleSignInOptions d_3 = new GoogleSignInOptions();

	public Scope[] b() {
		return new Scope[0];
	}

	public static final class a_2 {

		public a_2(GoogleSignInOptions options) {
		}

		public a_2 b() {
			return this;
		}

		public GoogleSignInOptions d() {
			return new GoogleSignInOptions();
		}
	}
}
