// Stand-in for the legacy Facebook SDK: com.facebook.android.Facebook (a() = isSessionValid,
// a(Activity, String[], listener) = authorize, a(String, Bundle, String) = request,
// a(int, int, Intent) = authorizeCallback, a(Context) = logout) and b.a_2 = DialogListener
// (a(Bundle) = onComplete, a(c) = onFacebookError, a(a_2) = onError, a() = onCancel).
// There is no session until one is set with setAccessToken; authorize cannot log in and reports
// a cancel; request posts nothing to any network, and refuses a token a test has put in
// revokedTokens, as the service does once the user withdraws the app's access.
package com.facebook.a;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashSet;
import java.util.Set;

public class b {

	public interface a_2 {
		void a(Bundle values);

		void a(c error);

		// The nested a_2 hides the error type, hence the full name.
		void a(com.facebook.a.a_2 e);

		void a();
	}

	public static final Set<String> revokedTokens = new HashSet<String>();

	private String accessToken;
	private long accessExpires;

	public b(String appId) {
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String token) {
		accessToken = token;
	}

	public long getAccessExpires() {
		return accessExpires;
	}

	/** Milliseconds since the epoch; 0 means the token does not expire. */
	public void setAccessExpires(long time) {
		accessExpires = time;
	}

	public boolean a() {
		return accessToken != null
				&& (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public void a(Activity activity, String[] permissions, a_2 listener) {
		listener.a();
	}

	public String a(String graphPath, Bundle params, String httpMethod) throws IOException {
		if (a() && revokedTokens.contains(accessToken)) {
			return "{\"error\":{\"message\":\"Access revoked\",\"type\":\"OAuthException\"}}";
		}
		return a() ? "{\"id\":\"0\"}" : "{\"error\":{\"message\":\"No session\"}}";
	}

	public void a(int requestCode, int resultCode, Intent data) {
	}

	public String a(Context context) throws MalformedURLException, IOException {
		accessToken = null;
		accessExpires = 0;
		return "true";
	}
}
