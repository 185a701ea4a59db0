package com.zalmerex.seldelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.util.AppState;
import com.zalmerex.seldelix.vo.MemberVO;

import recipeservice.RecipeServer;

/**
 * Runs the app's activities under Robolectric against the web service stand-in, which starts once
 * for the run at the address of the app's service setting. The app's background tasks run in line,
 * so that a looper run after a user's action shows what the user then sees.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServiceTestBase {

	private static final String DATA = "stubs/recipeservice/data.json";

	private static boolean fresh = false;

	@BeforeClass
	public static void startFresh() {
		fresh = true;
	}

	/**
	 * Starts the stand-in at the port of the app's service setting, afresh from its data file for
	 * each test class; each test begins as a guest, since the app keeps its session in static state.
	 */
	@Before
	public void startServiceRunTasksInLineAsGuest() {
		if (fresh) {
			startService().stop();
			fresh = false;
		}
		startService();
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		AppState.setMember(new MemberVO());
		AppState.setLoggedIn(false);
	}

	protected static RecipeServer startService() {
		String address = RuntimeEnvironment.getApplication().getString(R.string.api_base_url);
		return RecipeServer.start(Uri.parse(address).getPort(), DATA);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Starts the activity that the given one started last, as the system would. */
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
			throw new AssertionError("expected " + expected.getSimpleName() + " to start, got " + intent);
		}
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * Each test opens its own database: the app keeps the open one in a static field, which would
	 * otherwise carry an earlier test's data (a done menu sync, say) into this one.
	 */
	@Before
	public void openThisTestsDatabase() {
		new com.zalmerex.seldelix.dao.DatabaseManager(com.zalmerex.seldelix.app.ZalmeRexApplication.appContext);
	}
}
