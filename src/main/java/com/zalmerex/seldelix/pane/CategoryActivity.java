/*
 * Hosts three tabs (cuisine, course, health), each of which runs its own activity embedded through
 * a LocalActivityManager. This activity forwards its create, resume, pause and destroy events to
 * that manager so the embedded activities follow its lifecycle. The tab shown first is picked from
 * the "selected_category_type" intent extra. The static breadCrumb, totalRecipes,
 * selectedCategoryId and videoChecked fields are shared state: the tab activities write the
 * current sub-category selection into them, and onVideoToggleClick reads them back to reload
 * recipes. Recipe pages reach RecipeFragment through showRecipePage, and the previous and next
 * buttons page through it.
 */
package com.zalmerex.seldelix.pane;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.ToggleButton;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.custom.InternetStatus;
import com.zalmerex.seldelix.recipelist.RecipeLoader;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.RecipeCard;

import java.util.List;

public class CategoryActivity extends BaseActivity {

	/**
	 * Tags name the three tabs. setupTabs adds them in the order cuisine, course, health, so their
	 * indexes are 0, 1 and 2.
	 */
	private String cuisineTabTag = "cuisine";
	private String courseTabTag = "course";
	private String healthTabTag = "health";
	/**
	 * Created in onCreate with single-activity mode off. It owns the tab content activities and
	 * must receive every lifecycle dispatch from this activity.
	 */
	private LocalActivityManager localActivityManager = null;
	private TabHost tabHost = null;
	/**
	 * tabSpec and tabIntent are reused in turn for each tab that setupTabs builds.
	 */
	private TabHost.TabSpec tabSpec = null;
	private Intent tabIntent = null;
	
	/**
	 * Replaced by a new RecipeLoader bound to this activity each time onCreate calls
	 * createRecipeLoader.
	 */
	public static RecipeLoader paneHelper = null;
	
	/**
	 * Read by setupTabs to set the video toggle again on recreation; updated only by
	 * onVideoToggleClick.
	 */
	public static boolean videoChecked = false;
	/**
	 * Recipe count of the last chosen sub-category. Each tab activity resets it to 0 in
	 * setupScreen and sets it on selection, and onVideoToggleClick passes it on to
	 * RecipeFragment.loadRecipes.
	 */
	public static int totalRecipes = 0;
	/**
	 * Id of the last chosen sub-category. It is reset to 0 when a tab activity starts, so a reload
	 * before any selection uses id 0.
	 */
	public static int selectedCategoryId = 0; 
	/**
	 * Breadcrumb of the last chosen sub-category: header, category and sub-category joined by the
	 * HTML right-arrow entity. It is emptied whenever a tab activity starts.
	 */
	public static String breadCrumb = "";
	
	private String screenName = "CategoryPage";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pane);
		
		// The manager must exist and get dispatchCreate before setupTabs, because tabHost.setup
		// needs it to start the tab activities.
		localActivityManager = new LocalActivityManager(this, false);
		localActivityManager.dispatchCreate(savedInstanceState);
		
		setupTabs();
		createRecipeLoader();
		// The result of getOrientation is passed through to applyOrientation.
		applyOrientation(getOrientation());
		if(loadShowTips()) {
			showTipDialog(R.string.tips_category_navigation_title, R.string.tips_category_navigation_message);
		}
		setupMenu();
		initPresenter();
		trackEvent(screenName);
		setupToolbar("Category");
	}

	@Override
	protected void onResume() {
	    // The embedded tab activities are resumed first, and then this activity's own onResume
	    // runs.
	    localActivityManager.dispatchResume();
	    super.onResume();
	}
	
	@Override
	protected void onPause() {
		// isFinishing tells the manager whether the embedded activities are being paused because
		// this activity is finishing.
		localActivityManager.dispatchPause(this.isFinishing());
		super.onPause();
	}
	
	@Override
	public void setupPhoneMenu() {
		super.setupPhoneMenu();
		// On phones, onEmptyEvent is also triggered after the base menu is built.
		onEmptyEvent();
		
	}
	
	@Override
	public void setupTabletMenu() {
		super.setupTabletMenu();
		
	}
	
	public void setupTabs() {
	
		String intentType = getIntent().getStringExtra("selected_category_type");
		
		tabHost = (TabHost) findViewById(R.id.tabhost);
		// The TabHost needs the manager before addTab, because each tab's content is an Intent
		// whose activity is started through it.
		tabHost.setup(localActivityManager);
		
		
		// Each indicator is an image-only view scaled to fill its slot. Each tab's content is a
		// separate activity started from its Intent.
		tabIntent = new Intent(getCurrentContext(), CuisineDataActivity.class);
		ImageView cuisineView = new ImageView(currentContext);
		cuisineView.setImageResource(R.drawable.ic_tab_cuisine);
		cuisineView.setScaleType(ImageView.ScaleType.FIT_XY);
		tabSpec = tabHost.newTabSpec(cuisineTabTag).setIndicator(cuisineView);
		tabSpec.setContent(tabIntent);
		tabHost.addTab(tabSpec);
		
		ImageView courseView = new ImageView(currentContext);
		courseView.setImageResource(R.drawable.ic_tab_course);
		courseView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		tabIntent = new Intent(getCurrentContext(), CourseDataActivity.class);
		tabSpec = tabHost.newTabSpec(courseTabTag).setIndicator(courseView);
		tabSpec.setContent(tabIntent);
		tabHost.addTab(tabSpec);
		
		ImageView healthView = new ImageView(currentContext);
		healthView.setImageResource(R.drawable.ic_tab_health);
		healthView.setScaleType(ImageView.ScaleType.FIT_XY);
		tabIntent = new Intent(getCurrentContext(), HealthDataActivity.class);
		tabSpec = tabHost.newTabSpec(healthTabTag).setIndicator(healthView);
		tabSpec.setContent(tabIntent);
		tabHost.addTab(tabSpec);
		
		// Indexes follow the order in which the tabs were added. Any other value leaves the
		// TabHost on its first tab, cuisine.
		if(intentType.equals("COURSE")) {
			tabHost.setCurrentTab(1);
		} else if(intentType.equals("CUISINE")) {
			tabHost.setCurrentTab(0);
		} else if(intentType.equals("HEALTH")) {
			tabHost.setCurrentTab(2);
		}
		
		// The null check covers layouts without the toggle. Its checked state is restored from the
		// static videoChecked, so it survives recreation of this activity.
		ToggleButton toggle_button = (ToggleButton)findViewById(R.id.videoToggle);
		
		if(toggle_button !=null){
			if(videoChecked){
				toggle_button.setChecked(true);
			}
			else{
				toggle_button.setChecked(false);
			}
		}		
	}
	
	/**
	 * Creates the shared RecipeLoader and publishes it in the static
	 * paneHelper.
	 */
	private void createRecipeLoader() {
		paneHelper = new RecipeLoader(CategoryActivity.this);
	}
	
	@Override
	protected void  onDestroy() {
		
		// Ad receivers, the internet status view and the fragment's views are released and caches
		// cleared before the embedded activities are destroyed.
		unRegisterAdsReceiver(findViewById(R.id.ad_two));
		unRegisterAdsReceiver(findViewById(R.id.ad_one));
		releaseInternetStatus((InternetStatus)findViewById(R.id.internet_status));
		AppUtils.unbindViews(findViewById(R.id.category_fragment));
		AppUtils.forceGc(currentContext);
		AppUtils.clearAppCache(currentContext);
		localActivityManager.dispatchDestroy(isFinishing());
		
		super.onDestroy();
	}
	
	@Override
	public void showRecipePage(List<RecipeCard> recipes, int pageNumber,
			int recipeTotal) {
		
		// After the base handling, the page is passed on to RecipeFragment's static showRecipes.
		super.showRecipePage(recipes, pageNumber, recipeTotal);
		
		RecipeFragment.showRecipes(recipes, pageNumber, recipeTotal);
		
	}
	
	/**
	 * Only the next button checks connectivity. When offline it shows a no_connectivity toast and
	 * stays on the current page.
	 */
	public void onNavigationClick(View v) {
		switch (v.getId()) {
			case R.id.previous:
				com.zalmerex.seldelix.pane.RecipeFragment.previousPage();
				break;
			case R.id.next:
				if(AppUtils.isOnline()){
					com.zalmerex.seldelix.pane.RecipeFragment.nextPage();
				}
				else{
					AppUtils.showToast(R.string.no_connectivity);
				}
				
				break;
		}
	}
	
	@Override
	public void onPortraitLayout() {
		
		super.onPortraitLayout();
		// The banner ad is visible in portrait. In landscape it is set to GONE, so it takes no
		// space.
		setViewVisibility(R.id.ad_layout_banner, View.VISIBLE);
		
	}
	
	@Override
	public void onLandscapeLayout() {
		
		super.onLandscapeLayout();
		setViewVisibility(R.id.ad_layout_banner, View.GONE);
		
	}
	
	/**
	 * Stores the toggle state in videoChecked, then reloads recipes for the shared selection
	 * (selectedCategoryId, breadCrumb, totalRecipes) through a new RecipeFragment.
	 */
	public void onVideoToggleClick(View v){
		
		boolean checked = ((ToggleButton) v).isChecked();
    	if (checked)
    		videoChecked = true;
    	else
    		videoChecked = false;
    	com.zalmerex.seldelix.pane.RecipeFragment frag = new com.zalmerex.seldelix.pane.RecipeFragment();
    	frag.loadRecipes(CategoryActivity.selectedCategoryId, CategoryActivity.breadCrumb, CategoryActivity.totalRecipes);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result;
	    switch (item.getItemId()) {
	        // The action bar home button navigates up to the parent activity. Every other item
	        // goes to the base class.
	        case android.R.id.home:
	            // Action bar home button
	            NavUtils.navigateUpFromSameTask(this);
	            result = true;
	            break;
	        default:
	            result = super.onOptionsItemSelected(item);
	            break;
	    }
        return result;
	}
}
