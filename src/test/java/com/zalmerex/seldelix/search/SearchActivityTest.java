/*
 * Robolectric tests drive the advanced-search form from Home's button to the results page. They
 * check the spinner choices on a phone and the list rows on a tablet, the toasts for an empty
 * form, no match and no network, and the reset button. The static helpers build Home, open the
 * form, tap the form's buttons and read spinners and result grids. SearchResultActivityTest
 * imports these helpers statically, so a change to their signatures or behaviour reaches both
 * files.
 */
package com.zalmerex.seldelix.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.ServiceTestBase;
import com.zalmerex.seldelix.home.HomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * idle() and next() are not declared here, so they come from ServiceTestBase.
 */
public class SearchActivityTest extends ServiceTestBase {

	/** Home after its first visit's menu sync, which stores the categories (its relaunch of Home is left aside). */
	static HomeActivity home() {
		// setup() takes Home through create, start and resume before it is returned.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		// The empty loop throws away every intent Home has queued so far, so a later next(home,
		// ...) sees only the intent the test itself causes.
		while (shadowOf(home).getNextStartedActivity() != null) {
		}
		return home;
	}

	/** Opens advanced search from Home. */
	static SearchActivity open() {
		HomeActivity home = home();
		home.findViewById(R.id.advanced_search).performClick();
		return next(home, SearchActivity.class);
	}

	/** The form's own button (the toolbar's search view has a view of the same id). */
	static void click(SearchActivity search, int buttonId) {
		((View) search.findViewById(R.id.reset_button).getParent()).findViewById(buttonId).performClick();
		// Waits after the click so the caller can assert on the toast or started activity it
		// produced.
		idle();
	}

	/**
	 * Reads every adapter entry in order as toString() text, including the prompt at position 0,
	 * so "South Indian" sits at index 1.
	 */
	static List<String> items(Spinner spinner) {
		List<String> items = new ArrayList<>();
		for (int i = 0; i < spinner.getCount(); i++) {
			items.add(spinner.getItemAtPosition(i).toString());
		}
		return items;
	}

	static String text(SearchResultActivity result, int id) {
		return ((TextView) result.findViewById(id)).getText().toString();
	}

	/** The recipe names on the results page the user sees. */
	static List<String> recipes(SearchResultActivity result) {
		// Only the flipper's current child is read, so the names are those of the page on screen
		// and not of its other children.
		GridView grid = (GridView) ((ViewFlipper) result.findViewById(R.id.flipper)).getCurrentView();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each card is built fresh from the adapter, so every item on the page counts, whether
			// or not the grid has laid it out.
			View card = grid.getAdapter().getView(i, null, grid);
			names.add(((TextView) card.findViewById(R.id.receipe_name)).getText().toString());
		}
		return names;
	}

	/**
	 * The name must equal an entry's text exactly; its index among the entries, prompt included,
	 * becomes the selection.
	 */
	private static void choose(SearchActivity search, int spinnerId, String name) {
		Spinner spinner = (Spinner) search.findViewById(spinnerId);
		spinner.setSelection(items(spinner).indexOf(name));
		idle();
	}

	@Test
	public void phoneFormOffersTheFourChoicesAndShowsTheRecipesMatchingAll() {
		SearchActivity search = open();
		assertEquals(Arrays.asList("Select a cuisine", "South Indian", "North Indian", "Pasta and Soups", "Pizza and Breads"),
				items((Spinner) search.findViewById(R.id.cusine_spinner)));
		assertEquals(Arrays.asList("Select a course", "Curries", "Rice, Pasta and Breads", "Soups", "Chutneys and Dips"),
				items((Spinner) search.findViewById(R.id.course_spinner)));
		assertEquals(Arrays.asList("Select a health category", "Vegan", "Gluten Free", "Low Calorie", "Low Fat"),
				items((Spinner) search.findViewById(R.id.health_spinner)));
		// 16 is one more than the 15 rows the tablet form lists, just as each other spinner holds
		// one entry (the prompt) more than its tablet list.
		assertEquals(16, ((Spinner) search.findViewById(R.id.ingredient_spinner)).getCount());

		choose(search, R.id.cusine_spinner, "South Indian");
		choose(search, R.id.health_spinner, "Vegan");
		click(search, R.id.search_button);
		SearchResultActivity result = next(search, SearchResultActivity.class);
		// The breadcrumb joins the chosen names with " + ", cuisine before health category.
		assertEquals("Search results for South Indian + Vegan", text(result, R.id.bread_crum));
		// All four matches fit on one page, so the range and the total are both 4.
		assertEquals("1-4 of 4", text(result, R.id.recipes_found));
		assertEquals(Arrays.asList("Coconut Chutney", "Masala Dosa", "Sambar", "Tomato Rasam"), recipes(result));
	}

	/**
	 * The sw600dp qualifier selects the tablet layouts, where each choice is a ListView instead of
	 * a spinner.
	 */
	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletFormListsTheChoicesAndTappedRowsAreSearched() {
		SearchActivity search = open();
		ListView cuisines = (ListView) search.findViewById(R.id.cusine_list);
		ListView ingredients = (ListView) search.findViewById(R.id.ingredient_list);
		assertEquals(4, cuisines.getCount());
		assertEquals(15, ingredients.getCount());
		assertEquals(4, ((ListView) search.findViewById(R.id.course_list)).getCount());
		assertEquals(4, ((ListView) search.findViewById(R.id.health_list)).getCount());

		// The tap goes to the label, the first child of the row's ViewGroup; getChildAt reaches
		// only rows the list has laid out, so rows 0 and 2 must be on screen.
		TextView southIndian = (TextView) ((ViewGroup) cuisines.getChildAt(0)).getChildAt(0);
		TextView coconut = (TextView) ((ViewGroup) ingredients.getChildAt(2)).getChildAt(0);
		assertEquals("South Indian", southIndian.getText().toString());
		assertEquals("Coconut", coconut.getText().toString());
		southIndian.performClick();
		coconut.performClick();
		click(search, R.id.search_button);
		SearchResultActivity result = next(search, SearchResultActivity.class);
		assertEquals("Search results for South Indian + Coconut", text(result, R.id.bread_crum));
		// Of the South Indian recipes, only Coconut Chutney also uses coconut.
		assertEquals(Arrays.asList("Coconut Chutney"), recipes(result));
	}

	@Test
	public void searchWantsAChoiceAConnectionAndSaysWhenNothingMatches() {
		SearchActivity search = open();
		click(search, R.id.search_button);
		// With nothing chosen, the search asks for a choice and does not run.
		assertEquals(search.getString(R.string.search_select), ShadowToast.getTextOfLatestToast());

		choose(search, R.id.cusine_spinner, "Pizza and Breads");
		choose(search, R.id.health_spinner, "Vegan");
		click(search, R.id.search_button);
		assertEquals(search.getString(R.string.no_result_found), ShadowToast.getTextOfLatestToast());
		// When nothing matches, the search shows a toast and starts no results page.
		assertNull(shadowOf(search).getNextStartedActivity());

		ConnectivityManager connectivity = (ConnectivityManager) search.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The choices from before are still set, so the next toast comes from the missing network
		// and not from the form.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		click(search, R.id.search_button);
		assertEquals(search.getString(R.string.no_connectivity), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void resetClearsTheChoices() {
		SearchActivity search = open();
		choose(search, R.id.cusine_spinner, "South Indian");
		click(search, R.id.reset_button);
		// Reset starts a new SearchActivity instead of clearing the old one, so the fresh form is
		// the one the test checks.
		SearchActivity fresh = next(search, SearchActivity.class);
		// Position 0 is the prompt, so nothing is chosen any more.
		assertEquals(0, ((Spinner) fresh.findViewById(R.id.cusine_spinner)).getSelectedItemPosition());
		click(fresh, R.id.search_button);
		assertEquals(fresh.getString(R.string.search_select), ShadowToast.getTextOfLatestToast());
	}
}
