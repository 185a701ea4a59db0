// Stand-in for FirebaseUI auth: FacebookProvider (a(String) = the provider's config, here the app
// id; a(IDPResponse) = createAuthCredential).
package com.firebase.ui.auth.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class a_2 implements c {

	private c.a_2 callback;

	public a_2(Context context, String appId) {
	}

	public static String a(String appId) {
		return appId;
	}

	public static com.google.firebase.auth.a_2 a(IDPResponse response) {
		return new com.google.firebase.auth.a_2();
	}

	@Override
	public void a(c.a_2 callback) {
		this.callback = callback;
	}

	@Override
	public void a(Activity activity) {
		IDPResponse.answer("facebook.com", callback);
	}

	@Override
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
