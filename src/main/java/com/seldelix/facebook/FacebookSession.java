/*
 * Wraps one Facebook client for login and wall posts and links it to the static CallbackRegistry.
 * The constructor restores any stored session and registers its SessionListener. Login results
 * arrive through PostCallback, which broadcasts them to every registered listener, and
 * SessionListener saves the session on success. Since the registry is static, close must be called
 * when the owner is done, or the listener stays registered.
 */
package com.seldelix.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.io.IOException;

public class FacebookSession {

	private com.facebook.android.Facebook facebook = null;
	private Context appContext;
	private Handler handler;
	private Activity activity;
	private String[] permissions;
	private SessionListener listener = new SessionListener();

	public FacebookSession(String applicationId, Activity activity, Context appContext, String[] permissions) {
		facebook = new com.facebook.android.Facebook(applicationId);
		// Restored before any isSessionValid check so a saved login is reused without a dialog.
		SessionStore.restore(facebook, appContext);
		CallbackRegistry.addResultListener(listener);
		CallbackRegistry.addMarker(listener);
		this.appContext = appContext;
		this.permissions = permissions;
		handler = new Handler();
		this.activity = activity;
	}

	public void login() {
		if (!facebook.isSessionValid()) {
			// Does nothing when the session is already valid; the dialog's outcome comes back
			// later through PostCallback.
			facebook.authorize(activity, permissions, new PostCallback());
		}
	}

	/**
	 * Returns true when login is started instead of posting; false for an error response or when
	 * the request throws IOException.
	 */
	public boolean postMessage(String message) {
		if (!facebook.isSessionValid()) {
			login();
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("message", message);
			String response;
			try {
				// Blocking network request; PostOnWall calls postMessage from a worker thread.
				response = facebook.request("me/feed", bundle, "POST");
				// Failure is detected only by finding the error object text in the response.
				if (response.contains("{\"error\":")) {
					return false;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * Removes this session's listeners from the registry.
	 */
	public void close() {
		CallbackRegistry.removeResultListener(listener);
		CallbackRegistry.removeMarker(listener);
	}

	public com.facebook.android.Facebook getFacebook() {
		return facebook;
	}

	private final class PostCallback implements com.facebook.android.Facebook.DialogListener {

		@Override
		public void onComplete(Bundle values) {
			CallbackRegistry.notifySuccess();
		}

		@Override
		public void onFacebookError(com.facebook.android.FacebookError error) {
			CallbackRegistry.notifyError(error.getMessage());
		}

		@Override
		public void onError(com.facebook.android.DialogError e) {
			CallbackRegistry.notifyError(e.getMessage());
		}

		@Override
		public void onCancel() {
			CallbackRegistry.notifyError("Action Canceled");
		}
	}

	private class SessionListener implements CallbackRegistry.ResultListener, CallbackRegistry.Marker {

		@Override
		public void onError(String erorMessage) {}

		@Override
		public void onSuccess() {
			// Persisting on success lets the next session's restore skip login.
			SessionStore.save(facebook, appContext);
		}
	}

}
