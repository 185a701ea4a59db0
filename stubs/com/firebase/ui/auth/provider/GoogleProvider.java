// Stand-in for FirebaseUI auth: GoogleProvider (createParcel gives the provider's config, here
// the client id).
package com.firebase.ui.auth.provider;

import android.app.Activity;
import android.content.Intent;

import com.google.firebase.auth.AuthCredential;

public class GoogleProvider implements IDPProvider {

	private IDPCallback callback;

	public GoogleProvider(Activity activity, String clientId, String email) {
	}

	public static String createParcel(String clientId) {
		return clientId;
	}

	public static AuthCredential createAuthCredential(IDPResponse response) {
		// Ignores response, unlike FirebaseUI, which makes the credential from its Google token.
		return new AuthCredential();
	}

	@Override
	public void setAuthenticationCallback(IDPCallback callback) {
		this.callback = callback;
	}

	@Override
	public void startLogin(Activity activity) {
		IDPResponse.answer("google.com", callback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
