/*
 * Covers the offline screen and the stored recipe copy under Robolectric. A recipe is stored by
 * opening it online with view(), which must happen before goOffline() drops the connection; the
 * offline grid then lists the recipes viewed. Other tests cover the slide gallery's timed
 * scrolling, the empty state, buttons that need a connection, and saving to the shopping list,
 * which succeeds for a member marked purchased and is refused for a guest and for a second add of
 * the same recipe.
 */
package com.zalmerex.seldelix.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.ServiceTestBase;
import com.zalmerex.seldelix.custom.CircularGallery;
import com.zalmerex.seldelix.dao.DatabaseManager;
import com.zalmerex.seldelix.home.HomeActivity;
import com.zalmerex.seldelix.recipe.ViewRecipeActivity;
import com.zalmerex.seldelix.util.AppState;

import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class OfflineActivityTest extends ServiceTestBase {

	/** A selection reaches the gallery's listener as on a device: after layout, with its view. */
	@BeforeClass
	public static void selectSpinnersAsDevicesDo() {
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	/** Opens a recipe online as the recipe lists do, then lets the user read it for a minute. */
	private static void view(int recipeId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewRecipeActivity.class);
		intent.putExtra("selected_recipe_id", recipeId);
		// Setup alone loads the recipe; the returned controller is not kept.
		Robolectric.buildActivity(ViewRecipeActivity.class, intent).setup();
		idle();
		// Delayed work posted up to a minute ahead while the recipe shows also runs before the
		// next step.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
	}

	/** The connection goes, and MainActivity opens the offline screen. */
	private static OfflineActivity goOffline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Network info is cleared before OfflineActivity is built, so the screen has no connection
		// from its first create.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		OfflineActivity offline = Robolectric.buildActivity(OfflineActivity.class).setup().get();
		idle();
		return offline;
	}

	private static GridView grid(OfflineActivity offline) {
		// Takes the grid as the flipper's first child, so the grid must sit at index 0.
		return (GridView) ((ViewGroup) offline.findViewById(R.id.flipper)).getChildAt(0);
	}

	private static String cardName(GridView grid, int position) {
		// Builds a fresh card from the adapter rather than reading a laid-out child, so the name
		// is read whether or not the grid has drawn that position.
		View card = grid.getAdapter().getView(position, null, grid);
		return ((TextView) card.findViewById(R.id.receipe_name)).getText().toString();
	}

	private static ViewRecipeOfflineActivity openFirstCard(OfflineActivity offline) {
		GridView grid = grid(offline);
		// The click goes to the card view itself, built fresh from the adapter, not through the
		// GridView's item listener.
		grid.getAdapter().getView(0, null, grid).performClick();
		return next(offline, ViewRecipeOfflineActivity.class);
	}

	private static int rows(View activity, int tableId) {
		return ((ViewGroup) activity.findViewById(tableId)).getChildCount();
	}

	@Test
	public void offlineScreenShowsTheStoredSlidesScrollingAndTheViewedRecipesNewestFirst() {
		// Home is set up and idled first, so its sync has run before the recipes are viewed.
		Robolectric.buildActivity(HomeActivity.class).setup();
		idle();
		// Recipe 101 is viewed before 102, and the grid below lists 102's name first and 101's
		// second, so the newest view leads.
		view(101);
		view(102);
		OfflineActivity offline = goOffline();

		// The gallery cycles through the four stored slides: from the second one on to the third.
		CircularGallery gallery = (CircularGallery) offline.findViewById(R.id.receipe_gallery);
		assertEquals(1, gallery.getSelectedView().getTag());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(2, gallery.getSelectedView().getTag());

		GridView grid = grid(offline);
		// Two viewed recipes give exactly two cards.
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("Lemon Rice", cardName(grid, 0));
		assertEquals("Masala Dosa", cardName(grid, 1));
		// With recipes present, the empty-state message stays hidden.
		assertEquals(View.GONE, offline.findViewById(R.id.no_offline_recipes_data).getVisibility());
	}

	@Test
	public void withNoRecipeViewedTheOfflineScreenSaysSo() {
		OfflineActivity offline = goOffline();
		assertEquals(View.VISIBLE, offline.findViewById(R.id.no_offline_recipes_data).getVisibility());
		// The flipper that holds the grid is hidden too, not just left empty.
		assertEquals(View.GONE, offline.findViewById(R.id.flipper).getVisibility());
	}

	@Test
	public void tappingAViewedRecipeShowsItsStoredCopyAndOnlineButtonsSayNoConnection() {
		view(101);
		ViewRecipeOfflineActivity recipe = openFirstCard(goOffline());

		assertEquals("Masala Dosa by Site Kitchen",
				((TextView) recipe.findViewById(R.id.recipe_name)).getText().toString());
		assertTrue(((TextView) recipe.findViewById(R.id.description)).getText().toString().startsWith("Crisp rice"));
		View root = recipe.findViewById(android.R.id.content);
		assertEquals(1, rows(root, R.id.overview_details));
		assertEquals(2, rows(root, R.id.nutrient_details_potrait));
		assertEquals(1 + 3, rows(root, R.id.method_details_potrait));
		assertEquals(2 + 2 + 3, rows(root, R.id.ingredients_details_potrait));

		String noConnection = recipe.getString(R.string.no_connectivity);
		// Share and add-to-cookbook each need the network; toasts are reset before each click so
		// the first button's toast cannot pass the second check.
		for (int id : new int[] {R.id.share, R.id.add_to_cookbook}) {
			ShadowToast.reset();
			recipe.findViewById(id).performClick();
			assertEquals(noConnection, ShadowToast.getTextOfLatestToast());
		}
		ShadowToast.reset();
		((ViewGroup) recipe.findViewById(R.id.ingredients_details_potrait)).getChildAt(1).performClick();
		// Row 1 of the stored ingredients table answers with the same no-connection toast.
		assertEquals(noConnection, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void purchasedMemberSavesTheRecipeForTheShoppingListOnce() {
		view(101);
		// Purchased is set on the AppState member before the offline screen opens; the guest test
		// leaves it unset.
		AppState.getMember().setPurchased(true);
		ViewRecipeOfflineActivity recipe = openFirstCard(goOffline());

		recipe.findViewById(R.id.add_to_shoopinglist).performClick();
		idle();
		assertEquals(recipe.getString(R.string.add_recipe_to_shoppinglist_success), ShadowToast.getTextOfLatestToast());
		recipe.findViewById(R.id.add_to_shoopinglist).performClick();
		idle();
		// A second add of the same recipe gives the failure toast, and the count below finds one
		// row for RECIPE_ID 101, so the duplicate is not stored.
		assertEquals(recipe.getString(R.string.shopping_list_add_recipe_failure), ShadowToast.getTextOfLatestToast());
		assertEquals(1, DatabaseUtils.queryNumEntries(DatabaseManager.getDatabase(), "SHOPPING_LIST", "RECIPE_ID = 101"));
	}

	@Test
	public void guestCannotSaveTheRecipeForTheShoppingList() {
		view(101);
		ViewRecipeOfflineActivity recipe = openFirstCard(goOffline());

		recipe.findViewById(R.id.add_to_shoopinglist).performClick();
		idle();
		// A guest gets register_error_1 and nothing is written to SHOPPING_LIST.
		assertEquals(recipe.getString(R.string.register_error_1), ShadowToast.getTextOfLatestToast());
		assertEquals(0, DatabaseUtils.queryNumEntries(DatabaseManager.getDatabase(), "SHOPPING_LIST"));
	}

	@Test
	public void theGalleryMovesOneSlideAnIntervalUntilTurnedOffOrClosed() {
		CircularGallery gallery = (CircularGallery) goOffline().findViewById(R.id.receipe_gallery);
		int first = gallery.getSelectedItemPosition();
		// One idle second passes before autoscroll is set; six more seconds with 5 as the interval
		// then move exactly one slide, from first to first + 1.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		gallery.setAutoScroll(true, 5);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(first + 1, gallery.getSelectedItemPosition());
		gallery.setAutoScroll(false, 5);
		// Twenty seconds after autoscroll is off, the position has not moved.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals(first + 1, gallery.getSelectedItemPosition());

		ActivityController<OfflineActivity> closed = Robolectric.buildActivity(OfflineActivity.class).setup();
		gallery = (CircularGallery) closed.get().findViewById(R.id.receipe_gallery);
		// A second OfflineActivity is torn down right after setup, with no autoscroll call of its
		// own; twenty seconds later its gallery still sits at the same start position the first
		// gallery had.
		closed.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals(first, gallery.getSelectedItemPosition());
	}
}
