// Stand-in for Google Play services: GoogleSignInApi (b = silentSignIn, a(Intent) =
// getSignInResultFromIntent, a(client) = getSignInIntent, c = signOut, d = revokeAccess).
// Answers "not signed in" unless a test has called setAccount.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.c;
import com.google.android.gms.common.api.d;
import com.google.android.gms.common.api.e;

public class a {

	private static GoogleSignInAccount account;

	/** For tests: the account that counts as signed in (null: nobody). */
	public static void setAccount(GoogleSignInAccount signedIn) {
		account = signedIn;
	}

	public d<b> b(c client) {
		return new d<b>(new b(account));
	}

	public b a(Intent data) {
		return new b(account);
	}

	public Intent a(c client) {
		return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
	}

	public e<Status> c(c client) {
		account = null;
		return new e<Status>(new Status());
	}

	public e<Status> d(c client) {
		account = null;
		return new e<Status>(new Status());
	}
}
