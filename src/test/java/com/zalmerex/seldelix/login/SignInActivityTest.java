/*
 * Drives the sign-in screen through a full cycle: an account already signed in on start, sign-out,
 * sign-in again through an activity result, and revoke. GoogleSignInApi.setAccount sets the
 * account the screen will find, so each test sets it before each point where the screen looks for
 * one. The @After method clears it afterwards.
 */
package com.zalmerex.seldelix.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.ServiceTestBase;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class SignInActivityTest extends ServiceTestBase {

	@After
	public void signedOut() {
		// Cleared after every test so an account set here is not found at the next test's start.
		GoogleSignInApi.setAccount(null);
	}

	private static String status(SignInActivity activity) {
		return ((TextView) activity.findViewById(R.id.status)).getText().toString();
	}

	@Test
	public void signInShowsTheAccountThenSignOutAndRevokeSignOut() {
		GoogleSignInApi.setAccount(new GoogleSignInAccount("Kiran"));
		SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
		idle();
		assertEquals("Kiran", status(activity));
		// While signed in, the sign-out and disconnect group is shown.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_out_and_disconnect).getVisibility());

		activity.findViewById(R.id.sign_out_button).performClick();
		idle();
		assertEquals("Signed out", status(activity));
		// A plain sign-out brings back the sign-in button; the revoke at the end also hides the
		// sign-out and disconnect group.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.sign_in_button).getVisibility());

		activity.findViewById(R.id.sign_in_button).performClick();
		// The sign-in click only starts an activity for result, so the started intent is taken
		// from the shadow to hand back as the result.
		Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
		// The account is set between the click and the delivered result, so it is in place when
		// RESULT_OK reaches the activity.
		GoogleSignInApi.setAccount(new GoogleSignInAccount("Kiran"));
		shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent());
		assertEquals("Kiran", status(activity));

		activity.findViewById(R.id.disconnect_button).performClick();
		idle();
		assertEquals("Signed out", status(activity));
		assertEquals(View.GONE, activity.findViewById(R.id.sign_out_and_disconnect).getVisibility());
	}
}
