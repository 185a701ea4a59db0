/*
 * Checks that the ad banner swaps between its ad view and an offline text view as connectivity
 * changes: on the home screen, on a banner built in code, and on a test screen opened while
 * offline. It also checks that interstitial and recipe screens keep running when no interstitial
 * arrives. The connection helper changes Robolectric's active network, broadcasts the change and
 * drains the main looper, so each assertion after it sees how the receivers reacted.
 */
package com.seldelix.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.ServiceTestBase;
import com.zalmerex.seldelix.home.HomeActivity;
import com.zalmerex.seldelix.recipe.ViewRecipeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class AdsTest extends ServiceTestBase {

	private final Context app = RuntimeEnvironment.getApplication();
	private final ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
	/**
	 * Captured when the test object is built, before any test changes the network, so a test can
	 * restore the original connection by passing this value back.
	 */
	private final NetworkInfo online = connectivity.getActiveNetworkInfo();

	/** The connection changes and the system says so. */
	private void connection(NetworkInfo network) {
		// Setting the network alone changes nothing on screen. The broadcast makes the registered
		// receivers react, and idling the main looper runs their handlers before the caller
		// asserts.
		shadowOf(connectivity).setActiveNetworkInfo(network);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
	}

	@Test
	public void theBannerShowsItsOfflineTextWhileTheConnectionIsDown() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		idle();
		ViewGroup banner = (ViewGroup) controller.get().findViewById(R.id.ad_one);
		// The test relies on the banner's child order: the ad at index 0 and the offline text at
		// index 1.
		View ad = banner.getChildAt(0);
		TextView offline = (TextView) banner.getChildAt(1);
		assertTrue(ad instanceof AdView && ad.isShown());
		assertFalse(offline.isShown());

		connection(null);
		assertFalse(ad.isShown());
		assertTrue(offline.isShown());
		// While offline, the text shown is expected to be the first entry of the offline ads
		// string array.
		assertEquals(app.getResources().getStringArray(R.array.offlineAds_list)[0], offline.getText().toString());

		connection(online);
		assertTrue(ad.isShown());
		assertFalse(offline.isShown());
		assertTrue(controller.get().findViewById(R.id.internet_status).isShown());

		controller.pause().stop().destroy();
		// After the screen is destroyed, no receiver for connectivity broadcasts may remain
		// registered with the application.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)).isEmpty());
	}

	@Test
	public void aBannerMadeInCodeHoldsItsAdAndItsOfflineView() {
		AdLayout banner = new AdLayout(Robolectric.buildActivity(Main.class).setup().get());
		assertTrue(banner.getChildAt(0) instanceof AdView);
		assertTrue(banner.getChildAt(1) instanceof TextView);
	}

	@Test
	public void interstitialsThatDoNotComeStopNoScreen() {
		Intent interstitial = new Intent(app, InterstitialActivity.class).putExtra(InterstitialActivity.unitIdExtra, "unit");
		assertTrue(Robolectric.buildActivity(InterstitialActivity.class, interstitial).setup().get().isFinishing());

		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// Reports 512 MiB free (512 × 1024 × 1024 bytes). The loop then opens recipe 101 five
		// times and expects each screen to stay open and show its name.
		memory.availMem = 512L * 1024 * 1024;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		for (int view = 1; view <= 5; view++) {
			Intent recipe = new Intent(app, ViewRecipeActivity.class).putExtra("selected_recipe_id", 101);
			ViewRecipeActivity screen = Robolectric.buildActivity(ViewRecipeActivity.class, recipe).setup().get();
			idle();
			assertFalse(screen.isFinishing());
			assertTrue(((TextView) screen.findViewById(R.id.recipe_name)).getText().toString().startsWith("Masala Dosa"));
		}
	}

	@Test
	public void theTestScreenOpenedOfflineShowsTheOfflineTextThenTheAdOnceOnline() {
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// the system keeps its last connectivity broadcast for receivers registered later
		app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		Main test = Robolectric.buildActivity(Main.class).setup().get();
		idle();
		// The content root's first child is the test screen's layout. Its child 0 is the caption
		// and child 1 is the banner.
		ViewGroup layout = (ViewGroup) ((ViewGroup) test.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Ad test", ((TextView) layout.getChildAt(0)).getText().toString());
		ViewGroup banner = (ViewGroup) layout.getChildAt(1);
		assertTrue(banner.getChildAt(1).isShown());

		connection(online);
		assertTrue(banner.getChildAt(0) instanceof AdView && banner.getChildAt(0).isShown());
		assertFalse(banner.getChildAt(1).isShown());
	}
}
