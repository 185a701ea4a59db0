/*
 * One tab's screen: it lists courses and, when one is picked, swaps to a list of that course's
 * sub-categories. Data is requested from a RecipePresenter and comes back through showCourses and
 * showSubCategories, which build the adapters that the click listeners later use. Picking a
 * sub-category writes the breadcrumb, recipe count and id into CategoryActivity's static fields.
 * It then either loads recipes into RecipeFragment on tablets or starts RecipeActivity on phones.
 * Back returns from the sub-category list to the course list, and a second back finishes the
 * activity.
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

public class CourseDataActivity extends BaseActivity {

	/* UI references */
	private ListView categoryListView = null;
	/**
	 * Both lists sit in the same layout. showSubCategories and the back handlers switch which one
	 * is visible.
	 */
	private ListView subCategoryListView = null;
	
	/* Data references */
	private RecipePresenter dataLoader = null;
	/**
	 * Latest list delivered to showSubCategories; it backs subCategoryAdapter.
	 */
	private List<SubCategoryVO> subCategories = null;
	
	/* Tag references */
	private String breadCrumb = "";
	
	/* Adapter references */
	private SubCategoryAdapter subCategoryAdapter = null;
	/**
	 * Null until showCourses runs, yet the course click listener calls setSelectedPosition on it.
	 */
	private CategoryAdapter categoryAdapter = null;
	
	/* String reference */
	private String selectedCategoryTitle = "";
	
	/**
	 * Screen name passed to trackEvent and to both trackEventDetails calls.
	 */
	private String screenName = "CoursePage";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.pane_tab_course_data);
		// setupScreen must come first, because loadCategories uses dataLoader, and
		// loadSubCategories uses subCategoryListView.
		setupScreen();
		loadCategories();
		
	}
	
	private void setupScreen() {
		
		subCategoryListView = (ListView) findViewById(R.id.sub_course_listview);
		
		dataLoader = PresenterFactory.create(this);
		
		// Clears the shared selection so that a reload from CategoryActivity does not reuse
		// another tab's choice.
		com.zalmerex.seldelix.pane.CategoryActivity.breadCrumb = "";
		com.zalmerex.seldelix.pane.CategoryActivity.totalRecipes = 0;
		com.zalmerex.seldelix.pane.CategoryActivity.selectedCategoryId = 0;
		trackEvent(screenName);
		setupToolbar("Course");
	}
	
	private void loadCategories() {
		
		categoryListView = (ListView) findViewById(R.id.course_listview);
		
		dataLoader.loadCourses("HOME");
		
		categoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, 
					int position, long id) {
				
				// The row's tag is the CategoryViewHolder, and the row view's id is used as the
				// category id.
				CategoryAdapter.CategoryViewHolder viewHolder = (CategoryAdapter.CategoryViewHolder)v.getTag();
				selectedCategoryTitle = viewHolder.nameView.getText().toString();
				
				loadSubCategories(v.getId(), viewHolder.type, selectedCategoryTitle);
				categoryAdapter.setSelectedPosition(position);
			}
		});
		
		// If a CategoryAdapter row is already selected (getSelectedHolder is static) and its type
		// is COURSE, its sub-categories load at once. Any other type is ignored here.
		CategoryAdapter.CategoryViewHolder categoryViewHolder = CategoryAdapter.getSelectedHolder();
		if(categoryViewHolder != null && categoryViewHolder.type.equals("COURSE")) {
			selectedCategoryTitle = categoryViewHolder.nameView.getText().toString();
			loadSubCategories(categoryViewHolder.id, categoryViewHolder.type,selectedCategoryTitle);
		}
	}
	
	/**
	 * Requests sub-categories and installs a new click listener on the sub-category list that
	 * captures title. Each call replaces the previous listener.
	 */
	private void loadSubCategories(int id, String type, final String title) {
		breadCrumb = title;
		dataLoader.loadSubCategories(id, type);
		
		subCategoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long rowId) {
				
				// When offline, only the toast is shown; the selection and the shared fields stay
				// unchanged.
				if(AppUtils.isOnline()){
					SubCategoryAdapter.ViewHolder viewHolder = (SubCategoryAdapter.ViewHolder) v.getTag();
	
					// Breadcrumb format: course header → course title → sub-category, as in the
					// cuisine and health tabs.
					com.zalmerex.seldelix.pane.CategoryActivity.breadCrumb = getString(R.string.tab_course_header) + " &#8594; "
							+ title + " &#8594; " + viewHolder.categoryName.getText().toString();
					
					// On tablets, recipes load into RecipeFragment on the same screen. On phones,
					// RecipeActivity is started with the id, breadcrumb and count as extras.
					if(isTabletLayout()) {
						
						RecipeFragment newFragment = new RecipeFragment();
						newFragment.loadRecipes(v.getId(), com.zalmerex.seldelix.pane.CategoryActivity.breadCrumb, viewHolder.totalRecipeCount);
						
					} else {
						
						Intent i = new Intent(getCurrentContext(), RecipeActivity.class);
						i.putExtra("category_id", v.getId());
						i.putExtra("bread_crum", com.zalmerex.seldelix.pane.CategoryActivity.breadCrumb);
						i.putExtra("total_recipes_count", viewHolder.totalRecipeCount);
						launchIntent(i);
					}
					// After either path, the row is highlighted and the shared fields are updated
					// so the video toggle reload uses this sub-category.
					subCategoryAdapter.setSelectedPosition(position);
					com.zalmerex.seldelix.pane.CategoryActivity.totalRecipes = viewHolder.totalRecipeCount;
					com.zalmerex.seldelix.pane.CategoryActivity.selectedCategoryId = v.getId();
					
					// Sends two events: the course title alone, and "title - sub-category", for
					// example "Starters - Soups".
					trackEventDetails(screenName, title, ZalmeRexApplication.categoryLabel);
					trackEventDetails(screenName, title+" - "+ viewHolder.categoryName.getText().toString(), ZalmeRexApplication.subCategoryLabel);
					
				}
				else{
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
	public void showCourses(List<CategoryVO> categories) {
		
		super.showCourses(categories);
		// Each delivery builds a new adapter over the given list.
		categoryAdapter = new CategoryAdapter(categories, isTabletLayout());
		categoryListView.setAdapter(categoryAdapter);
		categoryAdapter.notifyDataSetChanged();
		
	}
	
	@Override
	public void showSubCategories(List<SubCategoryVO> subCategories) {
		
		super.showSubCategories(subCategories);
		this.subCategories = subCategories;
		
		subCategoryAdapter = new SubCategoryAdapter(CourseDataActivity.this.subCategories, isTabletLayout());
		subCategoryListView.setAdapter(subCategoryAdapter);
		subCategoryAdapter.notifyDataSetChanged();
		
		// The course list is hidden while sub-categories are shown.
		categoryListView.setVisibility(View.GONE);
		subCategoryListView.setVisibility(View.VISIBLE);
	
		// On tablets with at least one sub-category, the first one is selected and its recipes are
		// loaded. An empty list skips this, and offline shows a toast while still showing the
		// list.
		if(isTabletLayout() && subCategories.size() > 0) {
			if(AppUtils.isOnline()){
				SubCategoryVO item = subCategories.get(0);
				
				// The breadcrumb is built as header → course → sub-category, joined with a right
				// arrow HTML entity. Example: "Course &#8594; Starters &#8594; Soups".
				com.zalmerex.seldelix.pane.CategoryActivity.breadCrumb = getString(R.string.tab_course_header) + " &#8594; " 
						+ selectedCategoryTitle + " &#8594; " + item.getName();
				com.zalmerex.seldelix.pane.CategoryActivity.totalRecipes = item.getTotalRecipeCount();
				com.zalmerex.seldelix.pane.CategoryActivity.selectedCategoryId = item.getId();
				
				RecipeFragment newFragment = new RecipeFragment();
				newFragment.loadRecipes(item.getId(), com.zalmerex.seldelix.pane.CategoryActivity.breadCrumb, 
						item.getTotalRecipeCount());
				
				// Highlights row 0 to match the recipes that were just loaded.
				subCategoryAdapter.setSelectedPosition(0);
			}
			else{
				AppUtils.showToast(R.string.no_connectivity);
			}
		}
	}

	/**
	 * Returns to the course list without finishing, like the second branch of onBackPressed.
	 */
	public void onBackButtonClick(View v){
		categoryListView.setVisibility(View.VISIBLE);
		subCategoryListView.setVisibility(View.GONE);
	}
	
	@Override
	public void onBackPressed() {
		
		// Finishes only when the sub-category list is GONE. Otherwise back switches to the course
		// list.
		if(subCategoryListView != null && subCategoryListView.getVisibility() == View.GONE) {
			finish();
		} else {
			categoryListView.setVisibility(View.VISIBLE);
			subCategoryListView.setVisibility(View.GONE);
		}
		
	}
	
}
