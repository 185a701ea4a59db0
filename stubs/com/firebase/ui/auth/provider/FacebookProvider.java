// Stand-in for FirebaseUI auth: FacebookProvider (createFacebookParcel gives the provider's
// config, here the app id).
package com.firebase.ui.auth.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.auth.AuthCredential;

public class FacebookProvider implements IDPProvider {

	private IDPCallback callback;

	public FacebookProvider(Context context, String appId) {
	}

	public static String createFacebookParcel(String appId) {
		return appId;
	}

	public static AuthCredential createAuthCredential(IDPResponse response) {
		return new AuthCredential();
	}

	@Override
	public void setAuthenticationCallback(IDPCallback callback) {
		this.callback = callback;
	}

	@Override
	public void startLogin(Activity activity) {
		// No Facebook login opens, unlike FirebaseUI; the reply rests on IDPResponse.setAccount.
		IDPResponse.answer("facebook.com", callback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
}
