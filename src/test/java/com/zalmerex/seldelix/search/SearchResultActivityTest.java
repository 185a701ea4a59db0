/*
 * Robolectric tests of results paging and the video filter, reaching the results from advanced
 * search and from Home's category and ingredient tiles. Before each test, the stub recipe data is
 * written to a temp file with its recipes repeated, so a page of ten spills onto a second page.
 * Expected totals are the seed's match counts times the number of copies. The helpers shared with
 * SearchActivityTest open the form and read the results page.
 */
package com.zalmerex.seldelix.search;

import static com.zalmerex.seldelix.search.SearchActivityTest.click;
import static com.zalmerex.seldelix.search.SearchActivityTest.home;
import static com.zalmerex.seldelix.search.SearchActivityTest.open;
import static com.zalmerex.seldelix.search.SearchActivityTest.recipes;
import static com.zalmerex.seldelix.search.SearchActivityTest.text;
import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.ServiceTestBase;
import com.zalmerex.seldelix.home.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;


public class SearchResultActivityTest extends ServiceTestBase {

	/** The seed recipes four times over (ids +1000, +2000, +3000), so that results fill two pages. */
	@Before
	public void fourTimesTheSeedRecipes() throws Exception {
		// serveSeedRecipes runs before every test; one test serves six copies after this, so its
		// own data replaces these four.
		serveSeedRecipes(4);
	}

	/** Serves the seed recipes the given number of times over, each copy's ids 1000 above the last. */
	private static void serveSeedRecipes(int times) throws Exception {
		// The path is relative to the working directory; the JSON must be an object with a
		// "recipes" array whose entries have an integer "id".
		String seed = new String(Files.readAllBytes(Paths.get("stubs/recipeservice/data.json")), StandardCharsets.UTF_8);
		// data already holds the first copy with the seed's own ids.
		JsonObject data = new JsonParser().parse(seed).getAsJsonObject();
		// Starts at 1 because copy 0 is already in data, so times 4 adds three copies and times 1
		// or less adds none.
		for (int copy = 1; copy < times; copy++) {
			// The seed is parsed again for each copy so that each copy has new elements; reusing
			// one parse would change the ids of elements already added and put the same element in
			// the array twice.
			for (JsonElement recipe : new JsonParser().parse(seed).getAsJsonObject().getAsJsonArray("recipes")) {
				// For example, id 101 becomes 1101, 2101 and 3101 in copies 1, 2 and 3.
				recipe.getAsJsonObject().addProperty("id", recipe.getAsJsonObject().get("id").getAsInt() + 1000 * copy);
				data.getAsJsonArray("recipes").add(recipe);
			}
		}
		File file = File.createTempFile("recipes", ".json");
		// The temp file is deleted when the JVM exits, not after the test.
		file.deleteOnExit();
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		serve(file.getPath());
	}

	/** Scrolls Home's tiles to the end and taps the one with the given name. */
	private static void tapTile(HomeActivity home, String name) {
		RecyclerView grid = (RecyclerView) home.findViewById(R.id.recycler_view);
		// Scrolls to the last tile so tiles near the end get laid out; only laid-out children are
		// searched below, so a tile off screen after the scroll ends in the AssertionError.
		grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
		idle();
		for (int i = 0; i < grid.getChildCount(); i++) {
			View tile = grid.getChildAt(i);
			if (name.equals(((TextView) tile.findViewById(R.id.tv_species)).getText().toString())) {
				// The tile's centre in the grid's coordinates, for example left 100 and width 200
				// give x 200.
				float x = tile.getLeft() + tile.getWidth() / 2f, y = tile.getTop() + tile.getHeight() / 2f;
				long t = SystemClock.uptimeMillis();
				// A down and an up at the same point, 50 ms apart, reach the grid as a tap, the
				// same way a finger press would.
				grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
				grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
				idle();
				return;
			}
		}
		throw new AssertionError("no tile " + name);
	}

	private static void navigate(SearchResultActivity result, int id) {
		result.findViewById(id).performClick();
		idle();
	}

	@Test
	public void advancedResultsPageAndFilterToVideos() {
		SearchActivity search = open();
		Spinner cuisines = (Spinner) search.findViewById(R.id.cusine_spinner);
		// Position 1 is "South Indian", since position 0 is the prompt.
		cuisines.setSelection(1);
		idle();
		click(search, R.id.search_button);
		SearchResultActivity result = next(search, SearchResultActivity.class);
		// 20 is five matching seed recipes times four copies, which fills two pages of ten.
		assertEquals("1-10 of 20", text(result, R.id.recipes_found));

		navigate(result, R.id.previous);
		// Previous on the first page only shows a toast.
		assertEquals(result.getString(R.string.no_previous), ShadowToast.getTextOfLatestToast());
		navigate(result, R.id.next);
		assertEquals("11-20 of 20", text(result, R.id.recipes_found));
		assertEquals(10, recipes(result).size());
		navigate(result, R.id.next);
		// Next on the last page likewise only toasts and keeps the page.
		assertEquals(result.getString(R.string.no_next), ShadowToast.getTextOfLatestToast());
		navigate(result, R.id.previous);
		assertEquals("1-10 of 20", text(result, R.id.recipes_found));

		navigate(result, R.id.videoToggle);
		// Two matching recipes have videos, times four copies gives 8, and the filter starts again
		// from the first page.
		assertEquals("1-8 of 8", text(result, R.id.recipes_found));
		// Copies of the same name come next to each other in the filtered order.
		assertEquals(Arrays.asList("Masala Dosa", "Masala Dosa", "Masala Dosa", "Masala Dosa",
				"Sambar", "Sambar", "Sambar", "Sambar"), recipes(result));
	}

	@Test
	public void aFilterLeavingNothingSaysSoAndKeepsThePage() {
		SearchActivity search = open();
		((Spinner) search.findViewById(R.id.cusine_spinner)).setSelection(4);
		// Position 4 is "Pizza and Breads", which the other test shows has no vegan recipe.
		idle();
		click(search, R.id.search_button);
		SearchResultActivity result = next(search, SearchResultActivity.class);
		navigate(result, R.id.videoToggle);
		assertEquals(result.getString(R.string.no_result_found), ShadowToast.getTextOfLatestToast());
		// The filter finds nothing, so the page keeps its unfiltered 8 results, two recipes times
		// four copies.
		assertEquals("1-8 of 8", text(result, R.id.recipes_found));
	}

	@Test
	public void categoryResultsPageAndFilterThroughTheCategorySearch() throws Exception {
		// Six copies replace the four served by @Before.
		serveSeedRecipes(6);
		HomeActivity home = home();
		tapTile(home, "Curries");
		SearchResultActivity result = next(home, SearchResultActivity.class);
		assertEquals("Search results for Curries", text(result, R.id.bread_crum));
		// Three curries times six copies give 18, so the second page holds 8.
		assertEquals("1-10 of 18", text(result, R.id.recipes_found));
		navigate(result, R.id.next);
		assertEquals("11-18 of 18", text(result, R.id.recipes_found));

		navigate(result, R.id.videoToggle);
		// Two curries with videos times six give 12, so the filtered second page has just 2.
		assertEquals("1-10 of 12", text(result, R.id.recipes_found));
		navigate(result, R.id.next);
		assertEquals("11-12 of 12", text(result, R.id.recipes_found));
		// The last two filtered results are Sambar, so all the copies of the other curry come
		// first.
		assertEquals(Arrays.asList("Sambar", "Sambar"), recipes(result));
	}

	@Test
	public void ingredientResultsPageAndFilterToVideos() {
		HomeActivity home = home();
		tapTile(home, "Tomato");
		SearchResultActivity result = next(home, SearchResultActivity.class);
		// Five recipes with tomato times four copies give 20.
		assertEquals("1-10 of 20", text(result, R.id.recipes_found));
		navigate(result, R.id.next);
		assertEquals("11-20 of 20", text(result, R.id.recipes_found));

		navigate(result, R.id.videoToggle);
		// Minestrone Soup and Sambar are the two with videos, four copies of each.
		assertEquals("1-8 of 8", text(result, R.id.recipes_found));
		assertEquals(Arrays.asList("Minestrone Soup", "Minestrone Soup", "Minestrone Soup", "Minestrone Soup",
				"Sambar", "Sambar", "Sambar", "Sambar"), recipes(result));
	}
}
