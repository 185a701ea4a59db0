/*
 * Exercises the app's start and first-run paths under Robolectric: the welcome screen and its
 * delay, the terms dialog and its two checkboxes, the menu sync on a first Home visit and its
 * failure case, leaving during the delay, no connection, and the cache-clearing screen. App and
 * test share state through PropertiesDao's encoded properties, which tests seed before launch or
 * read back after it, and through the member held in AppState. launch() must run before any dialog
 * or next-activity check, because both appear only after the main looper has passed the welcome
 * delay.
 */
package com.zalmerex.seldelix.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.CheckBox;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.ServiceTestBase;
import com.zalmerex.seldelix.app.ManageSpaceActivity;
import com.zalmerex.seldelix.home.HomeActivity;
import com.zalmerex.seldelix.dao.CategoryDao;
import com.zalmerex.seldelix.dao.DatabaseManager;
import com.zalmerex.seldelix.dao.PropertiesDao;
import com.zalmerex.seldelix.util.AppState;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class MainActivityTest extends ServiceTestBase {

	/** Launches the app as its user does and lets the welcome delay pass. */
	private MainActivity launch() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The welcome image must already be set straight after setup, before any looper time
		// passes.
		assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.welcomeImage)).getDrawable());
		// Three seconds of main-looper time let delayed work posted during start run; the dialog
		// and Home checks in the tests depend on it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return activity;
	}

	/**
	 * Takes the dialog rather than the activity because the checkboxes belong to the dialog's own
	 * view tree.
	 */
	private static void tick(Dialog terms, int id) {
		((CheckBox) terms.findViewById(id)).setChecked(true);
	}

	@Test
	public void firstLaunchAsksForTheTermsAndAcceptingOpensHome() {
		MainActivity activity = launch();
		Dialog terms = ShadowDialog.getLatestDialog();
		assertTrue(terms.isShowing());

		tick(terms, R.id.agree_terms);
		terms.findViewById(R.id.accept).performClick();
		// With only the terms box ticked, accept is refused: the tc_error toast appears and the
		// dialog stays open, so both boxes are needed.
		assertEquals(activity.getString(R.string.tc_error), ShadowToast.getTextOfLatestToast());
		assertTrue(terms.isShowing());

		tick(terms, R.id.agree_policy);
		terms.findViewById(R.id.accept).performClick();
		assertFalse(terms.isShowing());
		// Acceptance is stored as the string "true" under IS_LEGAL_NOTICE_AGREED, the same
		// property the later-launch tests seed to skip the dialog.
		assertEquals("true", new PropertiesDao().getEncodedProperty("IS_LEGAL_NOTICE_AGREED"));
		next(activity, HomeActivity.class);
	}

	@Test
	public void anUpdateOverAnOlderDatabaseStartsAfresh() {
		// Marks the database as version 3 before launch; the dialog must still show and the
		// agreement must still be stored afterwards.
		DatabaseManager.getDatabase().setVersion(3);
		launch();
		Dialog terms = ShadowDialog.getLatestDialog();
		tick(terms, R.id.agree_terms);
		tick(terms, R.id.agree_policy);
		terms.findViewById(R.id.accept).performClick();
		assertEquals("true", new PropertiesDao().getEncodedProperty("IS_LEGAL_NOTICE_AGREED"));
	}

	@Test
	public void firstHomeVisitSyncsTheMenuData() {
		// Home is built directly, without going through MainActivity, and idle() lets its sync
		// finish before the toast and stored data are checked.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		assertEquals(home.getString(R.string.update_menu_success), ShadowToast.getTextOfLatestToast());
		// A non-blank update time together with categories for both HOME and SEARCH shows the sync
		// wrote its results.
		assertFalse(new PropertiesDao().getEncodedProperty("menu_items_update_time").trim().isEmpty());
		assertFalse(new CategoryDao().getCourseCategories("HOME").isEmpty());
		assertFalse(new CategoryDao().getIngredientCategories("SEARCH").isEmpty());
	}

	@Test
	public void failedSyncLoadsTheInitialValues() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		// Categories are wiped and the service stopped, so the sync started by
		// showUpdateMenuDialog cannot reach it.
		new CategoryDao().deleteAll();
		startService().stop();
		try {
			home.showUpdateMenuDialog(false, 0);
			idle();
		} finally {
			// Started again in finally so later tests have it even if the dialog call throws.
			startService();
		}
		assertEquals(home.getString(R.string.update_menu_failure), ShadowToast.getTextOfLatestToast());
		// Cuisine categories are present again although the table was emptied and the sync failed,
		// so they come from somewhere other than the service's answer.
		assertFalse(new CategoryDao().getCuisineCategories("HOME").isEmpty());
	}

	@Test
	public void rejectingTheTermsClosesTheApp() {
		MainActivity activity = launch();
		ShadowDialog.getLatestDialog().findViewById(R.id.reject).performClick();
		// Rejecting finishes the activity and stores "false" rather than leaving the property
		// unset.
		assertTrue(activity.isFinishing());
		assertEquals("false", new PropertiesDao().getEncodedProperty("IS_LEGAL_NOTICE_AGREED"));
	}

	@Test
	public void laterLaunchesRebuildTheStoredMemberAndOpenHome() {
		PropertiesDao properties = new PropertiesDao();
		properties.setEncodedProperty("IS_LEGAL_NOTICE_AGREED", "true");
		properties.setEncodedProperty("member_display_name", "Asha");
		properties.setEncodedProperty("is_member_registered", "true");
		MainActivity activity = launch();
		// With the agreement already seeded, no dialog is shown at all.
		assertNull(ShadowDialog.getLatestDialog());
		// The member in AppState is rebuilt from the seeded member_display_name and
		// is_member_registered properties.
		assertEquals("Asha", AppState.getMember().getDisplayName());
		assertTrue(AppState.getMember().isRegistered());
		next(activity, HomeActivity.class);
	}

	@Test
	public void leavingDuringTheWelcomeDelayOpensNothingAfterIt() {
		new PropertiesDao().setEncodedProperty("IS_LEGAL_NOTICE_AGREED", "true");
		ActivityController<MainActivity> launch = Robolectric.buildActivity(MainActivity.class).setup();
		// The activity is torn down before the three seconds pass; the delayed step that would
		// open the next screen must then start nothing.
		launch.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(launch.get()).getNextStartedActivity());
	}

	@Test
	public void launchWithoutConnectionSaysSoAndCloses() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow ConnectivityManager reports no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		MainActivity activity = launch();
		assertEquals(activity.getString(R.string.no_connectivity), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void manageSpaceEmptiesTheCacheAndCloses() throws Exception {
		File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "image.png");
		// The file must not already exist, so its later absence proves the screen deleted it.
		assertTrue(cached.createNewFile());
		// Setup alone, with no click, must empty the cache and finish the screen.
		ManageSpaceActivity activity = Robolectric.buildActivity(ManageSpaceActivity.class).setup().get();
		assertFalse(cached.exists());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void encodedPropertiesReadBackAndBlankDefaultsReadBlank() {
		PropertiesDao properties = new PropertiesDao();
		// The apostrophe in the value checks that it survives the encoded write and read
		// unchanged.
		properties.setEncodedProperty("member_display_name", "Meera's kitchen");
		assertEquals("Meera's kitchen", properties.getEncodedProperty("member_display_name"));
		// A key never set reads as a string that is empty after trim, so the call returns non-null
		// for it.
		assertTrue(properties.getEncodedProperty("member_id").trim().isEmpty());
	}
}
