/*
 * Advanced recipe search. SearchLoader fetches four category groups, and showCategoryGroups binds
 * them to the layout's spinners or lists. Each filter keeps a selected index, where -1 means not
 * chosen, set by spinner listeners or by onSearchItemSelected on tablets. The search button turns
 * the chosen indexes into a Params and asks SearchLoader for page 0. The answer comes back through
 * showSearchResults, which fills the static fields before opening SearchResultActivity.
 */
package com.zalmerex.seldelix.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.custom.InternetStatus;
import com.zalmerex.seldelix.pane.CategoryActivity;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.CategoryVO;
import com.zalmerex.seldelix.vo.ErrorMessage;
import com.zalmerex.seldelix.vo.Params;
import com.zalmerex.seldelix.vo.RecipeCard;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Advanced search screen. Four filters are each chosen by spinner (on a tablet from a list), and
 * the results pass to SearchResultActivity through static fields.
 */
public class SearchActivity extends BaseActivity {

    //GLOBAL PARAM IS USED FOR SEARCH RESULT ACTIVITY
    public static List<RecipeCard> searchResults = new ArrayList<RecipeCard>();
    /**
     * Replaced on every search; selectedNames holds each chosen name followed by the separator,
     * e.g. "Italian + Pasta + ".
     */
    public static Params searchParams = null;
    public static int resultPageIndex = 0, resultTotalCount = 0;
    public static StringBuilder selectedNames = new StringBuilder();
    public static String separator = " + ";

    private SearchLoader searchLoader = null;
    private ExpandableListView expandableList = null;
    private CategoryAdapter categoryAdapter = null;
    private List<CategoryVO> cuisines = new ArrayList<>();
    private List<CategoryVO> courses = new ArrayList<>();
    private List<CategoryVO> healthCategories = new ArrayList<>();
    private List<CategoryVO> ingredients = new ArrayList<>();
    /**
     * Each index points into the matching list below (cuisineIndex into cuisines and so on); -1
     * means that filter is not chosen.
     */
    private int cuisineIndex = -1, courseIndex = -1, healthIndex = -1, ingredientIndex = -1;
    private List<Integer> pendingIds = new ArrayList<>();
    /**
     * Name passed to trackEvent when the screen opens.
     */
    private String pageName = "AdvanceSearchPage";

    int lastIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because both init paths and setupMenu look up views in it.
        setContentView(R.layout.search);

        // Both branches call SearchLoader.loadFilterCategories(); the phone branch also calls
        // onEmptyEvent() first.
        if (isTabletLayout()) {
            initTabletSearch();
            updateDisplayName();
        } else
            initPhoneSearch();

        if (loadShowTips())
            showTipDialog(R.string.tips_advance_search_title, R.string.tips_advance_search_message);

        setupMenu();
        initPresenter();
        trackEvent(pageName);

        //Set toolbar title
        setupToolbar("Advance Search");
    }

    private void initTabletSearch() {
        searchLoader = new SearchLoader(this);
        searchLoader.loadFilterCategories();
    }


    /**
     * The ad receiver is released only on the phone layout; the internet status view, view
     * bindings and app cache are released before super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        if (!isTabletLayout()) {
            unRegisterAdsReceiver(findViewById(R.id.ad_one));
        }

        releaseInternetStatus((InternetStatus) findViewById(R.id.internet_status));
        AppUtils.unbindViews(findViewById(R.id.parentLayout));
        AppUtils.forceGc(currentContext);
        AppUtils.clearAppCache(currentContext);
        super.onDestroy();
    }

    public void setIngredientSelection(View rowView, int index) {
        ingredientIndex = index;
    }

    public void setCuisineIndex(int index) {
        cuisineIndex = index;
    }

    public void setCourseIndex(int index) {
        courseIndex = index;
    }

    public void setHealthIndex(int index) {
        healthIndex = index;
    }

    private void initPhoneSearch() {
        onEmptyEvent();
        searchLoader = new SearchLoader(this);
        searchLoader.loadFilterCategories();
    }

    /**
     * The groups list must hold at least four groups in the order courses, cuisines, health,
     * ingredients (indexes 0 to 3), or get throws; both branches assign the fields the same way.
     */
    @Override
    public void showCategoryGroups(List<List<CategoryVO>> categories) {
        super.showCategoryGroups(categories);

        if (isTabletLayout()) {
            cuisines = categories.get(1);
            courses = categories.get(0);
            ingredients = categories.get(3);
            healthCategories = categories.get(2);

            ((ListView) findViewById(R.id.cusine_list)).setAdapter(new CategoryAdapter(this, cuisines));
            ((ListView) findViewById(R.id.course_list)).setAdapter(new CategoryAdapter(this, courses));
            ((ListView) findViewById(R.id.health_list)).setAdapter(new CategoryAdapter(this, healthCategories));
            ((ListView) findViewById(R.id.ingredient_list)).setAdapter(new CategoryAdapter(this, ingredients));
        } else {
            cuisines = categories.get(1);
            courses = categories.get(0);
            ingredients = categories.get(3);
            healthCategories = categories.get(2);

            setupSpinner(R.id.cusine_spinner, cuisines, R.layout.search_cuisine_simple_spinner_item, getString(R.string.spinner_select_cusine));
            setupSpinner(R.id.course_spinner, courses, R.layout.search_course_simple_spinner_item, getString(R.string.spinner_select_course));
            setupSpinner(R.id.ingredient_spinner, ingredients, R.layout.search_ingredient_simple_spinner_item, getString(R.string.spinner_select_ingredient));
            setupSpinner(R.id.health_spinner, healthCategories, R.layout.search_health_simple_spinner_item, getString(R.string.spinner_select_health));
        }
    }

    /**
     * The hint takes spinner position 0, so position p maps to category p-1, e.g. position 3
     * selects categories.get(2); choosing the hint resets that filter to -1.
     */
    private void setupSpinner(int viewId, List<CategoryVO> categories, int itemLayoutId, String hint) {
        Spinner spinner = (Spinner) findViewById(viewId);
        List<String> dataToBind = new ArrayList<>();
        dataToBind.add(hint);

        for (CategoryVO category : categories)
            dataToBind.add(category.getName());

        spinner.setAdapter(new ArrayAdapter<String>(getCurrentContext(), itemLayoutId, dataToBind));

        // Each spinner id gets its own listener that writes only its own index field; an id not
        // listed here gets no listener.
        switch (viewId) {
            case R.id.cusine_spinner:
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        if (pos == 0) {
                            cuisineIndex = -1;
                        } else
                            setCuisineIndex(pos - 1);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                });
                break;
            case R.id.course_spinner:
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        if (pos == 0) {
                            courseIndex = -1;
                        } else
                            setCourseIndex(pos - 1);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                });
                break;
            case R.id.health_spinner:
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        if (pos == 0) {
                            healthIndex = -1;
                        } else
                            setHealthIndex(pos - 1);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                });
                break;
            case R.id.ingredient_spinner:
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                        if (pos == 0) {
                            ingredientIndex = -1;
                        } else
                            setIngredientSelection(view, pos - 1);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {}
                });
                break;

        }
    }


    /**
     * Tablet row click: the view's tag holds the row position as text, and the ListView is the
     * clicked view's grandparent. That list's adapter highlights the row, and any list other than
     * the cuisine, course and health lists is treated as the ingredient list.
     */
    public void onSearchItemSelected(View v) {
        int childPosition = Integer.parseInt(v.getTag().toString());
        ListView list = (ListView) v.getParent().getParent();
        categoryAdapter = (CategoryAdapter) list.getAdapter();
        categoryAdapter.setSelectedPosition(childPosition);
        if (list.getId() == R.id.cusine_list)
            setCuisineIndex(childPosition);
        else if (list.getId() == R.id.course_list)
            setCourseIndex(childPosition);
        else if (list.getId() == R.id.health_list)
            setHealthIndex(childPosition);
        else
            setIngredientSelection(v, childPosition);
    }

    public void onButtonCLick(View view) {
        switch (view.getId()) {
            case R.id.search_button:
                //START SEARCH
                if (AppUtils.isOnline()) {
                    // searchParams and selectedNames are reset before the check below, so even a
                    // search with no filter chosen leaves them empty.
                    searchParams = new Params();
                    selectedNames = new StringBuilder();

                    if (cuisineIndex != -1) {
                        searchParams.setCuisineID(cuisines.get(cuisineIndex).getId());
                        selectedNames.append(cuisines.get(cuisineIndex).getName() + separator);
                    }

                    if (courseIndex != -1) {
                        searchParams.setCourseID(courses.get(courseIndex).getId());
                        selectedNames.append(courses.get(courseIndex).getName() + separator);
                    }

                    if (healthIndex != -1) {
                        searchParams.setHealthID(healthCategories.get(healthIndex).getId());
                        selectedNames.append(healthCategories.get(healthIndex).getName() + separator);
                    }

                    if (ingredientIndex != -1) {
                        searchParams.setIngredient_ID_1(ingredients.get(ingredientIndex).getId());
                        selectedNames.append(ingredients.get(ingredientIndex).getName() + separator);
                    }

                    // With no filter chosen, break leaves the switch after the toast, so no
                    // request is sent.
                    if (cuisineIndex == -1 && courseIndex == -1 && healthIndex == -1 && ingredientIndex == -1) {
                        AppUtils.showToast(R.string.search_select);
                        break;
                    }

                    // Always asks for page 0; the video flag comes from CategoryActivity's static
                    // field.
                    searchLoader.requestPage(searchParams, 0, CategoryActivity.videoChecked);
                } else {
                    AppUtils.showToast(R.string.no_connectivity);
                }
                break;

            // The index fields are not cleared here; instead SearchActivity is launched again with
            // FLAG_ACTIVITY_CLEAR_TOP.
            case R.id.reset_button:
                Intent intent = new Intent(getCurrentContext(), SearchActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                launchIntent(intent);
                break;
        }
    }

    @Override
    public void showSearchResults(List<RecipeCard> recipes, ErrorMessage errorMessage, int page, int total) {
        // errorMessage is read without a null check, so callers must pass a non-null one.
        super.showSearchResults(recipes, errorMessage, page, total);

        // The static fields are overwritten even when the list is empty and no result screen
        // opens.
        searchResults = recipes;
        resultPageIndex = page;
        resultTotalCount = total;

        if (StringUtils.isNotBlank(errorMessage.getMessage()))
            AppUtils.showToastText(errorMessage.getMessage());

        if (recipes.size() == 0) {
            AppUtils.showToast(R.string.no_result_found);
        } else {
            // The result screen reads searchResults, resultPageIndex and resultTotalCount from
            // this class, so they are set before launching.
            Intent intent = new Intent(getCurrentContext(), SearchResultActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent(intent);
        }
    }
}
