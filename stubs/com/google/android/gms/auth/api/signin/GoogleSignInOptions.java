// Stand-in for Google Play services: GoogleSignInOptions and its Builder.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

public class GoogleSignInOptions {

	public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions();

	public Scope[] getScopeArray() {
		return new Scope[0];
	}

	public static final class Builder {

		public Builder(GoogleSignInOptions options) {
		}

		public Builder requestEmail() {
			// Adds no email scope, unlike Play services.
			return this;
		}

		public GoogleSignInOptions build() {
			return new GoogleSignInOptions();
		}
	}
}
