/*
 * Lets the user edit a message received in the intent and post it, with the current time appended,
 * to their Facebook wall. OK posts at once when the session is valid, otherwise starts login;
 * onActivityResult hands the login result to the Facebook client. Posting runs on a worker thread
 * after the activity finishes, and its toast comes back through the main-thread handler. A failed
 * post logs out and clears the stored session.
 */
package com.seldelix.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Date;

public class PostOnWall extends Activity {

	private FacebookSession session;
	private EditText messageEdit;
	private CallbackRegistry.ResultListener loginErrorListener;
	
	/**
	 * Created with the activity on the main thread, so runnables posted from the worker thread
	 * show their toasts there.
	 */
	private final Handler handler = new Handler();

	/**
	 * Static, so it is shared by every instance; buildMessage reads it on the worker thread after
	 * this activity has finished.
	 */
	private static String pendingMessage;

	final Runnable successRunnable = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(getBaseContext(), "Message posted on your wall!", Toast.LENGTH_LONG).show();
		}
	};

	final Runnable failureRunnable = new Runnable() {
		@Override
		public void run() {
			Toast.makeText(getBaseContext(), "Unable to post your message on the wall. Please try again - Press Menu/Score", Toast.LENGTH_LONG).show();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(FacebookResources.Layout.facebook);

		// Requests the publish_stream permission when login starts; the session registers its own
		// listener and is closed in onDestroy.
		session = new FacebookSession("YOUR_FACEBOOK_APP_ID", this, getApplicationContext(), new String[]{"publish_stream"});

		// Get the message from the intent
		String message = getIntent().getStringExtra("seldelixMessageObjPostOnWall");
		setPendingMessage(message);
		messageEdit = (EditText) findViewById(FacebookResources.Id.faceBookMessage);
		messageEdit.setText(message);

		Button buttonOk = (Button) findViewById(FacebookResources.Id.btn_ok);

		Button buttonCancel = (Button) findViewById(FacebookResources.Id.btn_cancel);

		buttonOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				postToWall();
			}
		});

		buttonCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the login activity's result to the Facebook client, which completes authorize and
		// calls PostCallback.
		session.getFacebook().authorizeCallback(requestCode, resultCode, data);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// loginErrorListener is still null when OK was never pressed without a session; removing
		// null then finds nothing to remove.
		CallbackRegistry.removeResultListener(loginErrorListener);
		session.close();
		super.onDestroy();
	}

	private void setPendingMessage(String message) {
		PostOnWall.pendingMessage = message;
	}

	private String buildMessage() {
		// Appends " at " and the current date and time, in the device locale's format, to the
		// pending message.
		return pendingMessage + " at " + new Date().toLocaleString();
	}

	/**
	 * This method is called when the user clicks on "OK" button
	 */
	public void postToWall() {
		// Posts the text as it stands in the field.
		setPendingMessage(messageEdit.getText().toString());
		// Posts directly when a session is valid; otherwise registers an error toast listener, in
		// place of the one an earlier press registered, and starts login; the post is not retried
		// after login.
		if (session.getFacebook().isSessionValid()) {
			postInBackground();
		} else {
			CallbackRegistry.removeResultListener(loginErrorListener);
			loginErrorListener = new CallbackRegistry.ResultListener() {

				@Override
				public void onError(String errorMessage) {
					Toast.makeText(getBaseContext(), errorMessage, Toast.LENGTH_LONG).show();
				}

				@Override
				public void onSuccess() {
				}
			};
			CallbackRegistry.addResultListener(loginErrorListener);
			session.login();
		}
	}

	private void postInBackground() {
		// The activity closes at once; the thread keeps the session and handler and reports later
		// by toast.
		finish();
		final Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					if (session.postMessage(buildMessage())) {
						handler.post(successRunnable);
					} else {
						handler.post(failureRunnable);
						// Logging out and clearing the store means the next session starts without
						// a saved login, so OK leads to login again.
						clearCredentials();
					}
				} catch (Exception ex) {
					Log.e("PostOnWall", "Error sending msg", ex);
				}
			}
		};
		thread.start();
	}

	private void clearCredentials() {
		try {
			Log.i("PostOnWall","In clear Credentials");
			session.getFacebook().logout(getApplicationContext());
			SessionStore.clear(getApplicationContext());
		} catch (MalformedURLException me) {
			me.printStackTrace();
		} catch (IOException ie) {
			ie.printStackTrace();
		}
	}
}
