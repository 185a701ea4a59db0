/*
 * Runs the home screen. onCreate builds the category and recipe helpers, applies stored flags and
 * fills a staggered grid of tiles. A tapped tile is routed by its target to a category screen, or
 * for target "None" by its parsed slider action to a recipe, search, ingredient or category load.
 * Loaded data comes back through the overridden show callbacks, which store results in static
 * SearchActivity fields and open SearchResultActivity. Orientation callbacks switch the tablet ad
 * and social panes, and the back key first collapses the menu search view, then lets the social
 * page go back, then leaves.
 */
package com.zalmerex.seldelix.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.api.PresenterFactory;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.custom.InternetStatus;
import com.zalmerex.seldelix.custom.RecyclerViewSupport;
import com.zalmerex.seldelix.dao.PropertiesDao;
import com.zalmerex.seldelix.facebook.FacebookPageLoader;
import com.zalmerex.seldelix.pane.CategoryActivity;
import com.zalmerex.seldelix.pane.CourseDataActivity;
import com.zalmerex.seldelix.pane.CuisineDataActivity;
import com.zalmerex.seldelix.pane.HealthDataActivity;
import com.zalmerex.seldelix.recipe.RecipePresenter;
import com.zalmerex.seldelix.recipe.ViewRecipeActivity;
import com.zalmerex.seldelix.search.SearchActivity;
import com.zalmerex.seldelix.search.SearchLoader;
import com.zalmerex.seldelix.search.SearchResultActivity;
import com.zalmerex.seldelix.util.AppState;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.CategoryVO;
import com.zalmerex.seldelix.vo.ErrorMessage;
import com.zalmerex.seldelix.vo.Params;
import com.zalmerex.seldelix.vo.Recipe;
import com.zalmerex.seldelix.vo.RecipeCard;
import com.zalmerex.seldelix.vo.SearchSliderVO;
import com.zalmerex.seldelix.vo.Tile;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HomeActivity extends BaseActivity {
	private Button buyButton = null;
	
	private CategoryListController homeMenuHelper = null;
	/**
	 * Replaced by the list handed to showSlideRecipes; it stays empty until then.
	 */
	private List<Recipe> recipes = new ArrayList<Recipe>();
	
	private FacebookPageLoader facebookWidget = null;
	/**
	 * Set only by loadFacebookPage; onLandscapeLayout reads it to load the page once, and
	 * onBackPressed reads it to decide whether the page or the activity takes the back key.
	 */
	private boolean facebookLoaded = false;
	private SearchLoader searchState = null;
	private RecipePresenter recipeListHelper = null; 
	
	private List<String> labels = new ArrayList<String>();
	/**
	 * Event names passed to trackEvent: the home page when menus load, and the slider page after a
	 * "None" tile is handled.
	 */
	private String homePageName = "HomePage";
	private String recipeSliderPageName = "RecipeSliderPage";
	
	private RecyclerView recyclerView = null;
	/**
	 * Kept from onCreateOptionsMenu so onBackPressed can collapse an expanded search view.
	 */
	private SearchView menuSearchView= null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		setupHome();
		setupMenu();
		// Hands the current orientation to the orientation hook before the grid is set up.
		applyOrientation(getOrientation());
		AppUtils.forceGc(currentContext);
		setupToolbar("Home");
		
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);
		
		
	
		// The column count comes from a resource, so it can differ by screen size or orientation
		// without code changes.
		int spanCount = getResources().getInteger(R.integer.home_grid_span);
		recyclerView.setLayoutManager(new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL));
		RecyclerViewSupport.attach(recyclerView).setOnItemClickListener(new RecyclerViewSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View itemView, int position, long id) {
            	// Relies on TileAdapter storing its TileViewHolder as the item view's tag; a
            	// holder with no tile is ignored.
            	TileAdapter.TileViewHolder viewHolder = (TileAdapter.TileViewHolder) itemView.getTag();
            	Tile tile = viewHolder.tile;
            	if(tile!=null){
            		// The target picks the branch in openTile, where it is compared ignoring case.
            		String type = tile.getTarget();
                	openTile(itemView,tile,type);
            	}
            }
        });
	}

	
	/**
	 * Sets up helpers and presenter, applies the stored flags for tips and purchase, and shows
	 * either sign-in or logout by member state. homeMenuHelper loads the tiles at the end, after
	 * loadSlides has been called.
	 */
	private void setupHome() {
		homeMenuHelper = new CategoryListController(this);
		homeMenuHelper.loadSlides();
		recipeListHelper = new RecipePresenter(this);
		initPresenter();
		setViewVisibility(R.id.signin, View.VISIBLE);
		setViewVisibility(R.id.displayname, View.GONE);
		setViewVisibility(R.id.buy, View.VISIBLE);
		buyButton = (Button) findViewById(R.id.buy);
		PropertiesDao properties = new PropertiesDao();
		// Boolean.parseBoolean gives true only for "true" in any case; a missing property (null)
		// or any other text gives false.
		showTips = Boolean.parseBoolean(properties.getEncodedProperty("show_tips"));	
		
		if(loadShowTips()) {
			showTipForView(R.string.tips_home_title, LayoutInflater.from(getCurrentContext()).inflate(R.layout.tips_home_screen, null));
		}
		
		// A stored purchase flag hides the buy button that was made visible just above.
		if(Boolean.parseBoolean(properties.getEncodedProperty("is_purchased")))
		{
			setViewVisibility(R.id.buy, View.GONE);
		}
		
		// Registered members see logout in place of sign-in; INVISIBLE keeps the hidden button's
		// space in the layout.
		if(AppState.getMember().isRegistered()){
			setViewVisibility(R.id.signin, View.INVISIBLE);
			setViewVisibility(R.id.logout, View.VISIBLE);
		}else{
			setViewVisibility(R.id.signin, View.VISIBLE);
			setViewVisibility(R.id.logout, View.INVISIBLE);
		}
		homeMenuHelper.loadTiles();
	}

	
	/**
	 * Loads the social page into its WebView and records that, so onLandscapeLayout does not load
	 * it twice.
	 */
	public void loadFacebookPage() {
		facebookWidget = new FacebookPageLoader();
		facebookWidget.loadPage(
			(RelativeLayout)findViewById(R.id.parentLayout), 
			(WebView)findViewById(R.id.facebook)
		);
		facebookLoaded = true;
	}

	private void loadMenusAndTrackPage() {
		// Only tablets load the category menus here; the page event is tracked on all devices.
		if(getResources().getBoolean(R.bool.isTablet)) {
			loadCategoryMenus();
		}
		
		trackEvent(homePageName);
	}

	/**
	 * Each category target opens its screen with the matching upper-case type extra, e.g.
	 * "cuisine" opens CuisineDataActivity with "CUISINE"; a target matching none of the four does
	 * nothing. Any exception thrown below, including one from a null type, lands in the catch at
	 * the end and is shown as a toast of its message.
	 */
	private void openTile(View v, Tile tile,String type) {
		try{
			if(type.equalsIgnoreCase("Course")){
				Intent intent = new Intent(currentContext, CourseDataActivity.class);
				intent.putExtra("selected_category_type","COURSE");
				currentContext.startActivity(intent);	
			}else if(type.equalsIgnoreCase("Cuisine")){
				Intent intent = new Intent(currentContext, CuisineDataActivity.class);
				intent.putExtra("selected_category_type","CUISINE");
				currentContext.startActivity(intent);	
			}else if(type.equalsIgnoreCase("Health")){
				Intent intent = new Intent(currentContext, HealthDataActivity.class);
				intent.putExtra("selected_category_type","HEALTH");
				currentContext.startActivity(intent);	
			}else if(type.equalsIgnoreCase("None")){
				if(tile==null||v==null)return;
				// When offline, the tile is dropped with a toast before any parsing or tracking.
				if(AppUtils.isOnline()==false) {
					AppUtils.showToast(R.string.no_connectivity);
					return;
				}
				tile.getPosition();
				long id = tile.getId();
				SearchSliderVO value = SearchSliderVO.getParsedValue(tile.getAction());
				
				// The caption is stored as the selected search names; the search branch below
				// overwrites it with the search value.
				if(tile.getCaption()!=null){
					SearchActivity.selectedNames = new StringBuilder(tile.getCaption());
				}
				// Types are tested with contains in the order r, s, i, c. A type holding more than
				// one of these letters, e.g. "rs", takes the first matching branch (recipe), and a
				// type with none of them only reaches the tracking call.
				if(value.getType().contains("r")){ //Recipe
					Intent intent = new Intent(getCurrentContext(), ViewRecipeActivity.class);
                    intent.putExtra("selected_recipe_id", (int) id);
                    // The recipe screen opens for a known id; an id of -1 shows the unknown-recipe
                    // toast.
                    if(StringUtils.isNotBlank(id+"")&&id!=-1){
                    	launchIntent(intent);
                    }else{
                    	AppUtils.showToast(R.string.unknow_recipe);
                    }
				}else if(value.getType().contains("s")){ //Search
					// A blank search value shows an error toast and loads nothing.
					if(StringUtils.isNotBlank(value.getValue())) {
						SearchActivity.selectedNames = new StringBuilder(value.getValue());
						homeMenuHelper.loadRecipes(value.getValue(), 0, CategoryActivity.videoChecked);
					} else 
						AppUtils.showToast(R.string.home_search_error);
				}else if(value.getType().contains("i")){ //Ingredient
					Params params = new Params();
					SearchActivity.searchParams = null;
					// Integer.parseInt throws NumberFormatException on a non-numeric value such as
					// "abc", which the outer catch turns into a toast; both the ingredient and
					// category branches load page 0.
					params.setIngredient_ID_1(Integer.parseInt(value.getValue()));
					SearchActivity.searchParams = params;
					recipeListHelper.loadIngredientRecipes(Integer.parseInt(value.getValue()),  0,-1);	
				}else if(value.getType().contains("c")){ //category
					Params params = new Params();
					// In this branch the category load starts before searchParams is filled with
					// the new Params.
					SearchActivity.searchParams = null;recipeListHelper.loadCategoryRecipes(Integer.parseInt(value.getValue()),  0,-1);
					params.setCategoryID(Integer.parseInt(value.getValue()));
					SearchActivity.searchParams = params;
				}
				// Reached for every "None" tile that passed the online check, including ones that
				// only showed a toast.
				trackEvent(recipeSliderPageName);
				
			}
		}catch(Exception exp){
			AppUtils.showToastText(exp.getMessage());
		}
	}

	private void loadCategoryMenus() {
		PresenterFactory.create(this).loadAllCategories("HOME");
	}

	@Override
	protected void onDestroy() {
		// Tablet layouts carry two ad views and phones one; their receivers and the status view
		// are released before super.onDestroy runs.
		if(isTabletLayout()) {
			unRegisterAdsReceiver(findViewById(R.id.ad_one));
			unRegisterAdsReceiver(findViewById(R.id.ad_two));
		} else {
			unRegisterAdsReceiver(findViewById(R.id.ad_one));
		}
		
		releaseInternetStatus((InternetStatus)findViewById(R.id.internet_status));
		AppUtils.unbindViews(findViewById(R.id.paneLayout));
		super.onDestroy();
	}
	@Override
	public void showSlideRecipes(List<Recipe> recipes) {
		super.showSlideRecipes(recipes);
		this.recipes = recipes;
		// The image links are joined with a comma after each one, so two recipes store "a,b," and
		// an empty list stores an empty string.
		StringBuffer urls = new StringBuffer();
		for(Recipe r : recipes)
			urls.append(r.getFullImageLink() + ",");
		PropertiesDao properties = new PropertiesDao();
		properties.setProperty("home_gallery_items", urls.toString());
		// With no stored menu update time, the update dialog is shown; otherwise the tablet
		// menus load and the page is tracked.
		if(StringUtils.isBlank(properties.getEncodedProperty("menu_items_update_time")))
			showUpdateMenuDialog(false, 0);
		else loadMenusAndTrackPage();
	}
	
	@Override
	public void showCategoryGroups(List<List<CategoryVO>> listValues) {
		super.showCategoryGroups(listValues);
		// listValues must hold at least three groups in the order course, cuisine, health; fewer
		// groups throw IndexOutOfBoundsException.
		homeMenuHelper.showCategories((ListView)findViewById(R.id.course_listview), listValues.get(0), isTabletLayout());
		homeMenuHelper.showCategories((ListView)findViewById(R.id.cuisine_listview), listValues.get(1), isTabletLayout());
		homeMenuHelper.showCategories((ListView)findViewById(R.id.health_listview), listValues.get(2), isTabletLayout());

		int courseSize = ((ListView)findViewById(R.id.course_listview)).getAdapter().getCount();
		int cuisineSize = ((ListView)findViewById(R.id.cuisine_listview)).getAdapter().getCount();
		int healthSize = ((ListView)findViewById(R.id.health_listview)).getAdapter().getCount();

		// Only a list strictly longer than both others gets its height set from its background
		// drawable; with counts 5, 5 and 3, no list is resized.
		if(courseSize>cuisineSize&&courseSize>healthSize){
			AppUtils.setListHeightByDrawable(getCurrentContext(),(ListView)findViewById(R.id.course_listview),R.drawable.bg_courses_menu_enb);	
		}else if(cuisineSize>courseSize&&cuisineSize>healthSize){
			AppUtils.setListHeightByDrawable(getCurrentContext(),(ListView)findViewById(R.id.cuisine_listview),R.drawable.bg_cuisnes_menu_enb);
		}else if(healthSize>courseSize&&healthSize>cuisineSize){
			AppUtils.setListHeightByDrawable(getCurrentContext(),(ListView)findViewById(R.id.health_listview),R.drawable.bg_health_menu_enb);
		}
		
	}
	@Override
	public void onLoadFailed() {
		// A failed load shows a server-error toast and then returns home.
		super.onLoadFailed();
		AppUtils.showToast(R.string.server_error);
		goHome();
	}
	@Override
	public void onBackPressed() {
		// menuSearchView is set only in onCreateOptionsMenu; before the menu is created there is no
		// search view to collapse.
		if (menuSearchView != null && !menuSearchView.isIconified()) {
			menuSearchView.clearFocus();
            menuSearchView.setIconified(true);
            menuSearchView.onActionViewCollapsed(); //just in cases
		}else{
			// facebookWidget is set only in loadFacebookPage, which also sets facebookLoaded, so
			// at most one of the two super.onBackPressed calls below runs.
			if(facebookWidget!=null) {
				// When the widget's goBack returns false, it had nothing to undo and the activity
				// goes back; a goBack that returns true takes the back press.
				if(facebookWidget.goBack() == false && facebookLoaded)
					super.onBackPressed();
			}
			if(!facebookLoaded) {
				super.onBackPressed();
			}
		}
		
	}
	public void onSearchBarClick(View v){
		switch(v.getId()){
		case R.id.search:
			// The search bar button hands a null query to performSearch.
			performSearch((String) null);
			break;
		case R.id.advanced_search:
			// When offline, the advanced search button does nothing and shows no message.
			if(AppUtils.isOnline()) {
				Intent intent = new Intent(getCurrentContext(), SearchActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				launchIntent(intent);
			}
			break;
			default:
				break;
		}
	}

	@Override
	public void showRecipePage(List<RecipeCard> result, int page, int total) {
		// Home search results go to showSearchResults after the base class has handled them.
		super.showRecipePage(result, page, total);
		showSearchResults(result, page, total);
	}
	private void showSearchResults(List<RecipeCard> result,int page, int total) {
		// These statics are written even for an empty result, replacing the values of any earlier
		// search.
		SearchActivity.searchResults = result;
		SearchActivity.resultPageIndex = page;
		SearchActivity.resultTotalCount = total;
		if(result.size() == 0) {
			AppUtils.showToast(R.string.no_result_found);
		} else {
			Intent intent = new Intent(getCurrentContext(), SearchResultActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Marks the search as started from home. showIngredientSearchResults leaves this extra out.
			intent.putExtra("is_home_search", true);
			launchIntent(intent);
		}	
	}

	@Override
	public void onPortraitLayout() {
		super.onPortraitLayout();
		// On tablets the portrait layout swaps the ad and social panes for a single banner;
		// onLandscapeLayout swaps them back.
		if(isTabletLayout()) {
			setViewVisibility(R.id.ad_layout, View.GONE);
			setViewVisibility(R.id.facebook_layout, View.GONE);
			setViewVisibility(R.id.ad_layout_banner, View.VISIBLE);
		}
	}
	@Override
	public void onLandscapeLayout() {
		super.onLandscapeLayout();
		if(isTabletLayout()) {
			setViewVisibility(R.id.ad_layout, View.VISIBLE);
			setViewVisibility(R.id.facebook_layout, View.VISIBLE);
			setViewVisibility(R.id.ad_layout_banner, View.GONE);
			// The social page loads on the first tablet landscape layout and is not reloaded after
			// later rotations.
			if(!facebookLoaded) {
				loadFacebookPage();
			}
		}
	}
	@Override
	public void setupPhoneMenu(){
		super.setupPhoneMenu();
		// Hides the display name after the base phone menu is set up.
		onEmptyEvent();
		setViewVisibility(R.id.displayname, View.GONE);
		if(!facebookLoaded){
		}
	}

	@Override
	public void showIngredientSearchResults(List<RecipeCard> result, ErrorMessage message, int page, int total) {
		super.showIngredientSearchResults(result, message, page, total);
		SearchActivity.resultPageIndex = page;
		SearchActivity.resultTotalCount = total;
		SearchActivity.searchResults = result;
		// message is dereferenced, so it must be non-null; its text is toasted when not blank, and
		// the no-result toast can follow it.
		if(StringUtils.isNotBlank(message.getMessage())) {
			AppUtils.showToastText(message.getMessage());
		}
		if(result.size() == 0) {
			AppUtils.showToast(R.string.no_result_found);
		} else {
			Intent intent = new Intent(getCurrentContext(), SearchResultActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			launchIntent(intent);
		}
	}

	public void onPhoneMenuClick(View v){
		// Every view opens CategoryActivity with the CUISINE type; the view id is read but not
		// used.
		v.getId();
		launchIntent(new Intent(getCurrentContext(), CategoryActivity.class).putExtra("selected_category_type", "CUISINE"));
	}
	
	

	@Override
	public void showTiles(List<Tile> tiles,ErrorMessage message) {
		// A null or empty tile list keeps whatever adapter the grid already has; message is not
		// used.
		if(tiles!=null&&tiles!=null&&tiles.size()>0){
			recyclerView.setAdapter(new TileAdapter(currentContext,tiles));
		}
	}

	
	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) searchItem.getActionView();
        // Kept for onBackPressed, where it stays null until the options menu is created.
        menuSearchView = searchView;
        searchView.setOnQueryTextListener(new android.support.v7.widget.SearchView.OnQueryTextListener(){

			@Override
			public boolean onQueryTextSubmit(String query) {
				performSearch(query);
				// Returning false lets the SearchView also run its default submit action after
				// performSearch.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Returning false leaves text changes to the SearchView's default handling.
				return false;
			}
        	
        }
    );
        return true;
    }
	
	
	 @Override
     protected void onResume() {
        super.onResume();
        // setupDrawer runs on every resume, not only after onCreate.
        setupDrawer();
    
     }
	
}
