/*
 * Base activity that the app's screens extend. It keeps the most recently created or resumed
 * activity in a static context, and the launch helpers, dialog builders and root-activity lookup
 * all resolve through it. It builds shared dialogs once in onCreate, wires the toolbar, drawer and
 * pop-up menu, and dispatches clicks by view id. Most RecipeView callbacks are empty defaults.
 * Login runs in this order: onLoginClick, presenter.validateLogin, showLoginValidated,
 * presenter.loadDisplayName, showDisplayName, completeLogin. The static credentials, memberId and
 * displayName fields carry state between those steps.
 */
package com.zalmerex.seldelix.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.google.firebase.auth.FirebaseAuth;
import com.seldelix.ads.AdLayout;
import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.api.PresenterFactory;
import com.zalmerex.seldelix.api.RecipePresenter;
import com.zalmerex.seldelix.api.RecipeView;
import com.zalmerex.seldelix.cookbook.CookbookActivity;
import com.zalmerex.seldelix.cookbook.CookbookController;
import com.zalmerex.seldelix.custom.InternetStatus;
import com.zalmerex.seldelix.custom.LoadingDialog;
import com.zalmerex.seldelix.dao.CookbookDao;
import com.zalmerex.seldelix.dao.CookbookRecipesDao;
import com.zalmerex.seldelix.dao.DatabaseManager;
import com.zalmerex.seldelix.dao.InitialValuesDao;
import com.zalmerex.seldelix.dao.PropertiesDao;
import com.zalmerex.seldelix.dao.ResourceReader;
import com.zalmerex.seldelix.aboutus.AboutUsActivity;
import com.zalmerex.seldelix.app.ZalmeRexApplication;
import com.zalmerex.seldelix.errors.CrashHandler;
import com.zalmerex.seldelix.errors.ExceptionLogger;
import com.zalmerex.seldelix.facebook.FacebookActivity;
import com.zalmerex.seldelix.home.CategoryListController;
import com.zalmerex.seldelix.home.HomeActivity;
import com.zalmerex.seldelix.home.NavigationDrawer;
import com.zalmerex.seldelix.login.LoginActivity;
import com.zalmerex.seldelix.pane.CategoryActivity;
import com.zalmerex.seldelix.recipe.ViewRecipeActivity;
import com.zalmerex.seldelix.search.SearchActivity;
import com.zalmerex.seldelix.search.SearchResultActivity;
import com.zalmerex.seldelix.shopping.ShoppingActivity;
import com.zalmerex.seldelix.util.AppState;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.util.ProgressTask;
import com.zalmerex.seldelix.vo.CategoryVO;
import com.zalmerex.seldelix.vo.Comments;
import com.zalmerex.seldelix.vo.CookbookCard;
import com.zalmerex.seldelix.vo.ErrorMessage;
import com.zalmerex.seldelix.vo.FullRcp;
import com.zalmerex.seldelix.vo.GetVideoResult;
import com.zalmerex.seldelix.vo.Ingredient;
import com.zalmerex.seldelix.vo.MemberVO;
import com.zalmerex.seldelix.vo.Rating;
import com.zalmerex.seldelix.vo.Recipe;
import com.zalmerex.seldelix.vo.RecipeCard;
import com.zalmerex.seldelix.vo.ShopListCard;
import com.zalmerex.seldelix.vo.ShopListRcp;
import com.zalmerex.seldelix.vo.SubCategoryVO;
import com.zalmerex.seldelix.vo.Tile;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BaseActivity extends AppCompatActivity implements
		RecipeView, NavigationDrawer.NavigationCallback {
	/**
	 * Set by onCreate and onResume. launchActivity, launchIntent, getRootActivity and initDialogs
	 * all depend on it, so it must point at a live activity before any of them run.
	 */
	public static Context currentContext = null;
	private static Context appContext = null;
	/**
	 * Filled from the login or registration form before the network call. completeLogin later
	 * writes these statics into the property store and into the new MemberVO.
	 */
	public static String username = "";
	public static String password = "";

	/**
	 * Only loadShowTips writes this cache. showTipDialog and showTipForView re-read the stored
	 * property on each call instead of using it.
	 */
	public static boolean showTips = false;
	private Toolbar toolbar;

	private NavigationDrawer navigationDrawer;
	private LoadingDialog loadingDialog;

	private ProgressDialog progressDialog = null;
	private AlertDialog registrationDialog = null;
	private AlertDialog.Builder registrationDialogBuilder = null;
	private View registrationView = null;
	private AlertDialog forgotPasswordDialog = null;
	private AlertDialog.Builder forgotPasswordDialogBuilder = null;
	private AlertDialog updateMenuDialog = null;
	private AlertDialog.Builder updateMenuDialogBuilder = null;
	private View forgotPasswordView = null;
	private LayoutInflater layoutInflater = null;
	/**
	 * Stays null until initPresenter runs. onLoginClick creates it lazily, but registration,
	 * password retrieval and menu update call it directly, so those paths need initPresenter to
	 * have been called already.
	 */
	private RecipePresenter presenter = null;
	private AlertDialog loginDialog = null;
	private AlertDialog.Builder loginDialogBuilder = null;
	private AlertDialog logoutDialog = null;
	private View loginView = null;

	/**
	 * showDisplayName sets displayName and showLoginValidated sets memberId. completeLogin
	 * consumes both, so they only hold meaningful values during a login that is in progress.
	 */
	private String displayName = "";
	private String deviceId = "";
	private long memberId = 0;

	/**
	 * Read once in onCreate. Nothing in this class refreshes it on a later configuration change.
	 */
	int orientation = 0;
	ImageView logoImage = null;

	private AlertDialog menuDialogBuilder = null;
	private boolean isTablet = false;
	private ListView menuListView = null;
	AlertDialog menuDialog = null;

	 AlertDialog registrationSuccessDialog = null;
	 AlertDialog forgotPasswordSuccessDialog = null;
	 AlertDialog loginErrorDialog = null;
	 private final int layoutMode = 1;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the process-wide default handler every time any subclass instance is created.
		// The most recent activity's CrashHandler therefore receives uncaught exceptions from all
		// threads.
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
		// Must be assigned before layoutInflater and initDialogs, because both go through
		// getCurrentContext.
		currentContext = this;
		appContext = getApplicationContext();
		layoutInflater = LayoutInflater.from(getCurrentContext());
		orientation = getResources().getConfiguration().orientation;
		isTablet = getResources().getBoolean(R.bool.isTablet);
		initDialogs();
	}

	/**
	 * Fields stored as created dialogs are reused, and their title, message and buttons are
	 * overwritten on each show. Fields stored as builders produce a fresh dialog per show. The
	 * forgot-password and update-menu builders use getRootActivity, so in nested activities they
	 * attach to the top-level window.
	 */
	private void initDialogs() {
		menuDialog = new AlertDialog.Builder(getCurrentContext(),
				R.style.full_screen_dialog).create();
		menuDialogBuilder = new AlertDialog.Builder(getCurrentContext(),
				R.style.full_screen_dialog).create();
		registrationDialogBuilder = new AlertDialog.Builder(getCurrentContext(),
				R.style.full_screen_dialog);
		loginDialogBuilder = new AlertDialog.Builder(getCurrentContext(),
				R.style.full_screen_dialog);
		registrationSuccessDialog = new AlertDialog.Builder(getCurrentContext(),
				R.style.full_screen_dialog).create();
		forgotPasswordSuccessDialog = new AlertDialog.Builder(getCurrentContext(),
				R.style.full_screen_dialog).create();
		forgotPasswordDialogBuilder = new AlertDialog.Builder(getRootActivity(),
				R.style.full_screen_dialog);
		updateMenuDialogBuilder = new AlertDialog.Builder(getRootActivity(),
				R.style.full_screen_dialog);
		loginErrorDialog = new AlertDialog.Builder(getCurrentContext(),
				R.style.full_screen_dialog).create();
		logoutDialog = new AlertDialog.Builder(getCurrentContext(),
				R.style.full_screen_dialog).create();
		buyDialogBuilder = new AlertDialog.Builder(getCurrentContext(),
				R.style.full_screen_dialog);
		clearCacheDialogBuilder = new AlertDialog.Builder(getCurrentContext(),
				R.style.full_screen_dialog);
	}

	/**
	 * Empty hook that subclasses override. applyOrientation calls it for portrait.
	 */
	public void onPortraitLayout() {

	}

	/**
	 * Boolean.parseBoolean yields true only for "true" in any letter case. A missing or null
	 * property therefore means tips are off.
	 */
	public boolean loadShowTips() {
		showTips = Boolean.parseBoolean(new PropertiesDao()
				.getEncodedProperty("show_tips"));
		return showTips;
	}

	public void initPresenter() {

		presenter = PresenterFactory.create(this);
	}

	public void updateDisplayName() {
		TextView signIn = (TextView) findViewById(R.id.displayname);
		signIn.setText(AppState.getMember().getDisplayName());
	}

	public void setViewVisibility(int id, int visibility) {
		if (findViewById(id) != null)
			findViewById(id).setVisibility(visibility);
	}

	/**
	 * The property is read on every call, so a change made through toggleShowTips takes effect on
	 * the very next tip.
	 */
	public void showTipDialog(int titleId, int msgId) {
		String encStatus = new PropertiesDao()
				.getEncodedProperty("show_tips");
		boolean bShow = Boolean.parseBoolean(encStatus);
		if (bShow)
			AppUtils.showTipsDialog(getCurrentContext(),
					getString(titleId), getString(msgId));
	}

	public void showTipForView(int msgId, View view) {
		String encStatus = new PropertiesDao()
				.getEncodedProperty("show_tips");
		boolean bShow = Boolean.parseBoolean(encStatus);
		if (bShow)
			AppUtils.showViewDialog(getCurrentContext(),
					getString(msgId), view);
	}

	/**
	 * Changes the window's soft-input mode rather than hiding through the input method manager.
	 * The keyboard stays hidden whenever this window gains focus.
	 */
	public void hideSoftInput() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	public int getOrientation() {
		return orientation;
	}

	public static Context getCurrentContext() {
		return currentContext;
	}

	public void setCurrentContext(Context currentContext) {
		BaseActivity.currentContext = currentContext;
	}

	@Override
	protected void onResume() {
		// Runs before super.onResume. When the user returns to an earlier screen, the static
		// launch helpers start from that screen again rather than from the one that was closed.
		setCurrentContext(this);
		super.onResume();
	}

	public static void launchActivity(Class<?> activity) {
		Intent intent = new Intent(currentContext, activity);
		currentContext.startActivity(intent);
	}

	public static void launchIntent(Intent intent) {
		currentContext.startActivity(intent);
	}

	/**
	 * Views that are not AdLayout are ignored. The receiver is unregistered only while its flag
	 * says it is registered, because Android throws when unregistering a receiver it does not
	 * hold.
	 */
	public void unRegisterAdsReceiver(View view) {
		if (view instanceof AdLayout) {
			AdLayout ad = (AdLayout) view;
			if (ad != null && ad.connectivityReceiver != null
					&& ad.receiverRegistered) {
				ad.unregisterReceiver();
				ad.destroyDrawingCache();
			}
		}
	}

	/**
	 * Uses the same guard as the ads receiver, so calling this twice is harmless.
	 */
	public void releaseInternetStatus(InternetStatus internet) {
		if (internet != null && internet.networkReceiver != null
				&& internet.receiverRegistered) {
			internet.unregister();
		}
	}

	/**
	 * Follows getParent up to the topmost activity. The cast fails with ClassCastException if
	 * currentContext is not an Activity, and throws NullPointerException if it is null.
	 */
	public static Activity getRootActivity() {
		Activity activity = (Activity) currentContext;
		while (activity.getParent() != null)
			activity = activity.getParent();
		return activity;
	}

	/**
	 * Dispatches on the clicked view's id. menuListener forwards some menu rows here as well, so
	 * row view ids must match these ids to be handled.
	 */
	public void onActionBarButtonClick(View view) {
		switch (view.getId()) {

		case R.id.home: {
			goHome();
			break;
		}
		case R.id.logo: {
			goHome();

			break;
		}
		case R.id.internet_status: {
			// The toast reports the current connectivity, then the indicator is hidden. goHome
			// itself refuses to navigate while offline.
			if (AppUtils.isOnline())
				AppUtils.showToast(R.string.switch_online);
			else
				AppUtils.showToast(R.string.switch_offline);
			findViewById(R.id.internet_status).setVisibility(View.GONE);
			goHome();
			break;
		}
		// signin, logout and displayname behave the same way. A registered member gets the logout
		// confirmation, and anyone else goes to the login screen.
		case R.id.signin: {
			if (AppState.getMember().isRegistered()) {
				showLogoutDialog();
			} else {
				openLoginScreen();
			}
			break;
		}
		case R.id.more: {
			try {
				// The adapter is rebuilt only once setupMenu has created one. menuListView also
				// comes from setupMenu, so that setup must run before this case. Failures here are
				// logged, not rethrown.
				if (menuAdapter != null) {
					menuAdapter = new NavbarAdapter(isTabletLayout());
					menuListView.setAdapter(menuAdapter);
					menuAdapter.notifyDataSetChanged();
				}
				menuDialog.setTitle(R.string.menu);
				menuDialog.setView(menuListView);
				menuDialog.setCancelable(false);
				// The positive button carries the cancel label and only dismisses the menu. Row
				// taps are handled by the listener that menuListener installs.
				menuDialog.setButton(AlertDialog.BUTTON_POSITIVE,
						getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
				menuDialog.show();
			} catch (Exception e) {
				ExceptionLogger.logException(e);
			}
			break;
		}

		case R.id.logout: {
			if (AppState.getMember().isRegistered()) {
				showLogoutDialog();
			} else {
				openLoginScreen();
			}
			break;
		}
		case R.id.displayname: {
			if (AppState.getMember().isRegistered()) {
				showLogoutDialog();
			} else {
				openLoginScreen();
			}
			break;
		}
		case R.id.advanced_search:
			final Intent searchIntent = new Intent(getCurrentContext(),
					SearchActivity.class);
			searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			launchIntent(searchIntent);
			break;
		case R.id.shopping_list: {
			// Both flags must be true to open the list. The purchase check comes before the
			// registration check, so a user who is neither registered nor purchased sees the buy
			// dialog, while a purchased but unregistered user gets the login prompt.
			if (AppState.getMember().isRegistered()
					&& AppState.getMember().isPurchased()) {
				final Intent shoppingIntent = new Intent(getCurrentContext(),
						ShoppingActivity.class);
				shoppingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				launchIntent(shoppingIntent);
			} else if (!AppState.getMember().isPurchased()) {
				showBuyDialog(R.string.register_error_5);
			} else if (!AppState.getMember().isRegistered()) {
				showLoginPrompt(R.string.register_error_6);
			} else {
				AppUtils.showToast(R.string.unknown_error);
			}
		}
			break;
		}

	}

	private AlertDialog.Builder buyDialogBuilder = null;
	private AlertDialog buyDialog = null;

	/**
	 * Each call builds a new dialog from the shared builder and overwrites the buyDialog
	 * reference. The negative button dismisses it explicitly.
	 */
	public void showBuyDialog(int message) {
		buyDialog = buyDialogBuilder.create();
		buyDialog.setMessage(getString(message));
		buyDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.buy),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					}
				});
		buyDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		buyDialog.show();
	}

	/**
	 * Shares both buyDialogBuilder and the buyDialog field with showBuyDialog, so showing one
	 * replaces the stored reference to the other.
	 */
	public void showLoginPrompt(int message) {
		buyDialog = buyDialogBuilder.create();
		buyDialog.setTitle("Sample Kitchen");
		buyDialog.setMessage(getString(message));
		buyDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.login),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						openLoginScreen();
					}
				});
		buyDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		buyDialog.show();
	}

	/**
	 * Does nothing to the action bar when the layout has no toolbar view, and a blank title leaves
	 * the default title in place.
	 */
	public void setupToolbar(String title) {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			if (StringUtils.isNotBlank(title))
				getSupportActionBar().setTitle(title);
			// make the toolbar title open the home screen
			try {
				// Reads the support Toolbar's private title view through reflection to make it
				// clickable. If the field is absent or not yet created, for example when no title
				// was ever set so get returns null, the exception is swallowed and the title
				// simply isn't clickable.
				Field titleField = Toolbar.class.getDeclaredField("mTitleTextView");
				titleField.setAccessible(true);
				((TextView) titleField.get(toolbar)).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						goHome();
					}
				});
			} catch (Exception e) {

			}
		}
		// Runs even when no toolbar was found, so the drawer may be wired with a null toolbar.
		setupDrawer();
	}

	/**
	 * A layout that has drawer_layout must also contain the navigation drawer fragment, otherwise
	 * setupDrawer is called on null. Drawers are closed before rewiring, and this activity is
	 * registered as the drawer's callback.
	 */
	public void setupDrawer() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		if (drawerLayout != null) {
			drawerLayout.closeDrawers();
			navigationDrawer = (NavigationDrawer) getFragmentManager()
					.findFragmentById(R.id.fragment_navigation_drawer);
			navigationDrawer.setupDrawer(
					R.id.fragment_navigation_drawer, drawerLayout, toolbar);
			navigationDrawer.setCallback(this);
			drawerLayout.invalidate();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The settings item is consumed and performs no action.
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP brings an existing HomeActivity forward and finishes the activities
	 * above it. When offline, only a toast is shown and navigation does not happen.
	 */
	public void goHome() {
		if (AppUtils.isOnline()) {
			final Intent homeIntent = new Intent(getCurrentContext(),
					HomeActivity.class);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			launchIntent(homeIntent);
		} else {
			AppUtils.showToast(R.string.no_connectivity);
		}
	}

	/**
	 * Same as goHome but also adds FLAG_ACTIVITY_NEW_TASK. showMenuUpdated uses it after a
	 * successful menu update.
	 */
	public void goHomeClearTop() {
		if (AppUtils.isOnline()) {
			final Intent homeIntent = new Intent(getCurrentContext(),
					HomeActivity.class);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			launchIntent(homeIntent);
		} else {
			AppUtils.showToast(R.string.no_connectivity);
		}
	}

	/**
	 * Inflates a fresh form every time. onRegistrationClick reads its fields from
	 * registrationView, so this must have been shown first.
	 */
	public void showRegistrationDialog() {
		registrationView = layoutInflater.inflate(
				R.layout.registration, null);
		registrationDialog = registrationDialogBuilder.create();
		registrationDialog.setMessage(getString(R.string.registration));
		registrationDialog.setView(registrationView);
		registrationDialog.show();
	}

	/**
	 * The intent is built from currentContext but started from this instance. Any failure is
	 * logged rather than thrown.
	 */
	public void openLoginScreen() {
		Intent intent;
		try {
			intent = new Intent(currentContext, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} catch (Exception e) {
			ExceptionLogger.logException(e);
		}
	}

	/**
	 * Null dialogs are skipped. Exceptions from dismiss or cancel, such as a window that no longer
	 * exists, are ignored.
	 */
	private void dismissDialog(AlertDialog dialog) {
		if (dialog != null)
			try {
				dialog.dismiss();
				dialog.cancel();
			} catch (Exception e) {
			}
	}

	/**
	 * The logout dialog is reused, so its buttons are replaced on each call. The positive button
	 * is labelled cancel and only closes the dialog. The negative button is labelled ok and runs
	 * logout.
	 */
	public void showLogoutDialog() {
		logoutDialog.setTitle(getString(R.string.logout_title));
		logoutDialog.setMessage(getString(R.string.logout_message));
		logoutDialog.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		logoutDialog.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						logout();
					}
				});
		logoutDialog.show();
	}

	/**
	 * The secure ANDROID_ID is stored as the member's unique id both at login and at logout.
	 */
	private String getAndroidId() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	protected void trackEvent(String screen) {
		((ZalmeRexApplication) getApplication()).sendScreenView(screen);
	}

	protected void trackEventDetails(String screenName, String category,
			String label) {
		((ZalmeRexApplication) getApplication()).sendEvent(screenName, category,
				label);

	}

	// ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////// RecipeView Implementations
	// //////////////////////////////////////////////////

	@Override
	public void onLoadFailed() {
	}

	/**
	 * The RecipeView callbacks in this block do nothing by default. Subclasses override the ones
	 * their screen uses, and the login, registration, password, menu-update and name-search
	 * callbacks below have real behaviour here.
	 */
	@Override
	public void showCategoryGroups(List<List<CategoryVO>> categoryGroups) {
	}

	@Override
	public void showHealthCategories(List<CategoryVO> healthCategories) {
	}

	@Override
	public void showCourses(List<CategoryVO> courseList) {
	}

	@Override
	public void showCuisineCategories(List<CategoryVO> cuisineCategories) {
	}

	@Override
	public void showSubCategories(List<SubCategoryVO> subCategoryList) {

	}

	@Override
	public void showRecipePage(List<RecipeCard> recipeList, int page,
			int total) {
	}

	@Override
	public void showSyncedCookbooks(List<CookbookCard> cookbookList) {

	}

	@Override
	public void showFetchedCookbookRecipes(List<RecipeCard> recipeList) {

	}

	@Override
	public void showSlideRecipes(List<Recipe> recipeList) {

	}

	@Override
	public void showRecipeAddedToCookbook(long recipeCount, ErrorMessage errorMessage) {
	}

	@Override
	public void showCookbookCreated(long newCookbookId, ErrorMessage errorMessage) {

	}

	@Override
	public void showCookbookRemoved(boolean status, ErrorMessage errorMessage) {

	}

	@Override
	public void showRecipeRemovedFromCookbook(long status, ErrorMessage errorMessage,
			int recipeId) {

	}

	@Override
	public void showAverageRating(float average, ErrorMessage errorMessage) {

	}

	@Override
	public void showRatingsAndComments(List<Rating> ratingList,
			ErrorMessage errorMessage, List<Comments.CommentsObj> commentObjList) {

	}

	@Override
	public void showIngredient(Ingredient ingredient, ErrorMessage errorMessage) {

	}

	@Override
	public void showInsertedId(long insertedId, ErrorMessage errorMessage) {

	}

	@Override
	public void showSavedRecipes(List<Recipe> recipeList, ErrorMessage errorMessage) {

	}

	@Override
	public void showSavedRecipeDeleted(boolean deleted, ErrorMessage errorMessage) {

	}

	@Override
	public void showShoppingListUpdated(boolean updated, ErrorMessage errorMessage) {

	}

	@Override
	public void showSearchResults(List<RecipeCard> recipeList,
			ErrorMessage errorMessage, int page, int total) {

	}

	@Override
	public void showNameSearchResults(List<RecipeCard> recipeList,
			ErrorMessage errorMessage, int page, int total) {

		// Forwards to the private showSearchResults and drops errorMessage, so a failed search
		// arrives with whatever list it carries.
		showSearchResults(recipeList, page,total);
	}

	@Override
	public void showCookbooks(List<CookbookCard> cookbookList,
			ErrorMessage errorMessage) {

	}

	@Override
	public void showRecipeCards(List<RecipeCard> recipeList,
			ErrorMessage errorMessage) {

	}

	@Override
	public void showShoppingListCreated(int listId, ErrorMessage errorMessage) {

	}

	@Override
	public void showShoppingListRemoved(int status, ErrorMessage errorMessage) {

	}

	@Override
	public void showRecipeAddedToShoppingList(int recipeCount, ErrorMessage errorMessage) {

	}

	@Override
	public void showCookbookRenamed(int updatedCount, ErrorMessage errorMessage) {

	}

	@Override
	public void showSyncedShoppingLists(List<ShopListCard> shopList) {

	}

	@Override
	public void showShopList(List<ShopListCard> shopList,
			ErrorMessage errorMessage) {

	}

	@Override
	public void showShopListRecipes(List<ShopListRcp> shopList,
			ErrorMessage errorMessage) {

	}

	@Override
	public void showRecipeDetail(FullRcp fullRcp, ErrorMessage errorMessage) {

	}

	@Override
	public void showIngredientSearchResults(List<RecipeCard> recipeList,
			ErrorMessage errorMessage, int page, int total) {

	}

	@Override
	public void showVideo(GetVideoResult videoResult,
			ErrorMessage errorMessage) {

	}

	@Override
	public void showTiles(List<Tile> tiles, ErrorMessage restError) {

	}

	@Override
	public void showUserStatus(String status, ErrorMessage errorMessage) {

	}

	@Override
	public void showFacebookUserRegistered(String token, ErrorMessage errorMessage) {

	}

	@Override
	public void showGoogleUserRegistered(String token, ErrorMessage errorMessage) {

	}

	@Override
	public void showUserToken(String token, ErrorMessage errorMessage) {

	}

	@Override
	public void showMemberRegistered(int status, ErrorMessage errorMessage) {
		// errorMessage must not be null. Any non-blank server message is shown as-is and the
		// status is ignored.
		if (StringUtils.isNotBlank(errorMessage.getMessage()))
			AppUtils.showToastText(errorMessage.getMessage());
		else {
			// Statuses -1 through -5, -11 and 0 each map to their own toast. Every other value is
			// treated as success, for example 42 or -7, which closes the registration dialog and
			// shows the success dialog.
			switch (status) {
			case -1:
				AppUtils.showToast(R.string.registration_message_1);
				break;
			case -2:
				AppUtils.showToast(R.string.registration_message_2);
				break;
			case -3:
				AppUtils.showToast(R.string.registration_message_3);
				break;
			case -4:
				AppUtils.showToast(R.string.registration_message_4);
				break;
			case -5:
				AppUtils.showToast(R.string.registration_message_5);
				break;
			case -11:
				AppUtils.showToast(R.string.registration_message_11);
				break;
			case 0:
				AppUtils.showToast(R.string.registration_message_0);
				break;
			default:
				registrationDialog.dismiss();
				registrationSuccessDialog
						.setTitle(R.string.registration_message_success_title);
				registrationSuccessDialog.setMessage(getString(

				R.string.registration_message_success));
				registrationSuccessDialog.setButton(AlertDialog.BUTTON_POSITIVE,
						getString(R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Clears memberId, because registration does not log the user in.
								memberId = 0;
								dialog.dismiss();
							}
						});
				registrationSuccessDialog.show();
				break;
			}
		}
	}

	@Override
	public void showPasswordRetrieved(int status, ErrorMessage errorMessage) {
		// errorMessage must not be null, and a non-blank message takes priority over the status.
		if (StringUtils.isNotBlank(errorMessage.getMessage()))
			AppUtils.showToastText(errorMessage.getMessage());
		else {
			// Only 0 counts as success and closes the forgot-password dialog. Unlisted statuses,
			// for example 5, produce no feedback at all.
			switch (status) {
			case -1:
				AppUtils.showToast(R.string.forgotpassowrd_message_1);
				break;
			case -2:
				AppUtils.showToast(R.string.forgotpassowrd_message_2);
				break;
			case -3:
				AppUtils.showToast(R.string.forgotpassowrd_message_3);
				break;
			case 0:
				forgotPasswordDialog.dismiss();
				forgotPasswordSuccessDialog
						.setTitle(R.string.forgotpassowrd_message_title);
				forgotPasswordSuccessDialog
						.setMessage(getString(R.string.forgotpassowrd_message_0));
				forgotPasswordSuccessDialog.setButton(AlertDialog.BUTTON_POSITIVE,
						getString(R.string.ok), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				forgotPasswordSuccessDialog.show();
			}
			;
		}
	}

	/**
	 * Fields are read from the most recently inflated registrationView. The checks run in order:
	 * any field blank, passwords differ, either password shorter than five characters, terms or
	 * policy unchecked. For example, "abcd" twice fails the length check.
	 */
	public void onRegistrationClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			hideSoftInput();
			registrationDialog.dismiss();
			break;
		case R.id.register:
			CheckBox terms = (CheckBox) registrationView
					.findViewById(R.id.agree_terms);
			
			CheckBox privacy = (CheckBox) registrationView
					.findViewById(R.id.agree_policy);
			
			String email = ((EditText) registrationView
					.findViewById(R.id.email_id)).getText().toString();
			String pwd = ((EditText) registrationView
					.findViewById(R.id.password)).getText().toString();
			String rePwd = ((EditText) registrationView
					.findViewById(R.id.confirm_password)).getText().toString();
			// This local variable shadows the field, which is why the field is assigned through
			// this.deviceId below.
			String deviceId = Settings.Secure.getString(getContentResolver(),
					Settings.Secure.ANDROID_ID);
			if (StringUtils.isBlank(email) || StringUtils.isBlank(pwd)
					|| StringUtils.isBlank(rePwd)) {
				AppUtils.showToast(R.string.registration_error);
			} else {
				if (!rePwd.equals(pwd)) {
					AppUtils
							.showToast(R.string.registration_mismatch_password);
				} else {
					if (pwd.length() < 5
							|| rePwd.length() < 5) {
						AppUtils.showToast(R.string.registration_password_length);
					} else {
						if (!terms.isChecked() || !privacy.isChecked()) {
							AppUtils.showToast(R.string.tc_error);
						} else {
							// The credentials are stored even when the device turns out to be
							// offline, so the statics may hold values that were never submitted.
							username = email;
							password = pwd;
							this.deviceId = deviceId;
							if (AppUtils.isOnline()) {
								hideSoftInput();
								presenter.registerMember(email, pwd, deviceId);
								// Dismissed as soon as the request is sent. The outcome arrives
								// later in showMemberRegistered, whose success branch dismisses
								// the same dialog again.
								registrationDialog.dismiss();
							} else {
								AppUtils.showToast(R.string.no_connectivity);
							}
						}
					}
				}
			}
			break;

		}
	}

	/**
	 * Reads the email from forgotPasswordView, which only the forgot_password case in onLoginClick
	 * inflates. The dialog stays open until showPasswordRetrieved reports status 0.
	 */
	public void onForgotPasswordClick(View view) {
		switch (view.getId()) {
		case R.id.cancel:
			hideSoftInput();
			forgotPasswordDialog.dismiss();
			break;
		case R.id.retrive:
			String email = ((EditText) forgotPasswordView
					.findViewById(R.id.email_id)).getText().toString();
			// The negated isNotBlank is the same as isBlank, so null, empty or whitespace-only
			// input shows the error toast.
			if (!StringUtils.isNotBlank(email))
				AppUtils.showToast(R.string.forgotpassowrd_message_error);
			else {
				if (AppUtils.isOnline()) {
					hideSoftInput();
					presenter.retrievePassword(email);
				} else
					AppUtils.showToast(R.string.no_connectivity);
			}
			break;
		}
	}

	public void onLoginClick(View view) {
		switch (view.getId()) {
		case R.id.register:
			// The login dialog is closed before the registration or password dialog opens, so only
			// one form is on screen at a time.
			dismissDialog(loginDialog);
			showRegistrationDialog();
			break;
		case R.id.forgot_password:
			dismissDialog(loginDialog);
			forgotPasswordView = layoutInflater.inflate(
					R.layout.forgot_password, null);
			forgotPasswordDialog = forgotPasswordDialogBuilder.create();
			forgotPasswordDialog
					.setMessage(getString(R.string.forgotpassowrd_message_title));
			forgotPasswordDialog.setView(forgotPasswordView);
			forgotPasswordDialog.show();
			break;
		case R.id.cancel:
			hideSoftInput();
			// Cancel finishes the whole activity, not just a dialog.
			finish();
			break;
		case R.id.login:
			String email = ((EditText) loginView
					.findViewById(R.id.username)).getText().toString();
			String pwd = ((EditText) loginView
					.findViewById(R.id.password)).getText().toString();
			if (StringUtils.isNotBlank(email) && StringUtils.isNotBlank(pwd)) {
				username = email;
				password = pwd;
				if (AppUtils.isOnline()) {
					// This is the only path that creates the presenter on demand before using it.
					if (presenter == null) {
						initPresenter();
					}
					hideSoftInput();
					presenter.validateLogin(email, pwd);
				} else AppUtils.showToast(R.string.no_connectivity);
			} else
				AppUtils.showToast(R.string.registration_error);
			break;
		}
	}

	@Override
	public void showDisplayName(String displayName, ErrorMessage errorMessage) {
		if (StringUtils.isNotBlank(errorMessage.getMessage()))
			AppUtils.showToastText(errorMessage.getMessage());
		else {

			this.displayName = displayName;
			// A layout without a displayname view skips the label update but still completes
			// login.
			TextView signIn = (TextView) findViewById(R.id.displayname);
			if (signIn != null)
				signIn.setText(displayName);
			// The ok button is set before choosing a branch, so the error dialog always has a way
			// to close.
			loginErrorDialog.setButton(AlertDialog.BUTTON_POSITIVE,
					getString(R.string.ok), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			if (StringUtils.isNotBlank(displayName)) {
				completeLogin();
				AppUtils.showToast(R.string.login_success);
				finish();
			} else {
				loginErrorDialog.setTitle(R.string.login_error);
				loginErrorDialog.setMessage(getString(R.string.validate_error));
				loginErrorDialog.show();
			}
		}
	}

	@Override
	public void showLoginValidated(long validatedMemberId, ErrorMessage errorMessage) {
		if (StringUtils.isNotBlank(errorMessage.getMessage()))
			AppUtils.showToastText(errorMessage.getMessage());
		else {
			if (validatedMemberId > 0) {
				memberId = validatedMemberId;
				presenter.loadDisplayName(validatedMemberId);
			} else if (validatedMemberId == 0L) {
				AppUtils.showToast(R.string.wrong_validation);
			}
		}
	}

	/**
	 * Persists the session to the property store, then installs a new MemberVO in AppState.
	 * is_purchased is read back from the store, so a purchase made before login carries over.
	 */
	private void completeLogin() {
		PropertiesDao dao = new PropertiesDao();
		dao.setEncodedProperty("member_id", memberId + "");
		dao.setEncodedProperty("is_member_registered", "true");
		dao.setEncodedProperty("member_display_name", displayName);
		dao.setEncodedProperty("username", username);
		dao.setEncodedProperty("password", password);
		dao.setEncodedProperty("unique_id", getAndroidId());

		MemberVO member = new MemberVO();
		member.setDisplayName(displayName);
		member.setMember_id(memberId + "");
		member.setPassword(password);
		member.setUsername(username);
		member.setRegistered(true);
		member.setUniqueID(getAndroidId());
		member.setPurchased(Boolean.parseBoolean(dao
				.getEncodedProperty("is_purchased")));
		AppState.setMember(member);
		// Tells other screens that member-dependent data should be reloaded.
		AppState.setRefreshNeeded(true);

		setViewVisibility(R.id.signin, View.INVISIBLE);
		setViewVisibility(R.id.logout, View.VISIBLE);
		CookbookController controller = new CookbookController(this);
		// The member id round-trips through a String and Integer.parseInt, so ids above
		// Integer.MAX_VALUE, for example 3000000000, throw NumberFormatException here.
		controller.loadMemberCookbooks(Integer.parseInt(AppState.getMember()
				.getMember_id()));

		// Each pending flag is cleared before navigating, so the redirect happens only once. A
		// login started from the drawer opens cookbooks with go_to_home set to true, one started
		// from a recipe opens them with false, and any other login goes home.
		if (NavigationDrawer.loginPrompted) {
			NavigationDrawer.loginPrompted = false;
			setupDrawer();
			Intent intent = new Intent(this, CookbookActivity.class);
			intent.putExtra("go_to_home", true);
			startActivity(intent);
		} else if (ViewRecipeActivity.cookbookLoginPending) {
			ViewRecipeActivity.cookbookLoginPending = false;
			Intent intent = new Intent(this, CookbookActivity.class);
			intent.putExtra("go_to_home", false);
			startActivity(intent);
		} else {
			launchActivity(HomeActivity.class);
		}
	}

	/**
	 * Signs out of Firebase and Facebook, then blanks the stored member fields with a single
	 * space. is_purchased and unique_id are left untouched.
	 */
	private void logout() {
		FirebaseAuth.getInstance().signOut();
		LoginManager.getInstance().logOut();
		PropertiesDao dao = new PropertiesDao();
		dao.setEncodedProperty("member_id", " ");
		dao.setEncodedProperty("is_member_registered", "false");
		dao.setEncodedProperty("member_display_name", " ");
		dao.setEncodedProperty("username", " ");
		dao.setEncodedProperty("password", " ");

		MemberVO member = new MemberVO();
		member.setDisplayName(getString(R.string.user_message));
		member.setMember_id(" ");
		member.setPassword(" ");
		member.setUsername(" ");
		member.setRegistered(false);
		member.setUniqueID(getAndroidId());
		member.setPurchased(Boolean.parseBoolean(dao
				.getEncodedProperty("is_purchased")));
		AppState.setMember(member);
		AppState.setRefreshNeeded(true);
		// Local cookbook and cookbook-recipe tables are wiped, so the next member starts with an
		// empty local copy.
		new CookbookDao().deleteAll();
		new CookbookRecipesDao().deleteAll();
		setViewVisibility(R.id.signin, View.VISIBLE);
		setViewVisibility(R.id.logout, View.INVISIBLE);
		launchActivity(HomeActivity.class);
	}

	/**
	 * Only the portrait and landscape constants trigger a hook. Any other value, such as
	 * ORIENTATION_UNDEFINED, does nothing.
	 */
	public void applyOrientation(int orientation) {
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			onPortraitLayout();
		} else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			onLandscapeLayout();
		}
	}

	public void onEmptyEvent() {

	}

	public void onLandscapeLayout() {
	}

	public boolean isTabletLayout() {
		return isTablet;
	}

	/**
	 * Both branches build the same ListView and listener. Only the tablet flag passed to
	 * NavbarAdapter tells the two layouts apart.
	 */
	public void setupMenu() {
		if (isTabletLayout()) {
			setupTabletMenu();
		} else {
			setupPhoneMenu();
		}
	}

	public void setupTabletMenu() {
		menuListView = new ListView(getCurrentContext());
		menuAdapter = new NavbarAdapter(isTabletLayout());
		menuListView.setAdapter(menuAdapter);
		menuListener();

	}

	private void menuListener() {
		menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Dispatches on the row view's id. The advanced search and shopping list rows
				// reuse onActionBarButtonClick. Whatever the id, the menu dialog is dismissed
				// afterwards.
				switch (view.getId()) {
				case R.id.home:
					goHome();
					break;
				case R.id.buy:
					onActionBarButtonClick(view);
					break;
				case R.id.advanced_search:
					onActionBarButtonClick(view);
					break;
				case R.id.shopping_list:
					onActionBarButtonClick(view);
					break;
				case R.id.navbar_aboutus:{
					Intent intent = new Intent(getCurrentContext(),
							AboutUsActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					launchIntent(intent);
				}break;
				case R.id.navbar_faq:
					try {
						// The FAQ text is read from a raw resource. A failed read is logged and no
						// dialog appears.
						AppUtils.showTipsDialog(
								currentContext, 
								getString(R.string.faq),
								new ResourceReader(currentContext).readText(R.raw.faq));
					} catch (Exception e) {
						ExceptionLogger.logException(e);
					}
					break;
				case R.id.navbar_rateme:
					try {
						String strAppLink;
						// The store link depends on where the app was installed from. If no app
						// can open the link, the exception is logged.
						if (AppUtils.isInstalledFromAmazon()) {
							strAppLink = "http://www.amazon.com/gp/mas/dl/android?p="
									+ getPackageName();
						} else {
							strAppLink = "https://play.google.com/store/apps/details?id="
									+ getPackageName();
						}
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse(strAppLink)));
					} catch (Exception e) {
						ExceptionLogger.logException(e);
					}
					break;
				case R.id.navbar_clear_cache:
					try {
						// The yes button runs a ProgressTask. doWork clears the image file cache
						// and closes the confirmation, then onSuccess shows a toast and starts a
						// menu update without asking again.
						clearCacheDialog = clearCacheDialogBuilder.create();
						clearCacheDialog
								.setTitle(R.string.clear_cache_title);
						clearCacheDialog.setButton(AlertDialog.BUTTON_POSITIVE,
								getString(R.string.yes),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										new ProgressTask() {
											@Override
											public void onSuccess() {
												AppUtils.showToast(R.string.clear_cache_success);
												showUpdateMenuDialog(
														false,
														R.string.update_menu_message);
											}

											@Override
											public void onFailure() {
												AppUtils.showToast(R.string.clear_cache_faliure);
											}

											@Override
											public void doWork() {
												new com.fedorvlasov.lazylist.FileCache(
														currentContext)
														.clear();
												dismissDialog(clearCacheDialog);
											}
										}.execute();
									}
								});
						clearCacheDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
								getString(R.string.no),
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dismissDialog(clearCacheDialog);
									}
								});
						clearCacheDialog.show();
					} catch (Exception e) {
						ExceptionLogger.logException(e);
					}
					break;
				case R.id.navbar_show_tips:

					// Flips the stored tips flag, and the change applies to the next tip shown.
					toggleShowTips();
					break;
				case R.id.navbar_home_menu_update:
					// The update menu row requires connectivity before the confirmation appears.
					if (AppUtils.isOnline())
						showUpdateMenuDialog(true,
								R.string.update_menu_message);
					else {
						AppUtils.showToast(R.string.no_connectivity);
					}
					break;
				case R.id.facebook: {
					Intent intent = new Intent(getCurrentContext(),
							FacebookActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					launchIntent(intent);
					break;
				}
				}
				menuDialog.dismiss();
			}
		});
	}

	public void showUpdateMenuDialog(boolean bConfirm, int message) {
		try {
			// With confirmation, a dialog asks first and yes clears the file cache, then calls
			// presenter.updateMenu. Without confirmation, both steps run immediately. Both paths
			// need an initialized presenter.
			if (bConfirm) {
				updateMenuDialog = updateMenuDialogBuilder
						.create();
				updateMenuDialog
						.setTitle(R.string.update_menu_title);
				updateMenuDialog.setMessage(getString(message));
				updateMenuDialog.setIcon(R.drawable.ic_icon_update);
				updateMenuDialog.setButton(AlertDialog.BUTTON_POSITIVE,
						getString(R.string.yes),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								new com.fedorvlasov.lazylist.FileCache(currentContext)
										.clear();
								presenter.updateMenu();
								updateMenuDialog.dismiss();
							}
						});
				updateMenuDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
						getString(R.string.no), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
				// Remind later is offered only for update_menu_message_1. It stores the current
				// time under the same key that a successful update writes.
				if (message == R.string.update_menu_message_1) {
					updateMenuDialog.setButton(AlertDialog.BUTTON_NEUTRAL,
							getString(R.string.remind_later),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialog,
										int which) {
									new PropertiesDao()
											.setEncodedProperty(
													"menu_items_update_time",
													AppUtils.formatDate(new Date()));
									updateMenuDialog.dismiss();
								}
							});
				}
				updateMenuDialog.show();
			} else {
				new com.fedorvlasov.lazylist.FileCache(currentContext).clear();
				presenter.updateMenu();
			}

		} catch (Exception e) {
			ExceptionLogger.logException(e);
		}
	}

	/**
	 * A missing property parses as false, so the first toggle stores "true".
	 */
	private void toggleShowTips() {
		PropertiesDao dao = new PropertiesDao();
		boolean isShowTips = Boolean.parseBoolean(dao
				.getEncodedProperty("show_tips"));
		dao.setEncodedProperty("show_tips", (!isShowTips) + "");
	}

	@Override
	public void showMenuUpdated(boolean status, ErrorMessage errorMessage) {
		try {
			if (StringUtils.isBlank(errorMessage.getMessage())) {
				if (status) {
					AppUtils.showToast(R.string.update_menu_success);
					new PropertiesDao().setEncodedProperty(
							"menu_items_update_time",
							AppUtils.formatDate(new Date()));
					goHomeClearTop();
				} else {
					AppUtils.showToast(R.string.update_menu_failure);
					new DatabaseManager(
							ZalmeRexApplication.appContext);
					new InitialValuesDao()
							.populateInitialValues(getCurrentContext());
				}
			} else {
				AppUtils.showToastText(errorMessage.getMessage());
			}
		} catch (Exception e) {
			ExceptionLogger.logException(e);
		}
	}

	public void setupPhoneMenu() {
		menuListView = new ListView(getCurrentContext());
		menuAdapter = new NavbarAdapter(isTabletLayout());
		menuListView.setAdapter(menuAdapter);
		menuListener();
	}

	public void onShowTipsChange(View view) {
		toggleShowTips();
	}

	private AlertDialog.Builder clearCacheDialogBuilder = null;
	private AlertDialog clearCacheDialog = null;
	private NavbarAdapter menuAdapter = null;

	@Override
	protected void onDestroy() {
		// Hides any loading dialog still on screen so it does not outlive the activity.
		super.onDestroy();
		hideLoadingDialog();
	}

	@Override
	public void onLowMemory() {
		// Memory is reclaimed and the app cache cleared before the framework's own low-memory
		// handling.
		AppUtils.forceGc(currentContext);
		AppUtils.clearAppCache(currentContext);
		super.onLowMemory();
	}
	private SearchView searchView = null;
	private DrawerLayout drawerLayout = null;
	String searchQuery="";
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The menu resource must contain action_search with a SearchView action view, otherwise
		// the listener setup throws.
		getMenuInflater().inflate(R.menu.menu_main, menu);
		MenuItem searchItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) searchItem.getActionView();

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				performSearch(query);
				// Returning false leaves the SearchView's default submit handling in place.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {

				return false;
			}
		});
		return true;
	}

	/**
	 * A null query is ignored. The connectivity check runs before the blank check, so a blank
	 * query while offline reports no connectivity. The query is also stored as
	 * SearchActivity.selectedNames before loading.
	 */
	public void performSearch(String searchText) {
		CategoryListController controller = new CategoryListController(this);

		if (searchText != null) {
			if (AppUtils.isOnline()) {
				searchQuery = searchText;
				SearchActivity.selectedNames=new StringBuilder(searchQuery);
				if (StringUtils.isNotBlank(searchQuery)) {
					controller.loadRecipes(searchQuery, 0,
							CategoryActivity.videoChecked);
				} else
					AppUtils.showToast(R.string.home_search_error);
			} else
				AppUtils.showToast(R.string.no_connectivity);
		}

	}

	/**
	 * Results are handed over through SearchActivity static fields before the launch, so the
	 * result screen reads them on start. An empty list only shows a toast, and recipeList must not
	 * be null.
	 */
	private void showSearchResults(List<RecipeCard> recipeList,
								   int pageNumber, int totalRecipes) {
		SearchActivity.searchResults = recipeList;
		SearchActivity.resultPageIndex =pageNumber;
		SearchActivity.resultTotalCount = totalRecipes;
		if (recipeList.size() == 0) {
			AppUtils.showToast(R.string.no_result_found);
		} else {
			final Intent intent = new Intent(getCurrentContext(),
					SearchResultActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("is_home_search_box", true);
			launchIntent(intent);
		}
	}
	/**
	 * Created once and reused afterwards. Its message is always "Logging in", whatever operation
	 * is in progress.
	 */
	public void showLoadingDialog() {
		if(loadingDialog == null) {
			loadingDialog = LoadingDialog.show(getCurrentContext(), "", "Logging in", true);
		}
		loadingDialog.show();
	}

	/**
	 * Only hides the dialog and keeps the instance, so showLoadingDialog can show it again.
	 */
	public void hideLoadingDialog() {
    	if(loadingDialog != null) {
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}
}
