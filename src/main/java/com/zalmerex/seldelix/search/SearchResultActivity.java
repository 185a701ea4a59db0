/*
 * Shows a paged grid of recipe cards for a search started in SearchActivity, whose static fields
 * seed the first page: selected names, search params, result list, page index and total. Next,
 * previous and video toggles pick one of four loaders from intent extras: home search, ingredient
 * search, home search box, or advanced search otherwise. Results come back through the view
 * callbacks, which call the static showSearchResults to build a new GridView, put it in the
 * flipper and update the "start-end of total" text. Page state lives in static fields: currentPage
 * drives requests, while the range written by updateCountText decides whether next or previous may
 * run.
 */
package com.zalmerex.seldelix.search;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.custom.InternetStatus;
import com.zalmerex.seldelix.custom.ScrollTextView;
import com.zalmerex.seldelix.facebook.FacebookPageLoader;
import com.zalmerex.seldelix.home.CategoryListController;
import com.zalmerex.seldelix.pane.CategoryActivity;
import com.zalmerex.seldelix.recipe.RecipePresenter;
import com.zalmerex.seldelix.recipelist.RecipeCardAdapter;
import com.zalmerex.seldelix.recipelist.RecipeLoader;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.ErrorMessage;
import com.zalmerex.seldelix.vo.RecipeCard;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SearchResultActivity extends BaseActivity {
	/**
	 * Static so that the static display methods can reach the views of the latest created
	 * instance.
	 */
	public static ViewFlipper flipper = null;
	private static LayoutInflater inflater = null;
	public static GridView gridView = null;
	private static ScrollTextView breadcrumb = null;
	public SearchLoader searchLoader = null;

	private FacebookPageLoader facebookHelper = null;
	private boolean facebookShown = false;
	/**
	 * Pieces of the count text, giving for example "11-20 of 35".
	 */
	private static String separator = "-";
	private static String ofText = " of ";
	/**
	 * Written only by updateCountText and read by the next and previous handlers to decide whether
	 * another page exists.
	 */
	private static int pageStart = 0;
	private static int pageEnd = 0;
	private static int totalCount = 0;
	private static int totalRecipes = 0;
	private static int listSize = 0;
	/**
	 * Zero-based page index sent with requests; it is static, so setupViews and the video toggles
	 * reset it to 0.
	 */
	private static int currentPage = 0;
	private static TextView recipesFoundText = null;
	private CategoryListController homeLoader = null;
	private RecipePresenter recipePresenter = null;
	private String pageName = "SearchResultPage";
	private RecipeLoader recipeSearchLoader = null;
	/**
	 * Selected names as shown in the breadcrumb and sent by the home-search-box next request.
	 */
	private String query = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.search_result);
		setupViews();
	}

	private void setupViews() {
		// The inflater has to be set before showSearchResults runs further down, because
		// displayRecipes inflates each new grid with it.
		inflater = LayoutInflater.from(getCurrentContext());
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		gridView = (GridView) inflater.inflate(R.layout.pane_recipe_flipper_item, null);
		breadcrumb = (ScrollTextView) findViewById(R.id.bread_crum);
		recipesFoundText = (TextView) findViewById(R.id.recipes_found);
		currentPage = 0;
		searchLoader = new SearchLoader(this);
		homeLoader = new CategoryListController(this);
		recipePresenter = new RecipePresenter(this);
		recipeSearchLoader = new RecipeLoader(this);
		query = SearchActivity.selectedNames.toString();
		AppUtils.logCrash("queryqueryqueryqueryquery "+query);
		// For non-home searches the trailing separator after the last chosen name is cut.
		if (!getIntent().getBooleanExtra("is_home_search", false) && query.endsWith(SearchActivity.separator)) {
			query = query.substring(0, query.length() - SearchActivity.separator.length());
		}

		// With a blank query the breadcrumb keeps whatever text the layout gives it.
		if (StringUtils.isNotBlank(query)) {
			breadcrumb.setText(Html.fromHtml(getString(R.string.search_result_for) + " " + query));
		}
		// The second and third arguments arrive as pageNumber and totalRecords in that order, so
		// resultPageIndex is used as the page number here.
		showSearchResults(SearchActivity.searchResults, SearchActivity.resultPageIndex, SearchActivity.resultTotalCount);
		applyOrientation(getOrientation());
		setupMenu();
		initPresenter();
		// The toggle exists only in some layouts, so it is null-checked, then set from the shared
		// video flag.
		ToggleButton videoToggle = (ToggleButton) findViewById(R.id.videoToggle);
		if(videoToggle != null){
			if(CategoryActivity.videoChecked){
				videoToggle.setChecked(true);
			}else{
				videoToggle.setChecked(false);

			}
		}
		trackEvent(pageName);
		setupToolbar("Recipe Details");
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

	}

	@Override
	public void setupPhoneMenu() {
		onEmptyEvent();
		super.setupPhoneMenu();
	}

	@Override
	public void setupTabletMenu() {
		super.setupTabletMenu();
	}

	/**
	 * facebookShown makes onLandscapeLayout load the page only once per activity.
	 */
	public void loadFacebookPage() {
		facebookHelper = new FacebookPageLoader();
		facebookHelper.loadPage((RelativeLayout) findViewById(R.id.parentLayout), (WebView) findViewById(R.id.facebook));
		facebookShown = true;
	}

	public static void showSearchResults(List<RecipeCard> recipeList, int pageNumber, int totalRecords) {
		AppUtils.forceGc(currentContext);
		displayRecipes(recipeList, true, pageNumber, totalRecords);
	}

	/**
	 * An empty list keeps the shown page and its counters and says that nothing was found. A null
	 * list throws on isEmpty(); the catch only prints the trace.
	 */
	private static void displayRecipes(List<RecipeCard> recipeList, boolean clearFlipper, int pageNumber, int totalRecords) {
		try {
			if (recipeList.isEmpty()) {
				AppUtils.showToast(R.string.no_result_found);
				return;
			}
			// totalRecipes holds the total record count. The next
			// and previous loaders receive this value as the known total.
			SearchResultActivity.totalRecipes = totalRecords;
			SearchResultActivity.listSize = recipeList.size();
			// A fresh grid and adapter are built for each page, with category id 0 when
			// SearchActivity has no params.
			gridView = (GridView) inflater.inflate(R.layout.pane_recipe_flipper_item, null);
			if (SearchActivity.searchParams != null) {
				gridView.setAdapter(new RecipeCardAdapter(recipeList, SearchActivity.searchParams.getCategoryID(), "", pageNumber, totalRecords, recipeList.get(0), false));
			} else {
				gridView.setAdapter(new RecipeCardAdapter(recipeList, 0, "", pageNumber, totalRecords, recipeList.get(0), false));
			}
			gridView.invalidate();
			// showSearchResults always passes true, so the flipper holds only the new grid before
			// showNext.
			if (clearFlipper) {
				flipper.removeAllViews();
			}
			updateCountText(pageNumber, totalRecords);
			flipper.addView(gridView);
			flipper.showNext();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// Shows the "start-end of total" range for the given page (10 recipes per page)
	private static void updateCountText(int pageNumber, int totalRecords) {
		// Page indexes start at 0; page 2 of 25 records gives pageStart 21 and pageEnd 30, capped
		// to 25, so the text reads "21-25 of 25".
		pageStart = pageNumber * 10 + 1;
		pageEnd = (pageNumber + 1) * 10;
		if (pageEnd > totalRecords)
			pageEnd = totalRecords;

		totalCount = totalRecords;
		if (pageEnd <= totalCount) {
			recipesFoundText.setText(pageStart + separator + pageEnd + ofText + totalCount);
		} else {
			recipesFoundText.setText(pageStart + separator + totalCount + ofText + totalCount);
		}

	}

	public void onNextClick() {
		// More records lie past this page only when pageEnd is below the total; "31-35 of 35"
		// shows the no-next toast instead.
		if (pageEnd < totalCount) {
			// The extras are checked in this order, so when several are set the first match
			// decides the loader.
			if (getIntent().getBooleanExtra("is_home_search", false)) {
				// currentPage is advanced before the request is sent, so it holds the requested
				// page rather than the one on screen.
				recipePresenter.loadCategoryRecipes(SearchActivity.searchParams.getCategoryID(), ++currentPage, totalRecipes);
			} else if (getIntent().getBooleanExtra("search_by_ing", false)) {
				recipePresenter.loadIngredientRecipes(SearchActivity.searchParams.getIngredient_ID_1(), ++currentPage, totalRecipes);
			} else if(getIntent().getBooleanExtra("is_home_search_box", false)){
				// The home-search-box path pages through SearchActivity.resultPageIndex, not
				// currentPage.
				homeLoader.loadRecipes(query, ++SearchActivity.resultPageIndex, CategoryActivity.videoChecked);
			}else {
				searchLoader.requestPage(SearchActivity.searchParams, ++currentPage, CategoryActivity.videoChecked);
			}
		} else {
			AppUtils.showToast(R.string.no_next);
		}
	}

	public void onPreviousClick() {
		// pageStart is 1 only on page 0, where the no-previous toast is shown.
		if (pageStart > 1) {
			if (getIntent().getBooleanExtra("is_home_search", false)) {
				recipePresenter.loadCategoryRecipes(SearchActivity.searchParams.getCategoryID(), --currentPage, totalRecipes);
			} else if (getIntent().getBooleanExtra("search_by_ing", false)) {
				recipePresenter.loadIngredientRecipes(SearchActivity.searchParams.getIngredient_ID_1(), --currentPage, totalRecipes);
			}else if(getIntent().getBooleanExtra("is_home_search_box", false)){
				homeLoader.loadRecipes(SearchActivity.selectedNames.toString(), --SearchActivity.resultPageIndex, CategoryActivity.videoChecked);
			} else {
				searchLoader.requestPage(SearchActivity.searchParams, --currentPage, CategoryActivity.videoChecked);
			}
		} else {
			AppUtils.showToast(R.string.no_previous);
		}
	}

	/**
	 * Takes a View so it can serve as a layout click handler; ids other than previous and next are
	 * ignored.
	 */
	public void onNavigationClick(final View view) {
		switch (view.getId()) {
			case R.id.previous:
				onPreviousClick();
				break;
			case R.id.next:
				onNextClick();
				break;
			default:
				break;
		}
	}

	/**
	 * Each result callback runs the base handling first, then renders the page, passing page and
	 * total through as pageNumber and totalRecords.
	 */
	@Override
	public void showSearchResults(List<RecipeCard> recipes, ErrorMessage error, int page, int total) {
		super.showSearchResults(recipes, error, page, total);
		showSearchResults(recipes, page, total);
	}

	@Override
	public void showIngredientSearchResults(List<RecipeCard> recipes, ErrorMessage error, int page, int total) {
		super.showIngredientSearchResults(recipes, error, page, total);
		showSearchResults(recipes, page, total);
	}

	@Override
	public void showRecipePage(List<RecipeCard> recipes, int page, int total) {
		super.showRecipePage(recipes, page, total);
		showSearchResults(recipes, page, total);
	}

	/**
	 * Cleanup runs before super.onDestroy while the ad, status and parent views can still be found
	 * by id.
	 */
	@Override
	protected void onDestroy() {
		unRegisterAdsReceiver(findViewById(R.id.ad_one));
		unRegisterAdsReceiver(findViewById(R.id.ad_two));
		releaseInternetStatus((InternetStatus) findViewById(R.id.internet_status));
		AppUtils.unbindViews(findViewById(R.id.parentLayout));
		AppUtils.forceGc(currentContext);
		AppUtils.clearAppCache(currentContext);
		super.onDestroy();
	}

	@Override
	public void onPortraitLayout() {
		super.onPortraitLayout();
		setViewVisibility(R.id.ad_layout_banner, View.VISIBLE);
	}

	/**
	 * On a tablet in landscape the banner is hidden and the Facebook page takes its place, loaded
	 * only the first time.
	 */
	@Override
	public void onLandscapeLayout() {
		super.onLandscapeLayout();
		if (isTabletLayout()) {
			setViewVisibility(R.id.ad_layout_banner, View.GONE);
			if (!facebookShown) {
				loadFacebookPage();
			}
		}
	}

	//Start Video Toggle Menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_recipe, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The icon is redrawn from the shared flag each time the menu is prepared: yellow when
		// video search is on, black when off.
		MenuItem videoItem = menu.findItem(R.id.action_video_search);
		if(CategoryActivity.videoChecked){
			videoItem.setIcon( R.drawable.ic_video_yellow);
		}else{
			videoItem.setIcon( R.drawable.ic_video_black);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Flips the shared video flag and restarts the current search from page 0, since the
		// result set changes with it.
		if(item.getItemId() == R.id.action_video_search){
			if(CategoryActivity.videoChecked){
				CategoryActivity.videoChecked = false;
				item.setIcon( R.drawable.ic_video_black);
			}else{
				CategoryActivity.videoChecked = true;
				item.setIcon( R.drawable.ic_video_yellow);
			}
			currentPage = 0;
			if (getIntent().getBooleanExtra("is_home_search_box", false)) {
				homeLoader.loadRecipes(SearchActivity.selectedNames.toString(), currentPage, CategoryActivity.videoChecked);
			} else if (getIntent().getBooleanExtra("is_home_search", false)) {
				// The category path goes through recipeSearchLoader with offset 0 and
				// SearchActivity.resultTotalCount, not currentPage.
				recipeSearchLoader.search(SearchActivity.searchParams.getCategoryID(), 0, SearchActivity.resultTotalCount, CategoryActivity.videoChecked);
			} else if (getIntent().getBooleanExtra("search_by_ing", false)) {
				recipePresenter.loadIngredientRecipes(SearchActivity.searchParams.getIngredient_ID_1(), currentPage, totalRecipes);
			}else{
				searchLoader.requestPage(SearchActivity.searchParams, currentPage, CategoryActivity.videoChecked);
			}
		}
		return true;
	}

	/**
	 * Same reset as the menu item.
	 */
	public void onVideoToggleClick(View view){
		// The toggle's checked state sets the shared flag, which the menu icon also reads.
		if (((ToggleButton) view).isChecked()) {
			CategoryActivity.videoChecked = true;
		} else {
			CategoryActivity.videoChecked = false;

		}
		currentPage = 0;
		if (getIntent().getBooleanExtra("is_home_search_box", false)) {
			homeLoader.loadRecipes(SearchActivity.selectedNames.toString(), currentPage, CategoryActivity.videoChecked);
		} else if (getIntent().getBooleanExtra("is_home_search", false)) {
			recipeSearchLoader.search(SearchActivity.searchParams.getCategoryID(), 0, SearchActivity.resultTotalCount, CategoryActivity.videoChecked);
		} else if (getIntent().getBooleanExtra("search_by_ing", false)) {
			recipePresenter.loadIngredientRecipes(SearchActivity.searchParams.getIngredient_ID_1(), currentPage, totalRecipes);
		} else {
			searchLoader.requestPage(SearchActivity.searchParams, currentPage, CategoryActivity.videoChecked);
		}
	}

	// End Video Toggle Menu


}
