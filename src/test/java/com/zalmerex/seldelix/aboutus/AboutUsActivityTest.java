/*
 * Checks the about-us screen reached from the home menu and the contact screen reached from drawer
 * entry 8. For about-us it checks the feedback mail link and what a logo tap opens. It also checks
 * how a different installer package and a missing network change the link and the logo taps.
 * mailLink reads the first URL span of the feedback text, so that text must be a Spanned holding
 * at least one link.
 */
package com.zalmerex.seldelix.aboutus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.ServiceTestBase;
import com.zalmerex.seldelix.UserActions;
import com.zalmerex.seldelix.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class AboutUsActivityTest extends ServiceTestBase {

	private final Context app = RuntimeEnvironment.getApplication();

	private static HomeActivity home() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		return home;
	}

	private static String mailLink(AboutUsActivity about) {
		Spanned feedback = (Spanned) ((TextView) about.findViewById(R.id.td_feedback)).getText();
		// Only the first link span is read. A feedback text without any link would throw here
		// rather than fail an assertion.
		return feedback.getSpans(0, feedback.length(), URLSpan.class)[0].getURL();
	}

	@Test
	public void theMenuEntryOpensAboutUsWhoseLogosOpenTheirPages() {
		HomeActivity home = home();
		UserActions.chooseMenuEntry(home, R.id.navbar_aboutus);
		AboutUsActivity about = next(home, AboutUsActivity.class);
		assertEquals("mailto:android@recipes.example?subject=Android%20Feedback", mailLink(about));

		about.findViewById(R.id.seldelix_logo).performClick();
		Intent opened = shadowOf(about).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://www.developer.example/", opened.getDataString());
	}

	@Test
	public void anAmazonInstallGetsTheKindleAddressAndOfflineTheLogosOpenNothing() {
		// Setting this installer package changes the feedback address and subject, as the
		// assertion below expects.
		app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.amazon.venezia");
		// With no active network, a logo tap is expected to show the no-connectivity toast and
		// start no activity.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("mailto:kindle@recipes.example?subject=Kindle%20Feedback", mailLink(about));
		assertEquals(View.INVISIBLE, about.findViewById(R.id.advanced_search).getVisibility());

		about.findViewById(R.id.welcomeImage).performClick();
		assertEquals(about.getString(R.string.no_connectivity), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(about).getNextStartedActivity());
	}

	@Test
	public void theDrawerEntryOpensContactUs() {
		HomeActivity home = home();
		// Drawer position 8 is expected to be the contact entry.
		UserActions.tapDrawerEntry(home, 8);
		ContactUsActivity contact = next(home, ContactUsActivity.class);
		ArrayList<View> shown = new ArrayList<View>();
		contact.getWindow().getDecorView().findViewsWithText(shown, "Contact us by e-mail", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(shown.get(0).isShown());
	}
}
