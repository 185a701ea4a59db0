/*
 * Exercises every way into an account from the login screen and checks what each one leaves
 * behind: email log in, registration, forgotten password, Google and Facebook sign in, and log out
 * from the drawer. Each test opens LoginActivity through open(). It finds buttons by their visible
 * label through button() and click(), and types into the activity's or a dialog's window through
 * type(). Results are read from toasts, dialogs, AppState's member and the encoded values in
 * PropertiesDao. socialSignIn() sets the FirebaseAuth user and the IDP account before the screen
 * opens, and signedOut() clears both after every test, so no test starts with a user left over
 * from the last one.
 */
package com.zalmerex.seldelix.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.firebase.ui.auth.provider.IDPResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.ServiceTestBase;
import com.zalmerex.seldelix.dao.PropertiesDao;
import com.zalmerex.seldelix.home.HomeActivity;
import com.zalmerex.seldelix.main.MainActivity;
import com.zalmerex.seldelix.util.AppState;
import com.zalmerex.seldelix.vo.MemberVO;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

public class LoginActivityTest extends ServiceTestBase {

	@After
	public void signedOut() {
		FirebaseAuth.setUser(null);
		IDPResponse.setAccount(null);
	}

	private static LoginActivity open() {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		idle();
		return activity;
	}

	/** A button by its label, as the user finds it. */
	private static View button(View root, String label) {
		// Matches the exact text of a Button, searching depth-first from root; it returns the
		// first match, or null if no button has that label.
		if (root instanceof Button && label.equals(((Button) root).getText().toString())) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = button(((ViewGroup) root).getChildAt(i), label);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void click(LoginActivity activity, String label) {
		// The search is limited to login_form. The result is not null-checked, so a label missing
		// from the form throws here.
		button(activity.findViewById(R.id.login_form), label).performClick();
		idle();
	}

	/**
	 * Takes a Window so the same helper types into the activity and into dialogs opened on top of
	 * it.
	 */
	private static void type(Window window, int id, String text) {
		((EditText) window.findViewById(id)).setText(text);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void logInAsAsha(LoginActivity activity) {
		type(activity.getWindow(), R.id.email, "asha@example.com");
		type(activity.getWindow(), R.id.password, "dosa123");
		click(activity, "Log in");
	}

	/** Signs in with a provider whose account the stand-ins hold for this user. */
	private static LoginActivity socialSignIn(String provider, String uid, String name, String email) {
		FirebaseAuth.setUser(new FirebaseUser(uid, name, email, Collections.singletonList(provider)));
		IDPResponse.setAccount(new IDPResponse(provider, "idp-token"));
		LoginActivity activity = open();
		// Google is started through the sign_in_button id; any other provider is started through
		// the button labelled Sign in with Facebook.
		if (provider.equals("google.com")) {
			activity.findViewById(R.id.sign_in_button).performClick();
		} else {
			click(activity, "Sign in with Facebook");
		}
		idle();
		return activity;
	}

	@Test
	public void emailLoginStoresTheMemberAndOpensHome() {
		LoginActivity activity = open();
		logInAsAsha(activity);
		assertEquals(activity.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
		assertEquals("Asha", AppState.getMember().getDisplayName());
		assertEquals("2", AppState.getMember().getMember_id());
		// The member is saved both in AppState and as encoded properties, under
		// member_display_name and member_id.
		assertEquals("Asha", new PropertiesDao().getEncodedProperty("member_display_name"));
		assertEquals("2", new PropertiesDao().getEncodedProperty("member_id"));
		assertTrue(activity.isFinishing());
		next(activity, HomeActivity.class);
	}

	@Test
	public void emptyFieldIsRefusedAndWrongPasswordSaysSo() {
		LoginActivity activity = open();
		type(activity.getWindow(), R.id.email, "asha@example.com");
		click(activity, "Log in");
		assertEquals(activity.getString(R.string.error_field_required),
				((EditText) activity.findViewById(R.id.password)).getError().toString());
		// A missing password is caught on the form, so no toast appears and no request is made.
		assertNull(ShadowToast.getTextOfLatestToast());

		type(activity.getWindow(), R.id.password, "wrong");
		click(activity, "Log in");
		assertEquals(activity.getString(R.string.wrong_validation), ShadowToast.getTextOfLatestToast());
		// After a wrong password, the member is still unregistered and the screen stays open.
		assertFalse(AppState.getMember().isRegistered());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void registrationShowsTheSuccessDialog() {
		LoginActivity activity = open();
		click(activity, "Register");
		Dialog form = ShadowDialog.getLatestDialog();
		type(form.getWindow(), R.id.email_id, "nisha@example.com");
		type(form.getWindow(), R.id.password, "nisha123");
		type(form.getWindow(), R.id.confirm_password, "nisha123");
		((CheckBox) form.findViewById(R.id.agree_terms)).setChecked(true);
		((CheckBox) form.findViewById(R.id.agree_policy)).setChecked(true);
		form.findViewById(R.id.register).performClick();
		idle();
		Dialog success = ShadowDialog.getLatestDialog();
		assertFalse(form.isShowing());
		assertTrue(success.isShowing());
		assertEquals(activity.getString(R.string.registration_message_success), text(success, android.R.id.message));
	}

	@Test
	public void registrationRefusalsShowTheirMessages() {
		LoginActivity activity = open();
		click(activity, "Register");
		Dialog form = ShadowDialog.getLatestDialog();
		type(form.getWindow(), R.id.email_id, "asha@example.com");
		type(form.getWindow(), R.id.password, "dosa123");
		type(form.getWindow(), R.id.confirm_password, "dosa124");
		form.findViewById(R.id.register).performClick();
		// The checks run in order, and the first three fail before any request is sent, so their
		// toasts are asserted without idle(). Here the two passwords differ.
		assertEquals(activity.getString(R.string.registration_mismatch_password), ShadowToast.getTextOfLatestToast());

		// Matching passwords of four characters are refused for length, while the seven-character
		// dosa123 is accepted.
		type(form.getWindow(), R.id.password, "dosa");
		type(form.getWindow(), R.id.confirm_password, "dosa");
		form.findViewById(R.id.register).performClick();
		assertEquals(activity.getString(R.string.registration_password_length), ShadowToast.getTextOfLatestToast());

		type(form.getWindow(), R.id.password, "dosa123");
		type(form.getWindow(), R.id.confirm_password, "dosa123");
		((CheckBox) form.findViewById(R.id.agree_terms)).setChecked(true);
		form.findViewById(R.id.register).performClick();
		assertEquals(activity.getString(R.string.tc_error), ShadowToast.getTextOfLatestToast());

		((CheckBox) form.findViewById(R.id.agree_policy)).setChecked(true);
		// Both boxes are ticked, so the form goes to the service with Asha's email, the one that
		// logs in elsewhere in this class; idle() lets the answer arrive.
		form.findViewById(R.id.register).performClick();
		idle();
		assertEquals(activity.getString(R.string.registration_message_1), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void forgotPasswordShowsTheSuccessDialog() {
		LoginActivity activity = open();
		click(activity, "Forgot password");
		Dialog form = ShadowDialog.getLatestDialog();
		type(form.getWindow(), R.id.email_id, "asha@example.com");
		form.findViewById(R.id.retrive).performClick();
		idle();
		Dialog success = ShadowDialog.getLatestDialog();
		// On success the form closes and a dialog takes its place.
		assertFalse(form.isShowing());
		assertEquals(activity.getString(R.string.forgotpassowrd_message_0), text(success, android.R.id.message));
	}

	@Test
	public void forgotPasswordOfAnUnknownEmailSaysSo() {
		LoginActivity activity = open();
		click(activity, "Forgot password");
		Dialog form = ShadowDialog.getLatestDialog();
		type(form.getWindow(), R.id.email_id, "nobody@example.com");
		form.findViewById(R.id.retrive).performClick();
		idle();
		assertEquals(activity.getString(R.string.forgotpassowrd_message_1), ShadowToast.getTextOfLatestToast());
		// For an unknown email the form stays open with a toast.
		assertTrue(form.isShowing());
	}

	@Test
	public void googleSignInRegistersANewMemberWithAToken() {
		LoginActivity activity = socialSignIn("google.com", "g-kiran-uid", "Kiran", "kiran@example.com");
		assertTrue(AppState.getMember().isRegistered());
		assertEquals("Kiran", AppState.getMember().getDisplayName());
		String token = AppState.getMember().getToken();
		// The token from a new Google sign in begins with tok-, and the same value is stored under
		// user_token.
		assertTrue(token.startsWith("tok-"));
		assertEquals(token, new PropertiesDao().getEncodedProperty("user_token"));
		assertTrue(activity.isFinishing());
		next(activity, HomeActivity.class);
	}

	@Test
	public void facebookSignInOfARegisteredMemberGetsItsTokenAndSurvivesARestart() {
		socialSignIn("facebook.com", "fb-ravi-uid", "Ravi", "ravi@example.com");
		assertEquals("tok-ravi-9c1d", AppState.getMember().getToken());

		// The member is reset and the legal notice is marked agreed, and then MainActivity is
		// built as on a fresh start.
		AppState.setMember(new MemberVO());
		new PropertiesDao().setEncodedProperty("IS_LEGAL_NOTICE_AGREED", "true");
		Robolectric.buildActivity(MainActivity.class).setup();
		// The main looper's clock moves on three seconds, so work MainActivity posts with a delay
		// runs before the asserts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// The member restored after the restart must match the one from sign in, including its
		// token.
		assertTrue(AppState.getMember().isRegistered());
		assertEquals("Ravi", AppState.getMember().getDisplayName());
		assertEquals("tok-ravi-9c1d", AppState.getMember().getToken());
	}

	@Test
	public void socialSignInOfANewFacebookOrAnInactiveMember() {
		socialSignIn("facebook.com", "fb-lata-uid", "Lata", "lata@example.com");
		assertTrue(AppState.getMember().getToken().startsWith("tok-"));
		assertEquals("Lata", AppState.getMember().getDisplayName());

		AppState.setMember(new MemberVO());
		LoginActivity activity = socialSignIn("google.com", "g-meera-uid", "Meera", "meera@example.com");
		// Meera's Google account gets the activation_required toast, and the screen stays open
		// with no registered member.
		assertEquals(activity.getString(R.string.activation_required), ShadowToast.getTextOfLatestToast());
		assertFalse(AppState.getMember().isRegistered());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void logoutFromTheDrawerClearsTheMemberAndOpensHome() {
		LoginActivity activity = open();
		logInAsAsha(activity);
		HomeActivity home = next(activity, HomeActivity.class);

		RecyclerView drawer = (RecyclerView) home.findViewById(R.id.drawerList);
		// Scrolling by the drawer's height brings position 9, the last entry in the drawer list of
		// HomeActivityTest, into view so that findViewByPosition can return it.
		drawer.scrollBy(0, drawer.getHeight());
		View entry = drawer.getLayoutManager().findViewByPosition(9);
		// getX and getY give the entry's place inside the drawer, so one pixel in from its
		// top-left corner is a point on the entry.
		float x = entry.getX() + 1, y = entry.getY() + 1;
		long t = SystemClock.uptimeMillis();
		drawer.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		drawer.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();

		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(home.getString(R.string.logout_title), text(dialog, android.support.v7.appcompat.R.id.alertTitle));
		// In this dialog the negative button is the one that logs out.
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(AppState.getMember().isRegistered());
		// After log out, the display name falls back to the user_message string, and the stored
		// registered flag and name are cleared.
		assertEquals(home.getString(R.string.user_message), AppState.getMember().getDisplayName());
		assertEquals("false", new PropertiesDao().getEncodedProperty("is_member_registered"));
		assertTrue(new PropertiesDao().getEncodedProperty("member_display_name").trim().isEmpty());
		next(home, HomeActivity.class);
	}
}
