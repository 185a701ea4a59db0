// Stand-in for FirebaseUI auth: IDPResponse. The providers
// answer "not signed in" unless a test has called setAccount with a response of their kind.
package com.firebase.ui.auth.provider;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class IDPResponse {

	private static IDPResponse account;

	private final String providerId;
	private final String token;

	public IDPResponse(String providerId, String token) {
		this.providerId = providerId;
		this.token = token;
	}

	/** For tests: the response a login with its provider ("google.com", "facebook.com") gives. */
	public static void setAccount(IDPResponse signedIn) {
		account = signedIn;
	}

	public String getProviderType() {
		return providerId;
	}

	public String getIdpToken() {
		return token;
	}

	static void answer(String providerId, final IDPProvider.IDPCallback callback) {
		final IDPResponse response = account != null && account.providerId.equals(providerId) ? account : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (response != null) {
					callback.onSuccess(response);
				} else {
					callback.onFailure(new Bundle());
				}
			}
		});
	}
}
