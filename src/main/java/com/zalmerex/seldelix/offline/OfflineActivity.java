package com.zalmerex.seldelix.offline;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.dao.PropertiesDao;
import com.zalmerex.seldelix.dao.RecipeCacheDao;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.custom.CircularGallery;
import com.zalmerex.seldelix.custom.InternetStatus;
import com.zalmerex.seldelix.pane.RecipeFragment;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.Recipe;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

public class OfflineActivity extends BaseActivity {
	private static TextView statusText = null;
	private CircularGallery recipeGallery = null;
	private ViewFlipper flipper = null;
	private LayoutInflater inflater = null;
	/**
	 * Stays at -1 until an orientation event sets it, so the grid built in setupRecipeGrid uses -1 until
	 * then.
	 */
	private int gridColumns = -1;
	private GridView offlineGrid = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_offline);
		setupContent();
		applyOrientation(getOrientation());
		setViewVisibility(R.id.advanced_search, View.INVISIBLE);
		setupMenu();
		statusText = (TextView) findViewById(R.id.internet_status_data);

	}

	@Override
	public void setupPhoneMenu() {
		onEmptyEvent();
		super.setupPhoneMenu();
	}

	/**
	 * Order matters: inflater has to be set before setupRecipeGrid inflates the grid with it.
	 */
	private void setupContent() {
		inflater = LayoutInflater.from(getCurrentContext());
		setupGallery();
		setupRecipeGrid();
		if (loadShowTips() == true) {
			showTipForView(R.string.tips_home_title,
					LayoutInflater.from(getCurrentContext()).inflate(R.layout.tips_home_screen, null));
		}
		initPresenter();
	}

	private void setupGallery() {
		// initialize the home screen content; local and global variables
		recipeGallery = (CircularGallery) findViewById(R.id.receipe_gallery);
		PropertiesDao properties = new PropertiesDao();
		String galleryRecipes = properties.getPlainProperty("home_gallery_items");
		List<Recipe> listRecipe = new ArrayList<Recipe>();
		// With no stored gallery items, a single entry with an empty image link is added, so the
		// gallery always gets at least one item.
		if (StringUtils.isNotBlank(galleryRecipes)) {
			StringTokenizer tokenizer = new StringTokenizer(galleryRecipes, ",");
			while (tokenizer.hasMoreTokens()) {
				Recipe recipe = new Recipe();
				recipe.setFullImageLink(tokenizer.nextToken().replace("https://www.recipes.example/", ""));
				listRecipe.add(recipe);
			}
		} else {
			Recipe entry = new Recipe();
			entry.setFullImageLink("");
			listRecipe.add(entry);
		}
		if (listRecipe.size() > 0) {
			recipeGallery.setRecipes(listRecipe);
			// The flip interval comes from a string resource; a value that is not an integer
			// throws here.
			recipeGallery.setAutoScroll(true, Integer.parseInt(getString(R.string.recipe_gallery_flip_interval)));
		}
	}

	private void setupRecipeGrid() {
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		offlineGrid = (GridView) inflater.inflate(R.layout.pane_recipe_flipper_item, null);
		offlineGrid.setNumColumns(gridColumns);
		RecipeCacheDao dao = new RecipeCacheDao();
		List<Recipe> list = dao.getRecentRecipes();
		// When there are no cached recipes, the flipper is hidden and a message is shown in its
		// place.
		if (list.size() > 0) {
			offlineGrid.setAdapter(new RecipeGridAdapter(list));
			flipper.addView(offlineGrid);
		} else {
			TextView text = (TextView) findViewById(R.id.no_offline_recipes_data);
			text.setVisibility(View.VISIBLE);
			flipper.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPortraitLayout() {
		super.onPortraitLayout();
		setViewVisibility(R.id.ad_layout, View.GONE);
		setViewVisibility(R.id.ad_layout_banner, View.VISIBLE);
		// Portrait orientation uses the portrait column count and the banner ad; the grid is
		// updated only if it already exists.
		gridColumns = RecipeFragment.portraitColumns;
		if (null != offlineGrid) {
			offlineGrid.setNumColumns(gridColumns);
			offlineGrid.invalidate();
		}

	}

	@Override
	public void onLandscapeLayout() {
		super.onLandscapeLayout();
		setViewVisibility(R.id.ad_layout, View.VISIBLE);
		setViewVisibility(R.id.ad_layout_banner, View.GONE);
		gridColumns = RecipeFragment.landscapeColumns;
		if (null != offlineGrid) {
			offlineGrid.setNumColumns(gridColumns);
			offlineGrid.invalidate();
		}
	}

	/**
	 * Static, so it can be called without an instance; it does nothing while no offline screen
	 * has set statusText.
	 */
	public static void updateStatusText() {
		if (null != statusText) {
			if (AppUtils.isOnline()) {
				statusText.setText(R.string.online_data_title);
			} else {
				statusText.setText(R.string.offline_data_title);
			}
		}
	}

	/**
	 * Receivers, the status check and this screen's status text are released before
	 * super.onDestroy, while the views can still be found.
	 */
	@Override
	protected void onDestroy() {
		// unregister the rotate ads; section one
		unRegisterAdsReceiver(findViewById(R.id.ad_one));
		// unregister the rotate ads; section two
		unRegisterAdsReceiver(findViewById(R.id.ad_two));
		// release the internet status check
		releaseInternetStatus(((InternetStatus) findViewById(R.id.internet_status)));
		if (statusText == findViewById(R.id.internet_status_data)) {
			statusText = null;
		}
		super.onDestroy();
	}

}
