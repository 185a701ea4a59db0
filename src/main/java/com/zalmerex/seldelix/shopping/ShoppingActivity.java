package com.zalmerex.seldelix.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.custom.InternetStatus;
import com.zalmerex.seldelix.facebook.FacebookPageLoader;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.ErrorMessage;
import com.zalmerex.seldelix.vo.Recipe;
import com.zalmerex.seldelix.vo.ShopListCard;
import com.zalmerex.seldelix.vo.ShopListRcp;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * This activity provides the shopping list user interface by default for phones
 * and phone uses the <i>ShoppingListSubMenuActivity</i> for displaying the
 * ingredients
 * </p>
 * 
 * @see ShoppingListSubMenuActivity
 */
public class ShoppingActivity extends ShoppingListSubMenuActivity {
	
	private ListView recipeListView = null;
	private FacebookPageLoader facebookHelper = null;
	private LayoutInflater inflater = null;
	private List<Recipe> recipes = null;
	
	private RecipeAdapter listAdapter = null;
	private boolean hasSelection = false;
	private int pendingRecipeIndex = 0;
	private boolean openSubMenu = false;
	
	private View addNewBookView = null;
	private ListView listView = null;
	private int selectedListId = 0;
	
	private List<ShopListRcp> shopListRecipes = new ArrayList<ShopListRcp>();
	private ShoppingController shoppingController = null;
	
	android.support.v7.app.AlertDialog.Builder dialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs setup only after the base class has finished its own creation.
		super.onCreate(savedInstanceState);
		setupShoppingScreen();
	}
	
	/**
	 * Builds the shopping screen: helpers and dialog builder, the member's lists, the menu layout,
	 * tips, the offline state and the presenter.
	 */
	private void setupShoppingScreen() {
		inflater = LayoutInflater.from(getCurrentContext());
		shoppingController = new ShoppingController(this);
		// Later passed to the list long-press menu, which builds its rename and remove dialogs
		// from it.
		dialog = new android.support.v7.app.AlertDialog.Builder(getCurrentContext(),
				R.style.full_screen_dialog);
		
		syncShoppingLists();
		
		setupMenu();
		
		applyOrientation(getOrientation());
		
		if (loadShowTips()) {
			showTipDialog(R.string.tips_shopping_list_title,
					R.string.tips_shopping_list_message);
		}
		
		// When offline, advanced search stays INVISIBLE, which keeps its layout space.
		if (!AppUtils.isOnline()) {
			setViewVisibility(R.id.advanced_search, View.INVISIBLE);
		}
		
		initPresenter();
	}
	
	@Override
	public void setupPhoneMenu() {
		// The layout must be set before setupListView and the base phone setup look up views
		// in it.
		setContentView(R.layout.shopping_pane_menu);
		
		setupListView();
		onEmptyEvent();
		
		super.setupPhoneMenu();
	}
	
	@Override
	public void setupTabletMenu() {
		// The tablet layout holds the ingredient pane too, so setupIngredientList runs here and not in the
		// phone path.
		setContentView(R.layout.shopping_pane);
		
		setupListView();
		setupIngredientList();
		
		super.setupTabletMenu();
	}
	
	/**
	 * <p>
	 * Inflates the footer used to add a new list and loads the member's
	 * shopping items
	 * </p>
	 */
	private void setupListView() {
		listView = (ListView) findViewById(R.id.shopping_listView);
		
		// The footer row holds the name and description fields that onCreateBookClick reads; it
		// is inflated once, so a reload finds and replaces the same footer.
		if (addNewBookView == null) {
			addNewBookView = inflater.inflate(R.layout.shopping_addnew_book_item,
					null);
			
			// An id of -1 marks the footer row; the click handlers and showListMenu ignore views
			// with this id.
			addNewBookView.setId(-1);
		}
		
		loadMemberShoppingLists();
	}
	
	@Override
	public void onBackPressed() {
		// With a helper whose goBack returns false, back is passed on only when a selection exists;
		// with no selection the check below passes it on in any case.
		if (facebookHelper != null && !facebookHelper.goBack()) {
			if (hasSelection) {
				super.onBackPressed();
			}
		}
		
		if (!hasSelection) {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Ad receivers and the internet status view are released before super.onDestroy tears down
		// the views.
		unRegisterAdsReceiver(findViewById(R.id.ad_one));
		
		unRegisterAdsReceiver(findViewById(R.id.ad_two));
		
		releaseInternetStatus((InternetStatus) findViewById(R.id.internet_status));
		
		super.onDestroy();
	}
	
	@Override
	public void showShoppingListCreated(int listId, ErrorMessage error) {
		super.showShoppingListCreated(listId, error);
		
		// A non-blank server message is shown even when the list id is positive.
		if (StringUtils.isNotBlank(error.getMessage())) {
			AppUtils.showToastText(error.getMessage());
		}
		
		if (listId > 0) {
			syncShoppingLists();
			
			// Five visible children means the list is full, so the add-new footer is removed.
			if (listView.getChildCount() == 5) {
				listView.removeFooterView(addNewBookView);
				listView.invalidate();
			}
		}
	}
	
	@Override
	public void showShoppingListRemoved(int status, ErrorMessage error) {
		super.showShoppingListRemoved(status, error);
		
		if (status > 0) {
			syncShoppingLists();
			AppUtils.showToast(R.string.removeshoppinglist_success);
			
			// The footer is added back only if absent and fewer than five rows remain, not
			// counting one child.
			if (listView.getFooterViewsCount() == 0
					&& (listView.getChildCount() - 1) < 5) {
				listView.addFooterView(addNewBookView);
				listView.invalidate();
			}
		} else {
			AppUtils.showToastText(error.getMessage());
		}
	}
	
	@Override
	public void showShoppingListUpdated(boolean updated, ErrorMessage error) {
		super.showShoppingListUpdated(updated, error);
		
		if (updated) {
			syncShoppingLists();
			AppUtils.showToast(R.string.updateshoppinglist_success);
			
			// Same footer rule as after a removal: at most one footer, and only below five rows.
			if (listView.getFooterViewsCount() == 0
					&& (listView.getChildCount() - 1) < 5) {
				listView.addFooterView(addNewBookView);
				listView.invalidate();
			}
		} else {
			AppUtils.showToastText(error.getMessage());
		}
	}
	
	@Override
	public void showShopList(List<ShopListCard> results, ErrorMessage error) {
		super.showShopList(results, error);
		
		final BookAdapter adapter = new BookAdapter(results);
		
		// The adapters are detached first, so the footer can be removed or added before the new
		// adapter is set.
		listView.setAdapter(null);
		if (recipeListView != null) {
			recipeListView.setAdapter(null);
		}
		
		if (listView.getFooterViewsCount() > 0) {
			listView.removeFooterView(addNewBookView);
		}
		
		// The footer for a new list appears only while there are fewer than five lists; for
		// example, 4 lists show it and 5 hide it.
		if (results.size() < 5) {
			AppUtils.logCrash(" m " + listView + " a : " + addNewBookView);
			listView.addFooterView(addNewBookView);
		}
		
		listView.setAdapter(adapter);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			
			@Override
			public boolean onItemLongClick(AdapterView parent, View view,
					int position, long id) {
				controller.showListMenu(view, BaseActivity.currentContext, dialog,
						inflater);
				return true;
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Taps on the footer (id -1) are ignored; other rows carry the list id as their
				// view id.
				if (view.getId() != -1) {
					BookAdapter.BookViewHolder tag = (BookAdapter.BookViewHolder) view.getTag();
					
					selectedListId = view.getId();
					
					if (isTabletLayout()) {
						shoppingController.loadListRecipes(selectedListId,
								tag.recipeCount);
					} else {
						shoppingController.loadListRecipes(selectedListId,
								tag.recipeCount);
					}
					
					adapter.setSelectedPosition(position);
				}
			}
		});
		
		adapter.notifyDataSetChanged();
		
		// On tablets the first list is selected at once with a recipe count of 0, so the recipe
		// pane is never empty.
		if (results.size() > 0 && isTabletLayout()) {
			selectedListId = (int) results.get(0).getListId();
			shoppingController.loadListRecipes(selectedListId, 0);
			adapter.setSelectedPosition(0);
		}
	}
	
	@Override
	public void showShopListRecipes(List<ShopListRcp> results, ErrorMessage error) {
		super.showShopListRecipes(results, error);
		recipeListView = (ListView) findViewById(R.id.menu_listView);
		
		if (StringUtils.isNotBlank(error.getMessage())) {
			AppUtils.showToastText(error.getMessage());
		}
		
		// The recipe list is replaced by the new results, and a new adapter is built for it.
		if (this.shopListRecipes != null) {
			this.shopListRecipes = results;
			
			listAdapter = new RecipeAdapter(shopListRecipes, controller);
			recipeListView.setAdapter(listAdapter);
			recipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// A tablet shows the picked recipe's items in its pane; a phone reloads the
					// list's recipes and then opens the picked one's items.
					if (isTabletLayout()) {
						selectedRecipe = shopListRecipes.get(position);
						loadIngredients();
						listAdapter.setSelectedPosition(position);
					} else {
						pendingRecipeIndex = position;
						openSubMenu = true;
						shoppingController.loadListRecipes(selectedListId,
								shopListRecipes.size());
					}
				}
			});
			
			listAdapter.notifyDataSetChanged();
			
			if (isTabletLayout()) {
				// An empty result clears the ingredient pane by loading it with no sections.
				if (this.shopListRecipes.size() == 0) {
					populateIngredients(null);
					subMenuList.setAdapter(itemAdapter);
				} else if (this.shopListRecipes.size() > 0) {
					selectedRecipe = this.shopListRecipes.get(0);
					loadIngredients();
					
					listAdapter.setSelectedPosition(0);
				} else {
					AppUtils.showToast(R.string.no_data);
				}
			}
			
			// The recipe to open is picked from shopListRecipes by pendingRecipeIndex, and the same
			// index is highlighted.
			if (openSubMenu) {
				openSubMenu = false;
				Intent intent = new Intent(getCurrentContext(),
						ShoppingListSubMenuActivity.class);
				intent.putExtra("selected_recipe", shopListRecipes
						.get(pendingRecipeIndex));
				launchIntent(intent);
				
				listAdapter.setSelectedPosition(pendingRecipeIndex);
			}
		}
	}
	
	@Override
	public void onPortraitLayout() {
		super.onPortraitLayout();
		
		// Hides the ad layout and ad fragment and shows the banner; onLandscapeLayout reverses
		// this on tablets.
		setViewVisibility(R.id.ad_layout, View.GONE);
		setViewVisibility(R.id.ads_fragment, View.GONE);
		
		setViewVisibility(R.id.ad_layout_banner, View.VISIBLE);
	}
	
	@Override
	public void onLandscapeLayout() {
		super.onLandscapeLayout();
		
		if (isTabletLayout()) {
			setViewVisibility(R.id.ad_layout, View.VISIBLE);
			setViewVisibility(R.id.ads_fragment, View.VISIBLE);
			
			setViewVisibility(R.id.ad_layout_banner, View.GONE);
			
			if (!hasSelection) {
			}
		}
	}
	
	/**
	 * <p>
	 * Use to reload the shopping list
	 * </p>
	 * 
	 * @param view
	 *            Any view
	 */
	public void onSyncShoppingList(View view) {
		if (AppUtils.isOnline()) {
			// Fetches the member's lists from the service; their arrival reloads the local cards,
			// which keeps the one footer.
			syncShoppingLists();
		} else {
			AppUtils.showToast(R.string.no_connectivity);
		}
	}
	
	/**
	 * <p>
	 * Creates a new shopping list
	 * </p>
	 * 
	 * @param view
	 *            Any not null, view
	 */
	public void onCreateBookClick(View view) {
		if (AppUtils.isOnline()) {
			EditText name = (EditText) addNewBookView
					.findViewById(R.id.new_book_name);
			
			String bookName = name.getText().toString();
			
			EditText description = (EditText) addNewBookView
					.findViewById(R.id.new_book_description);
			
			String bookDescription = description.getText().toString();
			
			// A blank description is sent as an empty string; only the name is required.
			if (StringUtils.isBlank(bookDescription)) {
				bookDescription = "";
			}
			
			if (StringUtils.isNotBlank(bookName)) {
				controller.createList(bookName, bookDescription);
			} else {
				AppUtils.showToast(R.string.createshoppinglist_error_message);
			}
		} else {
			AppUtils.showToast(R.string.no_connectivity);
		}
	}
}
