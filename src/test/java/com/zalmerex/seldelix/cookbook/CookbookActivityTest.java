/*
 * Covers the cookbook screens against the in-process service's seed data. It tests listing,
 * syncing, creating, renaming and deleting books; listing, removing and adding recipes; the
 * two-pane layout; and the login routes that lead back to the cookbooks. The helpers lay lists out
 * tall, find buttons by text, drive taps, long presses and dialog choices, and idle the main
 * looper after each action so the app's reaction is visible. Assertions check both the screen and
 * the rows cached by CookbookDao and CookbookRecipesDao.
 */
package com.zalmerex.seldelix.cookbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.firebase.ui.auth.provider.IDPResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.ServiceTestBase;
import com.zalmerex.seldelix.dao.CookbookDao;
import com.zalmerex.seldelix.dao.CookbookRecipesDao;
import com.zalmerex.seldelix.home.HomeActivity;
import com.zalmerex.seldelix.login.LoginActivity;
import com.zalmerex.seldelix.recipe.ViewRecipeActivity;
import com.zalmerex.seldelix.util.AppState;
import com.zalmerex.seldelix.vo.CookbookCard;
import com.zalmerex.seldelix.vo.MemberVO;
import com.zalmerex.seldelix.vo.RecipeCard;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class CookbookActivityTest extends ServiceTestBase {

	/**
	 * Each test starts with Asha (id 2: Weeknight with 101, 103, 104 and Party with 106, 110)
	 * logged in by e-mail and password, as the login leaves her.
	 */
	@Before
	public void freshDataAsAsha() {
		// Runs after the base class's setup and replaces its guest with a registered, purchased
		// member whose id is "2".
		AppState.setMember(member("2", null));
	}

	/**
	 * A null token gives an e-mail member with username and password. A non-null token gives empty
	 * credentials, so the member is known only by that token.
	 */
	private static MemberVO member(String id, String token) {
		MemberVO member = new MemberVO();
		member.setMember_id(id);
		member.setToken(token);
		member.setUsername(token == null ? "asha@example.com" : "");
		member.setPassword(token == null ? "dosa123" : "");
		member.setDisplayName("Asha");
		member.setRegistered(true);
		member.setPurchased(true);
		return member;
	}

	private static CookbookActivity open() {
		CookbookActivity activity = Robolectric.buildActivity(CookbookActivity.class).setup().get();
		idle();
		return activity;
	}

	private static ViewRecipeActivity openRecipe(int id) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewRecipeActivity.class)
				.putExtra("selected_recipe_id", id);
		ViewRecipeActivity recipe = Robolectric.buildActivity(ViewRecipeActivity.class, intent).setup().get();
		idle();
		return recipe;
	}

	/** The list, laid out tall enough for all its rows to be children. */
	private static ListView laidOut(ListView list) {
		// Exact 480 by 4000 pixel bounds are tall enough for a child view to exist for every row
		// of this small seed data. Without a layout pass, getChildAt would return null.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list;
	}

	private static ListView list(Activity activity, int id) {
		return laidOut((ListView) activity.findViewById(id));
	}

	/** What the rows of a list show in the given text view (footers have none). */
	private static List<String> shown(ListView list, int textId) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(textId);
			// Rows without the text view, such as the create-book footer, are skipped instead of
			// failing.
			if (text != null) {
				texts.add(text.getText().toString());
			}
		}
		return texts;
	}

	/**
	 * Depth-first search that returns the first view the predicate accepts, or null. click
	 * dereferences the result, so a missing button fails with a NullPointerException.
	 */
	private static View find(View view, Predicate<View> wanted) {
		if (wanted.test(view)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), wanted);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void click(View within, String buttonText) {
		find(within, v -> v instanceof Button && buttonText.contentEquals(((Button) v).getText())).performClick();
		idle();
	}

	private static void tap(ListView list, int position) {
		// Uses the child at the position, so the list must already have gone through laidOut.
		list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
		idle();
	}

	private static void longPress(ListView list, int position) {
		// Calls the long-click listener directly, passing the position as the id, so no touch
		// handling is involved.
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(position), position, position);
		idle();
	}

	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Picks an entry of the latest dialog's menu. */
	private static void choose(int which) {
		// A null view is passed, so the click relies only on the position.
		dialog().getListView().performItemClick(null, which, which);
		idle();
	}

	private static void press(int button) {
		dialog().getButton(button).performClick();
		idle();
	}

	/**
	 * Reads the local cache, not the screen, to show what was persisted.
	 */
	private static List<String> cachedBooks() {
		List<String> names = new ArrayList<>();
		for (CookbookCard card : new CookbookDao().getAllCookbooks()) {
			names.add(card.getName());
		}
		return names;
	}

	private static List<Long> cachedRecipes(int cookbookId) {
		List<Long> ids = new ArrayList<>();
		for (RecipeCard card : new CookbookRecipesDao().getRecipesForCookbook(cookbookId)) {
			ids.add(card.getRecipeId());
		}
		return ids;
	}

	@Test
	public void openingListsTheMembersBooksAndSyncReloadsThem() {
		CookbookActivity activity = open();
		ListView books = list(activity, R.id.menu_listView);
		assertEquals(List.of("Weeknight", "Party"), shown(books, R.id.book_name));
		assertEquals(List.of("3 recipes", "2 recipes"), shown(books, R.id.total_recipes));
		assertEquals(List.of("Weeknight", "Party"), cachedBooks());
		// Book 31 is the first book, and its cached recipes are 101, 103 and 104 in that order.
		assertEquals(List.of(101L, 103L, 104L), cachedRecipes(31));

		// The cache is emptied first, so the assertions below prove that Sync refilled it from the
		// service.
		new CookbookDao().deleteAll();
		click(activity.getWindow().getDecorView(), "Sync");
		assertEquals(List.of("Weeknight", "Party"), cachedBooks());
		assertEquals(List.of("Weeknight", "Party"), shown(list(activity, R.id.menu_listView), R.id.book_name));
	}

	@Test
	public void createdBooksAppearUntilFiveAndANameIsNeeded() {
		CookbookActivity activity = open();
		// Child 2 is the footer that follows the two books. It holds the name field and the Create
		// button.
		View footer = list(activity, R.id.menu_listView).getChildAt(2);
		click(footer, "Create");
		// Create with an empty name shows the error toast.
		assertEquals(activity.getString(R.string.createbook_error_message), ShadowToast.getTextOfLatestToast());

		for (String name : new String[] { "Sunday", "Snacks", "Sweets" }) {
			((EditText) footer.findViewById(R.id.new_book_name)).setText(name);
			click(footer, "Create");
		}
		ListView books = list(activity, R.id.menu_listView);
		assertEquals(List.of("Weeknight", "Party", "Sunday", "Snacks", "Sweets"), shown(books, R.id.book_name));
		// 2 seeded books plus 3 created makes 5. At that count the footer is gone, so the list
		// offers no way to create another book.
		assertEquals(0, books.getFooterViewsCount());
		assertEquals(5, cachedBooks().size());
	}

	@Test
	public void renamingABookShowsTheNewName() {
		CookbookActivity activity = open();
		// Long-presses row 1, the second book. In the menu, entry 0 renames and entry 1 deletes,
		// and both tests confirm with the negative button.
		longPress(list(activity, R.id.menu_listView), 1);
		choose(0);
		((EditText) dialog().findViewById(R.id.book_name)).setText("Dinner party");
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(activity.getString(R.string.updatebook_success), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Weeknight", "Dinner party"), shown(list(activity, R.id.menu_listView), R.id.book_name));
		assertEquals(List.of("Weeknight", "Dinner party"), cachedBooks());
	}

	@Test
	public void deletingABookRemovesIt() {
		CookbookActivity activity = open();
		longPress(list(activity, R.id.menu_listView), 0);
		choose(1);
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(activity.getString(R.string.removebook_success), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Party"), shown(list(activity, R.id.menu_listView), R.id.book_name));
		assertEquals(List.of("Party"), cachedBooks());
	}

	@Test
	public void openingABookListsItsRecipesAndATapOpensOne() {
		CookbookActivity activity = open();
		tap(list(activity, R.id.menu_listView), 0);
		CookbookSubMenuActivity book = next(activity, CookbookSubMenuActivity.class);
		ListView recipes = list(book, R.id.sub_menu_listView);
		assertEquals(List.of("Masala Dosa", "Sambar", "Palak Paneer"), shown(recipes, R.id.sub_menu_textview));

		tap(recipes, 1);
		// Row 1 of book 31 is Sambar, so the recipe screen must receive id 103.
		assertEquals(103, next(book, ViewRecipeActivity.class).getIntent().getIntExtra("selected_recipe_id", 0));
	}

	@Test
	@Config(qualifiers = "sw600dp")
	public void onATabletTheFirstBookOpensBesideTheListAndATapSwitches() {
		CookbookActivity activity = open();
		assertEquals(List.of("Masala Dosa", "Sambar", "Palak Paneer"),
				shown(list(activity, R.id.sub_menu_listView), R.id.sub_menu_textview));
		tap(list(activity, R.id.menu_listView), 1);
		assertEquals(List.of("Chana Masala", "Margherita Pizza"),
				shown(list(activity, R.id.sub_menu_listView), R.id.sub_menu_textview));
		tap(list(activity, R.id.sub_menu_listView), 0);
		assertEquals(106, next(activity, ViewRecipeActivity.class).getIntent().getIntExtra("selected_recipe_id", 0));
	}

	@Test
	public void removingARecipeTakesItOutOfThatBook() {
		CookbookActivity activity = open();
		tap(list(activity, R.id.menu_listView), 0);
		CookbookSubMenuActivity book = next(activity, CookbookSubMenuActivity.class);
		longPress(list(book, R.id.sub_menu_listView), 0);
		choose(0);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(book.getString(R.string.removerecipe_success), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Sambar", "Palak Paneer"), shown(list(book, R.id.sub_menu_listView), R.id.sub_menu_textview));
		assertEquals(List.of(103L, 104L), cachedRecipes(31));
	}

	@Test
	public void aFailedRemovalSaysSoAndKeepsTheRecipe() {
		CookbookActivity activity = open();
		tap(list(activity, R.id.menu_listView), 0);
		CookbookSubMenuActivity book = next(activity, CookbookSubMenuActivity.class);
		// Stops the service, so the removal request below fails. Both the screen and the cache
		// must keep all three recipes.
		startService().stop();
		longPress(list(book, R.id.sub_menu_listView), 0);
		choose(0);
		press(DialogInterface.BUTTON_POSITIVE);
		assertNotEquals(book.getString(R.string.removerecipe_success), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Masala Dosa", "Sambar", "Palak Paneer"),
				shown(list(book, R.id.sub_menu_listView), R.id.sub_menu_textview));
		assertEquals(List.of(101L, 103L, 104L), cachedRecipes(31));
	}

	@Test
	public void addingTheOpenRecipePutsItInThePickedBook() {
		open();
		ViewRecipeActivity recipe = openRecipe(102);
		recipe.findViewById(R.id.add_to_cookbook).performClick();
		idle();
		// The picker is the first ListView in the dialog's view tree.
		ListView picker = laidOut((ListView) find(dialog().getWindow().getDecorView(), v -> v instanceof ListView));
		assertEquals(List.of("Weeknight", "Party"), shown(picker, R.id.book_name));

		tap(picker, 1);
		assertEquals(recipe.getString(R.string.add_recipe_to_cookbook_success), ShadowToast.getTextOfLatestToast());
		// Recipe 102 is appended after book 32's 106 and 110, and the book's count rises from 2 to
		// 3.
		assertEquals(List.of(106L, 110L, 102L), cachedRecipes(32));
		assertEquals(3, new CookbookDao().getCookbook(32).getNoOfRecipes());
	}

	@Test
	public void aGuestLogsInFirstAndComesBackToTheCookbooksOnlyThen() {
		AppState.setMember(new MemberVO());
		ViewRecipeActivity recipe = openRecipe(102);
		recipe.findViewById(R.id.add_to_cookbook).performClick();
		// The Firebase user and identity-provider account are static. The finally block resets
		// them so later tests start without a signed-in user.
		FirebaseAuth.setUser(new com.google.firebase.auth.FirebaseUser("g-ravi-uid", "Ravi", "ravi@example.com", List.of("google.com")));
		IDPResponse.setAccount(new IDPResponse("google.com", "idp-token"));
		try {
			LoginActivity login = next(recipe, LoginActivity.class);
			login.findViewById(R.id.sign_in_button).performClick();
			idle();
			CookbookActivity cookbooks = next(login, CookbookActivity.class);
			assertEquals(List.of("Ravi's Favourites"), shown(list(cookbooks, R.id.menu_listView), R.id.book_name));

			// A login screen opened directly, not from the add-to-cookbook action, is expected to
			// lead to home.
			LoginActivity later = Robolectric.buildActivity(LoginActivity.class).setup().get();
			later.findViewById(R.id.sign_in_button).performClick();
			idle();
			next(later, HomeActivity.class);
		} finally {
			FirebaseAuth.setUser(null);
			IDPResponse.setAccount(null);
		}
	}

	@Test
	public void sentHereAfterALoginTurningTheScreenStaysAndBackGoesHome() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CookbookActivity.class).putExtra("go_to_home", true);
		ActivityController<CookbookActivity> cookbooks = Robolectric.buildActivity(CookbookActivity.class, intent).setup();
		idle();
		// recreate simulates a configuration change, such as a rotation, that must start no
		// activity. Only back followed by destroy leads to home.
		cookbooks.recreate();
		idle();
		assertNull(shadowOf(cookbooks.get()).getNextStartedActivity());
		cookbooks.get().onBackPressed();
		cookbooks.pause().stop().destroy();
		assertEquals(HomeActivity.class.getName(), shadowOf(cookbooks.get()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aMemberWithATokenListsAndCreatesBooks() {
		// An empty member id with a token set makes listing and creating work through the token
		// alone.
		AppState.setMember(member("", "tok-asha-2b7f"));
		AppState.setLoggedIn(true);
		CookbookActivity activity = open();
		View footer = list(activity, R.id.menu_listView).getChildAt(2);
		((EditText) footer.findViewById(R.id.new_book_name)).setText("Sunday");
		click(footer, "Create");
		assertEquals(List.of("Weeknight", "Party", "Sunday"), shown(list(activity, R.id.menu_listView), R.id.book_name));
		assertEquals(List.of("Weeknight", "Party", "Sunday"), cachedBooks());
	}

	@Test
	public void aGuestWhoLogsInByEmailComesBackToTheCookbooks() {
		AppState.setMember(new MemberVO());
		ViewRecipeActivity recipe = openRecipe(102);
		recipe.findViewById(R.id.add_to_cookbook).performClick();
		LoginActivity login = next(recipe, LoginActivity.class);
		((EditText) login.findViewById(R.id.email)).setText("asha@example.com");
		((EditText) login.findViewById(R.id.password)).setText("dosa123");
		click(login.findViewById(R.id.login_form), "Log in");
		CookbookActivity cookbooks = next(login, CookbookActivity.class);
		assertEquals(List.of("Weeknight", "Party"), shown(list(cookbooks, R.id.menu_listView), R.id.book_name));
		// After the e-mail login has led back to the cookbooks, the pending flag must be false.
		assertFalse(ViewRecipeActivity.cookbookLoginPending);
	}
}
