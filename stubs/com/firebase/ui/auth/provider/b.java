// Stand-in for FirebaseUI auth: GoogleProvider (a(String) = the provider's config, here the client
// id; a(IDPResponse) = createAuthCredential).
package com.firebase.ui.auth.provider;

import android.app.Activity;
import android.content.Intent;

public class b implements c {

	private c.a_2 callback;

	public b(Activity activity, String clientId, String email) {
	}

	public static String a(String clientId) {
		return clientId;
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
		IDPResponse.answer("google.com", callback);
	}

	@Override
	public void a(int requestCode, int resultCode, Intent data) {
	}
}
