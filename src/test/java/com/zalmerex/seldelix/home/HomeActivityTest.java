/*
 * Drives Home through what a user does and checks what each action opens or stores: the service
 * tiles, the slide images kept for offline use, the toolbar search with its paging and video
 * filter, the Categories button, the drawer and the More menu. The shared helpers do the
 * groundwork. home() opens Home and follows the second Home a first visit starts. serveMoreSoups()
 * writes a larger data file and serves it, so lists need a second page. tap() sends a real touch
 * to a RecyclerView row. rows() and text() read what is on screen. Each test starts from home(),
 * and any test that needs the extra data calls serveMoreSoups() first.
 */
package com.zalmerex.seldelix.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.ServiceTestBase;
import com.zalmerex.seldelix.aboutus.AboutUsActivity;
import com.zalmerex.seldelix.aboutus.ContactUsActivity;
import com.zalmerex.seldelix.dao.PropertiesDao;
import com.zalmerex.seldelix.facebook.FacebookActivity;
import com.zalmerex.seldelix.login.LoginActivity;
import com.zalmerex.seldelix.pane.CategoryActivity;
import com.zalmerex.seldelix.pane.CourseDataActivity;
import com.zalmerex.seldelix.pane.CuisineDataActivity;
import com.zalmerex.seldelix.pane.HealthDataActivity;
import com.zalmerex.seldelix.recipe.ViewRecipeActivity;
import com.zalmerex.seldelix.search.SearchActivity;
import com.zalmerex.seldelix.search.SearchResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class HomeActivityTest extends ServiceTestBase {

	/** Opens Home; a first visit syncs the menu data and opens Home again, as the app does. */
	public static HomeActivity home() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		// If Home started nothing, it is returned as is; otherwise the HomeActivity it started is
		// taken and returned in its place.
		return shadowOf(home).peekNextStartedActivity() == null ? home : next(home, HomeActivity.class);
	}

	/**
	 * Serves the seed data with twelve more soups (ids 201-212, no video) in Minestrone Soup's
	 * categories, so that the soup lists run to a second page, and a tile and a last slide naming
	 * no recipe (-1).
	 */
	public static void serveMoreSoups() throws Exception {
		// The seed file is read as UTF-8 text and parsed into a tree, so recipes, tiles and slides
		// can be added before it is served.
		JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(
				Paths.get("stubs/recipeservice/data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
		JsonArray recipes = data.getAsJsonArray("recipes");
		// Recipe index 10 is kept as JSON text so that each pass can parse its own copy.
		String minestrone = recipes.get(10).toString();
		for (int i = 1; i <= 12; i++) {
			// Each soup is parsed afresh. If one object were added twelve times, every entry would
			// share it and all would end with id 212.
			JsonObject soup = new JsonParser().parse(minestrone).getAsJsonObject();
			soup.addProperty("id", 200 + i);
			soup.addProperty("name", "Soup " + i);
			// vid 0 means no video, so the video filter later drops all twelve soups.
			soup.addProperty("vid", 0);
			recipes.add(soup);
		}
		// Gson's parser accepts the unquoted keys and single quotes used here.
		data.getAsJsonArray("tiles").add(new JsonParser().parse(
				"{id: -1, n: 'Mystery', i: 'x.jpg', g: 'None', a: 'r:-1', p: '8'}"));
		data.getAsJsonArray("slides").add("r:-1");
		// The changed data goes to a temporary file, and serve is given that file's path.
		File file = File.createTempFile("data", ".json");
		Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
		serve(file.getPath());
	}

	/** Taps the row at an adapter position, scrolling it into view first. */
	static void tap(RecyclerView list, int position) {
		// findViewHolderForAdapterPosition only finds rows that are laid out, so the list is
		// scrolled and idled first; a row still off screen would give null here.
		list.scrollToPosition(position);
		idle();
		View row = list.findViewHolderForAdapterPosition(position).itemView;
		// getLeft and getTop are relative to the list, so this is the row's centre in the
		// coordinates dispatchTouchEvent expects.
		float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		// A down and an up at the same point, 50 ms apart, make a tap rather than a drag or a long
		// press.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Joins the category_name of each row currently laid out, each one followed by a semicolon,
	 * for example "Indian;Italian;". An empty list gives "".
	 */
	public static String rows(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.append(((TextView) list.getChildAt(i).findViewById(R.id.category_name)).getText()).append(';');
		}
		return names.toString();
	}

	/**
	 * Depth-first search that returns the first view of the given type, starting with the view
	 * itself, or null if there is none.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) return found;
		}
		return null;
	}

	@Test
	public void homeShowsTheServiceTilesAndKeepsTheSlideImagesForOffline() {
		RecyclerView grid = (RecyclerView) home().findViewById(R.id.recycler_view);
		// The seed data has seven tiles: 0 to 2 open course, cuisine and health lists, 3 is a
		// recipe, and 4 to 6 are searches.
		assertEquals(7, grid.getAdapter().getItemCount());
		assertEquals("Course", text(grid.getChildAt(0), R.id.tv_species));
		assertEquals("Sambar", text(grid.getChildAt(3), R.id.tv_species));
		// The gallery property is a comma-separated list of image paths, one for each slide.
		String[] slides = new PropertiesDao().getPlainProperty("home_gallery_items").split(",");
		assertEquals(4, slides.length);
		assertTrue(slides[3].endsWith("sliders/api3.jpg"));
	}

	@Test
	public void eachTileOpensWhatItNames() {
		HomeActivity home = home();
		RecyclerView grid = (RecyclerView) home.findViewById(R.id.recycler_view);

		tap(grid, 0);
		assertEquals("Main Course;Starters and Sides;", rows((ListView) next(home, CourseDataActivity.class).findViewById(R.id.course_listview)));
		tap(grid, 1);
		assertEquals("Indian;Italian;", rows((ListView) next(home, CuisineDataActivity.class).findViewById(R.id.cuisine_listview)));
		tap(grid, 2);
		assertEquals("Vegetarian;Light Meals;", rows((ListView) next(home, HealthDataActivity.class).findViewById(R.id.health_listview)));
		tap(grid, 3);
		assertTrue(text(next(home, ViewRecipeActivity.class), R.id.recipe_name).startsWith("Sambar"));
		tap(grid, 4);
		SearchResultActivity soups = next(home, SearchResultActivity.class);
		assertEquals("Search results for soup", text(soups, R.id.bread_crum));
		// Without the extra soups, the seed has a single soup, so the tile's search finds 1 of 1.
		assertEquals("1-1 of 1", text(soups, R.id.recipes_found));
		tap(grid, 5);
		assertEquals("1-5 of 5", text(next(home, SearchResultActivity.class), R.id.recipes_found));
		tap(grid, 6);
		assertEquals("1-3 of 3", text(next(home, SearchResultActivity.class), R.id.recipes_found));
	}

	@Test
	public void aTileNamingNoRecipeSaysSo() throws Exception {
		serveMoreSoups();
		HomeActivity home = home();
		// Position 7 is the Mystery tile added after the seven seed tiles, and its action names
		// recipe -1.
		tap((RecyclerView) home.findViewById(R.id.recycler_view), 7);
		assertEquals(home.getString(R.string.unknow_recipe), ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity being null shows that the tap started nothing.
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void aSlideNamingNoRecipeKeepsItsPlace() throws Exception {
		serveMoreSoups();
		home();
		String[] slides = new PropertiesDao().getPlainProperty("home_gallery_items").split(",");
		// The added slide still gets an entry, so there are five images rather than four.
		assertEquals(5, slides.length);
		assertTrue(slides[4].endsWith("sliders/api4.jpg"));
	}

	@Test
	public void toolbarSearchPagesAndFiltersTheSameText() throws Exception {
		serveMoreSoups();
		HomeActivity home = home();
		Toolbar toolbar = (Toolbar) home.findViewById(R.id.toolbar);
		((SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView()).setQuery("soup", true);
		idle();
		SearchResultActivity results = next(home, SearchResultActivity.class);
		assertEquals("Search results for soup", text(results, R.id.bread_crum));
		// One seed soup plus twelve added ones make 13, and a page holds ten, so the first page
		// shows 1-10.
		assertEquals("1-10 of 13", text(results, R.id.recipes_found));

		results.findViewById(R.id.next).performClick();
		idle();
		// Each page change starts a new SearchResultActivity, so the test follows it to read the
		// count.
		results = next(results, SearchResultActivity.class);
		// Page two holds the remaining three results, 11 to 13.
		assertEquals("11-13 of 13", text(results, R.id.recipes_found));
		results.findViewById(R.id.previous).performClick();
		idle();
		results = next(results, SearchResultActivity.class);
		assertEquals("1-10 of 13", text(results, R.id.recipes_found));

		results.findViewById(R.id.videoToggle).performClick();
		idle();
		results = next(results, SearchResultActivity.class);
		// Only the seed soup has a video, so the filter leaves 1 of 1 for the same text.
		assertEquals("1-1 of 1", text(results, R.id.recipes_found));
	}

	@Test
	public void backBeforeTheMenuIsBuiltLeavesHome() {
		// Only create and start run, so Home is not resumed or shown when Back is pressed.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().start().get();
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void phoneCategoriesButtonOpensTheCuisineTab() {
		HomeActivity home = home();
		home.findViewById(R.id.categories).performClick();
		CategoryActivity categories = next(home, CategoryActivity.class);
		TabHost tabs = (TabHost) categories.findViewById(R.id.tabhost);
		// Tab 0 is the cuisine tab.
		assertEquals(0, tabs.getCurrentTab());
		// The tab's intent is taken from the spec and built by hand so that its list can be read.
		Intent tab = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
		CuisineDataActivity cuisines = Robolectric.buildActivity(CuisineDataActivity.class, tab).setup().get();
		idle();
		assertEquals("Indian;Italian;", rows((ListView) cuisines.findViewById(R.id.cuisine_listview)));
	}

	@Test
	public void drawerEntriesOpenTheirScreens() {
		HomeActivity home = home();
		RecyclerView drawer = (RecyclerView) home.findViewById(R.id.drawerList);
		// The array index is the drawer position. A null entry marks the one position that must
		// start nothing and show the register_error_4 dialog instead.
		Class<?>[] screens = {HomeActivity.class, CourseDataActivity.class, CuisineDataActivity.class,
				HealthDataActivity.class, null, FacebookActivity.class, SearchActivity.class,
				AboutUsActivity.class, ContactUsActivity.class, LoginActivity.class};
		for (int i = 0; i < screens.length; i++) {
			tap(drawer, i);
			// getNextStartedActivity takes the intent off the queue, so each pass sees only the
			// intent from its own tap.
			Intent started = shadowOf(home).getNextStartedActivity();
			if (screens[i] == null) {
				assertNull(started);
				TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
				assertEquals(home.getString(R.string.register_error_4), message.getText().toString());
			} else {
				assertEquals(screens[i].getName(), started.getComponent().getClassName());
			}
		}
	}

	@Test
	public void moreMenuRatesTheAppAndSyncsTheMenuData() {
		HomeActivity home = home();
		home.findViewById(R.id.more).performClick();
		idle();
		// The menu's ListView is found by searching the dialog's whole view tree.
		ListView menu = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
		shadowOf(menu).clickFirstItemContainingText("Rate us");
		Intent rate = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		// The Rate intent's data must end with ?id= and this app's package name.
		assertTrue(rate.getData().toString().endsWith("?id=" + home.getPackageName()));

		home.findViewById(R.id.more).performClick();
		idle();
		shadowOf(menu).clickFirstItemContainingText("Update food items");
		Dialog confirm = ShadowDialog.getLatestDialog();
		((android.support.v7.app.AlertDialog) confirm).getButton(Dialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(home.getString(R.string.update_menu_success), ShadowToast.getTextOfLatestToast());
	}
}
