package com.zalmerex.seldelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import org.junit.Before;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.app.ZalmeRexApplication;
import com.zalmerex.seldelix.dao.DatabaseManager;
import com.zalmerex.seldelix.home.CategoryAdapter;
import com.zalmerex.seldelix.home.NavigationDrawer;
import com.zalmerex.seldelix.pane.CategoryActivity;
import com.zalmerex.seldelix.util.AppState;
import com.zalmerex.seldelix.vo.MemberVO;

import recipeservice.RecipeServer;

/**
 * Runs the app's activities under Robolectric against the web service stand-in, which runs
 * in-process at the address of the app's service setting. The app's background tasks run in line,
 * so that a looper run after a user's action shows what the user then sees.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTestBase {

	private static final String DATA = "stubs/recipeservice/data.json";

	/**
	 * Each test starts on the stand-in's seed data, with a database of its own (the app keeps the
	 * open one in a static field), as a guest (the app keeps its session in static state too), on a
	 * device with an Android id (which a login stores as the member's unique id).
	 */
	@Before
	public void freshServiceDatabaseAndGuest() {
		// A fixed Android id, so a login has a unique id to store.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "a1b2c3d4");
		// Restarting on the seed data drops anything an earlier test changed on the service.
		serve(DATA);
		new DatabaseManager(ZalmeRexApplication.appContext);
		// AsyncTask work runs on the calling thread, so the idle() that follows sees its result.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AppState.setMember(new MemberVO());
		AppState.setLoggedIn(false);
	}

	/** The app keeps these choices in static fields; the next test starts without them. */
	@After
	public void clearStaticChoices() {
		CategoryActivity.videoChecked = false;
		NavigationDrawer.loginPrompted = false;
		CategoryAdapter.setSelectedHolder(null);
	}

	/** The running stand-in, at the port of the app's service setting. */
	protected static RecipeServer startService() {
		return RecipeServer.start(port(), DATA);
	}

	/** Restarts the stand-in on the data of the given file. */
	protected static void serve(String dataFile) {
		// Start, stop, then start again: the service ends up running once, on dataFile.
		RecipeServer.start(port(), dataFile).stop();
		RecipeServer.start(port(), dataFile);
	}

	private static int port() {
		// Uri.getPort gives -1 when api_base_url names no port, so the setting must name one.
		return Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.api_base_url)).getPort();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that the given one started last, as the system would. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		// getNextStartedActivity takes the intent off the queue; a second call sees the next one.
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails when nothing was started or another class was.
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		// Built with the started intent, so its extras reach the new screen. The idle lets the
		// screen's first loads finish.
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		idle();
		return activity;
	}
}
