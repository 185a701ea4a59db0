/*
 * The cuisine tab's screen: it lists cuisines and, when one is picked, swaps to a list of that
 * cuisine's sub-categories. Cuisines and sub-categories are requested from a RecipePresenter and
 * arrive through showCuisineCategories and showSubCategories, which create the adapters that the
 * click handlers later use. Picking a sub-category records the breadcrumb, recipe count and id in
 * CategoryActivity's static fields. It then either loads recipes into RecipeFragment on tablets or
 * opens RecipeActivity on phones. Back switches from sub-categories to cuisines, and then
 * finishes.
 */
package com.zalmerex.seldelix.pane;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.api.PresenterFactory;
import com.zalmerex.seldelix.api.RecipePresenter;
import com.zalmerex.seldelix.app.ZalmeRexApplication;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.home.CategoryAdapter;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.CategoryVO;
import com.zalmerex.seldelix.vo.SubCategoryVO;

import java.util.List;

public class CuisineDataActivity extends BaseActivity {

	/* UI references */
	private ListView categoryListView = null;
	/**
	 * The layout holds both lists; the visible one is swapped by showSubCategories and the back
	 * handlers.
	 */
	private ListView subCategoryListView = null;
	
	/* Data references */
	private RecipePresenter dataLoader = null;
	/**
	 * Holds the list given to showSubCategories, which backs subCategoryAdapter.
	 */
	private List<SubCategoryVO> subCategories = null;
	
	/* Tag references */
	private String breadCrumb = "";
	
	/* Adapter references */
	private SubCategoryAdapter subCategoryAdapter = null;
	/**
	 * Created in showCuisineCategories; the cuisine click listener depends on it.
	 */
	private CategoryAdapter categoryAdapter = null;
	
	/* String reference */
	private String selectedCategoryTitle = "";
	
	/**
	 * Used as the screen name for trackEvent and trackEventDetails.
	 */
	private String screenName = "CuisinePage";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pane_tab_cuisine_data);
		// setupScreen must run first, since it creates dataLoader and finds subCategoryListView,
		// which the next steps use.
		setupScreen();
		loadCategories();
	
	}
	
	private void setupScreen() {
		
		// The sub-category list uses the id sub_course_listview within the cuisine layout.
		subCategoryListView = (ListView) findViewById(R.id.sub_course_listview);
		
		dataLoader = PresenterFactory.create(this);
		
		// Resets the shared selection when this tab starts, so a toggle reload in CategoryActivity
		// does not pick up an old selection.
		CategoryActivity.breadCrumb = "";
		CategoryActivity.totalRecipes = 0;
		CategoryActivity.selectedCategoryId = 0;
		trackEvent(screenName);
		setupToolbar("Cuisine");
	}
	
	private void loadCategories() {
		
		categoryListView = (ListView) findViewById(R.id.cuisine_listview);
		
		// Categories are requested here, but they arrive through showCuisineCategories, not showHealthCategories.
		// The item listener relies on categoryAdapter, which is only set once that callback has
		// run.
		dataLoader.loadCuisines("HOME");
		
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, 
					int position, long id) {
				
				// The tag holds the row's CategoryViewHolder, and the view id serves as the
				// cuisine id.
				CategoryAdapter.CategoryViewHolder viewHolder = (CategoryAdapter.CategoryViewHolder)v.getTag();
				selectedCategoryTitle = viewHolder.nameView.getText().toString();
				
				loadSubCategories(v.getId(), viewHolder.type, selectedCategoryTitle);
				categoryAdapter.setSelectedPosition(position);
			}
		});
		
		// A row already selected in any CategoryAdapter opens its sub-categories here only if its
		// type is CUISINE.
		CategoryAdapter.CategoryViewHolder categoryViewHolder = CategoryAdapter.getSelectedHolder();
		if(categoryViewHolder != null && categoryViewHolder.type.equals("CUISINE")) {
			selectedCategoryTitle = categoryViewHolder.nameView.getText().toString();
			loadSubCategories(categoryViewHolder.id, categoryViewHolder.type,selectedCategoryTitle);
		}
		
	}
	
	/**
	 * Each call requests sub-categories and replaces the sub-category click listener with one that
	 * captures this title.
	 */
	private void loadSubCategories(int id, String type, final String title) {
		
		breadCrumb = title;
		dataLoader.loadSubCategories(id, type);
		
		subCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
				
				// When offline, a no_connectivity toast is shown and nothing else changes.
				if(AppUtils.isOnline()){
					SubCategoryAdapter.ViewHolder viewHolder = (SubCategoryAdapter.ViewHolder) v.getTag();
					
					// Breadcrumb format: cuisine header → category title → sub-category, for
					// example "Cuisine &#8594; Indian &#8594; Punjabi".
					CategoryActivity.breadCrumb = getString(R.string.tab_cuisine_header) + " &#8594; " 
							+ title + " &#8594; " + viewHolder.categoryName.getText().toString();
					
					// Tablets show recipes in RecipeFragment; phones start RecipeActivity with
					// category_id, bread_crum and total_recipes_count.
					if(isTabletLayout()) {
						
						RecipeFragment newFragment = new RecipeFragment();
						newFragment.loadRecipes(v.getId(), CategoryActivity.breadCrumb, viewHolder.totalRecipeCount);
						
					} else {
						
						Intent i = new Intent(getCurrentContext(), RecipeActivity.class);
						i.putExtra("category_id", v.getId());
						i.putExtra("bread_crum", CategoryActivity.breadCrumb);
						i.putExtra("total_recipes_count", viewHolder.totalRecipeCount);
						launchIntent(i);
					}
					// Updates the highlight and the shared fields after either path.
					subCategoryAdapter.setSelectedPosition(position);
					CategoryActivity.totalRecipes = viewHolder.totalRecipeCount;
					CategoryActivity.selectedCategoryId = v.getId();
					
					// Logs the cuisine title, then "title - sub-category" as a separate
					// sub-category event.
					trackEventDetails(screenName, title, ZalmeRexApplication.categoryLabel);
					trackEventDetails(screenName, title+" - "+viewHolder.categoryName.getText().toString(), ZalmeRexApplication.subCategoryLabel);
				} else {
					AppUtils.showToast(R.string.no_connectivity);
				}
			}
		});
		
	}
	
	@Override
	public void onLoadFailed() {
		
		super.onLoadFailed();	
		
	}
	
	@Override
	public void showCuisineCategories(List<CategoryVO> categories) {
		
		super.showCuisineCategories(categories);
		// A fresh adapter is built for each delivered list.
		categoryAdapter = new CategoryAdapter(categories, isTabletLayout());
		categoryListView.setAdapter(categoryAdapter);
		categoryAdapter.notifyDataSetChanged();
		
	}
	
	@Override
	public void showSubCategories(List<SubCategoryVO> subCategories) {
		
		super.showSubCategories(subCategories);
		this.subCategories = subCategories;
		
		subCategoryAdapter = new SubCategoryAdapter(CuisineDataActivity.this.subCategories, isTabletLayout());
		subCategoryListView.setAdapter(subCategoryAdapter);
		subCategoryAdapter.notifyDataSetChanged();
		
		// The cuisine list is hidden while sub-categories are shown.
		categoryListView.setVisibility(View.GONE);
		subCategoryListView.setVisibility(View.VISIBLE);
		
		// On tablets with a non-empty list, the first sub-category is chosen automatically.
		// Offline, a toast is shown instead, but the list stays visible.
		if(isTabletLayout() && subCategories.size() > 0) {
			
			if(AppUtils.isOnline()){
				SubCategoryVO item = subCategories.get(0);
				
				// Same breadcrumb format as a click, with selectedCategoryTitle set by the last
				// cuisine click or the preselected holder.
				CategoryActivity.breadCrumb = getString(R.string.tab_cuisine_header) + " &#8594; " 
						+ selectedCategoryTitle + " &#8594; " + item.getName();
				CategoryActivity.totalRecipes = item.getTotalRecipeCount();
				CategoryActivity.selectedCategoryId = item.getId();
				
				RecipeFragment newFragment = new RecipeFragment();
				// The breadcrumb is built again here with the same text as the one stored above.
				newFragment.loadRecipes(item.getId(), getString(R.string.tab_cuisine_header) + " &#8594; " 
						+ selectedCategoryTitle + " &#8594; " + item.getName(),
						item.getTotalRecipeCount());
				
				subCategoryAdapter.setSelectedPosition(0);
			} else {
				AppUtils.showToast(R.string.no_connectivity);
			}

		}
	}
	
	/**
	 * Shows the cuisine list again without finishing the activity.
	 */
	public void onBackButtonClick(View v){
		categoryListView.setVisibility(View.VISIBLE);
		subCategoryListView.setVisibility(View.GONE);
	}
	
	@Override
	public void onBackPressed() {
		
		// Back finishes only from the cuisine list, that is, when the sub-category list is GONE.
		if(subCategoryListView != null && subCategoryListView.getVisibility() == View.GONE) {
			finish();
		} else {
			categoryListView.setVisibility(View.VISIBLE);
			subCategoryListView.setVisibility(View.GONE);
		}
		
	}
	
	
}
