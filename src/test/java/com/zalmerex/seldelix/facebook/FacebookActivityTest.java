/*
 * Checks how the Facebook page is reached and shown: from the phone drawer as its own screen, and
 * on a large landscape screen as a side pane inside Home, search results and cookbooks. Both tests
 * read the page address from the app's string resources and compare it with the last URL the web
 * view loaded. The first test also checks how Back works: it steps back through the web view's
 * history first and only then closes the screen.
 */
package com.zalmerex.seldelix.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.ServiceTestBase;
import com.zalmerex.seldelix.UserActions;
import com.zalmerex.seldelix.cookbook.CookbookActivity;
import com.zalmerex.seldelix.home.HomeActivity;
import com.zalmerex.seldelix.search.SearchActivity;
import com.zalmerex.seldelix.search.SearchResultActivity;
import com.zalmerex.seldelix.util.AppState;
import com.zalmerex.seldelix.vo.MemberVO;
import com.zalmerex.seldelix.vo.RecipeCard;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

public class FacebookActivityTest extends ServiceTestBase {

	/**
	 * Reads the URL most recently loaded into the activity's web view, the view with the id
	 * facebook; the cast fails if that id is not a WebView.
	 */
	private static String shownUrl(Activity activity) {
		return shadowOf((WebView) activity.findViewById(R.id.facebook)).getLastLoadedUrl();
	}

	@Test
	public void theDrawerEntryOpensThePageAndBackGoesBackInItFirst() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		// Drawer position 5 is the Facebook entry; the drawer test in HomeActivityTest lists the
		// same order.
		UserActions.tapDrawerEntry(home, 5);
		FacebookActivity page = next(home, FacebookActivity.class);
		String address = page.getString(R.string.facebook_page_url);
		assertEquals(address, shownUrl(page));

		WebView web = (WebView) page.findViewById(R.id.facebook);
		// Two history entries are pushed, the page and then its photos, so there is exactly one
		// step to go back.
		shadowOf(web).pushEntryToHistory(address);
		shadowOf(web).pushEntryToHistory(address + "/photos");
		// The first Back goes back from photos to the page, so the URL returns to the address and
		// the screen stays open.
		page.onBackPressed();
		assertEquals(address, web.getUrl());
		assertFalse(page.isFinishing());
		// With no history left, the second Back finishes the activity.
		page.onBackPressed();
		assertTrue(page.isFinishing());
	}

	@Test
	@Config(qualifiers = "sw600dp-land")
	public void tabletHomeSearchResultsAndCookbooksShowThePageInTheirSidePane() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		String address = home.getString(R.string.facebook_page_url);
		assertEquals(address, shownUrl(home));
		assertEquals(View.VISIBLE, home.findViewById(R.id.facebook_layout).getVisibility());

		// what Home's search hands the results screen
		SearchActivity.selectedNames = new StringBuilder("paneer");
		// An empty result list is enough; the assertion is only about the side pane.
		SearchActivity.searchResults = new ArrayList<RecipeCard>();
		assertEquals(address, shownUrl(Robolectric.buildActivity(SearchResultActivity.class).setup().get()));

		MemberVO asha = new MemberVO();
		asha.setMember_id("2");
		asha.setRegistered(true);
		asha.setPurchased(true);
		// A registered member who has purchased, with id 2, is set before CookbookActivity is
		// built.
		AppState.setMember(asha);
		assertEquals(address, shownUrl(Robolectric.buildActivity(CookbookActivity.class).setup().get()));
	}
}
