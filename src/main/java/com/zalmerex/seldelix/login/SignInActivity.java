/*
 * Shows a Google Sign-In screen built on GoogleApiClient, with sign-in, sign-out and revoke-access
 * buttons. onCreate builds a client that asks for the email and is tied to this activity's
 * lifecycle. onStart tries a silent sign-in and takes a cached result at once, or shows a progress
 * dialog and waits for the callback. An interactive sign-in returns through onActivityResult under
 * RC_SIGN_IN. Every outcome, including sign-out and revoke, ends in updateUI, which toggles the
 * buttons and status text.
 */
package com.zalmerex.seldelix.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.OptionalPendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.zalmerex.android.app.R;

public class SignInActivity extends AppCompatActivity implements
		View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

	private static final String TAG = "SignInActivity";

	/**
	 * Request code that onActivityResult matches to pick out Google sign-in results.
	 */
	private static final int RC_SIGN_IN = 9001;

	private GoogleApiClient googleApiClient;

	private TextView statusText;

	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signin);

		// Views
		statusText = (TextView) findViewById(R.id.status);

		// Button listeners
		findViewById(R.id.sign_in_button).setOnClickListener(this);
		findViewById(R.id.sign_out_button).setOnClickListener(this);
		findViewById(R.id.disconnect_button).setOnClickListener(this);

		// Configure the Google sign-in options.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(
				GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();

		// Build a GoogleApiClient with access to the Google Sign-In API and the
		// options specified by gso.
		googleApiClient = new GoogleApiClient.Builder(this)
				.enableAutoManage(this, this)
				.addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, gso)
				.build();

		// Set the dimensions of the sign-in button.
		SignInButton signInButton = (SignInButton) findViewById(R.id.sign_in_button);
		signInButton.setSize(SignInButton.SIZE_STANDARD);
		// Gives the button the same scopes the sign-in options request, including email.
		signInButton.setScopes(gso.getScopeArray());
	}

	@Override
	public void onStart() {
		super.onStart();

		// Check if user is signed in (non-blocking)
		OptionalPendingResult<com.google.android.gms.auth.api.signin.GoogleSignInResult> pendingResult = com.google.android.gms.auth.api.Auth.GoogleSignInApi
				.silentSignIn(googleApiClient);
		// A finished result means a cached sign-in exists and is handled at once, with no dialog.
		if (pendingResult.isDone()) {

			// There's immediate result available.
			Log.d(TAG, "Got cached sign-in");
			handleSignInResult(pendingResult.get());
		} else {
			// There's no immediate result ready, displays some progress
			// indicator and waits for the
			// async callback.
			showProgressDialog();
			pendingResult
					.setResultCallback(new ResultCallback<com.google.android.gms.auth.api.signin.GoogleSignInResult>() {
						@Override
						public void onResult(
								com.google.android.gms.auth.api.signin.GoogleSignInResult googleSignInResult) {
							// The dialog is hidden before the result is handled, whatever the
							// outcome.
							hideProgressDialog();
							handleSignInResult(googleSignInResult);
						}
					});
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results for other request codes are ignored.
		if (requestCode == RC_SIGN_IN) {
			com.google.android.gms.auth.api.signin.GoogleSignInResult result = com.google.android.gms.auth.api.Auth.GoogleSignInApi
					.getSignInResultFromIntent(data);

			handleSignInResult(result);

		}
	}

	private void handleSignInResult(
			com.google.android.gms.auth.api.signin.GoogleSignInResult result) {
		Log.d(TAG, "handleSignInResult:" + result.isSuccess());
		// On success the account's display name goes into the status text; a failed or cancelled
		// sign-in shows the signed-out state.
		if (result.isSuccess()) {
			// Signed in successfully, show authenticated UI.
			GoogleSignInAccount acct = result
					.getSignInAccount();
			statusText.setText(acct.getDisplayName());
			updateUI(true);
		} else {
			// Signed out, show unauthenticated UI.
			updateUI(false);
		}
	}

	private void signIn() {
		Intent signInIntent = com.google.android.gms.auth.api.Auth.GoogleSignInApi
				.getSignInIntent(googleApiClient);
		startActivityForResult(signInIntent, RC_SIGN_IN);
	}

	private void signOut() {
		com.google.android.gms.auth.api.Auth.GoogleSignInApi
				.signOut(googleApiClient)
				.setResultCallback(new ResultCallback<Status>() {
					@Override
					public void onResult(Status status) {
						// The signed-out state is shown whatever status comes back.
						updateUI(false);
					}
				});
	}

	private void disconnect() {
		com.google.android.gms.auth.api.Auth.GoogleSignInApi
				.revokeAccess(googleApiClient)
				.setResultCallback(new ResultCallback<Status>() {
					@Override
					public void onResult(Status status) {
						// The signed-out state is shown whatever status comes back, the same as
						// sign-out.
						updateUI(false);
					}
				});
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// An unresolvable error has occurred and Google APIs (including Sign-In)
		// will not
		// be available.
		Log.d(TAG, "onConnectionFailed:" + connectionResult);
	}

	private void showProgressDialog() {
		// The dialog is created once and reused for later shows.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("loading...");
			progressDialog.setIndeterminate(true);
		}

		progressDialog.show();
	}

	private void hideProgressDialog() {
		// Does nothing if the dialog was never created or is already hidden.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private void updateUI(boolean signedIn) {
		// Signed in hides the sign-in button and shows the sign-out and disconnect group; signed
		// out does the reverse and resets the status text.
		if (signedIn) {
			findViewById(R.id.sign_in_button).setVisibility(View.GONE);
			findViewById(R.id.sign_out_and_disconnect).setVisibility(
					View.VISIBLE);
		} else {
			statusText.setText("Signed out");

			findViewById(R.id.sign_in_button).setVisibility(View.VISIBLE);
			findViewById(R.id.sign_out_and_disconnect).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sign_in_button:
			signIn();
			break;
		case R.id.sign_out_button:
			signOut();
			break;
		case R.id.disconnect_button:
			disconnect();
			break;
		}
	}

}
