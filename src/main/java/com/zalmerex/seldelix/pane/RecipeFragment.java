/*
 * Shows a paged recipe grid as a fragment, with its state kept in static fields so that other code
 * can push results and page through them without holding the instance. The constructor captures an
 * inflater, and onCreateView binds the root view, the flipper and the labels into static fields.
 * These must be bound before showRecipes is called. loadRecipes sends a page-0 search through
 * CategoryActivity.paneHelper. Results arrive through showRecipes, which builds a grid, replaces
 * the flipper content and updates the "first-last of total" label. nextPage and previousPage
 * re-query with the stored category, page index and the total from the last page shown.
 */
package com.zalmerex.seldelix.pane;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.custom.FlipperAnimator;
import com.zalmerex.seldelix.recipelist.RecipeCardAdapter;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.RecipeCard;

import java.util.List;

@SuppressLint("ValidFragment")
public class RecipeFragment extends Fragment {
    public static GridView recipeGrid = null;
    public static ViewFlipper flipper = null;
    private static LayoutInflater inflater = null;
    private static TextView breadCrumbView = null;
    private static String breadCrumbText = "";
    private static View rootView = null;
    /**
     * categoryId, pageIndex and recipeTotal are static so the static navigation methods can reach
     * them.
     */
    private static int categoryId = 0;
    private static int pageIndex = 0;
    private static TextView recipesFoundView = null;
    private static String separator = "-";
    private static String ofText = " of ";
    private static int firstIndex = 0;
    private static int lastIndex = 0;
    private static int totalCount = 0;
    private static int recipeTotal = 0;
    private static int pageSize = 0;
    public static int landscapeColumns = 2;
    public static int portraitColumns = 1;
    public static int columns = RecipeFragment.landscapeColumns;
    /**
     * The count used only for the first search in loadRecipes. Later pages pass the static
     * recipeTotal.
     */
    private int recipeCount = 0;
    private Context context = null;

    public RecipeFragment() {
        // bindViews and addRecipePage use this static inflater rather than the one passed to
        // onCreateView.
        RecipeFragment.inflater = LayoutInflater.from(BaseActivity.getCurrentContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each call inflates a new root and rebinds every static view, and orientation is applied
        // afterwards so columns matches the device.
        bindViews(container);
        applyOrientation(getResources().getConfiguration().orientation);
        return RecipeFragment.rootView;
    }

    private static void bindViews(ViewGroup container) {
        RecipeFragment.rootView = RecipeFragment.inflater.inflate(R.layout.pane_recipe, container, false);
        RecipeFragment.flipper = (ViewFlipper) RecipeFragment.rootView.findViewById(R.id.flipper);
        RecipeFragment.breadCrumbView = (TextView) RecipeFragment.rootView.findViewById(R.id.bread_crum);
        RecipeFragment.recipesFoundView = (TextView) RecipeFragment.rootView.findViewById(R.id.recipes_found);
        new FlipperAnimator().attachTo(RecipeFragment.flipper);
        // The breadcrumb, total and selected category stored in CategoryActivity are cleared each
        // time the views are bound.
        CategoryActivity.breadCrumb = "";
        CategoryActivity.totalRecipes = 0;
        CategoryActivity.selectedCategoryId = 0;
    }

    public void loadRecipes(int categoryId, String breadCrum, int recipeCount) {
        RecipeFragment.categoryId = categoryId;
        this.recipeCount = recipeCount;
        // Always asks for page 0 and passes the shared video flag.
        CategoryActivity.paneHelper.search(categoryId, 0, recipeCount, CategoryActivity.videoChecked);
        RecipeFragment.breadCrumbText = breadCrum;
        RecipeFragment.pageIndex = 0;
    }

    public static void showRecipes(List<RecipeCard> recipes, int pageNumber, int recipeTotal) {
        addRecipePage(recipes, true, pageNumber, recipeTotal);
    }

    /**
     * Adds a page of recipes to the flipper as a grid
     *
     * @param recipes The recipes of the page
     */
    private static void addRecipePage(final List<RecipeCard> recipes, final boolean resetContent, final int pageNumber, final int recipeTotal) {
        // A null list only shows a toast. An empty list still replaces the flipper and relabels,
        // but its grid gets no adapter.
        if (recipes != null) {
            AppUtils.forceGc(BaseActivity.getCurrentContext());
            // This total is stored for nextPage and previousPage.
            RecipeFragment.recipeTotal = recipeTotal;
            RecipeFragment.pageSize = recipes.size();
            //Setup the grid view by setting the grid data
            recipeGrid = (GridView) inflater.inflate(R.layout.pane_recipe_flipper_item, null);
            recipeGrid.setNumColumns(RecipeFragment.columns);
            // RecipeCardAdapter is given recipes.get(0), so it is only built for a non-empty list.
            if (recipes.size() > 0) {
                recipeGrid.setAdapter(new RecipeCardAdapter(recipes, RecipeFragment.categoryId, breadCrumbText, pageNumber, recipeTotal, recipes.get(0), false));
            }
            recipeGrid.invalidate();
            // showRecipes always passes true, so the flipper holds one grid at a time and showNext
            // moves to it.
            if (resetContent) {
                RecipeFragment.flipper.removeAllViews();
                RecipeFragment.breadCrumbView.setText(Html.fromHtml(RecipeFragment.breadCrumbText));
            }
            RecipeFragment.updatePageLabel(pageNumber, recipeTotal);
            RecipeFragment.flipper.addView(recipeGrid);
            RecipeFragment.flipper.showNext();

        } else
            AppUtils.showToastText("No data to show.");
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Updates the column count of the grid on screen after rotation.
        applyOrientation(configuration.orientation);
    }

    public void applyOrientation(int orientation) {
        // Orientation values other than portrait and landscape leave columns unchanged.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            setPortraitLayout();
        } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscapeLayout();
        }
    }

    public void setPortraitLayout() {
        RecipeFragment.columns = RecipeFragment.portraitColumns;
        if (RecipeFragment.recipeGrid != null) {
            RecipeFragment.recipeGrid.setNumColumns(RecipeFragment.columns);
            RecipeFragment.recipeGrid.invalidate();
        }
    }

    public void setLandscapeLayout() {
        RecipeFragment.columns = RecipeFragment.landscapeColumns;
        if (RecipeFragment.recipeGrid != null) {
            RecipeFragment.recipeGrid.setNumColumns(RecipeFragment.columns);
            RecipeFragment.recipeGrid.invalidate();
        }
    }

    private static void updatePageLabel(final int pageNumber, final int recipeTotal) {
        // pageNumber is zero-based, the same arithmetic as in RecipeActivity:
        // page 1 of 15 reads 11-15 of 15.
        RecipeFragment.firstIndex = pageNumber * 10 + 1;
        RecipeFragment.lastIndex = (pageNumber + 1) * 10;
        // Clamps to the total; for example, page 0 of 7 gives lastIndex 7 and the label reads "1-7
        // of 7".
        if (RecipeFragment.lastIndex > recipeTotal) {
            RecipeFragment.lastIndex = recipeTotal;
        }
        RecipeFragment.totalCount = recipeTotal;
        if (RecipeFragment.lastIndex <= RecipeFragment.totalCount) {
            RecipeFragment.recipesFoundView.setText(RecipeFragment.firstIndex + RecipeFragment.separator + RecipeFragment.lastIndex + RecipeFragment.ofText + RecipeFragment.totalCount);
        } else {
            RecipeFragment.recipesFoundView.setText(RecipeFragment.firstIndex + RecipeFragment.separator + RecipeFragment.totalCount + RecipeFragment.ofText + RecipeFragment.totalCount);
        }
    }

    // OnClick callback
    public static void nextPage() {
        // Uses the bounds from the last label, so it depends on a page having been shown.
        // pageIndex is raised before the search.
        if (RecipeFragment.lastIndex < RecipeFragment.totalCount) {
            CategoryActivity.paneHelper.search(RecipeFragment.categoryId, (++RecipeFragment.pageIndex), RecipeFragment.recipeTotal, CategoryActivity.videoChecked);
        } else {
            AppUtils.showToast(R.string.no_next);
        }
    }

    public static void previousPage() {
        // A firstIndex above 1 means a page lies before the current one, and pageIndex is lowered
        // before the search.
        if (RecipeFragment.firstIndex > 1) {
            CategoryActivity.paneHelper.search(RecipeFragment.categoryId, (--RecipeFragment.pageIndex), RecipeFragment.recipeTotal, CategoryActivity.videoChecked);
        } else {
            AppUtils.showToast(R.string.no_previous);
        }
    }

}
