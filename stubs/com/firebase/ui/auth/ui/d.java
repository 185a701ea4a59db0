// Stand-in for FirebaseUI auth: TaskFailureLogger (a = onFailure, logs the failure).
package com.firebase.ui.auth.ui;

import android.util.Log;

import com.google.android.gms.b.e;

public class d implements e {

	private final String tag;
	private final String message;

	public d(String tag, String message) {
		this.tag = tag;
		this.message = message;
	}

	@Override
	public void a(Exception e) {
		Log.w(tag, message, e);
	}
}
