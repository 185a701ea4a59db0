/*
 * Shows the recipes of one cookbook and is the base of CookbookActivity, which reuses its
 * controller, recipe list, cookbookId and load methods. On phones, when launched with a positive
 * selected_cookbook_id, it builds its own screen and asks the controller for that book's recipes.
 * The controller answers through showRecipeCards and showRecipeRemovedFromCookbook, which rebuild
 * the adapter. syncCookbooks and loadCookbooks use the member id first and fall back to a
 * token-only load with 0.
 */
package com.zalmerex.seldelix.cookbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.custom.InternetStatus;
import com.zalmerex.seldelix.custom.ScrollTextView;
import com.zalmerex.seldelix.dao.CookbookRecipesDao;
import com.zalmerex.seldelix.recipe.ViewRecipeActivity;
import com.zalmerex.seldelix.util.AppState;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.CookbookCard;
import com.zalmerex.seldelix.vo.ErrorMessage;
import com.zalmerex.seldelix.vo.RecipeCard;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CookbookSubMenuActivity extends BaseActivity {

    /**
     * Created in setupRecipeScreen during onCreate; every listener and load method here and in
     * subclasses calls through it.
     */
    protected CookbookController cookbookController = null;
    protected ListView subMenuListView = null;
    protected RecipeAdapter recipeAdapter = null;
    /**
     * Id of the book whose recipes are shown; 0 means none. Subclasses overwrite it when a book is
     * selected.
     */
    protected int cookbookId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupRecipeScreen();
    }

    private void setupRecipeScreen() {
        cookbookController = new CookbookController(this);
        // on phones this activity shows the recipes of the selected cookbook on its own
        if ( !isTabletLayout() ) {
            cookbookId = getIntent().getIntExtra("selected_cookbook_id", 0);
            if ( cookbookId > 0 ) {
                // The layout, menu and list must exist before the load, since the answer is shown
                // in subMenuListView.
                super.setContentView(R.layout.cookbook_pane_sub_menu);
                super.setupMenu();
                onEmptyEvent();
                setupRecipeList();
                ((ScrollTextView) findViewById(R.id.cookbook_item)).setText(getString(R.string.cookbook_item_submenu) + " " + getIntent().getStringExtra("selected_cookbook_name"));
                cookbookController.loadCookbookRecipes(cookbookId, getIntent().getIntExtra("no_of_recipes", 0));

                setupToolbar("Cookbook Submenu");
            }
        }

        initPresenter();
    }

    @Override
    public void showRecipeRemovedFromCookbook(long status, ErrorMessage error, int recipeId) {
        super.showRecipeRemovedFromCookbook(status, error, recipeId);
        // A positive status counts as success; otherwise the error's message is shown, or a
        // generic failure text when that message is blank.
        if ( status > 0 ) {
            CookbookRecipesDao cookbookDao = new CookbookRecipesDao();
            // The local row is removed by the recipe id as _ID, then the list is reloaded from the
            // local store.
            cookbookDao.delete("_ID", "" + recipeId);
            // The list is rebuilt from the local rows of cookbookId, so it reflects the deletion
            // without a new request.
            List<RecipeCard> recipes = cookbookDao.getRecipesForCookbook(cookbookId);
            recipeAdapter = new RecipeAdapter(recipes, cookbookController, cookbookId);
            subMenuListView.setAdapter(recipeAdapter);
            recipeAdapter.notifyDataSetChanged();
            AppUtils.showToast(R.string.removerecipe_success);
        } else {
            if ( StringUtils.isBlank(error.getMessage()) ) {
                AppUtils.showToast(R.string.removerecipe_failure);
            } else {
                AppUtils.showToastText(error.getMessage());
            }
        }
    }

    @Override
    public void showRecipeCards(List<RecipeCard> recipes, ErrorMessage error) {
        super.showRecipeCards(recipes, error);
        // A fresh adapter is built on each answer; subMenuListView must already be set by
        // setupRecipeList, or this throws NullPointerException.
        recipeAdapter = new RecipeAdapter(recipes, cookbookController, cookbookId);
        subMenuListView.setAdapter(recipeAdapter);
        recipeAdapter.notifyDataSetChanged();
    }

    protected void setupRecipeList() {
        subMenuListView = (ListView) findViewById(R.id.sub_menu_listView);
        subMenuListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView parent, View view, int position, long itemId) {
                // A long press hands the row's view and the current book id to the controller's
                // recipe menu.
                cookbookController.showRecipeMenu(currentContext, view, cookbookId);
                return true;
            }
        });

        subMenuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                // Opening a recipe needs a connection; the row's view id is passed as the recipe
                // id, and the row is then highlighted.
                if (AppUtils.isOnline()){
                    Intent i = new Intent(CookbookActivity.getCurrentContext(), ViewRecipeActivity.class);
                    i.putExtra("selected_recipe_id", view.getId());
                    CookbookActivity.launchIntent(i);
                    recipeAdapter.setSelectedId(position);
                } else {
                    AppUtils.showToast(R.string.no_connectivity);
                }
            }
        });
    }

    protected void syncCookbooks() {
        // The member id wins over the token: an id is parsed and used, a token alone sends 0, and
        // with neither a toast is shown. A non-numeric id makes parseInt throw
        // NumberFormatException.
        if ( StringUtils.isNotBlank(AppState.getMember().getMember_id()) ) {
            cookbookController.loadMemberCookbooks(Integer.parseInt(AppState.getMember().getMember_id()));
        } else if ( StringUtils.isNotBlank(AppState.getMember().getToken()) ) {
            cookbookController.loadMemberCookbooks(0);
        } else {
            AppUtils.showToast(R.string.unknow_member_error);
        }
    }

    @Override
    public void showSyncedCookbooks(List<CookbookCard> cookbooks) {
        // After a sync, the books are requested again through loadCookbooks.
        super.showSyncedCookbooks(cookbooks);
        loadCookbooks();
    }

    @Override
    protected void onDestroy() {
        // Ads and the connectivity view are released here only for phone layouts.
        if ( !isTabletLayout() ) {
            unRegisterAdsReceiver(findViewById(R.id.ad_two));
            unRegisterAdsReceiver(findViewById(R.id.ad_one));
            releaseInternetStatus((InternetStatus) findViewById(R.id.internet_status));
        }

        super.onDestroy();
    }

    /**
     * Same member rules as syncCookbooks, but loads through loadCookbooks.
     */
    protected void loadCookbooks() {
        if ( StringUtils.isNotBlank(AppState.getMember().getMember_id()) ) {
            cookbookController.loadCookbooks(Integer.parseInt(AppState.getMember().getMember_id()));
        } else if ( StringUtils.isNotBlank(AppState.getMember().getToken()) ) {
            cookbookController.loadCookbooks(0);
        } else {
            AppUtils.showToast(R.string.unknow_member_error);
        }
    }
}
