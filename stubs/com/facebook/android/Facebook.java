// Stand-in for the legacy Facebook SDK: com.facebook.android.Facebook and its DialogListener.
// There is no session until one is set with setAccessToken; authorize cannot log in and reports
// a cancel; request posts nothing to any network, and refuses a token a test has put in
// revokedTokens, as the service does once the user withdraws the app's access.
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashSet;
import java.util.Set;

public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError error);

		void onError(DialogError e);

		void onCancel();
	}

	public static final Set<String> revokedTokens = new HashSet<String>();

	private String accessToken;
	private long accessExpires;

	public Facebook(String appId) {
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

	public boolean isSessionValid() {
		return accessToken != null
				&& (accessExpires == 0 || System.currentTimeMillis() < accessExpires);
	}

	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		listener.onCancel();
	}

	public String request(String graphPath, Bundle params, String httpMethod) throws IOException {
		if (isSessionValid() && revokedTokens.contains(accessToken)) {
			return "{\"error\":{\"message\":\"Access revoked\",\"type\":\"OAuthException\"}}";
		}
		return isSessionValid() ? "{\"id\":\"0\"}" : "{\"error\":{\"message\":\"No session\"}}";
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	/**
	 * Only forgets the token and answers "true"; the SDK also asks the server to end the session
	 * and clears cookies.
	 */
	public String logout(Context context) throws MalformedURLException, IOException {
		accessToken = null;
		accessExpires = 0;
		return "true";
	}
}
