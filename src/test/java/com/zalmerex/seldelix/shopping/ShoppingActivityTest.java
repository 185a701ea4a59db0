/*
 * Robolectric tests of a purchased member's shopping lists. They cover reading cached lists and
 * syncing them, creating, renaming and removing lists, showing a list's recipes and their items by
 * section on phone and tablet, adding the open recipe to a list from the recipe screen, and
 * removing a saved recipe from its items. The last test uses a member known only by a token, whose
 * lists come from the service. Rows are checked by rebuilding each adapter view and joining its
 * visible texts, so assertions compare what a user reads, the footer included. Several tests also
 * query the DAOs, so the screen and the local store are checked to agree.
 */
package com.zalmerex.seldelix.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.ServiceTestBase;
import com.zalmerex.seldelix.api.ApiClient;
import com.zalmerex.seldelix.dao.ShopListCardDao;
import com.zalmerex.seldelix.dao.ShopListRecipeDao;
import com.zalmerex.seldelix.dao.ShoppingListDao;
import com.zalmerex.seldelix.home.HomeActivity;
import com.zalmerex.seldelix.ingdetails.IngDetailsActivity;
import com.zalmerex.seldelix.recipe.ViewRecipeActivity;
import com.zalmerex.seldelix.util.AppState;
import com.zalmerex.seldelix.vo.MemberVO;
import com.zalmerex.seldelix.vo.Recipe;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Asha (seed member 2) owns the list Saturday: Masala Dosa (101) and its Coconut Chutney (105). */
public class ShoppingActivityTest extends ServiceTestBase {

	/**
	 * The row's texts joined by text(): the name "Saturday", then the rest, ending with the count
	 * of its two stored recipes.
	 */
	private static final String SATURDAY = "Saturday Dosa brunch 2 recipes";
	/**
	 * Section headers sit among the items in the order shown; later, index 1 opens an ingredient
	 * and index 6 opens a recipe.
	 */
	private static final List<String> DOSA_ITEMS = Arrays.asList("Main Ingredients", "2 cups Rice, soaked",
			"1/2 cup Urad Dal, soaked", "For the filling", "3 Potatoes, boiled", "1 Onion, sliced",
			"1 cup Coconut Chutney, to serve");

	/** The session as a purchased member's login leaves it. */
	@Before
	public void logInAsAsha() {
		MemberVO asha = new MemberVO();
		asha.setMember_id("2");
		asha.setUsername("asha@example.com");
		asha.setPassword("dosa123");
		asha.setDisplayName("Asha");
		asha.setRegistered(true);
		asha.setPurchased(true);
		// Set before any activity is built, so every test starts as this member unless it replaces
		// the member, as the last test does.
		AppState.setMember(asha);
	}

	private static ShoppingActivity open() {
		ShoppingActivity activity = Robolectric.buildActivity(ShoppingActivity.class).setup().get();
		idle();
		return activity;
	}

	/** What each row of the list shows (footer and section headers included). */
	private static List<String> rows(Activity activity, int listId) {
		return rows((ListView) activity.findViewById(listId));
	}

	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		// A null adapter gives an empty list; once footers are added, the ListView's adapter wraps
		// them, so the footer is the last item counted.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(text(list.getAdapter().getView(i, null, list)));
		}
		return rows;
	}

	/**
	 * Depth-first search for the first ListView under the view; returns null when there is none.
	 */
	private static ListView listIn(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView found = listIn(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String text(View view) {
		// EditText is skipped, so the footer's name field adds nothing and the footer reads just
		// "Create".
		if (view instanceof TextView && !(view instanceof EditText)) {
			return ((TextView) view).getText().toString().trim();
		}
		String all = "";
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			// Child texts are joined with single spaces and trimmed at each step, so an empty
			// child leaves no double or trailing space.
			all = (all + " " + text(((ViewGroup) view).getChildAt(i))).trim();
		}
		return all;
	}

	private static View row(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// Builds the row fresh with no recycled view, so it works for rows the list has not laid
		// out.
		return list.getAdapter().getView(position, null, list);
	}

	private static void tap(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// The position is passed as the row id as well.
		list.performItemClick(row(activity, listId, position), position, position);
		idle();
	}

	private static void longPress(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// Calls the activity's long-click listener directly instead of going through touch, so the
		// activity must have set it.
		list.getOnItemLongClickListener().onItemLongClick(list, row(activity, listId, position), position, position);
		idle();
	}

	private static AlertDialog dialog() {
		// The most recent dialog shown, cast because these screens show support AlertDialogs.
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static ViewRecipeActivity openRecipe(int id) {
		ViewRecipeActivity recipe = Robolectric.buildActivity(ViewRecipeActivity.class,
				new Intent().putExtra("selected_recipe_id", id)).setup().get();
		idle();
		return recipe;
	}

	/** Taps "add to shopping list" on the recipe: the picker of lists it shows. */
	private static ListView picker(ViewRecipeActivity recipe) {
		recipe.findViewById(R.id.add_to_shoopinglist).performClick();
		idle();
		// The picker is the first ListView inside the dialog's window.
		return listIn(dialog().getWindow().getDecorView());
	}

	private static void pickFirst(ListView picker) {
		picker.performItemClick(picker.getAdapter().getView(0, null, picker), 0, 0);
		idle();
	}

	private static void create(ShoppingActivity activity, String name) {
		// The footer is the last adapter row; its third child is used as the create button, so the
		// footer layout must keep it there.
		View footer = row(activity, R.id.shopping_listView, rows(activity, R.id.shopping_listView).size() - 1);
		((EditText) footer.findViewById(R.id.new_book_name)).setText(name);
		((ViewGroup) footer).getChildAt(2).performClick();
		idle();
	}

	@Test
	public void listsOpenCachedWithTheirCountsAndSyncReloadsThemWithOneFooter() {
		ShoppingActivity activity = open();
		// The cached lists show before any sync.
		assertEquals(Arrays.asList(SATURDAY, "Create"), rows(activity, R.id.shopping_listView));
		// The store holds card 41 with its two recipes.
		assertEquals("Saturday", new ShopListCardDao().findCard(41).getName());
		assertEquals(2, new ShopListRecipeDao().getRecipesForList(41).size());

		activity.findViewById(R.id.sync).performClick();
		idle();
		assertEquals(Arrays.asList(SATURDAY, "Create"), rows(activity, R.id.shopping_listView));
		// Sync reloads the rows without adding a second footer.
		assertEquals(1, ((ListView) activity.findViewById(R.id.shopping_listView)).getFooterViewsCount());

		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
		activity.findViewById(R.id.sync).performClick();
		// With no active network, sync only shows a toast.
		assertEquals(activity.getString(R.string.no_connectivity), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void createdListsAppearUpToFiveAndAnEmptyNameIsRefused() {
		ShoppingActivity activity = open();
		// A name of only a space is refused and no card is stored, so the count stays at 1.
		create(activity, " ");
		assertEquals(activity.getString(R.string.createshoppinglist_error_message), ShadowToast.getTextOfLatestToast());
		assertEquals(1, new ShopListCardDao().getAllCards().size());

		for (String name : Arrays.asList("Sunday", "Monday", "Tuesday", "Wednesday")) {
			create(activity, name);
		}
		List<String> lists = rows(activity, R.id.shopping_listView);
		// 1 + 4 makes five lists, and the "Create" footer no longer appears at five.
		assertEquals(Arrays.asList(SATURDAY, "Sunday 0 recipes", "Monday 0 recipes", "Tuesday 0 recipes",
				"Wednesday 0 recipes"), lists);
		assertEquals(5, new ShopListCardDao().getAllCards().size());
	}

	@Test
	public void aListIsRenamedAndRemoved() {
		ShoppingActivity activity = open();
		longPress(activity, R.id.shopping_listView, 0);
		// The long-press menu's item 0 renames the list and item 1 removes it.
		dialog().getListView().performItemClick(null, 0, 0);
		idle();
		((EditText) dialog().findViewById(R.id.book_name)).setText("Sunday");
		// The negative button confirms both the rename and the removal.
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(activity.getString(R.string.updateshoppinglist_success), ShadowToast.getTextOfLatestToast());
		// Only the name changes; the rest of the row and its recipe count stay.
		assertEquals(Arrays.asList("Sunday Dosa brunch 2 recipes", "Create"), rows(activity, R.id.shopping_listView));

		longPress(activity, R.id.shopping_listView, 0);
		dialog().getListView().performItemClick(null, 1, 1);
		idle();
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(activity.getString(R.string.removeshoppinglist_success), ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Create"), rows(activity, R.id.shopping_listView));
		// The card is gone from storage as well as from the screen.
		assertEquals(0, new ShopListCardDao().queryAll().getCount());
	}

	@Test
	public void aPickedRecipeShowsItsItemsBySectionWhichOpenTheirDetails() {
		ShoppingActivity activity = open();
		tap(activity, R.id.shopping_listView, 0);
		// Tapping a list fills the second list with its recipes.
		assertEquals(Arrays.asList("Masala Dosa Serves 4", "Coconut Chutney Serves 4"), rows(activity, R.id.menu_listView));

		tap(activity, R.id.menu_listView, 0);
		// On a phone, tapping a recipe opens its items in a new activity.
		ShoppingListSubMenuActivity items = next(activity, ShoppingListSubMenuActivity.class);
		assertEquals("Shopping list for Masala Dosa", ((TextView) items.findViewById(R.id.shopping_item)).getText().toString());
		assertEquals(DOSA_ITEMS, rows(items, R.id.sub_menu_listView));

		row(items, R.id.sub_menu_listView, 1).performClick();
		Intent ingredient = shadowOf(items).getNextStartedActivity();
		assertEquals(IngDetailsActivity.class.getName(), ingredient.getComponent().getClassName());
		// An ordinary item row opens ingredient details with that ingredient's id.
		assertEquals(5001, ingredient.getIntExtra(IngDetailsActivity.EXTRA_INGREDIENT_ID, 0));

		row(items, R.id.sub_menu_listView, 6).performClick();
		Intent recipe = shadowOf(items).getNextStartedActivity();
		assertEquals(ViewRecipeActivity.class.getName(), recipe.getComponent().getClassName());
		// The last row names a recipe, so it opens the recipe screen for Coconut Chutney (105).
		assertEquals(105, recipe.getIntExtra("selected_recipe_id", 0));
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void onATabletThePaneShowsTheFirstThenThePickedRecipesItems() {
		ShoppingActivity activity = open();
		assertEquals(Arrays.asList("Masala Dosa Serves 4", "Coconut Chutney Serves 4"), rows(activity, R.id.menu_listView));
		// On a tablet, the first list's recipes and the first recipe's items are shown without any
		// tap.
		assertEquals(DOSA_ITEMS, rows(activity, R.id.sub_menu_listView));

		tap(activity, R.id.menu_listView, 1);
		assertEquals(Arrays.asList("Main Ingredients", "1 cup Coconut, grated"), rows(activity, R.id.sub_menu_listView));
		// The tapped recipe's items replace the pane in place and no activity starts.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void theOpenRecipeIsAddedToThePickedListOnce() {
		open();
		// Recipe 103 is Sambar, as the final assertion shows.
		ViewRecipeActivity recipe = openRecipe(103);
		ListView picker = picker(recipe);
		// The picker lists the member's lists, followed by an "Add to shopping list" row.
		assertEquals(Arrays.asList(SATURDAY, "Add to shopping list"), rows(picker));

		pickFirst(picker);
		assertEquals(recipe.getString(R.string.add_recipe_to_shoppinglist_success), ShadowToast.getTextOfLatestToast());
		// The list's stored count goes from 2 to 3.
		assertEquals(3, new ShopListCardDao().findCard(41).getRecipeCount());

		// The picker is opened again; picking the same list a second time is refused.
		pickFirst(picker(recipe));
		assertEquals("The recipe is already in this shopping list", ShadowToast.getTextOfLatestToast());

		ShoppingActivity lists = open();
		tap(lists, R.id.shopping_listView, 0);
		// A fresh shopping screen shows Sambar after the list's first two recipes.
		assertEquals(Arrays.asList("Masala Dosa Serves 4", "Coconut Chutney Serves 4", "Sambar Serves 4"),
				rows(lists, R.id.menu_listView));
	}

	@Test
	public void aSavedShoppingRecipeIsRemovedFromItsItemsOnce() {
		ShoppingActivity activity = open();
		// Stores a recipe row for id 101 so that the items screen has a saved recipe to remove.
		new ShoppingListDao().addRecipe(new Gson().toJson(new Recipe()), 101);
		tap(activity, R.id.shopping_listView, 0);
		tap(activity, R.id.menu_listView, 0);
		ShoppingListSubMenuActivity items = next(activity, ShoppingListSubMenuActivity.class);

		row(items, R.id.sub_menu_listView, 1).performLongClick();
		// Unlike the list menu, this dialog confirms with its positive button.
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(items.getString(R.string.shopping_list_delete_receipe_success), ShadowToast.getTextOfLatestToast());
		// No stored row for recipe 101 is left.
		assertEquals(0, new ShoppingListDao().query("RECIPE_ID = 101").getCount());

		row(items, R.id.sub_menu_listView, 1).performLongClick();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// A second removal finds nothing to remove and reports failure.
		assertEquals(items.getString(R.string.shopping_list_delete_receipe_failure), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aGoogleMemberKeepsListsAndSyncShowsOneMadeElsewhere() throws Exception {
		MemberVO ravi = new MemberVO();
		ravi.setMember_id("");
		ravi.setToken("tok-ravi-9c1d");
		ravi.setUsername("");
		ravi.setPassword("");
		ravi.setRegistered(true);
		ravi.setPurchased(true);
		// This member has an empty id, username and password and only a token.
		AppState.setMember(ravi);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		home.findViewById(R.id.shopping_list).performClick();
		ShoppingActivity activity = next(home, ShoppingActivity.class);
		// This member starts with no lists, so only the footer shows.
		assertEquals(Arrays.asList("Create"), rows(activity, R.id.shopping_listView));
		create(activity, "Picnic");
		assertEquals(Arrays.asList("Picnic 0 recipes", "Create"), rows(activity, R.id.shopping_listView));

		ViewRecipeActivity recipe = openRecipe(103);
		// The new list is the picker's first row, so the recipe goes to it.
		pickFirst(picker(recipe));
		assertEquals(recipe.getString(R.string.add_recipe_to_shoppinglist_success), ShadowToast.getTextOfLatestToast());

		// Creates a list with the service directly, using the member's token, outside the app's
		// screens.
		ApiClient.request("AddNewShoppingListT", new JSONObject().put("p", "YOUR_API_PASSWORD")
				.put("usertoken", "tok-ravi-9c1d").put("ListName", "Sunday").put("desc", "").put("RecipeIdToAdd", 0));
		activity.findViewById(R.id.sync).performClick();
		idle();
		// Sync shows both lists: the one made here with its one recipe, and the one made
		// elsewhere.
		assertEquals(Arrays.asList("Picnic 1 recipes", "Sunday 0 recipes", "Create"), rows(activity, R.id.shopping_listView));
	}
}
