/*
 * Persists a Facebook session's access token and expiry in the private preferences file named by
 * KEY. save writes both values, restore copies them back onto a session object, and clear empties
 * the file.
 */
package com.seldelix.facebook;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the wall-post session (access token and its expiry) in SharedPreferences, so a later
 * post needs no new login.
 */
public class SessionStore {

	private static final String KEY = "facebook-session";
	private static final String TOKEN = "access_token";
	private static final String EXPIRES = "expires_in";

	public static void save(com.facebook.android.Facebook session, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.putString(TOKEN, session.getAccessToken());
		editor.putLong(EXPIRES, session.getAccessExpires());
		// commit writes synchronously, so the values are stored before save returns.
		editor.commit();
	}

	public static void restore(com.facebook.android.Facebook session, Context context) {
		SharedPreferences savedSession = context.getSharedPreferences(KEY, Context.MODE_PRIVATE);
		// With nothing saved, restore sets a null token and an expiry of 0.
		session.setAccessToken(savedSession.getString(TOKEN, null));
		session.setAccessExpires(savedSession.getLong(EXPIRES, 0));
	}

	public static void clear(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(KEY, Context.MODE_PRIVATE).edit();
		editor.clear();
		editor.commit();
	}
}
