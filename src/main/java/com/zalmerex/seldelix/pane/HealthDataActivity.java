/*
 * The health tab's screen: it lists health categories and, after one is picked, that category's
 * sub-categories. A RecipePresenter is asked for data, and results come back through
 * showHealthCategories and showSubCategories, which create the adapters that the click listeners
 * rely on. Picking a sub-category stores the breadcrumb, recipe count and id in CategoryActivity's
 * static fields. It then shows recipes in RecipeFragment on tablets or starts RecipeActivity on
 * phones. Back goes from sub-categories to categories, then finishes.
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

public class HealthDataActivity extends BaseActivity {

	private ListView categoryListView = null;
	/**
	 * Only one of the two lists is shown at a time once showSubCategories or a back handler has
	 * run.
	 */
	private ListView subCategoryListView = null;
	
	private RecipePresenter dataLoader = null;
	/**
	 * The list last given to showSubCategories; subCategoryAdapter reads from it.
	 */
	private List<SubCategoryVO> subCategories = null;
	
	private String breadCrumb = "";
	
	private SubCategoryAdapter subCategoryAdapter = null;
	/**
	 * Stays null until showHealthCategories runs, and the category click listener calls
	 * setSelectedPosition on it.
	 */
	private CategoryAdapter categoryAdapter = null;
	
	private String selectedCategoryTitle = "";
	/**
	 * Screen name for trackEvent and trackEventDetails.
	 */
	private String screenName = "HealthPage";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pane_tab_health_data);
		// This order matters: setupScreen sets dataLoader and subCategoryListView, which
		// loadCategories and loadSubCategories need.
		setupScreen();
		loadCategories();
		
	}
	
	private void setupScreen() {
		
		subCategoryListView = (ListView) findViewById(R.id.sub_course_listview);
		
		dataLoader = PresenterFactory.create(this);
		
		// Clears the shared selection on start, so the toggle reload in CategoryActivity sees no
		// old selection.
		CategoryActivity.breadCrumb = "";
		CategoryActivity.totalRecipes = 0;
		CategoryActivity.selectedCategoryId = 0;
		trackEvent(screenName);
		setupToolbar("Health");
	}
	
	private void loadCategories() {
		
		categoryListView = (ListView) findViewById(R.id.health_listview);
		
		// Health categories are requested here, but they are shown through showHealthCategories, which creates
		// categoryAdapter. The click listener needs that adapter to exist.
		dataLoader.loadHealthCategories("HOME");
		
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				
				// CategoryAdapter stores a CategoryViewHolder as the row's tag, and the row's view
				// id is the category id.
				CategoryAdapter.CategoryViewHolder viewHolder = (CategoryAdapter.CategoryViewHolder)v.getTag();
				selectedCategoryTitle = viewHolder.nameView.getText().toString();
				
				loadSubCategories(v.getId(), viewHolder.type,selectedCategoryTitle);
				categoryAdapter.setSelectedPosition(position);
			}
		});
		
		// A row already selected in a CategoryAdapter opens its sub-categories right away, but
		// only when its type is HEALTH.
		CategoryAdapter.CategoryViewHolder categoryViewHolder = CategoryAdapter.getSelectedHolder();
		if(categoryViewHolder != null && categoryViewHolder.type.equals("HEALTH")) {
			selectedCategoryTitle = categoryViewHolder.nameView.getText().toString();
			loadSubCategories(categoryViewHolder.id, categoryViewHolder.type,selectedCategoryTitle);
		}
	}
	
	/**
	 * Requests the sub-categories and swaps in a new sub-category click listener bound to this
	 * title.
	 */
	private void loadSubCategories(int id, String type, final String title) {
		
		breadCrumb = title;
		dataLoader.loadSubCategories(id, type);
		
		subCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
				
				// Offline clicks only show a toast.
				if(AppUtils.isOnline()){
					SubCategoryAdapter.ViewHolder viewHolder = (SubCategoryAdapter.ViewHolder) v.getTag();
					
					// Breadcrumb example: "Health &#8594; Diabetic &#8594; Low sugar", built from
					// the health header, the category title and the row's name.
					CategoryActivity.breadCrumb = getString(R.string.tab_health_header) + " &#8594; "
							+ title + " &#8594; " + viewHolder.categoryName.getText().toString();
					
					// Tablets load recipes into RecipeFragment here; phones pass id, breadcrumb
					// and count to RecipeActivity as extras.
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
					// The highlight and shared fields are updated whichever path ran.
					subCategoryAdapter.setSelectedPosition(position);
					CategoryActivity.totalRecipes = viewHolder.totalRecipeCount;
					CategoryActivity.selectedCategoryId = v.getId();
					
					// Two events are sent: the category title, and "title - sub-category".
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
	public void showHealthCategories(List<CategoryVO> categories) {
		
		super.showHealthCategories(categories);
		// A new adapter is created for each delivered list.
		categoryAdapter = new CategoryAdapter(categories, isTabletLayout());
		categoryListView.setAdapter(categoryAdapter);
		categoryAdapter.notifyDataSetChanged();
		
	}
	
	@Override
	public void showSubCategories(List<SubCategoryVO> subCategories) {
		
		super.showSubCategories(subCategories);
		this.subCategories = subCategories;
		
		subCategoryAdapter = new SubCategoryAdapter(HealthDataActivity.this.subCategories, isTabletLayout());
		subCategoryListView.setAdapter(subCategoryAdapter);
		subCategoryAdapter.notifyDataSetChanged();
		
		// The category list is hidden while sub-categories are shown.
		categoryListView.setVisibility(View.GONE);
		subCategoryListView.setVisibility(View.VISIBLE);
	
		// On tablets, a non-empty list auto-selects its first sub-category. When offline, only a
		// toast is shown.
		if(isTabletLayout() && subCategories.size() > 0) {
			if(AppUtils.isOnline()){
				SubCategoryVO item = subCategories.get(0);
				
				// Uses selectedCategoryTitle from the last category click or the preselected
				// holder.
				CategoryActivity.breadCrumb = getString(R.string.tab_health_header) + " &#8594; " 
						+ selectedCategoryTitle + " &#8594; " + item.getName();
				CategoryActivity.totalRecipes = item.getTotalRecipeCount();
				CategoryActivity.selectedCategoryId = item.getId();
				
				RecipeFragment newFragment = new RecipeFragment();
				newFragment.loadRecipes(item.getId(), 
						getString(R.string.tab_health_header) + " &#8594; " 
								+ selectedCategoryTitle + " &#8594; " + item.getName(),
						item.getTotalRecipeCount());
				
				// Marks row 0, which matches the recipes just requested.
				subCategoryAdapter.setSelectedPosition(0);
			} else {
				AppUtils.showToast(R.string.no_connectivity);
			}
		}
	}

	/**
	 * Goes back to the category list but keeps the activity open.
	 */
	public void onBackButtonClick(View v){
		categoryListView.setVisibility(View.VISIBLE);
		subCategoryListView.setVisibility(View.GONE);
	}
	
	@Override
	public void onBackPressed() {
		
		// Finishes only when the sub-category list is already GONE; otherwise the category list is
		// shown again.
		if(subCategoryListView != null && subCategoryListView.getVisibility() == View.GONE) {
			finish();
		} else {
			categoryListView.setVisibility(View.VISIBLE);
			subCategoryListView.setVisibility(View.GONE);
		}
		
	}
	
}
