/*
 * Shows the member's cookbooks in a list with an add-book footer and opens a book's recipes. On
 * tablets they open in the second pane; on phones a CookbookSubMenuActivity is launched. It
 * extends CookbookSubMenuActivity, sharing its cookbookController, subMenuListView and cookbookId.
 * Controller callbacks (showCookbooks, showCookbookCreated, showCookbookRemoved,
 * showCookbookRenamed) rebuild the list or call syncCookbooks to reload it. On tablets in
 * landscape it also shows side ads and loads a Facebook page once, which then takes part in back
 * navigation.
 */
package com.zalmerex.seldelix.cookbook;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.custom.InternetStatus;
import com.zalmerex.seldelix.facebook.FacebookPageLoader;
import com.zalmerex.seldelix.util.AppState;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.CookbookCard;
import com.zalmerex.seldelix.vo.ErrorMessage;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CookbookActivity extends CookbookSubMenuActivity {
    private FacebookPageLoader facebookHelper = null;
    private ListView menuListView = null;
    private LayoutInflater inflater = null;
    private View addNewBookItem = null;
    private boolean facebookReady = false;
    private List<CookbookCard> cookbooks = null;
    /**
     * Full-screen dialog builder handed to the controller for the cookbook long-press menu;
     * created in setupCookbookScreen.
     */
    AlertDialog.Builder dialogBuilder = null;
    private String pageName = "CookbookPage";

    /**
     * Taken from the go_to_home extra; when set, finishing this screen returns to home in
     * onDestroy.
     */
    private boolean goToHome = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The parent onCreate runs first and creates cookbookController, which the later callbacks
        // and list listeners use.
        super.onCreate(savedInstanceState);
        setupCookbookScreen();
    }

    private void setupCookbookScreen() {
        // Assigned before any layout setup, because setupBookList inflates the add-book footer
        // with it.
        inflater = LayoutInflater.from(BaseActivity.getCurrentContext());
        dialogBuilder = new AlertDialog.Builder(BaseActivity.getCurrentContext(), R.style.full_screen_dialog);
        // A separate controller from the inherited cookbookController, used only for this first
        // load.
        CookbookController controller = new CookbookController(this);
        if ( StringUtils.isNotBlank(AppState.getMember().getToken()) ) {
            controller.loadMemberCookbooks(0);
        } else {
            controller.loadMemberCookbooks(Integer.parseInt(AppState.getMember().getMember_id()));
        }
        initPresenter();
        setupMenu();
        applyOrientation(this.getOrientation());
        if ( this.loadShowTips() ) {
            this.showTipDialog(R.string.tips_cookbook_title, R.string.tips_cookbook_message);
        }
        // Offline, the advanced search button is hidden but keeps its space, since INVISIBLE does
        // not collapse it.
        if(!AppUtils.isOnline()){
            setViewVisibility(R.id.advanced_search, View.INVISIBLE);
        }

        goToHome = this.getIntent().getBooleanExtra("go_to_home", false);

        trackEvent(pageName);

        setupToolbar("Cookbook");
    }

    @Override
    public void setupPhoneMenu() {
        // The phone layout holds only the book list; onEmptyEvent runs before the parent sets up
        // the phone menu.
        super.setContentView(R.layout.cookbook_pane_menu);
        setupBookList();

        onEmptyEvent();
        super.setupPhoneMenu();
    }

    @Override
    public void setupTabletMenu() {
        // The tablet layout holds both panes, so the parent's recipe list is wired as well.
        super.setContentView(R.layout.cookbook_pane);
        setupBookList();
        setupRecipeList();
        super.setupTabletMenu();
    }

    private void setupBookList() {
        menuListView = (ListView) findViewById(R.id.menu_listView);
        // Inflated once and reused: showCookbooks and the create, remove and rename callbacks
        // attach and detach this same view as the list footer.
        addNewBookItem = inflater.inflate(R.layout.cookbook_addnew_book_item, null);
        // -1 marks the "add new book" footer so clicks on it are ignored
        addNewBookItem.setId((-1));
        super.loadCookbooks();
    }

    public void loadFacebookPage() {
        // Each call creates a new loader; facebookReady then makes onBackPressed let the page
        // handle back first.
        facebookHelper = new FacebookPageLoader();
        facebookHelper.loadPage((RelativeLayout) findViewById(R.id.parentLayout), (WebView) findViewById(R.id.facebook));
        facebookReady = true;
    }

    @Override
    public void showCookbooks(List<CookbookCard> cookbooks, ErrorMessage error) {
        super.showCookbooks(cookbooks, error);
        final CookbookAdapter adapter = new CookbookAdapter(cookbooks, super.cookbookController, true);

        // Both adapters are detached first, so the footer can be removed and re-added on a list
        // with no adapter set.
        menuListView.setAdapter(null);
        if ( subMenuListView != null ) {
            subMenuListView.setAdapter(null);
        }

        if ( menuListView.getFooterViewsCount() > 0 ) {
            menuListView.removeFooterView(addNewBookItem);
        }
        // a new book can only be added while fewer than five exist
        if ( cookbooks.size() < 5 ) {
            AppUtils.logCrash(" m " + menuListView + " a : " + addNewBookItem);

            // Example: three books give three rows plus this footer; five books give five rows and
            // no footer.
            menuListView.addFooterView(addNewBookItem);
        }

        menuListView.setAdapter(adapter);
        // A long press hands the pressed row to the controller, which shows the book menu in a
        // dialog made from dialogBuilder.
        menuListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView parent, View view, int position, long itemId) {
                cookbookController.showCookbookMenu(view, currentContext, dialogBuilder, inflater);
                return true;
            }

        });
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
                if ( view.getId() != ((-1)) ) {
                    // The tag holds the row's BookViewHolder; its recipe count and name travel
                    // with the book id taken from the row's view id.
                    CookbookAdapter.BookViewHolder holder = (CookbookAdapter.BookViewHolder) view.getTag();
                    cookbookId = view.getId();
                    if ( isTabletLayout() ) {
                        cookbookController.loadCookbookRecipes(cookbookId, holder.noOfRecipes);
                    } else {
                        // These three extras are the keys that CookbookSubMenuActivity reads in
                        // setupRecipeScreen to show this book on its own.
                        Intent i = new Intent(BaseActivity.getCurrentContext(), CookbookSubMenuActivity.class);
                        i.putExtra("selected_cookbook_id", cookbookId);
                        i.putExtra("selected_cookbook_name", holder.nameView.getText().toString());
                        i.putExtra("no_of_recipes", holder.noOfRecipes);
                        BaseActivity.launchIntent(i);
                    }
                    // Highlights the clicked row by position, which matches the adapter index for
                    // book rows because the footer comes last.
                    adapter.setSelectedId(position);
                }
            }
        });
        adapter.notifyDataSetChanged();
        // On tablets the first book is selected and its recipes are loaded at once, so the second
        // pane starts filled; with no books nothing is loaded.
        if ( cookbooks.size() > 0 && isTabletLayout() ) {
            cookbookId = cookbooks.get(0).getCookbookId();
            cookbookController.loadCookbookRecipes(cookbookId, cookbooks.get(0).getNoOfRecipes());
            adapter.setSelectedId(0);
        }
    }

    @Override
    public void onBackPressed() {
        // If the facebook page handles back itself (goBack returns true), the activity stays open;
        // before the page is ready back always closes.
        if ( facebookHelper != null && !facebookHelper.goBack() ) {
            if ( facebookReady ) {
                super.onBackPressed();
            }
        }
        if ( !facebookReady ) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Ad receivers and the connectivity view are released before the parent's teardown.
        unRegisterAdsReceiver(findViewById(R.id.ad_one));
        unRegisterAdsReceiver(findViewById(R.id.ad_two));
        releaseInternetStatus((InternetStatus) findViewById(R.id.internet_status));

        // isFinishing is false when the activity is destroyed for a configuration change, so
        // rotating the screen does not jump home.
        if (goToHome && isFinishing()) {
            goHomeClearTop();
        }

        super.onDestroy();
    }

    public void onCreateBookClick(View v) {
        if ( AppUtils.isOnline() ) {
            // Name and description are read from the fields inside the footer view.
            String name = ((EditText) addNewBookItem.findViewById(R.id.new_book_name)).getText().toString();
            String description = ((EditText) addNewBookItem.findViewById(R.id.new_book_description)).getText().toString();
            // A whitespace-only description is sent as empty; a blank name is refused with a toast
            // and nothing is sent.
            if ( StringUtils.isBlank(description) ) {
                description = "";
            }
            if ( StringUtils.isNotBlank(name) ) {
                super.cookbookController.createCookbook(name, description);
            } else {
                AppUtils.showToast(R.string.createbook_error_message);
            }
        } else {
            AppUtils.showToast(R.string.no_connectivity);
        }
    }

    @Override
    public void showCookbookCreated(long newCookbookId, ErrorMessage error) {
        super.showCookbookCreated(newCookbookId, error);
        // A positive id means success: the books are reloaded, and once the list shows five
        // children the footer is dropped.
        if ( newCookbookId > 0 ) {
            syncCookbooks();
            if ( menuListView.getChildCount() == 5 ) {
                menuListView.removeFooterView(addNewBookItem);
                menuListView.invalidate();
            }
        } else {
            AppUtils.showToastText(error.getMessage());
        }
    }

    @Override
    public void showCookbookRemoved(boolean success, ErrorMessage error) {
        super.showCookbookRemoved(success, error);
        if ( success ) {
            syncCookbooks();
            AppUtils.showToast(R.string.removebook_success);
            // Example: with no footer and four visible children, 4 - 1 = 3 is under five, so the
            // footer is added back.
            if ( menuListView.getFooterViewsCount() == 0 ) {
                if ( ((menuListView.getChildCount() - 1) < 5) ) {
                    menuListView.addFooterView(addNewBookItem);
                    menuListView.invalidate();
                }
            }
        } else {
            AppUtils.showToastText(error.getMessage());
        }
    }

    @Override
    public void showCookbookRenamed(int updatedCount, ErrorMessage error) {
        super.showCookbookRenamed(updatedCount, error);
        if ( updatedCount > 0 ) {
            // A rename leaves the book count unchanged, but the footer is still restored by the
            // same rule used after a removal.
            syncCookbooks();
            AppUtils.showToast(R.string.updatebook_success);
            if ( menuListView.getFooterViewsCount() == 0 ) {
                if ( ((menuListView.getChildCount() - 1) < 5) ) {
                    menuListView.addFooterView(addNewBookItem);
                    menuListView.invalidate();
                }
            }
        } else {
            AppUtils.showToastText(error.getMessage());
        }
    }

    @Override
    public void onPortraitLayout() {
        super.onPortraitLayout();
        // Portrait uses only the bottom banner; the side ad panel and the ads fragment are removed
        // from the layout.
        setViewVisibility(R.id.ad_layout, View.GONE);
        setViewVisibility(R.id.ads_fragment, View.GONE);
        setViewVisibility(R.id.ad_layout_banner, View.VISIBLE);
    }

    @Override
    public void onLandscapeLayout() {
        super.onLandscapeLayout();
        // Only tablets change here: the side panel replaces the banner, and the Facebook page
        // loads on the first landscape layout only.
        if ( isTabletLayout() ) {
            setViewVisibility(R.id.ad_layout, View.VISIBLE);
            setViewVisibility(R.id.ads_fragment, View.VISIBLE);
            setViewVisibility(R.id.ad_layout_banner, View.GONE);
            if ( !facebookReady ) {
                loadFacebookPage();
            }
        }
    }

    public void onSyncCookbook(View v) {
        // Offline this only shows a toast; online it requests a fresh load through syncCookbooks.
        if ( AppUtils.isOnline() ) {
            syncCookbooks();
        } else {
            AppUtils.showToast(R.string.no_connectivity);
        }
    }

}
