/*
 * Shows one category's recipes a page at a time, with each page built as a GridView of recipe
 * cards inside a ViewFlipper. onCreate reads the breadcrumb, the category id and the recipe total
 * from the intent, then asks RecipeLoader for page 0. Each loaded page comes back through
 * showRecipePage, which swaps the flipper's content and rewrites the "first-last of total" label.
 * The previous and next buttons, the video toggle and the video menu item all issue new searches
 * that pass the video flag stored in CategoryActivity. The paging indices, the views and the
 * column count are static fields, so every instance of this class shares them.
 */
package com.zalmerex.seldelix.pane;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.custom.FlipperAnimator;
import com.zalmerex.seldelix.custom.InternetStatus;
import com.zalmerex.seldelix.custom.ScrollTextView;
import com.zalmerex.seldelix.recipelist.RecipeCardAdapter;
import com.zalmerex.seldelix.recipelist.RecipeLoader;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.RecipeCard;

import java.util.List;

public class RecipeActivity extends BaseActivity {
    /**
     * Holds the grid of the page shown last, so rotation can change its column count. It stays
     * null until the first page arrives, and the orientation handlers check for that.
     */
    public static GridView recipeGrid = null;
    public static ViewFlipper flipper = null;
    private static LayoutInflater inflater = null;
    private static ScrollTextView breadCrumbView = null;
    private static TextView recipesFoundView = null;
    public static int landscapeColumns = 2;
    public static int portraitColumns = 1;
    /**
     * Starts at the landscape value and is corrected by applyOrientation in setupScreen before any
     * grid is inflated.
     */
    public static int columns = RecipeActivity.landscapeColumns;
    private static String separator = "-";
    private static String ofText = " of ";
    /**
     * firstIndex and lastIndex are the 1-based bounds of the page on screen, and totalCount is its
     * total. The navigation buttons test these values rather than pageIndex.
     */
    private static int firstIndex = 0;
    private static int lastIndex = 0;
    private static int totalCount = 0;
    /**
     * Zero-based page number of the last page requested. The navigation buttons change it before
     * they search, and setupScreen and the video controls reset it to 0.
     */
    private static int pageIndex = 0;
    private String breadCrumbText = "";
    private int categoryId = 0;
    private RecipeLoader recipeLoader = null;
    private int totalRecipes = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pane_recipe);
        setupScreen();
        breadCrumbText = getIntent().getStringExtra("bread_crum");
        // Both counts default to 0 when the extra is missing.
        categoryId = getIntent().getIntExtra("category_id", 0);
        totalRecipes = getIntent().getIntExtra("total_recipes_count", 0);
        // Relies on setupScreen having bound breadCrumbView first.
        breadCrumbView.setText(Html.fromHtml(breadCrumbText));
        setupToolbar("Recipes");
        // The second argument is the page index; the first search always asks for page 0, matching
        // pageIndex reset in setupScreen.
        recipeLoader.search(categoryId, 0, totalRecipes, CategoryActivity.videoChecked);
    }

    private void setupScreen() {
        // The views are bound before the animator is attached and before orientation is applied,
        // because later steps write into these static fields.
        RecipeActivity.flipper = (ViewFlipper) findViewById(R.id.flipper);
        RecipeActivity.breadCrumbView = (ScrollTextView) findViewById(R.id.bread_crum);
        RecipeActivity.recipesFoundView = (TextView) findViewById(R.id.recipes_found);
        new FlipperAnimator().attachTo(RecipeActivity.flipper);
        this.recipeLoader = new RecipeLoader(this);
        RecipeActivity.pageIndex = 0;
        // The static inflater is taken from BaseActivity's current context, and addRecipePage uses
        // it for every page.
        RecipeActivity.inflater = LayoutInflater.from(BaseActivity.getCurrentContext());
        onEmptyEvent();
        setupMenu();
        // Applying orientation here fixes columns before the first grid is inflated.
        applyOrientation(getOrientation());
        initPresenter();
        // The video filter is cleared for each new screen, so the toggle below is set unchecked
        // whenever the view exists.
        CategoryActivity.videoChecked = false;
        ToggleButton videoToggle = (ToggleButton) findViewById(R.id.videoToggle);
        if (videoToggle != null) {
            if (CategoryActivity.videoChecked) {
                videoToggle.setChecked(true);
            } else {
                videoToggle.setChecked(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The ad receiver, the internet status view and the view tree are released before
        // super.onDestroy.
        unRegisterAdsReceiver(findViewById(R.id.ad_one));
        releaseInternetStatus((InternetStatus) findViewById(R.id.internet_status));
        AppUtils.unbindViews(findViewById(R.id.parentLayout));
        super.onDestroy();
    }

    @Override
    public void showRecipePage(final List<RecipeCard> recipes, final int pageNumber, final int recipeTotal) {
        super.showRecipePage(recipes, pageNumber, recipeTotal);
        // A page with at least one recipe replaces the grid. A null or empty page leaves the
        // current grid in place, shows a toast and turns the video filter and toggle off.
        if (recipes != null && recipes.size() > 0) {
            addRecipePage(recipes, true, pageNumber, recipeTotal);
        } else {
            AppUtils.showToast(R.string.no_video_found);
            CategoryActivity.videoChecked = false;
            ((ToggleButton) findViewById(R.id.videoToggle)).setChecked(false);
        }
    }

    // OnClick callback
    public void onNavigationClick(final View clickedView) {
        switch (clickedView.getId()) {
            case R.id.previous:
                // A firstIndex above 1 means the page on screen is not the first. For example,
                // page 1 shows 11-20, and pageIndex drops to 0 before the search.
                if (RecipeActivity.firstIndex > 1) {
                    this.recipeLoader.search(this.categoryId, (--RecipeActivity.pageIndex), this.totalRecipes, CategoryActivity.videoChecked);
                } else {
                    AppUtils.showToast(R.string.no_previous);
                }
                break;
            case R.id.next:
                // Only forward navigation checks connectivity, and it checks before any search is
                // issued.
                if (AppUtils.isOnline()) {
                    // Page 0 of 15 shows 1-10; 10 < 15, so pageIndex becomes 1 and that page is
                    // requested.
                    if (RecipeActivity.lastIndex < RecipeActivity.totalCount) {
                        this.recipeLoader.search(this.categoryId, (++RecipeActivity.pageIndex), this.totalRecipes, CategoryActivity.videoChecked);
                    } else {
                        AppUtils.showToast(R.string.no_next);
                    }
                } else {
                    AppUtils.showToast(R.string.no_connectivity);
                }
                break;
        }
    }

    /**
     * Adds a page of recipes to the flipper as a grid
     *
     * @param recipes The recipes of the page
     */
    private void addRecipePage(final List<RecipeCard> recipes, final boolean resetContent, final int pageNumber, final int recipeTotal) {
        // Memory is reclaimed before a new grid is inflated.
        AppUtils.forceGc(this.currentContext);
        //Setup the grid view by setting the grid data
        recipeGrid = (GridView) inflater.inflate(R.layout.pane_recipe_flipper_item, null);
        recipeGrid.setNumColumns(columns);
        // The adapter takes recipes.get(0), so the list must not be empty; showRecipePage ensures
        // that before calling here.
        recipeGrid.setAdapter(new RecipeCardAdapter(recipes, this.categoryId, this.breadCrumbText, pageNumber, recipeTotal, recipes.get(0), false));
        recipeGrid.invalidate();
        // With resetContent the old page views are removed, so the flipper holds only the new
        // grid, and showNext moves to it.
        if (resetContent) {
            RecipeActivity.flipper.removeAllViews();
            RecipeActivity.breadCrumbView.setText(Html.fromHtml(this.breadCrumbText));
        }
        this.updatePageLabel(pageNumber, recipeTotal);
        RecipeActivity.flipper.addView(recipeGrid);
        RecipeActivity.flipper.showNext();
    }

    private void updatePageLabel(final int pageNumber, final int recipeTotal) {
        // Pages are a fixed 10 recipes and pageNumber is zero-based. Page 2 of 25 gives firstIndex
        // 21 and lastIndex 30, clamped to 25, so the label reads "21-25 of 25".
        RecipeActivity.firstIndex = pageNumber * 10 + 1;
        RecipeActivity.lastIndex = (pageNumber + 1) * 10;
        if (RecipeActivity.lastIndex > recipeTotal) {
            RecipeActivity.lastIndex = recipeTotal;
        }
        // The next button compares lastIndex against this stored total.
        RecipeActivity.totalCount = recipeTotal;
        if (RecipeActivity.lastIndex <= RecipeActivity.totalCount) {
            RecipeActivity.recipesFoundView.setText(RecipeActivity.firstIndex + RecipeActivity.separator + RecipeActivity.lastIndex + RecipeActivity.ofText + RecipeActivity.totalCount);
        } else {
            RecipeActivity.recipesFoundView.setText(RecipeActivity.firstIndex + RecipeActivity.separator + RecipeActivity.totalCount + RecipeActivity.ofText + RecipeActivity.totalCount);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Applies the new column count to the grid on screen.
        this.applyOrientation(configuration.orientation);
    }

    @Override
    public void applyOrientation(final int orientation) {
        // Orientation values other than portrait and landscape leave columns unchanged.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            onPortraitLayout();
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            onLandscapeLayout();
        }
    }

    @Override
    public void onPortraitLayout() {
        // Later pages pick up the new count from columns, and the grid on screen is updated
        // directly.
        columns = RecipeActivity.portraitColumns;
        if (recipeGrid != null) {
            recipeGrid.setNumColumns(columns);
            recipeGrid.invalidate();
        }
    }

    @Override
    public void onLandscapeLayout() {
        columns = RecipeActivity.landscapeColumns;
        if (recipeGrid != null) {
            recipeGrid.setNumColumns(columns);
            recipeGrid.invalidate();
        }
    }

    /**
     * The flag is shared with CategoryActivity, so it stays set for other screens. Toggling
     * restarts paging from page 0.
     */
    public void onVideoToggleClick(View clickedView) {
        if (((ToggleButton) clickedView).isChecked()) {
            CategoryActivity.videoChecked = true;
        } else {
            CategoryActivity.videoChecked = false;
        }
        RecipeActivity.pageIndex = 0;
        this.recipeLoader.search(this.categoryId, 0, this.totalRecipes, CategoryActivity.videoChecked);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_recipe, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        super.onOptionsItemSelected(menuItem);
        // The menu item flips the same video flag and sets a yellow icon when the filter is on and
        // a black one when it is off. It then restarts from page 0, and true is returned for every
        // item.
        if (menuItem.getItemId() == R.id.action_video_search) {
            if (CategoryActivity.videoChecked) {
                CategoryActivity.videoChecked = false;
                menuItem.setIcon(R.drawable.ic_video_black);
            } else {
                CategoryActivity.videoChecked = true;
                menuItem.setIcon(R.drawable.ic_video_yellow);
            }
            RecipeActivity.pageIndex = 0;
            this.recipeLoader.search(this.categoryId, 0, this.totalRecipes, CategoryActivity.videoChecked);
        }
        return true;
    }
}
