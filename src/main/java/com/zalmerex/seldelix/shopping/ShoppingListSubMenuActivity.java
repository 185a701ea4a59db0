/*
 * Base activity for a shopping recipe's ingredient list, also used by the list screen that extends
 * it. On a phone, an intent extra "selected_recipe" holding a ShopListRcp gives this screen its
 * own layout and loads that recipe. loadIngredients asks a RecipePresenter for the full recipe;
 * showRecipeDetail passes its sections to populateIngredients, which builds a new
 * IngredientAdapter of separator-joined rows. List data flows sync first: syncShoppingLists asks
 * the service, and showSyncedShoppingLists then loads the member's lists through
 * loadMemberShoppingLists.
 */
package com.zalmerex.seldelix.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.custom.InternetStatus;
import com.zalmerex.seldelix.custom.ScrollTextView;
import com.zalmerex.seldelix.ingdetails.IngDetailsActivity;
import com.zalmerex.seldelix.recipe.RecipePresenter;
import com.zalmerex.seldelix.recipe.ViewRecipeActivity;
import com.zalmerex.seldelix.util.AppState;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.ErrorMessage;
import com.zalmerex.seldelix.vo.FullRcp;
import com.zalmerex.seldelix.vo.Recipe;
import com.zalmerex.seldelix.vo.ShopListCard;
import com.zalmerex.seldelix.vo.ShopListRcp;

import java.util.List;
import java.util.StringTokenizer;

import org.apache.commons.lang3.StringUtils;

/**
 * <p>
 * Base class for handling the "Sub Menu" of the shopping list dealing with
 * ingredients
 * </p>
 * 
 */
public class ShoppingListSubMenuActivity extends BaseActivity {
	
	/**
	 * Found in setupIngredientList; populateIngredients replaces itemAdapter each time, so the
	 * list must be re-pointed at it afterwards.
	 */
	protected ListView subMenuList = null;
	protected IngredientAdapter itemAdapter = null;
	
	/**
	 * Must be set before loadIngredients, which reads its recipe id.
	 */
	protected ShopListRcp selectedRecipe = null;
	protected ShoppingController controller = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupIngredientScreen();
	}
	
	private void setupIngredientScreen() {
		// Created first because a subclass's onCreate runs after this one and sends list requests
		// through controller.
		this.controller = new ShoppingController(this);
		
		// On a tablet, or when the list screen starts with no extra, selectedRecipe stays null and
		// only the presenter setup below runs.
		if (!isTabletLayout()) { // Phone activity
			this.selectedRecipe = (ShopListRcp) getIntent()
					.getSerializableExtra("selected_recipe");
			
			if (selectedRecipe != null) {
				// The layout is set before setupMenu, setupIngredientList and the heading lookup,
				// which find views in it.
				setContentView(R.layout.shopping_pane_sub_menu);
				
				setupMenu();
				onEmptyEvent();
				setupIngredientList();
				
				ScrollTextView heading = (ScrollTextView) findViewById(R.id.shopping_item);
				heading.setText(getString(R.string.shopping_item_submenu)
						+ " " + selectedRecipe.getName());
				
				// This first adapter is empty; showRecipeDetail later puts a filled one in its
				// place.
				subMenuList.setAdapter(itemAdapter);
				loadIngredients();
			}
		}
		
		initPresenter();
	}
	
	/**
	 * Loads the selected recipe; showRecipeDetail then lists its ingredients by section.
	 */
	protected void loadIngredients() {
		// A new presenter is created per load and the long recipe id is narrowed to int.
		new RecipePresenter(this).loadRecipe((int) selectedRecipe.getRecipeId());
	}
	
	@Override
	public void showRecipeDetail(FullRcp recipe, ErrorMessage error) {
		super.showRecipeDetail(recipe, error);
		
		// A null recipe means the load failed, so only the error message is shown.
		if (recipe != null) {
			populateIngredients(recipe.getIngredientSections());
			subMenuList.setAdapter(itemAdapter);
		} else {
			AppUtils.showToastText(error.getMessage());
		}
	}
	
	protected void setupIngredientList() {
		subMenuList = (ListView) findViewById(R.id.sub_menu_listView);
		// The new adapter starts with no rows, so the list is hidden until populateIngredients
		// fills and shows it.
		itemAdapter = new IngredientAdapter(controller, selectedRecipe);
		
		if (itemAdapter.getCount() == 0) {
			setViewVisible(R.id.sub_menu_listView, false);
		}
	}
	
	protected void setViewVisible(int viewId, boolean isVisible) {
		if (isVisible) {
			findViewById(viewId).setVisibility(View.VISIBLE);
		} else {
			findViewById(viewId).setVisibility(View.GONE);
		}
	}
	
	/**
	 * Each row is built as text, units or -NA-, id, shopping flag, section index i, item index k
	 * and isIngredient, joined by IngredientAdapter.separator; a null or empty list leaves the
	 * adapter empty.
	 */
	protected void populateIngredients(List<Recipe.IngredientSection> ingredients) {
		Recipe.IngredientSection.IngData ingredient = null;
		Recipe.IngredientSection section = null;
		
		itemAdapter = new IngredientAdapter(controller, selectedRecipe);
		
		if (ingredients != null && ingredients.size() > 0) {
			int i = 0;
			int j = 0;
			// i and j both count sections, since i is raised once after each section; i is what
			// goes into the row.
			for (int sectionCount = ingredients.size(); j < sectionCount; j++) {
				section = ingredients.get(j);
				itemAdapter.addHeader(section.getSectionName());
				
				int k = 0;
				for (int ingredientCount = section.getIngList().size(); k < ingredientCount; k++) {
					long id = 0;
					boolean isIngredient = false;
					
					try {
						AppUtils.logCrash("gggggggggggggggggggggggg : " + k);
						
						ingredient = section.getIngList().get(k);
						
						// The ingredient id wins over the recipe id; when neither is positive, id
						// stays 0 and isIngredient false.
						if (ingredient.getIngId1() > 0) {
							id = ingredient.getIngId1();
							isIngredient = true;
						} else if (ingredient.getRcpId1() > 0) {
							id = ingredient.getRcpId1();
						}
						
						// Rows with blank text or the literal text "null" are skipped, but k still
						// advances, so k stays the item's position in the section's list.
						if (!StringUtils.isNotBlank(ingredient.getHTMLText())
								|| (ingredient.getHTMLText() == null || "null"
										.equals(ingredient.getHTMLText()))) {
							continue;
						}
						
						// A blank unit becomes -NA- so every row keeps the same field count.
						if (StringUtils.isBlank(ingredient.getUnitsText())) {
							itemAdapter
									.addIngredient(ingredient.getHTMLText()
											+ IngredientAdapter.separator + "-NA-"
											+ IngredientAdapter.separator + id
											+ IngredientAdapter.separator
											+ ingredient.isSelectedForShopping()
											+ IngredientAdapter.separator + i
											+ IngredientAdapter.separator
											+ k
											+ IngredientAdapter.separator
											+ isIngredient);
						} else {
							itemAdapter
									.addIngredient(ingredient.getHTMLText()
											+ IngredientAdapter.separator
											+ ingredient.getUnitsText()
											+ IngredientAdapter.separator + id
											+ IngredientAdapter.separator
											+ ingredient.isSelectedForShopping()
											+ IngredientAdapter.separator
											+ i
											+ IngredientAdapter.separator
											+ k
											+ IngredientAdapter.separator
											+ isIngredient);
						}
					} catch (Exception e) {
						// A failed item becomes a shorter row of three fields: Error, Error and
						// the id found so far.
						itemAdapter.addIngredient("Error"
								+ IngredientAdapter.separator + "Error"
								+ IngredientAdapter.separator + id);
					}
				}
				
				i++;
			}
		}
		
		// The list's visibility follows the adapter's row count each time it is rebuilt.
		if (itemAdapter.getCount() == 0) {
			setViewVisible(R.id.sub_menu_listView, false);
		} else {
			setViewVisible(R.id.sub_menu_listView, true);
		}
	}
	
	@Override
	public void showSavedRecipeDeleted(boolean isSuccess, ErrorMessage error) {
		super.showSavedRecipeDeleted(isSuccess, error);
		
		if (isSuccess) {
			this.controller.loadSavedRecipes();
			AppUtils.showToast(R.string.shopping_list_delete_receipe_success);
		} else {
			AppUtils.showToast(R.string.shopping_list_delete_receipe_failure);
		}
		
		if (StringUtils.isNotBlank(error.getMessage())) {
			AppUtils.showToastText(error.getMessage());
		}
	}
	
	/**
	 * The view's tag text must hold an id and then an isIngredient flag, separated by
	 * IngredientAdapter.separator; a non-numeric id makes Integer.parseInt throw. Example: 42 and
	 * true opens ingredient 42; 42 and false opens recipe 42; 0 and false shows the no-data toast.
	 */
	public void showIngDetails(View view) {
		if (AppUtils.isOnline()) {
			Object obj = view.getTag();
			StringTokenizer tokenizer = new StringTokenizer(obj.toString(),
					IngredientAdapter.separator);
			
			int id = Integer.parseInt(tokenizer.nextToken());
			boolean isIngredient = Boolean.parseBoolean(tokenizer.nextToken());
			
			if (isIngredient) {
				Intent intent = new Intent(getCurrentContext(),
						IngDetailsActivity.class);
				intent.putExtra(IngDetailsActivity.EXTRA_INGREDIENT_ID, id);
				launchIntent(intent);
			} else {
				if (id > 0) {
					Intent intent = new Intent(getCurrentContext(),
							ViewRecipeActivity.class);
					intent.putExtra("selected_recipe_id", id);
					launchIntent(intent);
				} else {
					AppUtils.showToast(R.string.no_data);
				}
			}
		} else {
			AppUtils.showToast(R.string.no_connectivity);
		}
	}
	
	@Override
	public void showShoppingListUpdated(boolean isSuccess, ErrorMessage error) {
		super.showShoppingListUpdated(isSuccess, error);
		// A failure toast and a server message can both appear for one update.
		if (!isSuccess) {
			AppUtils.showToast(R.string.shopping_list_update_failure);
		}
		
		if (StringUtils.isNotBlank(error.getMessage())) {
			AppUtils.showToastText(error.getMessage());
		}
	}
	
	@Override
	protected void onDestroy() {
		if (!isTabletLayout()) {
			
			unRegisterAdsReceiver(findViewById(R.id.ad_two));
			
			unRegisterAdsReceiver(findViewById(R.id.ad_one));
			
			releaseInternetStatus((InternetStatus) findViewById(R.id.internet_status));
		}
		
		super.onDestroy();
	}
	
	/**
	 * Loads the shopping items of the current member
	 */
	protected void loadMemberShoppingLists() {
		// A member id is sent as it is; a member known by token alone sends 0.
		if (StringUtils.isNotBlank(AppState.getMember().getMember_id())) {
			// The stored member id is parsed as an int; non-numeric text makes Integer.parseInt
			// throw.
			controller.loadShoppingLists(Integer.parseInt(AppState.getMember()
					.getMember_id()));
		} else if (StringUtils.isNotBlank(AppState.getMember().getToken())) {
			controller.loadShoppingLists(0);
		} else {
			AppUtils.showToast(R.string.unknow_member_error);
		}
	}
	
	/**
	 * Same member rule as loadMemberShoppingLists, but it fetches from the service; the reply
	 * arrives in showSyncedShoppingLists.
	 */
	protected void syncShoppingLists() {
		if (StringUtils.isNotBlank(AppState.getMember().getMember_id())) {
			controller.fetchShoppingLists(Integer.parseInt(AppState.getMember()
					.getMember_id()));
		} else if (StringUtils.isNotBlank(AppState.getMember().getToken())) {
			controller.fetchShoppingLists(0);
		} else {
			AppUtils.showToast(R.string.unknow_member_error);
		}
	}
	
	@Override
	public void showSyncedShoppingLists(List<ShopListCard> results) {
		// After a sync, the lists are loaded again so the screen shows the fetched data.
		super.showSyncedShoppingLists(results);
		
		loadMemberShoppingLists();
	}
}
