// Stand-in for Google Play services: GoogleSignInApi. Answers "not signed in" unless a test has called setAccount.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public class GoogleSignInApi {

	private static GoogleSignInAccount account;

	/** For tests: the account that counts as signed in (null: nobody). */
	public static void setAccount(GoogleSignInAccount signedIn) {
		account = signedIn;
	}

	public OptionalPendingResult<GoogleSignInResult> silentSignIn(GoogleApiClient client) {
		return new OptionalPendingResult<GoogleSignInResult>(new GoogleSignInResult(account));
	}

	public GoogleSignInResult getSignInResultFromIntent(Intent data) {
		return new GoogleSignInResult(account);
	}

	public Intent getSignInIntent(GoogleApiClient client) {
		return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
	}

	public PendingResult<Status> signOut(GoogleApiClient client) {
		account = null;
		return new PendingResult<Status>(new Status());
	}

	/**
	 * Same as signOut here; the real call also withdraws the app's granted access.
	 */
	public PendingResult<Status> revokeAccess(GoogleApiClient client) {
		account = null;
		return new PendingResult<Status>(new Status());
	}
}
