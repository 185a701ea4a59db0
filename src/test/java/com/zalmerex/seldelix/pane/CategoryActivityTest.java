/*
 * Tests the category browsers under Robolectric: course, cuisine and health lists with their
 * sub-lists, the recipe list they open with its breadcrumb, paging and video filter, and the
 * tablet layout where Home's menu opens CategoryActivity with a tab and the recipes in one pane.
 * Each test starts from HomeActivityTest.home(), directly or through open(). A list is compared as
 * one string of its row texts, each followed by a semicolon, built by HomeActivityTest.rows.
 */
package com.zalmerex.seldelix.pane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.zalmerex.seldelix.home.HomeActivityTest.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.ServiceTestBase;
import com.zalmerex.seldelix.home.HomeActivity;
import com.zalmerex.seldelix.home.HomeActivityTest;
import com.zalmerex.seldelix.recipe.ViewRecipeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class CategoryActivityTest extends ServiceTestBase {

	/** Opens a category list as the drawer does, after Home has synced the menu data. */
	private static <T extends Activity> T open(Class<T> list) {
		HomeActivity home = HomeActivityTest.home();
		// The intent is made from Home's context, and idle() lets the list's load finish before
		// any row is read.
		T activity = Robolectric.buildActivity(list, new Intent(home, list)).setup().get();
		idle();
		return activity;
	}

	private static String rows(Activity activity, int id) {
		ListView list = (ListView) activity.findViewById(id);
		// Gives "hidden" for a list that is not VISIBLE, so a hidden list is told apart from an
		// empty one, whose joined text would be empty.
		return list.getVisibility() == View.VISIBLE ? HomeActivityTest.rows(list) : "hidden";
	}

	private static void click(Activity activity, int id, String row) {
		// Clicks the first row whose text contains the string, so the label must not also match an
		// earlier row.
		shadowOf((ListView) activity.findViewById(id)).clickFirstItemContainingText(row);
		idle();
	}

	private static String firstCard(Activity activity) {
		// Reads the grid the flipper shows now, so after paging the new page's first card is read.
		GridView grid = (GridView) ((ViewFlipper) activity.findViewById(R.id.flipper)).getCurrentView();
		return ((TextView) grid.getChildAt(0).findViewById(R.id.receipe_name)).getText().toString();
	}

	@Test
	public void courseShowsSubCategoriesBackReturnsAndASubCategoryOpensItsRecipes() {
		CourseDataActivity course = open(CourseDataActivity.class);
		assertEquals("Main Course;Starters and Sides;", rows(course, R.id.course_listview));
		click(course, R.id.course_listview, "Main Course");
		// Picking a course hides the course list and shows its sub-courses in its place.
		assertEquals("hidden", rows(course, R.id.course_listview));
		assertEquals("Curries;Rice, Pasta and Breads;", rows(course, R.id.sub_course_listview));

		// Back on the sub-list returns to the course list instead of leaving the screen.
		course.onBackPressed();
		assertEquals("hidden", rows(course, R.id.sub_course_listview));
		assertEquals("Main Course;Starters and Sides;", rows(course, R.id.course_listview));

		click(course, R.id.course_listview, "Main Course");
		click(course, R.id.sub_course_listview, "Curries");
		RecipeActivity recipes = next(course, RecipeActivity.class);
		// The breadcrumb joins the section and both chosen levels with arrows; three curries fit
		// on one page, so the count reads 1-3 of 3.
		assertEquals("Course \u2192 Main Course \u2192 Curries", text(recipes, R.id.bread_crum));
		assertEquals("1-3 of 3", text(recipes, R.id.recipes_found));
	}

	@Test
	public void cuisineAndHealthListsOpenTheirSubCategories() {
		CuisineDataActivity cuisine = open(CuisineDataActivity.class);
		assertEquals("Indian;Italian;", rows(cuisine, R.id.cuisine_listview));
		click(cuisine, R.id.cuisine_listview, "Indian");
		click(cuisine, R.id.sub_course_listview, "North Indian");
		assertEquals("Cuisine \u2192 Indian \u2192 North Indian", text(next(cuisine, RecipeActivity.class), R.id.bread_crum));

		// Built without an intent or its own Home visit; it finds the menu data synced by open()
		// earlier in this test.
		HealthDataActivity health = Robolectric.buildActivity(HealthDataActivity.class).setup().get();
		idle();
		assertEquals("Vegetarian;Light Meals;", rows(health, R.id.health_listview));
		click(health, R.id.health_listview, "Light Meals");
		assertEquals("Low Calorie;Low Fat;", rows(health, R.id.sub_course_listview));
	}

	@Test
	public void recipeListPagesByTenFiltersVideosAndOpensACard() throws Exception {
		// Called before open(), so Home's sync and the list both see the larger soup set, 14 in
		// all.
		HomeActivityTest.serveMoreSoups();
		CourseDataActivity course = open(CourseDataActivity.class);
		click(course, R.id.course_listview, "Starters and Sides");
		click(course, R.id.sub_course_listview, "Soups");
		RecipeActivity soups = next(course, RecipeActivity.class);
		// Pages hold ten: 14 soups give 1-10 here and 11-14 on the next page.
		assertEquals("1-10 of 14", text(soups, R.id.recipes_found));
		assertEquals("Minestrone Soup", firstCard(soups));

		soups.findViewById(R.id.next).performClick();
		idle();
		assertEquals("11-14 of 14", text(soups, R.id.recipes_found));
		assertEquals("Soup 7", firstCard(soups));
		soups.findViewById(R.id.next).performClick();
		// A further next finds no page, toasts no_next and leaves the page as it was, so previous
		// goes straight back to 1-10.
		assertEquals(soups.getString(R.string.no_next), ShadowToast.getTextOfLatestToast());
		soups.findViewById(R.id.previous).performClick();
		idle();
		assertEquals("1-10 of 14", text(soups, R.id.recipes_found));

		soups.findViewById(R.id.videoToggle).performClick();
		idle();
		// The video toggle cuts the list to the one soup with a video, and its card opens that
		// recipe.
		assertEquals("1-1 of 1", text(soups, R.id.recipes_found));
		GridView grid = (GridView) ((ViewFlipper) soups.findViewById(R.id.flipper)).getCurrentView();
		grid.getChildAt(0).performClick();
		assertTrue(text(next(soups, ViewRecipeActivity.class), R.id.recipe_name).startsWith("Minestrone Soup"));
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void tabletHomeMenuOpensTheTabWithRecipesInThePane() {
		HomeActivity home = HomeActivityTest.home();
		assertEquals("Indian;Italian;", rows(home, R.id.cuisine_listview));
		assertEquals("Vegetarian;Light Meals;", rows(home, R.id.health_listview));
		click(home, R.id.course_listview, "Starters and Sides");
		CategoryActivity pane = next(home, CategoryActivity.class);
		TabHost tabs = (TabHost) pane.findViewById(R.id.tabhost);
		// Choosing from the course list opens the pane with tab index 1 current.
		assertEquals(1, tabs.getCurrentTab());
		// The tab's content intent is read from its spec and the list inside the tab is built from
		// it directly, so the test can drive it.
		Intent tab = shadowOf(shadowOf(tabs).getCurrentTabSpec()).getContentAsIntent();
		CourseDataActivity course = Robolectric.buildActivity(CourseDataActivity.class, tab).setup().get();
		idle();
		assertEquals("Soups;Chutneys and Dips;", rows(course, R.id.sub_course_listview));
		// With Starters and Sides chosen, its first sub-category, Soups, is already applied: the
		// breadcrumb ends in Soups and the pane shows a soup first.
		assertEquals("Course \u2192 Starters and Sides \u2192 Soups", text(pane, R.id.bread_crum));
		assertEquals("Minestrone Soup", firstCard(pane));

		click(course, R.id.sub_course_listview, "Chutneys and Dips");
		// On a tablet a sub-category pick starts no activity; the pane beside the list reloads
		// with two chutneys instead.
		assertNull(shadowOf(course).getNextStartedActivity());
		assertEquals("1-2 of 2", text(pane, R.id.recipes_found));
		assertEquals("Coconut Chutney", firstCard(pane));
		pane.findViewById(R.id.next).performClick();
		// Both chutneys fit on one page, so next only toasts no_next.
		assertEquals(pane.getString(R.string.no_next), ShadowToast.getTextOfLatestToast());
	}
}
