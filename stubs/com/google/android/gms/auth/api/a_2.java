// Stand-in for Google Play services: Auth (f = GOOGLE_SIGN_IN_API, k = GoogleSignInApi).
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class a_2 {

	public static final com.google.android.gms.common.api.a<GoogleSignInOptions> f =
			new com.google.android.gms.common.api.a<GoogleSignInOptions>();

	public static final com.google.android.gms.auth.api.signin.a k =
			new com.google.android.gms.auth.api.signin.a();
}
