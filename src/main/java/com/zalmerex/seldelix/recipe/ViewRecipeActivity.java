/*
 * Shows one recipe. It reads intent extras that give the recipe id and its place within a category
 * listing, then asks RecipePresenter to load it, and fills the layout from the show… callbacks
 * overridden here: showRecipeDetail, showRatingsAndComments, showAverageRating, showVideo and
 * showRecipePage. Reviews are posted either through a logged-in form or an anonymous form that
 * needs a name and an email. Previous and next reload the screen in place through loadCategoryPage
 * and showRecipePage. The cookbook and shopping-list pickers keep the chosen book's id and count
 * in fields, and later callbacks use them to rewrite that book's cached rows and card. Each bound
 * recipe is also cached as JSON and counted toward an interstitial ad.
 */
package com.zalmerex.seldelix.recipe;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fedorvlasov.lazylist.ImageLoader;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.cookbook.CookbookActivity;
import com.zalmerex.seldelix.cookbook.CookbookAdapter;
import com.zalmerex.seldelix.cookbook.CookbookController;
import com.zalmerex.seldelix.dao.CookbookDao;
import com.zalmerex.seldelix.dao.CookbookRecipesDao;
import com.zalmerex.seldelix.dao.RecipeCacheDao;
import com.zalmerex.seldelix.dao.ShopListCardDao;
import com.zalmerex.seldelix.dao.ShopListRecipeDao;
import com.zalmerex.seldelix.dao.ShoppingListDao;
import com.zalmerex.seldelix.app.ZalmeRexApplication;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.custom.InternetStatus;
import com.zalmerex.seldelix.custom.ScrollTextView;
import com.zalmerex.seldelix.errors.ExceptionLogger;
import com.zalmerex.seldelix.home.HomeActivity;
import com.zalmerex.seldelix.ingdetails.IngDetailsActivity;
import com.zalmerex.seldelix.pane.CategoryActivity;
import com.zalmerex.seldelix.pane.RecipeActivity;
import com.zalmerex.seldelix.shopping.BookAdapter;
import com.zalmerex.seldelix.shopping.ShoppingActivity;
import com.zalmerex.seldelix.shopping.ShoppingController;
import com.zalmerex.seldelix.util.AppState;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.Comments.CommentsObj;
import com.zalmerex.seldelix.vo.Comments.ListofComment;
import com.zalmerex.seldelix.vo.CookbookCard;
import com.zalmerex.seldelix.vo.ErrorMessage;
import com.zalmerex.seldelix.vo.FullRcp;
import com.zalmerex.seldelix.vo.GetVideoResult;
import com.zalmerex.seldelix.vo.Rating;
import com.zalmerex.seldelix.vo.Recipe;
import com.zalmerex.seldelix.vo.Recipe.IngredientSection;
import com.zalmerex.seldelix.vo.Recipe.IngredientSection.IngData;
import com.zalmerex.seldelix.vo.Recipe.Nutrient;
import com.zalmerex.seldelix.vo.Recipe.ProcedureSection;
import com.zalmerex.seldelix.vo.Recipe.ProcedureSection.ProcedureStep;
import com.zalmerex.seldelix.vo.RecipeCard;
import com.zalmerex.seldelix.vo.ShopListCard;
import com.zalmerex.seldelix.vo.ShopListRcp;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

public class ViewRecipeActivity extends BaseActivity {

	/**
	 * Static, so the count is shared by every instance of this activity in the process and keeps
	 * growing when a new recipe screen opens; maybeShowInterstitialAd sets it back to 0 once it
	 * starts loading an ad.
	 */
	private static int pageViewCount = 0;

	/**
	 * Public static flag set when adding to a cookbook needs a login first. It is only set here;
	 * LoginActivity's token login reads and clears it.
	 */
	public static boolean cookbookLoginPending = false;
	/**
	 * Taken from the "selected_recipe_id" extra, or 0 without it; showRecipePage replaces it when
	 * previous or next is used.
	 */
	private int recipeId = 0;
	/**
	 * Set by showRecipe. The review, video, share, cookbook and shopping handlers read its id and
	 * name, so they depend on a recipe having been bound first.
	 */
	private Recipe recipe = null;
	/**
	 * Is passed this activity, and the results of its requests come back through the overridden
	 * show… callbacks below.
	 */
	private com.zalmerex.seldelix.recipe.RecipePresenter recipePresenter = null;
	/**
	 * Inflates every dynamic row and dialog body here; it is built once in createHelpers from the
	 * current context.
	 */
	private LayoutInflater layoutInflater = null;
	/**
	 * Loads the member's cookbooks for the picker and re-fetches a book's recipes after an add.
	 */
	private CookbookController cookbookController = null;
	/**
	 * The four builders all use the full_screen_dialog style. Each picker or review method calls
	 * create() on its own builder, so every showing gets a new dialog.
	 */
	private AlertDialog.Builder fullScreenCookbookDialogBuilder = null;
	private AlertDialog.Builder reviewDialogBuilder = null;
	/**
	 * Created only in maybeShowInterstitialAd; the failed-load and left-application callbacks set
	 * it back to null.
	 */
	private InterstitialAd interstitialAd;

	int unusedCounter = 0;

	/**
	 * The empty list is replaced in readIntentExtras by the "recipe_card_list" extra, which is
	 * null when that extra is absent.
	 */
	private ArrayList<RecipeCard> recipeCards = new ArrayList<RecipeCard>();
	/**
	 * Used only to load procedure step images from the network; ingredient images and the gallery
	 * go through Picasso.
	 */
	private ImageLoader imageLoader = null;

	/**
	 * The total number of recipes in the listing that opened this screen; 0 hides the counter and
	 * navigation. It is not changed after the extras are read.
	 */
	int totalRecipesCount = 0;
	/**
	 * A zero-based index across the whole listing at 10 recipes per page: page 2, position 3 gives
	 * 23, shown as "Recipe 24 of" the total.
	 */
	int absoluteRecipeIndex = 0;

	private ShoppingController shoppingController = null;
	private AlertDialog.Builder shoppingDialogBuilder = null;
	/**
	 * The event name for both trackEvent and trackEventDetails on this screen.
	 */
	private String pageName = "RecipePage";

	/**
	 * The review count shown next to the rating. It is read from the "no_of_recipes" extra and
	 * later from the first card that showRecipePage receives.
	 */
	private int noOfReviews = 0;
	/**
	 * Makes setContentView run once, so later loadRecipeScreen calls reuse the same views. For
	 * that reason every populate method empties its table before filling it.
	 */
	private boolean firstLoad = true;

	private AlertDialog.Builder anonReviewDialogBuilder = null;
	private ScrollView scrollLayout = null;
	/**
	 * Records which form last posted, so showAverageRating knows which inputs to reset. Neither
	 * flag is cleared again.
	 */
	private boolean reviewPostedFromLogin = false;
	private boolean reviewPostedAnonymously = false;
	/**
	 * Used for the first review request and for the reload after a post; loadMoreReviews asks for
	 * 100 instead.
	 */
	private final int reviewPageSize = 3;

	/**
	 * The validation handlers set nameValid and emailValid to false and back to true after a
	 * failed check, so each click validates from a clean state. anonReviewSent chooses the success
	 * toast in showAverageRating.
	 */
	boolean emailValid = true, nameValid = true, anonReviewSent = false;

	/**
	 * Kept so the orientation callbacks can hide the related-recipe panels when the list is empty.
	 * It stays null until showRelatedRecipes runs.
	 */
	private List<RecipeCard> relatedRecipes = null;

	/**
	 * The intrinsic height of the highlight drawable, used as the height of one related-recipe row
	 * on phone layouts.
	 */
	float itemHeight = 0;

	/**
	 * The picker list views and adapters are kept as fields because showRecipeAddedToCookbook and
	 * showRecipeAddedToShoppingList reattach the adapters after the dialog closes.
	 */
	private ListView cookbookListView = null;
	private CookbookAdapter cookbookAdapter = null;
	private BookAdapter shoppingAdapter = null;
	private ListView shoppingListView = null;
	/**
	 * Set when a picker row is clicked and read by later callbacks; these fields are the only link
	 * between the click and the results that come back.
	 */
	int selectedCookbookId = 0;
	int selectedCookbookRecipeCount = 0;
	/**
	 * The fixed increment of 1 that is added to a book's stored recipe count after a successful
	 * add.
	 */
	int cookbookRecipesToAdd = 1;
	int selectedShoppingListId = 0;
	int selectedShoppingListRecipeCount = 0;
	int shoppingRecipesToAdd = 1;
	/**
	 * positionInPage and pageNumber come from the extras and together give the listing index that
	 * navigation requests; categoryId names the listing.
	 */
	int positionInPage = 0;
	int pageNumber = 0;
	int categoryId = 0;
	/**
	 * Shown as HTML in bread_crum; it is null when the extra is missing, and setTextFromHtml then
	 * leaves the view alone.
	 */
	String breadCrumb = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The order matters. The intent extras must be read before the presenters are built, and
		// loadRecipeScreen needs both. scrollLayout is only assigned inside loadRecipeScreen.
		readIntentExtras();
		createHelpers();
		loadRecipeScreen();
		// Throws if loadRecipeScreen failed before scrollLayout was found, because its exception is
		// logged and swallowed.
		scrollLayout.smoothScrollTo(0, 0);
	}

	/**
	 * A missing int extra reads as 0, so a screen opened with only "selected_recipe_id" has index
	 * 0 and total 0 and shows no navigation.
	 */
	private void readIntentExtras() {
		recipeId = getIntent().getIntExtra("selected_recipe_id", 0);
		recipeCards = (ArrayList<RecipeCard>) getIntent()
				.getSerializableExtra("recipe_card_list");
		totalRecipesCount = getIntent().getIntExtra("total_recipes_count", 0);
		// Page size 10: a page_number of 3 and a position of 7 give an absoluteRecipeIndex of 37.
		absoluteRecipeIndex = getIntent().getIntExtra("page_number", 0)
				* 10
				+ getIntent().getIntExtra("position", 0);
		positionInPage = getIntent().getIntExtra("position", 0);
		pageNumber = getIntent().getIntExtra("page_number", 0);
		categoryId = getIntent().getIntExtra("category_id", 0);
		breadCrumb = getIntent().getStringExtra("bread_crum");

		// The review count arrives under the key "no_of_recipes".
		noOfReviews = getIntent().getIntExtra("no_of_recipes", 0);
	}

	/**
	 * Builds the presenters, the inflater and the dialog builders. This must run before
	 * loadRecipeScreen, which calls recipePresenter.
	 */
	private void createHelpers() {
		// currentContext is an inherited field; the other helpers use getCurrentContext().
		imageLoader = new ImageLoader(currentContext);
		recipePresenter = new RecipePresenter(this);
		layoutInflater = LayoutInflater.from(getCurrentContext());
		cookbookController = new CookbookController(this);
		fullScreenCookbookDialogBuilder = new AlertDialog.Builder(
				getCurrentContext(), R.style.full_screen_dialog);
		reviewDialogBuilder = new AlertDialog.Builder(getCurrentContext(),
				R.style.full_screen_dialog);
		shoppingController = new ShoppingController(this);
		shoppingDialogBuilder = new AlertDialog.Builder(getCurrentContext(),
				R.style.full_screen_dialog);
		anonReviewDialogBuilder = new AlertDialog.Builder(getCurrentContext(),
				R.style.full_screen_dialog);
	}

	/**
	 * Runs at the end of every loadRecipeScreen, so each previous or next step repeats the
	 * orientation, tips, menu and presenter setup.
	 */
	private void setupScreen() {
		applyOrientation(getOrientation());

		// The tips dialog appears only when loadShowTips returns true.
		if (loadShowTips()) {
			showTipDialog(R.string.tips_recipe_details_title,
					R.string.tips_recipe_details_message);
		}

		setupMenu();
		// onEmptyEvent is called on phone layouts only.
		if (!isTabletLayout()) {
			onEmptyEvent();
		}

		initPresenter();

	}

	/**
	 * The only entry point for a load, used by onCreate and showRecipePage. Any exception in these
	 * steps is logged and stops the steps after it.
	 */
	@SuppressWarnings("deprecation")
	private void loadRecipeScreen() {
		try {

			// Navigation calls this method again, and keeping the first content view means the
			// views and listeners set up earlier stay in place.
			if (firstLoad) {
				setContentView(R.layout.recipe_view);
				firstLoad = false;
			}

			// Only a request is made here; the recipe's content is bound later in
			// showRecipeDetail, so this method handles just the counter, the navigation and the
			// screen setup.
			recipePresenter.loadRecipe(recipeId);

			final TextView recipes = (TextView) findViewById(R.id.recipes_found);

			// With an index of 23 and a total of 120 the text reads as the R.string.recipe word
			// followed by "24 of 120".
			if (totalRecipesCount > 0) {
				recipes.setText(Html.fromHtml(getString(R.string.recipe) + " "
						+ (absoluteRecipeIndex + 1) + " of "
						+ totalRecipesCount));
			} else {
				// INVISIBLE keeps the layout space for these views. On phone layouts the calls
				// below then set them to GONE, which removes the space too.
				setViewVisible(R.id.recipes_found, false);
				setViewVisible(R.id.next, false);
				setViewVisible(R.id.previous, false);
				setViewVisible(R.id.bread_crum, false);
				if (!isTabletLayout()) {
					setViewVisibility(R.id.recipes_found, View.GONE);
					setViewVisibility(R.id.next, View.GONE);
					setViewVisibility(R.id.previous, View.GONE);
					setViewVisibility(R.id.bread_crum, View.GONE);
				}

			}

			setupScreen();

			trackEvent(pageName);

			setupToolbar("Recipe Details");

			// Found only here, which is why onCreate can scroll only after this method has run.
			scrollLayout = (ScrollView) findViewById(R.id.scroll_layout);

		} catch (Exception e) {
			// Failures are only logged, so the activity stays open with whatever had been set up.
			ExceptionLogger.logException(e);
		}
	}

	/**
	 * Called once for each bound recipe. On the fifth view it loads an ad, but only when at least
	 * 75 MB of memory is free. Below that the counter is not reset, so every later view tries
	 * again: views 1 to 4 do nothing, view 5 with 60 MB free does nothing and leaves the count at
	 * 5, and view 6 with 100 MB free loads an ad and resets the count to 0.
	 */
	private void maybeShowInterstitialAd() {

		// increase the page view count as the user viewed this page
		pageViewCount++;

		// only initialize and load the interstitial ad when the page view is 5
		// or more and enough memory is available, which will limit the display
		// of interstitial ad
		if (pageViewCount >= 5) {

			// Both the memory figure and the 75 threshold are in megabytes, as reported by
			// AppUtils.getAvailableMemoryMb.
			if (AppUtils.getAvailableMemoryMb(currentContext) >= 75) {

				// AppUtils' install-source check picks one of two ad unit id string resources; the
				// ad is built the same way in both branches.
				if (AppUtils.isInstalledFromAmazon()) {

					interstitialAd = new InterstitialAd(
							getApplicationContext());
					interstitialAd
							.setAdUnitId(getString(R.string.kindle_interstatial_id));
				} else {

					interstitialAd = new InterstitialAd(
							getApplicationContext());
					interstitialAd
							.setAdUnitId(getString(R.string.admob_interstatial));
				}

				// A default request with no targeting options.
				AdRequest adRequest = new AdRequest.Builder().build();

				// The listener is attached after loadAd. The onAdLoaded() callback then shows the ad
				// through showInterstitialAd.
				interstitialAd.loadAd(adRequest);

				interstitialAd.setAdListener(new AdListener() {
					@Override
					public void onAdLoaded() {
						super.onAdLoaded();
						showInterstitialAd();
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						super.onAdFailedToLoad(errorCode);

						// Dropping the reference after a failed load means showInterstitialAd must not
						// run afterwards.
						interstitialAd = null;
						AppUtils.forceGc(currentContext);
					}

					@Override
					public void onAdLeftApplication() {
						super.onAdLeftApplication();
						// Once the user leaves the app through the ad, the reference is dropped as
						// well.
						interstitialAd = null;
						AppUtils.forceGc(currentContext);
					}

					@Override
					public void onAdOpened() {
						// Opening and closing the ad only force a collection; the reference is
						// kept.
						super.onAdOpened();
						AppUtils.forceGc(currentContext);
					}

					@Override
					public void onAdClosed() {
						super.onAdClosed();
						AppUtils.forceGc(currentContext);
					}
				});

				// The reset happens as soon as loading starts, whether or not the ad later loads.
				pageViewCount = 0;
			}
		}
	}

	/**
	 * Hiding uses INVISIBLE rather than GONE, so the view keeps its space. The id must exist in
	 * the current layout, because findViewById's result is used directly.
	 */
	private void setViewVisible(int id, boolean isVisible) {
		if (isVisible) {
			findViewById(id).setVisibility(View.VISIBLE);
		} else {
			findViewById(id).setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Called from showRecipeDetail with a FullRcp. Gson serialises the object's runtime class, so
	 * the fields FullRcp adds to Recipe are included in the cached JSON.
	 */
	private void showRecipe(Recipe recipe) {

		this.recipe = recipe;

		bindRecipeDetails();
		// Every view inserts a row holding the recipe JSON and the current time through
		// RecipeCacheDao.
		ContentValues viewed = new ContentValues();
		viewed.put("RECIPE", new Gson().toJson(recipe));
		// The time is in milliseconds since the epoch, from System.currentTimeMillis.
		viewed.put("MODIFIED_ON", System.currentTimeMillis());
		new RecipeCacheDao().insert(viewed);

		// Logs the recipe name under the application's recipe-name label.
		trackEventDetails(pageName, recipe.getName(),
				ZalmeRexApplication.recipeNameLabel);
	}

	/**
	 * Fills the header, rating, description, breadcrumb, overview and gallery. It fills the
	 * landscape tables on tablets and the portrait tables on every layout, asks for the first page
	 * of reviews, counts a view for the ad, and sets up the review form for the member's state.
	 * Everything runs inside one try, so the first exception skips every step after it.
	 */
	private void bindRecipeDetails() {
		try {
			if (recipe != null) {
				// For example "Dal Tadka", then the "by" string, then the contributor, parsed as
				// HTML.
				setTextFromHtml(R.id.recipe_name, recipe.getName() + " "
						+ getString(R.string.by) + " "
						+ recipe.getContributedBy());
				// Getting a reference to the rating bar
				RatingBar ratingBar = (RatingBar) findViewById(R.id.recipe_rating_bar);

				// A rating of 0 means the recipe is unrated, so the rating bar and the review card
				// are removed; previous/next keep the views, so a rated recipe shows them again.
				if (recipe.getCurrentRating() > 0) {
					// A rating of, say, 3.5 is set straight on the bar; the review card is shown
					// together with the bar.
					ratingBar.setRating(recipe.getCurrentRating());
					ratingBar.setVisibility(View.VISIBLE);
					findViewById(R.id.reviewCardView).setVisibility(View.VISIBLE);
				} else {
					ratingBar.setVisibility(View.GONE);
					findViewById(R.id.reviewCardView).setVisibility(View.GONE);
				}
				// The "reviews" word is read through CategoryActivity's static current context,
				// not through this activity.
				if (noOfReviews > 0) {
					((TextView) findViewById(R.id.no_of_reviews))
							.setText(noOfReviews
									+ " "
									+ CategoryActivity
											.getCurrentContext()
											.getString(
													R.string.reviews));
					findViewById(R.id.no_of_reviews).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.no_of_reviews)
							.setVisibility(View.INVISIBLE);
				}
				// Converts links in the description into in-app navigation; the returned builder
				// is not used here.
				linkifyDescription(recipe.getDescription());
				setTextFromHtmlById(R.id.bread_crum, breadCrumb);
				populateOverview(recipe.getRecipeTimes(),
						recipe.getServsText());
				loadGalleryImage(recipe.getFullImageLink());

				// Tablets also have separate landscape tables. The portrait tables are filled in
				// the next block for every layout.
				if (isTabletLayout()) {
					populateNutrients(recipe.getNutrients(),
							R.id.nutrient_details, R.id.nutrient_values);
					populateProcedure(recipe.getProcedureSections(),
							R.id.method_details, R.id.method_title);
					populateIngredients(recipe.getIngredientSections(),
							R.id.ingredients_details, R.id.ingredients_title);
				}
				// The first reviewPageSize reviews are shown later by showRatingsAndComments.
				loadReviews(reviewPageSize);

			}

			// The portrait tables are filled whenever a recipe exists, so that switching
			// orientation on a tablet finds both sets filled.
			if (recipe != null) {
				populateNutrients(recipe.getNutrients(),
						R.id.nutrient_details_potrait,
						R.id.nutrient_values_potrait);
				populateProcedure(recipe.getProcedureSections(),
						R.id.method_details_potrait, R.id.method_title_potrait);
				populateIngredients(recipe.getIngredientSections(),
						R.id.ingredients_details_potrait,
						R.id.ingredients_title_potrait);

			}
			// The link is only turned on here. onVideoClick checks getVid again and shows
			// no_video_found when it is 0.
			if (recipe.getVid() > 0) {
				setViewVisibility(R.id.video_link, View.VISIBLE);
			}

			// Each bound recipe counts as a page view, including recipes reached through previous
			// and next.
			maybeShowInterstitialAd();

			((FrameLayout) findViewById(R.id.parentLayout))
					.focusSearch(FrameLayout.FOCUS_UP);

			// isRegistered chooses the inline form: a registered member gets the logged-in form
			// showing their display name, and anyone else gets the anonymous form with name and
			// email.
			if (AppState.getMember().isRegistered()) {
				findViewById(R.id.recipe_view_post_anon_reviews).setVisibility(
						View.GONE);
				findViewById(R.id.recipe_view_post_reviews).setVisibility(
						View.VISIBLE);
				findViewById(R.id.rated_on_post_review).setVisibility(
						View.INVISIBLE);
				((TextView) findViewById(R.id.rated_by)).setText("by "
						+ AppState.getMember().getDisplayName());
				findViewById(R.id.add_review_post_button)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								hideSoftInput();
								// Being registered and being logged in are checked separately; a
								// registered member who is not logged in is sent to the anonymous
								// dialog.
								if (AppUtils.isLoggedIn()) {
									if (AppUtils.isOnline()) {
										float rating = ((RatingBar) findViewById(R.id.recipe_view_post_reviews)
												.findViewById(R.id.post_review_rating_bar))
												.getRating();
										String comments = ((EditText) findViewById(R.id.post_review_description_login))
												.getText().toString();

										// Blank comments are not submitted, and a toast is shown
										// instead; the rating is still read from the inline bar.
										if (StringUtils.isNotBlank(comments)) {
											recipePresenter
													.submitReview(
															(int) recipe
																	.getRecipeId(),
															rating, comments);
										} else {
											AppUtils.showToastText("Please enter comments");
										}

										// Tells showAverageRating to reset the logged-in form's
										// rating and text.
										reviewPostedFromLogin = true;

									} else {
										AppUtils.showToast(R.string.no_connectivity);
									}
								} else {
									showAnonReviewDialog();
								}
							}
						});
			} else {
				findViewById(R.id.recipe_view_post_anon_reviews)
						.setVisibility(View.VISIBLE);
				findViewById(R.id.recipe_view_post_reviews).setVisibility(
						View.GONE);
				findViewById(R.id.rated_on).setVisibility(View.INVISIBLE);
				// The anonymous inline form uses the same validation as showAnonReviewDialog, with
				// the same error texts.
				findViewById(R.id.add_review_button)
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								hideSoftInput();
								TextView nameET = ((TextView) findViewById(R.id.username));
								TextView emailET = ((TextView) findViewById(R.id.emailid));
								RatingBar rating = (RatingBar) findViewById(R.id.post_review_rating_bar);

								// The name and email checks both run before any decision, so both
								// fields can show errors after one click.
								if (nameET.getText().toString().trim()
										.equalsIgnoreCase("")) {
									nameET.setError("This field can not be blank");
									nameValid = false;
								}

								if (emailET.getText().toString().trim()
										.equalsIgnoreCase("")) {
									emailET.setError("This field can not be blank");
									emailValid = false;
								} else if (!AppUtils.isValidEmail(emailET
										.getText())) {
									emailET.setError("Please provide vaild email address");
									emailValid = false;
								}

								// The review is sent only when both fields passed. Otherwise the
								// flags go back to true so the next click validates again from the
								// start.
								if (emailValid && nameValid) {
									if (AppUtils.isOnline()) {
										float ratingValue = rating.getRating();
										String comments = ((EditText) findViewById(R.id.post_review_description))
												.getText().toString();
										// Unlike the logged-in path, blank comments are sent as
										// they are.
										recipePresenter.submitAnonymousReview(
												(int) recipe.getRecipeId(),
												ratingValue, comments, nameET
														.getText().toString(),
												emailET.getText().toString());
										anonReviewSent = true;
										reviewPostedAnonymously = true;
									} else {
										AppUtils.showToast(R.string.no_connectivity);
									}
								} else {
									nameValid = true;
									emailValid = true;
								}
							}

						});

			}

		} catch (Exception e) {
			ExceptionLogger.logException(e);
		}
	}

	/**
	 * Fills one ingredient table. Sections named "Main Ingredients" (matched ignoring case) get no
	 * header row. Rows with an ingredient id or a recipe id carry that id as the view id. The tag
	 * is true for an ingredient and false for a recipe, and onIngrdientItemClick reads it. A row
	 * that throws is left out, and its exception logged through ExceptionLogger.
	 */
	private void populateIngredients(List<IngredientSection> list, int table_id,
			int textview_id) {

		// The table is emptied first, because reloads reuse the same views.
		TableLayout ingredientTable = (TableLayout) findViewById(table_id);
		ingredientTable.removeAllViews();
		// An empty list only hides the title view; the list itself must not be null.
		if (list.size() > 0) {

			for (IngredientSection ingredientSectionVO : list) {
				View headerRow = layoutInflater.inflate(
						R.layout.recipe_view_ing_header_table_row, null);
				TextView header = (TextView) headerRow.findViewById(R.id.data);
				header.setText(ingredientSectionVO.getSectionName());
				// Every section inflates a header, but only sections not named "Main Ingredients"
				// add it to the table.
				if (!ingredientSectionVO.getSectionName().equalsIgnoreCase(
						"Main Ingredients")) {
					ingredientTable.addView(headerRow);
				}
				for (IngData ingData : ingredientSectionVO.getIngList()) {
					View row = layoutInflater.inflate(
							R.layout.recipe_view_ing_details_table_row, null);

					try {
						// The text is parsed as HTML only when it contains "href"; any other text
						// is used as given, and the row is made non-clickable.
						if (ingData.getHTMLText().contains("href")) {
							TextView ingTv = ((TextView) row
									.findViewById(R.id.data));

							ingTv.setText(AppUtils
									.withTrailingSpace(ingData.getUnitsText())
									+ Html.fromHtml(ingData.getHTMLText()));
						} else {
							((TextView) row.findViewById(R.id.data))
									.setText(AppUtils.withTrailingSpace(ingData
											.getUnitsText())
											+ ingData.getHTMLText());
							// Only rows without a link are made non-clickable; linked rows keep
							// the clickability their layout gives them.
							row.setClickable(false);
						}

						loadIngredientImage(ingData,
								(ImageView) row.findViewById(R.id.icon));
						// The ingredient id takes priority over the recipe id. A row with neither
						// gets no tag, and onIngrdientItemClick then treats it as a recipe, using
						// whatever id the row has.
						if (ingData.getIngId1() > 0) {
							row.setTag(true); // marks an ingredient row
							row.setId((int) ingData.getIngId1());
						} else if (ingData.getRcpId1() > 0) {
							row.setTag(false);
							row.setId((int) ingData.getRcpId1());
						}

						ingredientTable.addView(row);
					} catch (Exception e) {
						ExceptionLogger.logException(e);
					}
				}
			}
		} else {
			findViewById(textview_id).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Always returns null; the image is set on imageView by Picasso. An ingredient id of 42 loads
	 * ingredients/42.png from the app's assets, and with no positive id the recipes BLUE.png asset
	 * is used.
	 */
	private Drawable loadIngredientImage(IngData ingData, ImageView imageView) {
		try {
			boolean isValidId = false;
			try {
				// The ingredient id is checked before the recipe id, and images for both are
				// looked up under the ingredients asset folder.
				if (ingData.getIngId1() > 0) {
					Picasso.with(currentContext)
							.load(("file:///android_asset/data/images/ingredients/"
									+ (ingData.getIngId1()) + ".png"))
							.into(imageView);

					isValidId = true;
				} else if (ingData.getRcpId1() > 0) {
					Picasso.with(currentContext)
							.load(("file:///android_asset/data/images/ingredients/"
									+ (ingData.getRcpId1()) + ".png"))
							.into(imageView);

					isValidId = true;
				}
				// The fallback runs only when neither id is positive.
				if (!isValidId) {
					Picasso.with(currentContext)
							.load("file:///android_asset/data/images/recipes/BLUE.png")
							.into(imageView);
				}
			} catch (Exception e) {
				// If building the request throws, the same fallback image is tried; if that throws
				// too, the outer catch prints the stack trace.
				Picasso.with(currentContext)
						.load("file:///android_asset/data/images/recipes/BLUE.png")
						.into(imageView);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Callers ignore the return value.
		return null;
	}

	/**
	 * Reads the id and Boolean tag that populateIngredients set on the row. A tag of true opens
	 * the ingredient details, any other row with a positive id opens that recipe, and everything
	 * else shows no_data. Offline, only a connectivity toast is shown.
	 */
	public void onIngrdientItemClick(View v) {
		if (AppUtils.isOnline()) {
			int id = v.getId();
			boolean isIngredient = false;
			// Only the text "true", in any case, parses as true, so both a tag of false and a
			// missing tag fall through to the recipe branch.
			if (v != null && v.getTag() != null
					&& StringUtils.isNotBlank(v.getTag().toString())) {
				isIngredient = Boolean.parseBoolean(v.getTag().toString());
			}
			if (isIngredient) {
				Intent ingDetailsIntent = new Intent(getCurrentContext(),
						IngDetailsActivity.class);
				ingDetailsIntent.putExtra(
						IngDetailsActivity.EXTRA_INGREDIENT_ID, id);
				launchIntent(ingDetailsIntent);
			} else if (id > 0) {
				Intent recipeIntent = new Intent(getCurrentContext(),
						ViewRecipeActivity.class);
				// The new screen gets only the recipe id, so its counter and navigation are
				// hidden.
				recipeIntent.putExtra("selected_recipe_id", id);
				launchIntent(recipeIntent);
			} else {
				AppUtils.showToast(R.string.no_data);
			}
		} else {
			AppUtils.showToast(R.string.no_connectivity);
		}
	}

	/**
	 * A blank URL leaves the image view and its click listener as they were.
	 */
	private void loadGalleryImage(String image) {
		ImageView gallery = (ImageView) findViewById(R.id.gallery);
		// Picasso loads the remote image asynchronously into the view.
		if (StringUtils.isNotBlank(image)) {

			Picasso.with(currentContext).load(image).into(gallery);

			// The URL is stored as the view's tag so the click listener can read it back from the
			// clicked view.
			gallery.setTag(image);
			gallery.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String image = v.getTag().toString();
					// The current display metrics are stored in AppState before the presenter
					// shows the image dialog.
					DisplayMetrics displayMetrics = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(
							displayMetrics);
					AppState.setDisplayMetrics(displayMetrics);
					recipePresenter.showImageDialog(image, currentContext);
				}
			});
		}
	}

	/**
	 * A missing view or a null value leaves the view unchanged.
	 */
	private void setTextFromHtml(int control_id, String value) {
		TextView textView = (TextView) findViewById(control_id);
		if (textView != null && value != null) {
			textView.setText(Html.fromHtml(AppUtils.valueOrDefault(value, "")));
		}
	}

	/**
	 * Passes straight to setTextFromHtml.
	 */
	private void setTextFromHtmlById(int control_id, String value) {
		setTextFromHtml(control_id, value);
	}

	/**
	 * Each entry is split on "-": the first token becomes a bold label and the second becomes " :
	 * value" with a line break. "Prep Time-15 mins" becomes a bold "Prep Time" followed by " : 15
	 * mins". servesYield is added in bold at the end, and everything goes into one row.
	 */
	private void populateOverview(String[] overview_details,
			String servesYield) {
		TableLayout overviewTableDetails = (TableLayout) findViewById(R.id.overview_details);
		overviewTableDetails.removeAllViews();
		StringBuilder details = new StringBuilder();
		// A null or empty array hides the overview title and leaves the table empty, so
		// servesYield is not shown either.
		if (overview_details != null && overview_details.length > 0) {

			for (int index = 0; index < overview_details.length; index++) {
				// Only the first two tokens are used: "Cook Time-10-15 mins" shows "Cook Time :
				// 10", and "15 mins" is dropped.
				StringTokenizer token = new StringTokenizer(
						overview_details[index], "-");
				// An entry with no "-" produces only its bold label with no line break, so the
				// next label follows on the same line.
				if (token.hasMoreTokens()) {
					details.append("<b>" + token.nextToken() + "</b>");
				}
				// hasMoreElements does the same check as hasMoreTokens on a StringTokenizer.
				if (token.hasMoreElements()) {
					details.append(" : " + token.nextToken() + "<br>");
				}
			}
			View row = layoutInflater.inflate(
					R.layout.recipe_view_details_table_row, null);
			// servesYield is shown only when it is not blank.
			if (StringUtils.isNotBlank(servesYield)) {
				details.append("<b>" + servesYield + "</b>");
			}
			TextView content = ((TextView) row.findViewById(R.id.data));
			content.setText(Html.fromHtml(details.toString()));
			overviewTableDetails.addView(row);
		} else {
			// The overview title is hidden with INVISIBLE, so it keeps its space.
			findViewById(R.id.overview_title)
					.setVisibility(View.INVISIBLE);
		}

	}

	/**
	 * Empty nutrients hide the title and, if present, the whole nutrient card.
	 */
	private void populateNutrients(List<Nutrient> nutrients, int table_id,
			int textview_id) {
		// The table is emptied first for the same reuse reason as the ingredients table.
		TableLayout nutrientDetails = (TableLayout) findViewById(table_id);
		nutrientDetails.removeAllViews();
		// The list must not be null; only an empty list goes to the hiding branch.
		if (nutrients.size() > 0) {

			for (Nutrient nutrientVO : nutrients) {

				// Each nutrient becomes one row reading its name, a space, then its quantity.
				View row = layoutInflater.inflate(
						R.layout.recipe_view_details_table_row, null);
				((TextView) row.findViewById(R.id.data)).setText(nutrientVO
						.getName() + " " + nutrientVO.getQty());
				nutrientDetails.addView(row);
			}
		} else {
			findViewById(textview_id)
					.setVisibility(View.INVISIBLE);
			// Not every layout has nutrient_cardview, so the null check lets this run on all of
			// them.
			if (findViewById(R.id.nutrient_cardview) != null) {
				findViewById(R.id.nutrient_cardview).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each section gets a header row unless it is named "Method" (ignoring case), and then one row
	 * per step, numbered from 1 within that section. A step that has a visual aid uses the image
	 * row and loads the picture through ImageLoader from a fixed remote path plus the visual-aid
	 * name.
	 */
	private void populateProcedure(List<ProcedureSection> procedures,
			int table_id, int textview_id) {
		TableLayout procedureDetails = (TableLayout) findViewById(table_id);
		procedureDetails.removeAllViews();
		// A null or empty list hides the method title.
		if (procedures != null && procedures.size() > 0) {

			for (ProcedureSection procedureVO : procedures) {

				View row = layoutInflater.inflate(
						R.layout.recipe_view_header_table_row, null);

				((TextView) row.findViewById(R.id.data)).setText(procedureVO
						.getProcedureName());
				// The header is always inflated, but a "Method" section adds no header row.
				if (!procedureVO.getProcedureName().equalsIgnoreCase("Method")) {
					procedureDetails.addView(row);
				}

				// The counter restarts at 1 for every section.
				int iCount = 1;

				for (ProcedureStep procedureStepVO : procedureVO
						.getProcedureSteps()) {

					// A step takes the image row whenever its visual-aid name is not blank,
					// whatever its description.
					if (StringUtils.isNotBlank(procedureStepVO.getVisualAid())) {
						View visualAidRow = layoutInflater
								.inflate(
										R.layout.recipe_view_method_image_table_row,
										null);
						ImageView methodImage = (ImageView) visualAidRow
								.findViewById(R.id.method_image_view);
						// The last argument, false, is passed to DisplayImage for every step
						// image.
						imageLoader
								.DisplayImage("https://www.recipes.example/members/9306/procimgs/"
										+ procedureStepVO.getVisualAid(),
										methodImage, false);

						// In the image row the number and text are set only when the description
						// is not blank, yet the counter still moves on. An image-only first step
						// followed by a text step shows the text step as "2.".
						if (StringUtils.isNotBlank(procedureStepVO
								.getDescription())) {
							TextView procedureStepContent = (TextView) visualAidRow
									.findViewById(R.id.data);
							((TextView) visualAidRow
									.findViewById(R.id.stepNumber))
									.setText(Html.fromHtml("<b>" + iCount
											+ "</b>. "));
							procedureStepContent.setText(Html
									.fromHtml(procedureStepVO.getDescription()));
							// Each step gets 10 pixels of bottom padding, which spaces the steps
							// apart.
							procedureStepContent.setPadding(0, 0, 0, 10);
						}
						procedureDetails.addView(visualAidRow);
					} else {

						// A step without a visual aid always gets a numbered text row, even when
						// its description is empty.
						View procedureStepRow = layoutInflater
								.inflate(
										R.layout.recipe_view_details_table_row,
										null);
						TextView procedureStepContent = ((TextView) procedureStepRow
								.findViewById(R.id.data));
						((TextView) procedureStepRow
								.findViewById(R.id.stepNumber))
								.setText(Html.fromHtml("<b>" + iCount
										+ "</b>. "));

						procedureStepContent.setText(Html
								.fromHtml((procedureStepVO.getDescription())));
						procedureStepContent.setPadding(0, 0, 0, 10);
						procedureDetails.addView(procedureStepRow);
					}
					// The counter advances once per step, whichever kind of row the step used.
					iCount += 1;

				}
			}

		} else {
			findViewById(textview_id)
					.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Adds nothing to the base handling.
	 */
	@Override
	public void onLoadFailed() {
		super.onLoadFailed();
	}

	/**
	 * Called with the recipe's new average after a review is posted. The error message object must
	 * not be null: a message is shown as a toast, and otherwise the rating bar is updated, the
	 * review tables are rebuilt from the first page, a success toast is shown, and the form that
	 * was used is reset.
	 */
	@Override
	public void showAverageRating(float rating, ErrorMessage errorMessage) {
		super.showAverageRating(rating, errorMessage);
		// A non-blank error message is only shown as a toast; the rating and reviews are left as
		// they were.
		if (StringUtils.isNotBlank(errorMessage.getMessage())) {
			AppUtils.showToastText(errorMessage.getMessage());
		} else {

			RatingBar ratingBar = (RatingBar) findViewById(R.id.recipe_rating_bar);
			// A rating of 0 leaves the bar as it is. A positive rating also brings back the bar
			// and the card if bindRecipeDetails had removed them.
			if (rating > 0) {
				if (ratingBar.getVisibility() == View.GONE) {
					ratingBar.setVisibility(View.VISIBLE);
					findViewById(R.id.reviewCardView).setVisibility(View.VISIBLE);
				}
				ratingBar.setRating(rating);
				ratingBar.invalidate();
			}
			// Both tables are emptied before the reload; fillReviewTable empties them again when
			// the results arrive.
			if (isTabletLayout()) {
				((TableLayout) findViewById(R.id.review_details))
						.removeAllViews();

			}
			((TableLayout) findViewById(R.id.review_details_potrait))
					.removeAllViews();

			// The first reviewPageSize reviews are fetched again, so a newly posted review can
			// appear.
			loadReviews(reviewPageSize);

			// After an anonymous review has been sent on this screen, the second success message
			// is the one shown.
			if (anonReviewSent) {
				AppUtils.showToast(R.string.post_review_success_2);
			} else {
				AppUtils.showToast(R.string.post_review_success);
			}

			// The anonymous flag is checked first, so when both flags are set only the anonymous
			// inputs are cleared. In both cases the rating goes back to 5.
			if (reviewPostedAnonymously) {
				((RatingBar) findViewById(R.id.post_review_rating_bar))
						.setRating(5);
				((EditText) findViewById(R.id.post_review_description))
						.setText("");
				((EditText) findViewById(R.id.username)).setText("");
				((EditText) findViewById(R.id.emailid)).setText("");
			} else if (reviewPostedFromLogin) {
				((RatingBar) findViewById(R.id.post_review_rating_bar))
						.setRating(5);
				((EditText) findViewById(R.id.post_review_description_login))
						.setText("");
			}

		}
	}

	/**
	 * A recipe must already be bound; its long id is cast to int for the request.
	 */
	private void loadReviews(int reviewSize) {
		recipePresenter.loadReviews((int) recipe.getRecipeId(),
				reviewSize);
	}

	/**
	 * Passes the comments to showReviews after the base handling.
	 */
	@Override
	public void showRatingsAndComments(List<Rating> ratings,
			ErrorMessage errorMessage, List<CommentsObj> listOfCommentsObj) {
		super.showRatingsAndComments(ratings, errorMessage, listOfCommentsObj);
		showReviews(ratings, errorMessage, listOfCommentsObj);
	}

	/**
	 * Tablets also fill the landscape review table; the portrait table is filled on every layout.
	 */
	private void showReviews(List<Rating> ratings, ErrorMessage errorMessage,
			List<CommentsObj> listOfCommentsObj) {
		if (isTabletLayout()) {
			fillReviewTable(R.id.review_details, R.id.post_review, ratings,
					errorMessage, listOfCommentsObj);
		}
		// The portrait table and its post-review container are filled whatever the orientation.
		fillReviewTable(R.id.review_details_potrait,
				R.id.post_review_potrait, ratings, errorMessage,
				listOfCommentsObj);
	}

	/**
	 * Rebuilds one review table from the comments list. Each comment becomes a row with its
	 * author, text, date and rating, and holds its replies as nested rows. A missing table still
	 * builds the rows but adds none of them.
	 */
	private void fillReviewTable(int reviewDetails_tableID,
			int postReviewLayout_ID, List<Rating> ratings,
			ErrorMessage errorMessage, List<CommentsObj> listOfCommentsObj) {
		TableLayout layout = (TableLayout) findViewById(reviewDetails_tableID);
		// The load-more button is hidden when the best and good review counts add up to no more
		// than 3, the first page size: 2 + 1 hides it, and 3 + 1 leaves it shown.
		if((recipe.getBestReview() + recipe.getGoodReviews()) <=3){
			findViewById(R.id.loadMore).setVisibility(View.GONE);
		}
		// Not every layout has both tables, hence the null checks here and when adding rows.
		if (layout != null) {
			layout.removeAllViews();
		}

		// An empty comments list skips the error check as well, so a message that comes with no
		// comments is not shown.
		if (listOfCommentsObj.size() > 0) {
			// The error message object must not be null.
			if (StringUtils.isNotBlank(errorMessage.getMessage())) {
				AppUtils.showToastText(errorMessage.getMessage());
			} else {

				// Each comment becomes one row, with its replies nested in td_response_layout.
				for (CommentsObj comment : listOfCommentsObj) {

					List<ListofComment> listofComments = comment
							.getListofComment();

					View row = layoutInflater.inflate(
							R.layout.recipe_view_reviews_table_row, null);
					((ScrollTextView) row.findViewById(R.id.rated_by))
							.setText(getString(R.string.by)
									+ " "
									+ comment.get_CommentByUserName());
					TextView comments = ((TextView) row
							.findViewById(R.id.description));
					// The commented-on value is read as milliseconds since the epoch; a null value
					// becomes "0", the epoch itself.
					comments.setText(comment.get_CommentText());
					((TextView) row.findViewById(R.id.rated_on))
							.setText(AppUtils.formatDate(new Date(Long
									.parseLong(AppUtils.valueOrDefault(
											comment.get_CommentedOn(), "0")))));

					((RatingBar) row.findViewById(R.id.rating_bar))
							.setRating(Float.parseFloat((comment.get_Rating())));

					LinearLayout responseLayout = (LinearLayout) row
							.findViewById(R.id.td_response_layout);
					responseLayout.removeAllViews();

					// The replies list must not be null; each reply becomes one nested row with
					// the same author, text and date format as its parent.
					if (listofComments.size() > 0) {
						for (ListofComment listofComment : listofComments) {
							View replyRow = layoutInflater
									.inflate(
											R.layout.recipe_view_td_reply_reviews_table_row,
											null);
							((ScrollTextView) replyRow
									.findViewById(R.id.td_rated_by))
									.setText(getString(R.string.by)
											+ " "
											+ listofComment
													.get_CommentByUserName());
							((TextView) replyRow
									.findViewById(R.id.tddescription))
									.setText(listofComment.get_CommentText());
							((TextView) replyRow
									.findViewById(R.id.td_rated_on))
									.setText(AppUtils.formatDate(new Date(Long
											.parseLong(AppUtils
													.valueOrDefault(
															listofComment
																	.get_CommentedOn(),
															"0")))));

							responseLayout.addView(replyRow);
						}
					}

					// The row is added only when the table exists.
					if (layout != null) {
						layout.addView(row);
					}
				}

			}
		}
		// The post-review container for this table is emptied after every fill.
		TableLayout layoutTable = (TableLayout) findViewById(postReviewLayout_ID);
		if (layoutTable != null) {
			layoutTable.removeAllViews();
		}
	}

	/**
	 * A registered member gets a new dialog built from the logged-in review layout, with its
	 * inline button and comment label hidden. Anyone else goes straight to showAnonReviewDialog.
	 */
	public void postReview(View view) {
		if (AppState.getMember().isRegistered()) {
			// A new dialog is created from the builder on each call.
			AlertDialog reviewDialog = reviewDialogBuilder.create();
			final View reviewView = layoutInflater.inflate(
					R.layout.recipe_view_post_reviews, null);
			// The dialog's own buttons take the place of the inline post button.
			reviewView.findViewById(R.id.add_review_post_button)
					.setVisibility(View.GONE);
			reviewDialog.setTitle(getString(R.string.post_review_title));
			reviewView.findViewById(R.id.commentTextView).setVisibility(
					View.GONE);
			((ScrollTextView) reviewView.findViewById(R.id.rated_by))
					.setText(getString(R.string.by)
							+ " "
							+ AppState.getMember().getDisplayName());

			((TextView) reviewView.findViewById(R.id.rated_on_post_review))
					.setText(AppUtils.formatDate(new Date()));

			final RatingBar ratingBar = (RatingBar) reviewView
					.findViewById(R.id.post_review_rating_bar);

			// Keeps the rating at 1 or more.
			ratingBar
					.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
						public void onRatingChanged(RatingBar ratingBar,
								float rating, boolean fromUser) {
							// Dragging to 0.5 resets the bar to 1; that fires the listener again
							// with 1, which changes nothing.
							if (rating < 1) {
								ratingBar.setRating(1);
							}
						}
					});

			reviewDialog.setView(reviewView);

			reviewDialog.setButton(AlertDialog.BUTTON_POSITIVE,
					getString(R.string.post_review_send),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

							hideSoftInput();
							// Only isLoggedIn is checked here, because the member is already known
							// to be registered.
							if (AppUtils.isLoggedIn()) {

								if (AppUtils.isOnline()) {
									float rating = ratingBar.getRating();
									String comments = ((EditText) reviewView
											.findViewById(R.id.post_review_description_login))
											.getText().toString();

									// This path has no blank-comment check, so empty comments are
									// submitted.
									recipePresenter.submitReview(
											(int) recipe.getRecipeId(), rating,
											comments);

									// When offline, the AlertDialog button's default dismissal
									// still closes the dialog after the toast.
									dialog.dismiss();

								} else {
									AppUtils.showToast(R.string.no_connectivity);
								}
							} else {
								showAnonReviewDialog();
							}
						}
					});

			reviewDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
					getString(R.string.cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							hideSoftInput();
							dialog.dismiss();
						}
					});
			reviewDialog.show();
		} else {
			// Members who are not registered always use the anonymous dialog.
			showAnonReviewDialog();
		}
	}

	/**
	 * Builds a non-cancelable dialog for anonymous reviews that needs a name and a valid email.
	 * The date field shows today's date, and the rating is held at 1 or more.
	 */
	public void showAnonReviewDialog() {
		AlertDialog anonDialog = anonReviewDialogBuilder.create();
		anonDialog.setTitle(getString(R.string.post_review_title));
		// Not cancelable, so only the cancel button or a successful send closes the dialog.
		anonDialog.setCancelable(false);
		final View anonReviewView = layoutInflater.inflate(
				R.layout.recipe_view_post_anon_reviews, null);

		// The dialog's own buttons take the place of the inline send button.
		anonReviewView.findViewById(R.id.add_review_button)
				.setVisibility(View.GONE);

		anonReviewView.findViewById(R.id.commentTextView).setVisibility(
				View.GONE);
		final EditText nameET = ((EditText) anonReviewView
				.findViewById(R.id.username));
		final EditText emailET = ((EditText) anonReviewView
				.findViewById(R.id.emailid));

		((TextView) anonReviewView.findViewById(R.id.rated_on))
				.setText(AppUtils.formatDate(new Date()));

		final RatingBar ratingBar = (RatingBar) anonReviewView
				.findViewById(R.id.post_review_rating_bar);

		ratingBar
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
					public void onRatingChanged(RatingBar ratingBar,
							float rating, boolean fromUser) {
						if (rating < 1) {
							ratingBar.setRating(1);
						}
					}
				});

		anonDialog.setView(anonReviewView);

		// The empty listener makes AlertDialog create the positive button; its real handler is
		// attached after show().
		anonDialog.setButton(AlertDialog.BUTTON_POSITIVE,
				getString(R.string.post_review_send),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		anonDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
				getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						hideSoftInput();
						dialog.dismiss();
					}
				});

		// show() must come first, because getButton returns null until the dialog has been shown.
		anonDialog.show();

		// replaces the default positive handler so the dialog stays open on invalid input
		anonDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						hideSoftInput();
						// Both fields are checked before any decision, so both can show errors
						// after one click.
						if (nameET.getText().toString().trim()
								.equalsIgnoreCase("")) {
							nameET.setError("This field can not be blank");
							nameValid = false;
						}

						if (emailET.getText().toString().trim()
								.equalsIgnoreCase("")) {
							emailET.setError("This field can not be blank");
							emailValid = false;
						} else if (!AppUtils.isValidEmail(emailET.getText())) {
							emailET.setError("Please provide vaild email address");
							emailValid = false;
						}

						// On success the dialog is dismissed directly, because this handler takes
						// the place of the default one that would close it.
						if (emailValid && nameValid) {

							if (AppUtils.isOnline()) {
								float rating = ratingBar.getRating();
								String comments = ((EditText) anonReviewView
										.findViewById(R.id.post_review_description))
										.getText().toString();

								recipePresenter.submitAnonymousReview(
										(int) recipe.getRecipeId(), rating,
										comments, nameET.getText().toString(),
										emailET.getText().toString());

								// Only anonReviewSent is set here; reviewPostedAnonymously is set
								// only by the inline anonymous form.
								anonDialog.dismiss();
								anonReviewSent = true;
							} else {
								AppUtils.showToast(R.string.no_connectivity);
							}
						} else {
							// After a failed check both flags go back to true, so the next tap
							// validates again from the start.
							nameValid = true;
							emailValid = true;
						}
					}
				});
	}

	/**
	 * The FullRcp is both the recipe to bind and the source of the related-recipe list.
	 */
	@Override
	public void showRecipeDetail(FullRcp fullRcp, ErrorMessage errorMessage) {
		super.showRecipeDetail(fullRcp, errorMessage);
		// The recipe is bound only when it is not null and the message is blank; in every other
		// case only the message is shown, and the error message object must not be null.
		if (fullRcp != null
				&& StringUtils.isBlank(errorMessage.getMessage())) {
			showRecipe(fullRcp);
			showRelatedRecipes(fullRcp.getRelatedRecipes());
		} else {
			// A null recipe with a blank message still shows an empty toast text.
			AppUtils.showToastText(errorMessage.getMessage());
		}
	}

	/**
	 * The ad receivers and the internet-status view are released while the views can still be
	 * found, before super.onDestroy.
	 */
	@Override
	protected void onDestroy() {
		// Both ad views are looked up by id and released the same way.
		unRegisterAdsReceiver(findViewById(R.id.ad_one));
		unRegisterAdsReceiver(findViewById(R.id.ad_two));
		releaseInternetStatus((InternetStatus) findViewById(R.id.internet_status));
		releaseResources();
		super.onDestroy();
		finish();
		AppUtils.logCrash("DEADDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDDD");
	}

	/**
	 * Forces a collection, clears the app cache through AppUtils, then unbinds the whole view tree
	 * under parentLayout.
	 */
	private void releaseResources() {
		AppUtils.forceGc(currentContext);
		// The clearing is done by AppUtils.clearAppCache, on whatever it treats as the app cache.
		AppUtils.clearAppCache(getCurrentContext());
		View parentLayer = findViewById(R.id.parentLayout);

		// parentLayout may be missing if setContentView never ran.
		if (parentLayer != null) {
			AppUtils.unbindViews(parentLayer);
		}
	}

	/**
	 * Shows the related recipes. Tablets get a landscape list; the portrait list is filled on
	 * every layout. On phones the portrait list's height is set by hand and the screen is scrolled
	 * back to the top. An empty list hides every related-recipe panel.
	 */
	private void showRelatedRecipes(List<RecipeCard> recipeCards) {

		relatedRecipes = recipeCards;
		// Any failure while building the landscape list is logged and does not stop the portrait
		// list.
		if (isTabletLayout()) {
			try {
				ListView lv_landscape = (ListView) findViewById(R.id.related_recipes_landscape);
				RecipeAdapter adapterLandscape = new RecipeAdapter(
						recipeCards, recipePresenter,
						R.layout.recipe_view_slider_item_potrait);
				lv_landscape.setAdapter(adapterLandscape);

				lv_landscape
						.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								// The clicked row view's id is taken as the recipe id.
								openRelatedRecipe(view);
							}
						});
				// The landscape list's height is worked out from the gradient drawable.
				AppUtils.setListHeightByDrawable(currentContext,
						lv_landscape, R.drawable.td_gradient_blue);
			} catch (Exception e) {
				ExceptionLogger.logException(e);
			}

		}
		// The adapter is never null here, so lv is the check that matters.
		ListView lv = (ListView) findViewById(R.id.related_recipes_potrait);
		RecipeAdapter adapter = new RecipeAdapter(recipeCards,
				recipePresenter, R.layout.recipe_view_slider_item_potrait);
		// A missing portrait list skips the adapter, the height and the click handling.
		if (lv != null && adapter != null) {

			lv.setAdapter(adapter);

			lv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					openRelatedRecipe(view);
				}
			});
			// The list's height is set from its row count, so it can sit inside the outer
			// ScrollView.
			AppUtils.setListHeightByCount(lv);
		}

		// On phones the height is recomputed from the highlight drawable and replaces the one just
		// set.
		if (!isTabletLayout()) {

			itemHeight = getResources().getDrawable(
					R.drawable.icon_highlight_bg).getIntrinsicHeight();

			// With 4 cards and a 120-pixel drawable the list is 4 × 120 + 10 = 490 pixels tall.
			int totalHeight = (int) (adapter.getCount() * itemHeight) + 10;
			AppUtils.logCrash("HEIIIIIIIIIIIIIIIIIIIIII " + totalHeight
					+ "dddddddddd " + itemHeight);
			if (lv != null && adapter != null) {
				lv.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, totalHeight));
			}

			final ScrollView scroll = (ScrollView) findViewById(R.id.scroll_layout);

			if (scroll != null) {
				// Posting the scroll makes it run after the layout pass that follows the height
				// change.
				scroll.post(new Runnable() {
					@Override
					public void run() {
						scroll.scrollTo(0, 0);
					}
				});
			}
		}

		// A null list skips this hiding; only an empty list hides the panels.
		if (null != recipeCards && recipeCards.size() <= 0) {
			setViewVisibility(R.id.slidingDrawer, View.GONE);
			setViewVisibility(R.id.rr_potrait, View.GONE);
			setViewVisibility(R.id.rr_layout, View.GONE);
		}

	}

	/**
	 * Opens the related recipe through CategoryActivity's static context and launcher, and passes
	 * only the recipe id.
	 */
	private void openRelatedRecipe(View view) {
		if (AppUtils.isOnline()) {
			Intent recipeIntent = new Intent(
					CategoryActivity.getCurrentContext(),
					ViewRecipeActivity.class);
			recipeIntent.putExtra("selected_recipe_id", view.getId());
			// With CLEAR_TOP, any activities above an existing instance of this screen in the task
			// are closed.
			recipeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			CategoryActivity.launchIntent(recipeIntent);
		} else {
			AppUtils.showToast(R.string.no_connectivity);
		}
	}

	/**
	 * A recipe must be bound; a positive video id asks the presenter, which answers through
	 * showVideo.
	 */
	public void onVideoClick(View view) {
		if (recipe.getVid() > 0) {
			recipePresenter.loadVideo(recipe.getVid());
		} else {
			AppUtils.showToast(R.string.no_video_found);
		}
	}

	@Override
	public void showVideo(GetVideoResult getVideoResult,
			ErrorMessage errorMessage) {
		super.showVideo(getVideoResult, errorMessage);
		try {
			// The source URL is read before the error check, so a null result lands in the catch
			// block.
			String url = getVideoResult.getSrcURL().trim();

			if (StringUtils.isBlank(errorMessage.getMessage())) {

				if (StringUtils.isNotBlank(url)) {

					// A URL that already ends in "?rel=0" is kept as it is.
					if (!url.endsWith("?rel=0")) {
						url += "?rel=0";
					}
					// Only the first "//" is replaced, which for these URLs is the leading one.
					if (url.startsWith("//")) {
						url = url.replaceFirst("//", "http://");
					}

					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					// "force_fullscreen" is passed as an extra for whichever app handles the
					// intent.
					intent.putExtra("force_fullscreen", true);
					startActivity(intent);
					trackEventDetails(pageName, recipe.getName(),
							ZalmeRexApplication.videoLabel);
				} else {
					AppUtils.showToast(R.string.no_video_found);
				}
			} else {
				AppUtils.showToastText(errorMessage.getMessage());
			}
		} catch (Exception e) {
			// Any failure in this method is shown to the user only as this toast.
			AppUtils.showToastText("Unable to load video");
		}
	}

	/**
	 * Handles the share, add-to-shopping-list and add-to-cookbook buttons by view id; every other
	 * id does nothing.
	 */
	public void onHeaderBarClick(View view) {
		switch (view.getId()) {

		// Share needs a connection. It sends plain text through a chooser and uses request code
		// 1234, which onActivityResult handles by closing the keyboard.
		case R.id.share:
			if (AppUtils.isOnline()) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				// Without a bound recipe the chooser still opens, with no subject or text.
				if (null != recipe) {
					if (StringUtils.isNotBlank(recipe.getName())) {
						intent.putExtra(Intent.EXTRA_SUBJECT, "TD Recipes: "
								+ recipe.getName());
					}

					intent.putExtra(
							Intent.EXTRA_TEXT,
							String.format(
									"I liked this recipe and I would love to share it. "
											+ "%1$s \n\nFor more recipes visit http://www.recipes.example or download iPad/iPhone/Android apps from appstore.",
									recipe.getName() + " " + recipe.getURL()));
				}

				// The result of the chooser only matters for closing the keyboard.
				startActivityForResult(
						Intent.createChooser(intent,
								getString(R.string.share_title)), 1234);

			} else {
				AppUtils.showToast(R.string.no_connectivity);
			}
			break;

		// The member must be registered and must have purchased. A member id is preferred; with
		// only a token the lists are loaded with 0; with neither an error toast is shown.
		case R.id.add_to_shoopinglist:
			// Members who have not registered or purchased get only the register_error_1 toast.
			if (AppState.getMember().isRegistered()
					&& AppState.getMember().isPurchased()) {
				if (!AppUtils.isOnline()) {
					AppUtils.showToast(R.string.no_connectivity);
				} else if (StringUtils.isNotBlank(AppState.getMember().getMember_id())) {
					// The member id must be numeric, because Integer.parseInt throws on anything
					// else.
					shoppingController
							.loadShoppingLists(Integer.parseInt(AppState
									.getMember().getMember_id()));
				} else if (StringUtils.isNotBlank(AppState.getMember().getToken())) {
					// 0 is passed in place of a member id when only a token is known.
					shoppingController.loadShoppingLists(0);
				} else {
					AppUtils.showToast(R.string.unknow_member_error);
				}
			} else {
				AppUtils.showToast(R.string.register_error_1);
			}
			break;

		// A member who has not registered or purchased is sent to login, with cookbookLoginPending
		// set so that the login flow knows a cookbook add was in progress.
		case R.id.add_to_cookbook:
			if (AppState.getMember().isRegistered()
					&& AppState.getMember().isPurchased()) {
				if (AppUtils.isOnline()) {
					cookbookController.loadCookbooks(0);
				} else {
					AppUtils.showToast(R.string.no_connectivity);
				}
			} else {
				// This flag is static, so it survives this activity being replaced during login.
				cookbookLoginPending = true;
				openLoginScreen();
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Only request code 1234, the share chooser, is handled.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Coming back from the share chooser closes the soft keyboard.
		case 1234:
			hideSoftInput();
			break;
		}
	}

	/**
	 * Full-screen cookbook picker. The footer button opens the cookbook screen. Picking a book
	 * adds the recipe and remembers the book's id and recipe count for showRecipeAddedToCookbook and
	 * showFetchedCookbookRecipes.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void showCookbooks(List<CookbookCard> cookbookCards,
			ErrorMessage errorMessage) {
		// A new adapter, list and dialog are built on every call, and the fields then point at the
		// latest ones.
		super.showCookbooks(cookbookCards, errorMessage);

		cookbookAdapter = new CookbookAdapter(cookbookCards, cookbookController,
				false);
		// The add_to_cookbook layout's root must be a ListView for this cast.
		cookbookListView = (ListView) layoutInflater.inflate(
				R.layout.add_to_cookbook, null);
		final AlertDialog cookbookDialog = fullScreenCookbookDialogBuilder
				.create();

		// The footer button is built in code with 12-point black text and the shared button
		// background.
		final Button button = new Button(getCurrentContext());
		button.setText(R.string.add_to_cookbook_button);
		button.setTextSize(12);
		button.setTextColor(Color.BLACK);
		button.setBackgroundResource(R.drawable.button_bkg_style);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent myIntent = new Intent(ViewRecipeActivity.this,
						CookbookActivity.class);
				myIntent.putExtra("go_to_home", false);
				startActivity(myIntent);
				cookbookDialog.dismiss();
			}

		});
		// The footer is added before setAdapter, which older Android versions require.
		cookbookListView.addFooterView(button);

		cookbookListView.setAdapter(cookbookAdapter);
		cookbookAdapter.notifyDataSetChanged();

		cookbookDialog.setTitle(this
				.getString(R.string.add_to_cookbook_title));
		cookbookDialog.setView(cookbookListView);
		cookbookDialog.setCancelable(true);

		// The dialog is dismissed after every pick, online or not.
		cookbookListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (AppUtils.isOnline()) {
					CookbookAdapter.BookViewHolder holder = (CookbookAdapter.BookViewHolder) view
							.getTag();

					// The row's view id is passed as the cookbook id, and the row's tag must be
					// the adapter's BookViewHolder, which supplies the current count.
					recipePresenter.addToCookbook(view.getId(),
							(int) recipe.getRecipeId());
					selectedCookbookId = view.getId();
					selectedCookbookRecipeCount = holder.noOfRecipes;
				} else {
					AppUtils.showToast(R.string.no_connectivity);
				}
				cookbookDialog.dismiss();
			}
		});

		cookbookDialog.show();
		cookbookAdapter.notifyDataSetChanged();
		cookbookListView.invalidate();
	}

	/**
	 * Shopping list picker. It works like the cookbook picker and remembers the list id and count
	 * for showRecipeAddedToShoppingList and showShopListRecipes.
	 */
	@Override
	@SuppressWarnings("deprecation")
	public void showShopList(List<ShopListCard> shopListCards,
			ErrorMessage errorMessage) {
		// The shopping picker follows the same steps as the cookbook picker, with BookAdapter
		// rows.
		super.showShopList(shopListCards, errorMessage);

		shoppingAdapter = new BookAdapter(shopListCards);
		shoppingListView = (ListView) layoutInflater.inflate(
				R.layout.add_to_shoppinglist, null);
		final AlertDialog shoppingDialog = shoppingDialogBuilder.create();

		final Button button = new Button(getCurrentContext());
		button.setText(R.string.add_to_shopping_button);
		button.setTextSize(12);
		button.setTextColor(Color.BLACK);
		button.setBackgroundResource(R.drawable.button_bkg_style);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The footer opens the shopping screen through BaseActivity's static launcher.
				BaseActivity.launchActivity(ShoppingActivity.class);
				shoppingDialog.dismiss();
			}

		});
		// As in the cookbook picker, the footer goes on before the adapter is set.
		shoppingListView.addFooterView(button);

		shoppingListView.setAdapter(shoppingAdapter);
		shoppingAdapter.notifyDataSetChanged();

		shoppingDialog.setTitle(R.string.add_to_shopping_title);
		shoppingDialog.setView(shoppingListView);
		shoppingDialog.setCancelable(true);

		shoppingListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (AppUtils.isOnline()) {
					BookAdapter.BookViewHolder holder = (BookAdapter.BookViewHolder) view
							.getTag();
					// The whole recipe and the row's holder are passed; the holder's recipeCount
					// becomes the stored count.
					recipePresenter
							.addToShoppingList(recipe, holder);
					selectedShoppingListId = view.getId();
					selectedShoppingListRecipeCount = holder.recipeCount;
				} else {
					AppUtils.showToast(R.string.no_connectivity);
				}
				shoppingDialog.dismiss();
			}
		});

		shoppingDialog.show();
		shoppingAdapter.notifyDataSetChanged();
		shoppingListView.invalidate();
	}

	/**
	 * Called after the cookbook add request. It reattaches the adapter to refresh the closed
	 * picker's list, and on success fetches the book's recipes and shows a toast. A book picked
	 * with 7 recipes is fetched expecting 8.
	 */
	@Override
	public void showRecipeAddedToCookbook(long recipeCount, ErrorMessage errorMessage) {
		super.showRecipeAddedToCookbook(recipeCount, errorMessage);
		// Setting the adapter to null and back makes the list rebuild its rows from the adapter.
		cookbookListView.setAdapter(null);
		cookbookListView.setAdapter(cookbookAdapter);
		cookbookAdapter.notifyDataSetChanged();
		if (StringUtils.isBlank(errorMessage.getMessage())) {
			// The fetched recipes arrive in showFetchedCookbookRecipes, which reads
			// selectedCookbookId again.
			cookbookController.fetchCookbookRecipes(selectedCookbookId,
					selectedCookbookRecipeCount + cookbookRecipesToAdd);
			AppUtils.logCrash("&&&&&&&&&&&cookbookCard.getCookbookId() : "
					+ selectedCookbookId + " !!!!!!! cookbookCard.getNoOfRecipes() : "
					+ selectedCookbookRecipeCount);
			AppUtils.showToast(R.string.add_recipe_to_cookbook_success);
		} else {
			AppUtils.showToastText(errorMessage.getMessage());
		}

	}

	/**
	 * Works like showRecipeAddedToCookbook but for the selected shopping list; its results arrive
	 * in showShopListRecipes.
	 */
	@Override
	public void showRecipeAddedToShoppingList(int recipeCount, ErrorMessage errorMessage) {
		super.showRecipeAddedToShoppingList(recipeCount, errorMessage);

		shoppingListView.setAdapter(null);
		shoppingListView.setAdapter(shoppingAdapter);
		shoppingAdapter.notifyDataSetChanged();
		if (StringUtils.isBlank(errorMessage.getMessage())) {
			// The expected count is the picked list's count plus shoppingRecipesToAdd.
			shoppingController.loadListRecipes(selectedShoppingListId,
					selectedShoppingListRecipeCount + shoppingRecipesToAdd);
			AppUtils.showToast(R.string.add_recipe_to_shoppinglist_success);
		} else {
			AppUtils.showToastText(errorMessage.getMessage());
		}
	}

	/**
	 * Replaces the cached recipe rows for selectedCookbookId with the fetched cards, then stores
	 * the book card with its count set to the picked count plus one. A book picked at 7 is saved
	 * with 8, whatever the size of the fetched list.
	 */
	@Override
	public void showFetchedCookbookRecipes(List<RecipeCard> recipeCards) {
		super.showFetchedCookbookRecipes(recipeCards);

		// All cached rows for the book are deleted first, so recipes no longer in it do not
		// remain.
		CookbookRecipesDao dao = new CookbookRecipesDao();
		dao.execSql("DELETE FROM COOK_BOOK_RECIPES WHERE COOK_BOOK_ID = "
				+ selectedCookbookId);
		// Each card is stored as JSON under its recipe id and the selected book id.
		for (RecipeCard recipeCard : recipeCards) {

			AppUtils.logCrash("@@@@@@@########@@@@@@@@@@@@@@ : "
					+ recipeCard.getRecipeName());

			ContentValues values = new ContentValues();
			values.put("_ID", recipeCard.getRecipeId());
			values.put("COOK_BOOK_ID", selectedCookbookId);
			Gson gson = new Gson();
			String json = gson.toJson(recipeCard);
			values.put("RECIPE_CARD", json);
			dao.insert(values);
		}
		// The cached cookbook card must exist, because its count is set directly.
		CookbookDao cookbookDao = new CookbookDao();
		CookbookCard cookbookCard = cookbookDao
				.getCookbook(selectedCookbookId);
		// The count comes from the value picked in the dialog, not from recipeCards.size().
		cookbookCard
				.setNoOfRecipes(selectedCookbookRecipeCount
						+ cookbookRecipesToAdd);
		ContentValues values = new ContentValues();

		Gson gson = new Gson();
		String json = gson.toJson(cookbookCard);

		values.put("COOK_BOOK_CARD", json);
		cookbookDao.update(values, "_ID", selectedCookbookId + "");

	}

	/**
	 * Same cache replacement as showFetchedCookbookRecipes, applied to the selected shopping list. A
	 * missing cached card throws at setRecipeCount.
	 */
	@Override
	public void showShopListRecipes(List<ShopListRcp> shoppingListRcps,
			ErrorMessage errorMessage) {
		// Rows are stored with SHOPPINGLIST_ID and the JSON of each ShopListRcp.
		super.showShopListRecipes(shoppingListRcps, errorMessage);

		// All cached rows for the list are deleted before the fetched ones are inserted.
		ShopListRecipeDao dao = new ShopListRecipeDao();
		dao.execSql("DELETE FROM SHOPPINGLIST_RECIPES WHERE SHOPPINGLIST_ID = "
				+ selectedShoppingListId);
		for (ShopListRcp shopListRecipe : shoppingListRcps) {
			ContentValues values = new ContentValues();
			values.put("_ID", shopListRecipe.getRecipeId());
			values.put("SHOPPINGLIST_ID", selectedShoppingListId);
			Gson gson = new Gson();
			String json = gson.toJson(shopListRecipe);
			values.put("RECIPE_CARD", json);
			dao.insert(values);
		}
		// The card is looked up by the id remembered from the picker click.
		ShopListCardDao cardDao = new ShopListCardDao();
		ShopListCard shopListCard = cardDao
				.findCard(selectedShoppingListId);
		// A list picked with 4 recipes is saved with 5.
		shopListCard.setRecipeCount(selectedShoppingListRecipeCount
				+ shoppingRecipesToAdd);
		ContentValues values = new ContentValues();

		Gson gson = new Gson();
		String json = gson.toJson(shopListCard);

		values.put("SHOPPINGLIST_CARD", json);
		cardDao.update(values, "_ID", selectedShoppingListId + "");

	}

	/**
	 * Reports the result of an insert by id. An error message gets its own toast, and then one
	 * more toast is always chosen from the id.
	 */
	@Override
	public void showInsertedId(long id, ErrorMessage errorMessage) {
		super.showInsertedId(id, errorMessage);
		// The error toast does not return early, so an error can show two toasts.
		if (StringUtils.isNotBlank(errorMessage.getMessage())) {
			AppUtils.showToastText(errorMessage.getMessage());
		}

		// A positive id means success; ShoppingListDao.ALREADY_EXISTS means the recipe was already
		// in the list; anything else is a failure.
		if (id > 0) {
			AppUtils.showToast(R.string.add_recipe_to_shoppinglist_success);
		} else if (id == ShoppingListDao.ALREADY_EXISTS) {
			AppUtils.showToast(R.string.shopping_list_add_recipe_failure);
		} else {
			AppUtils.showToast(R.string.add_recipe_to_shoppinglist_failure);
		}
	}

	/**
	 * Moves one recipe back or forward in the listing. The next recipe's index is pageNumber × 10
	 * + positionInPage, and showRecipePage reloads the screen with it. positionInPage may go below
	 * 0 or above 9, and the formula still gives the right index: page 2, position 0 and previous
	 * gives 19.
	 */
	public void onNavigationClick(View v) {
		switch (v.getId()) {
		case R.id.previous:
			if (AppUtils.isOnline()) {
				// Previous is blocked at index 0, and next at total − 1.
				if (absoluteRecipeIndex > 0) {
					positionInPage -= 1;
					// The absolute index is passed as the second argument to loadCategoryPage.
					recipePresenter.loadCategoryPage(categoryId, pageNumber
							* 10
							+ positionInPage);
				} else {
					AppUtils.showToast(R.string.no_previous);
				}
			} else {
				AppUtils.showToast(R.string.no_connectivity);
			}
			break;

		case R.id.next:
			if (AppUtils.isOnline()) {
				// For a total of 120, next is blocked once the index reaches 119.
				if (absoluteRecipeIndex < totalRecipesCount - 1) {
					positionInPage += 1;
					recipePresenter.loadCategoryPage(categoryId, pageNumber
							* 10
							+ positionInPage);
				} else {
					AppUtils.showToast(R.string.no_next);
				}
			} else {
				AppUtils.showToast(R.string.no_connectivity);
			}
			break;
		}
		// Recomputed after every click; when the move was blocked or offline, positionInPage is
		// unchanged and so is the index.
		absoluteRecipeIndex = pageNumber * 10
				+ positionInPage;
	}

	/**
	 * Takes the first card in the page as the new recipe and reloads the screen in place, keeping
	 * the content view.
	 */
	@Override
	public void showRecipePage(List<RecipeCard> recipeCards, int page,
			int total) {
		super.showRecipePage(recipeCards, page, total);
		// A null or empty page shows only the no-results toast and keeps the current recipe.
		if (recipeCards != null && recipeCards.size() > 0) {
			recipeId = (int) recipeCards.get(0).getRecipeId();
			noOfReviews = recipeCards.get(0).getNumberOfReviews();
			// Reloading through loadRecipeScreen requests the new recipe and runs setupScreen
			// again.
			loadRecipeScreen();
		} else {
			AppUtils.showToast(R.string.no_result_found);
		}
	}

	/**
	 * Portrait shows the banner ad and the portrait related list and details, and hides the side
	 * ad and the sliding drawer.
	 */
	@Override
	public void onPortraitLayout() {
		super.onPortraitLayout();
		setViewVisibility(R.id.ad_layout, View.GONE);
		setViewVisibility(R.id.ad_layout_banner, View.VISIBLE);
		setViewVisibility(R.id.rr_potrait, View.VISIBLE);
		setViewVisibility(R.id.slidingDrawer, View.GONE);
		setViewVisibility(R.id.details_potrait, View.VISIBLE);
		// Both related panels are hidden only once the related list is known to be empty; before
		// it loads they keep the visibility set above.
		if (null != relatedRecipes && relatedRecipes.size() <= 0) {
			setViewVisibility(R.id.slidingDrawer, View.GONE);
			setViewVisibility(R.id.rr_potrait, View.GONE);
		}
	}

	/**
	 * Landscape does the opposite of portrait: side ad and sliding drawer shown, banner and
	 * portrait sections hidden.
	 */
	@Override
	public void onLandscapeLayout() {
		super.onLandscapeLayout();
		setViewVisibility(R.id.ad_layout, View.VISIBLE);
		setViewVisibility(R.id.ad_layout_banner, View.GONE);
		setViewVisibility(R.id.rr_potrait, View.GONE);
		setViewVisibility(R.id.slidingDrawer, View.VISIBLE);
		setViewVisibility(R.id.details_potrait, View.GONE);
		if (null != relatedRecipes && relatedRecipes.size() <= 0) {
			setViewVisibility(R.id.slidingDrawer, View.GONE);
			setViewVisibility(R.id.rr_potrait, View.GONE);
		}
	}

	/**
	 * Called from the ad's onAdLoaded callback; the ad is shown only when it reports being loaded.
	 */
	public void showInterstitialAd() {
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}

	/**
	 * Asks the post-review view's direct parent to treat it as the focused child; a scrolling
	 * parent uses that to bring the view into view.
	 */
	private void scrollToPostReview() {
		View postView = findViewById(R.id.post_review_potrait);
		// The portrait post-review view and its parent must exist in the current layout.
		postView.getParent().requestChildFocus(postView, postView);
	}

	public void onReviewRatingBarClick(View v) {
		scrollToPostReview();
	}

	/**
	 * Asks for up to 100 reviews, which replace the table contents when they arrive, and hides the
	 * button.
	 */
	public void loadMoreReviews(View v) {
		loadReviews(100);
		findViewById(R.id.loadMore).setVisibility(View.GONE);
	}

	/**
	 * Link forms handled: a URL ending in "r" or "v" opens the recipe whose id sits between the
	 * last "-" and that final letter. For example, "paneer-tikka-123r" opens 123. A URL containing
	 * "recipes-for", or starting with "videos-for", opens the category whose id follows the last
	 * "-". Any other link, or one whose id is not a number, does nothing.
	 */
	public SpannableStringBuilder linkifyDescription(String text) {
		// Replaces each link in the description with a span that opens the
		// linked recipe or category inside the app.
		Spanned result = Html.fromHtml(text);
		// The parsed text is copied into an editable builder so its link spans can be swapped.
		SpannableStringBuilder spanText = new SpannableStringBuilder(result);

		// get all URLSpans
		URLSpan[] spans = spanText.getSpans(0, result.length(), URLSpan.class);

		// Each link keeps its text range and flags; only the span that handles the click is
		// changed.
		for (URLSpan span : spans) {
			int start = spanText.getSpanStart(span);
			int end = spanText.getSpanEnd(span);
			int flags = spanText.getSpanFlags(span);

			// The handler reads the link's URL only when it is tapped. String.matches needs the
			// whole URL to match, so a recipe link must end with "-", digits and "r" or "v".
			ClickableSpan clickable = new ClickableSpan() {
				public void onClick(View view) {
					String url = span.getURL();

					// "chicken-curry-45v" would take the next branch and also open recipe 45; the
					// two branches differ only in the letter.
					if (url.matches(".*-\\d+r")) {
						String id = url.substring(
								url.lastIndexOf("-") + 1, url.length() - 1);

						Intent recipeIntent = new Intent(
								HomeActivity.getCurrentContext(),
								ViewRecipeActivity.class);
						recipeIntent.putExtra("selected_recipe_id",
								Integer.parseInt(id));

						startActivity(recipeIntent);
					} else if (url.matches(".*-\\d+v")) {
						// The id is the text between the last "-" and the final letter.
						String id = url.substring(
								url.lastIndexOf("-") + 1, url.length() - 1);

						Intent recipeIntent = new Intent(
								HomeActivity.getCurrentContext(),
								ViewRecipeActivity.class);
						recipeIntent.putExtra("selected_recipe_id",
								Integer.parseInt(id));

						startActivity(recipeIntent);
					} else if (url.matches(".*recipes-for.*-\\d+")) {
						// A category id runs from after the last "-" to the end:
						// "quick-recipes-for-dinner-17" gives 17.
						String id = url.substring(
								url.lastIndexOf("-") + 1, url.length());

						Intent intent = new Intent(getCurrentContext(),
								RecipeActivity.class);
						intent.putExtra("category_id", Integer.parseInt(id));
						intent.putExtra("bread_crum", "");
						intent.putExtra("total_recipes_count", 1);
						launchIntent(intent);

					} else if (url.matches("videos-for.*-\\d+")) {
						// Without a leading ".*", this form matches only URLs that start with
						// "videos-for".
						String id = url.substring(
								url.lastIndexOf("-") + 1, url.length());

						Intent intent = new Intent(getCurrentContext(),
								RecipeActivity.class);
						intent.putExtra("category_id", Integer.parseInt(id));
						intent.putExtra("bread_crum", "");
						intent.putExtra("total_recipes_count", 1);
						launchIntent(intent);
					}
				}
			};

			// The clickable span takes the link's place over the same range and with the same
			// flags.
			spanText.setSpan(clickable, start, end, flags);
			spanText.removeSpan(span);

		}
		((TextView) findViewById(R.id.description)).setText(spanText);
		((TextView) findViewById(R.id.description)).setMovementMethod(LinkMovementMethod.getInstance());
		((TextView) findViewById(R.id.description)).setLinkTextColor(Color.BLUE);
		// Returns the builder after putting it in the description view with link movement and blue
		// links.
		return spanText;
	}

}
