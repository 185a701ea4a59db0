/*
 * Tests the recipe screen under Robolectric: its content, the linked recipes reached from an
 * ingredient row and from the description, review paging, posting reviews as a member and as a
 * guest, video, share and photo, and stepping through a category with previous and next. open()
 * puts the same intent extras on the intent as a recipe card, and idle() lets the loads finish
 * before any check. Member state is written straight into AppState before opening. For failure
 * cases the service on the API port is stopped and a bare HttpServer gives one fixed answer to
 * every request.
 */
package com.zalmerex.seldelix.recipe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.ServiceTestBase;
import com.zalmerex.seldelix.api.ApiClient;
import com.zalmerex.seldelix.app.ZalmeRexApplication;
import com.zalmerex.seldelix.util.AppState;
import com.zalmerex.seldelix.vo.MemberVO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;

public class ViewRecipeActivityTest extends ServiceTestBase {

	/** Opens a recipe as a recipe card of a browsed category does (category 0: a card outside one). */
	private static ViewRecipeActivity open(int id, int categoryId, int position, int total, int reviews) {
		Intent intent = new Intent(ZalmeRexApplication.appContext, ViewRecipeActivity.class);
		intent.putExtra("selected_recipe_id", id);
		intent.putExtra("total_recipes_count", total);
		// Page 0 with the position places this recipe in its category's list; with a total of 0,
		// next is hidden, as the first test checks.
		intent.putExtra("page_number", 0);
		intent.putExtra("position", position);
		intent.putExtra("category_id", categoryId);
		intent.putExtra("bread_crum", "Indian");
		// no_of_recipes carries the review count: opening recipe 101 with 5 shows "5 reviews".
		intent.putExtra("no_of_recipes", reviews);
		ViewRecipeActivity activity = Robolectric.buildActivity(ViewRecipeActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	/**
	 * Takes a View so text can be read inside a review row, reply or table row; the overload below
	 * reads from the whole activity.
	 */
	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(ViewRecipeActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static int rows(ViewRecipeActivity activity, int id) {
		// Counts every child of the table, heading rows included.
		return ((TableLayout) activity.findViewById(id)).getChildCount();
	}

	private static String reviewer(ViewRecipeActivity activity, int row) {
		// Reads the rated_by text of one review row, indexed from 0, in the form "by" and the
		// reviewer's name.
		return text(((ViewGroup) activity.findViewById(R.id.review_details_potrait)).getChildAt(row), R.id.rated_by);
	}

	private static long storedReviews(int recipeId) throws Exception {
		// Asks the API directly, outside the screen, for the stored review count; the answer's d
		// field holds the count as a string.
		JSONObject request = new JSONObject().put("p", "YOUR_API_PASSWORD").put("nRecipeId", recipeId).put("filterby", "");
		return Long.parseLong(new JSONObject(ApiClient.request("TotalReviewsForRecipe", request)).getString("d"));
	}

	private static void signInAsha() {
		// Sets a registered member and the logged-in flag in AppState with no sign-in screen, so
		// opening a recipe shows the member review form.
		MemberVO asha = new MemberVO();
		asha.setRegistered(true);
		asha.setMember_id("2");
		asha.setDisplayName("Asha");
		asha.setUsername("asha@example.com");
		asha.setPassword("dosa123");
		AppState.setMember(asha);
		AppState.setLoggedIn(true);
	}

	@Test
	public void showsTheRecipeAndItsDescriptionLinkOpensTheLinkedRecipe() {
		ViewRecipeActivity activity = open(101, 0, 0, 0, 5);

		assertEquals("Masala Dosa by Site Kitchen", text(activity, R.id.recipe_name));
		// The rating of 4 comes from the loaded recipe, while the review count is the one passed
		// in.
		assertEquals(4f, ((RatingBar) activity.findViewById(R.id.recipe_rating_bar)).getRating(), 0f);
		assertEquals("5 reviews", text(activity, R.id.no_of_reviews));
		assertTrue(text(activity, R.id.description).startsWith("Crisp rice and lentil crepe"));
		assertEquals("Prep Time : 8 hours\nCook Time : 30 mins\nServes 4",
				text(((TableLayout) activity.findViewById(R.id.overview_details)).getChildAt(0), R.id.data));
		// "Main Ingredients" has no heading row; "For the filling" has one, above its three lines.
		assertEquals(1 + 2 + 3, rows(activity, R.id.ingredients_details_potrait));
		assertEquals(3, rows(activity, R.id.method_details_potrait));
		assertEquals(2, rows(activity, R.id.nutrient_details_potrait));
		assertTrue(((ListView) activity.findViewById(R.id.related_recipes_potrait)).getAdapter().getCount() > 0);
		// Next is hidden because this recipe was opened with category 0 and a total of 0.
		assertEquals(View.GONE, activity.findViewById(R.id.next).getVisibility());

		// The linked sub-recipe's ingredient row opens that recipe.
		activity.findViewById(105).performClick();
		// The row's id is the linked recipe's id, and the same id arrives as selected_recipe_id.
		assertEquals(105, shadowOf(activity).getNextStartedActivity().getIntExtra("selected_recipe_id", 0));

		Spanned description = (Spanned) ((TextView) activity.findViewById(R.id.description)).getText();
		// Calling the first clickable span's onClick acts like a tap on the linked text and opens
		// a further recipe screen.
		description.getSpans(0, description.length(), ClickableSpan.class)[0].onClick(activity.findViewById(R.id.description));
		ViewRecipeActivity linked = next(activity, ViewRecipeActivity.class);
		assertTrue(text(linked, R.id.recipe_name).startsWith("Coconut Chutney by"));
	}

	@Test
	public void showsTheFirstThreeReviewsWithRepliesAndLoadMoreShowsTheRest() {
		ViewRecipeActivity activity = open(101, 0, 0, 0, 5);
		// Favourable reviews only, newest first.
		assertEquals(3, rows(activity, R.id.review_details_potrait));
		// The first row holds the newest review, with its rating, a date in 2016 and one reply
		// nested in td_response_layout.
		assertEquals("by Lena", reviewer(activity, 0));
		View first = ((ViewGroup) activity.findViewById(R.id.review_details_potrait)).getChildAt(0);
		assertEquals("Kids loved it.", text(first, R.id.description));
		assertEquals(4f, ((RatingBar) first.findViewById(R.id.rating_bar)).getRating(), 0f);
		assertTrue(text(first, R.id.rated_on).contains("2016"));
		ViewGroup replies = (ViewGroup) first.findViewById(R.id.td_response_layout);
		assertEquals(1, replies.getChildCount());
		assertEquals("by Site Kitchen", text(replies.getChildAt(0), R.id.td_rated_by));

		activity.findViewById(R.id.loadMore).performClick();
		idle();
		// Load more appends the remaining review at index 3, making four rows, and hides itself
		// since no review is left.
		assertEquals(4, rows(activity, R.id.review_details_potrait));
		assertEquals("by Asha", reviewer(activity, 3));
		assertEquals(View.GONE, activity.findViewById(R.id.loadMore).getVisibility());
	}

	@Test
	public void memberPostsAReviewAndTheRecipeShowsTheNewAverage() throws Exception {
		signInAsha();
		// Recipe 106 is opened with a review count of 1 and a rating of 4 before the post.
		ViewRecipeActivity activity = open(106, 0, 0, 0, 1);
		RatingBar recipeRating = (RatingBar) activity.findViewById(R.id.recipe_rating_bar);
		assertEquals(4f, recipeRating.getRating(), 0f);
		View form = activity.findViewById(R.id.recipe_view_post_reviews);
		assertEquals(View.VISIBLE, form.getVisibility());

		// An empty text is refused before any call.
		form.findViewById(R.id.add_review_post_button).performClick();
		idle();
		assertEquals("Please enter comments", ShadowToast.getTextOfLatestToast());

		((RatingBar) form.findViewById(R.id.post_review_rating_bar)).setRating(3);
		((EditText) form.findViewById(R.id.post_review_description_login)).setText("Even better with lemon.");
		form.findViewById(R.id.add_review_post_button).performClick();
		idle();

		assertEquals(activity.getString(R.string.post_review_success), ShadowToast.getTextOfLatestToast());
		// Asha's new review replaces her earlier one: the average goes from 4 to 3.
		assertEquals(3f, recipeRating.getRating(), 0f);
		// One row rather than two: after the post the table shows only the new review.
		assertEquals(1, rows(activity, R.id.review_details_potrait));
		View row = ((ViewGroup) activity.findViewById(R.id.review_details_potrait)).getChildAt(0);
		assertEquals("Even better with lemon.", text(row, R.id.description));
		assertEquals(3f, ((RatingBar) row.findViewById(R.id.rating_bar)).getRating(), 0f);
	}

	/** Stops the stand-in and has every operation answered with this status and body instead. */
	private static HttpServer serviceAnswering(int status, String body) throws Exception {
		startService().stop();
		HttpServer service = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
				Uri.parse(ZalmeRexApplication.appContext.getString(R.string.api_base_url)).getPort()), 0);
		service.createContext("/", exchange -> {
			// A length of -1 tells HttpServer there is no body, as for the empty answer; otherwise
			// the body's length is sent.
			exchange.sendResponseHeaders(status, body.isEmpty() ? -1 : body.length());
			exchange.getResponseBody().write(body.getBytes());
			exchange.close();
		});
		service.start();
		return service;
	}

	@Test
	public void memberReviewShowsAFractionalAverageAndAFailedPostSaysSo() throws Exception {
		signInAsha();
		ViewRecipeActivity activity = open(106, 0, 0, 0, 1);
		RatingBar recipeRating = (RatingBar) activity.findViewById(R.id.recipe_rating_bar);
		View form = activity.findViewById(R.id.recipe_view_post_reviews);
		// Two rounds: a 200 with d set to 4.5 moves the rating bar to 4.5, then an empty 503 must
		// leave it at 4.5.
		for (String answer : new String[] {"{\"d\":\"4.5\"}", ""}) {
			((EditText) form.findViewById(R.id.post_review_description_login)).setText("Even better with lemon.");
			HttpServer service = serviceAnswering(answer.isEmpty() ? 503 : 200, answer);
			try {
				form.findViewById(R.id.add_review_post_button).performClick();
				idle();
			} finally {
				// Stopped in finally so the port is free for the next round even if the click
				// throws.
				service.stop(0);
			}
			assertEquals(4.5f, recipeRating.getRating(), 0f);
		}
		// Only the failed round's server_error toast is checked.
		assertEquals(activity.getString(R.string.server_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void guestPostsTheFirstReviewWithNameAndEmailButAnInvalidEmailIsRefused() throws Exception {
		ViewRecipeActivity activity = open(102, 0, 0, 0, 0);
		RatingBar recipeRating = (RatingBar) activity.findViewById(R.id.recipe_rating_bar);
		// Recipe 102 has no reviews, so the rating bar and the review card start hidden.
		assertEquals(View.GONE, recipeRating.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.reviewCardView).getVisibility());
		View form = activity.findViewById(R.id.recipe_view_post_anon_reviews);
		EditText name = (EditText) form.findViewById(R.id.username);
		EditText email = (EditText) form.findViewById(R.id.emailid);
		((EditText) form.findViewById(R.id.post_review_description)).setText("Lovely crust.");

		email.setText("not-an-address");
		int toasts = ShadowToast.shownToastCount();
		form.findViewById(R.id.add_review_button).performClick();
		idle();
		// An invalid email with an empty name marks both fields with errors, shows no toast, and
		// stores nothing, which the API count of 0 confirms.
		assertNotNull(name.getError());
		assertNotNull(email.getError());
		assertEquals(toasts, ShadowToast.shownToastCount());
		assertEquals(0, storedReviews(102));

		name.setText("Nina");
		email.setText("nina@example.com");
		form.findViewById(R.id.add_review_button).performClick();
		idle();

		assertEquals(activity.getString(R.string.post_review_success_2), ShadowToast.getTextOfLatestToast());
		// After this first review the recipe shows 5, and the rating bar and review card appear.
		assertEquals(5f, recipeRating.getRating(), 0f);
		assertEquals(View.VISIBLE, recipeRating.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.reviewCardView).getVisibility());
		assertEquals("by Nina", reviewer(activity, 0));
		// The name field is cleared after a successful post.
		assertEquals("", name.getText().toString());
	}

	@Test
	public void videoShareAndPhotoOpenFromTheRecipe() {
		ViewRecipeActivity activity = open(101, 0, 0, 0, 5);
		View video = activity.findViewById(R.id.video_link);
		// This recipe has a video, so the row shows; its click opens an ACTION_VIEW intent with
		// the video address as data.
		assertEquals(View.VISIBLE, video.getVisibility());
		video.performClick();
		idle();
		Intent play = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		assertEquals("http://video.example/embed/dosa?rel=0", play.getDataString());

		activity.findViewById(R.id.share).performClick();
		// Share opens a chooser; the subject and text are on the intent held in its EXTRA_INTENT,
		// not on the chooser itself.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("TD Recipes: Masala Dosa", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Masala Dosa https://www.recipes.example/"));

		activity.findViewById(R.id.gallery).performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The photo opens in a dialog containing the touchImageView.
		assertNotNull(dialog.findViewById(R.id.touchImageView));
	}

	@Test
	public void shareBeforeARecipeHasLoadedOpensTheChooserWithoutTheRecipe() {
		ViewRecipeActivity activity = open(999, 0, 0, 0, 0);
		activity.findViewById(R.id.share).performClick();
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// Share still opens a chooser for recipe 999; only its inner intent lacks a subject.
		assertNull(send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	/** Whether the rating bar, the review count and the review card show. */
	private static void assertRatingShown(ViewRecipeActivity activity, boolean shown) {
		assertEquals(shown, activity.findViewById(R.id.recipe_rating_bar).getVisibility() == View.VISIBLE);
		assertEquals(shown, activity.findViewById(R.id.no_of_reviews).getVisibility() == View.VISIBLE);
		assertEquals(shown, activity.findViewById(R.id.reviewCardView).getVisibility() == View.VISIBLE);
	}

	@Test
	public void previousAndNextStepThroughTheCategory() {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		memory.availMem = 100L * 1024 * 1024;
		// Set before open() so the screen sees this free memory from the first view on.
		shadowOf((ActivityManager) ZalmeRexApplication.appContext.getSystemService(Context.ACTIVITY_SERVICE))
				.setMemoryInfo(memory);
		// South Indian (3) lists Coconut Chutney, Lemon Rice (unrated), Masala Dosa and Sambar.
		ViewRecipeActivity activity = open(102, 3, 1, 4, 0);
		// Position 1 counts from 0, so it shows as Recipe 2 of 4.
		assertEquals("Recipe 2 of 4", text(activity, R.id.recipes_found));
		// The unrated second recipe hides the rating bar, count and review card.
		assertRatingShown(activity, false);

		// Next loads the third recipe into the same screen, with its rating, count and first three
		// reviews.
		activity.findViewById(R.id.next).performClick();
		idle();
		assertEquals("Recipe 3 of 4", text(activity, R.id.recipes_found));
		assertTrue(text(activity, R.id.recipe_name).startsWith("Masala Dosa by"));
		assertRatingShown(activity, true);
		assertEquals(4f, ((RatingBar) activity.findViewById(R.id.recipe_rating_bar)).getRating(), 0f);
		assertEquals("5 reviews", text(activity, R.id.no_of_reviews));
		assertEquals(3, rows(activity, R.id.review_details_potrait));
		activity.findViewById(R.id.next).performClick();
		idle();
		assertEquals("Recipe 4 of 4", text(activity, R.id.recipes_found));
		assertTrue(text(activity, R.id.recipe_name).startsWith("Sambar by"));
		assertEquals("2 reviews", text(activity, R.id.no_of_reviews));
		activity.findViewById(R.id.next).performClick();
		// At 4 of 4, next only toasts no_next.
		assertEquals(activity.getString(R.string.no_next), ShadowToast.getTextOfLatestToast());

		// With 100 MB free, the fifth view (back on Lemon Rice) asks for an interstitial ad;
		// the stand-in brings none, and the screen goes on.
		for (int shown = 3; shown >= 1; shown--) {
			activity.findViewById(R.id.previous).performClick();
			idle();
			assertEquals("Recipe " + shown + " of 4", text(activity, R.id.recipes_found));
			// Back at 2, the unrated recipe hides the rating parts again, so they are set per
			// recipe rather than kept from the one before.
			if (shown == 2) {
				assertRatingShown(activity, false);
			}
		}
		assertTrue(text(activity, R.id.recipe_name).startsWith("Coconut Chutney by"));
		// Each recipe's nutrients replace the previous recipe's.
		assertEquals(1, rows(activity, R.id.nutrient_details_potrait));
		activity.findViewById(R.id.previous).performClick();
		assertEquals(activity.getString(R.string.no_previous), ShadowToast.getTextOfLatestToast());
		// Before the first recipe, previous toasts no_previous and the screen stays open.
		assertFalse(activity.isFinishing());
	}
}
