/*
 * Forwards home-screen loading requests to a RecipePresenter built by PresenterFactory for the
 * given view. It also wires a category ListView: it sets a new CategoryAdapter, clears the shared
 * selected holder, and handles taps. When a row is tapped and the device is online, it opens
 * CategoryActivity with the row's category type. When offline, it only shows a toast.
 */
package com.zalmerex.seldelix.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.api.PresenterFactory;
import com.zalmerex.seldelix.api.RecipePresenter;
import com.zalmerex.seldelix.api.RecipeView;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.base.BaseWrapper;
import com.zalmerex.seldelix.pane.CategoryActivity;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.CategoryVO;
import com.zalmerex.seldelix.vo.Params;

import java.util.List;

public class CategoryListController extends BaseWrapper {

	private RecipePresenter presenter = null;
	
	public CategoryListController(final RecipeView view) {
		super(view);
		
		this.presenter = PresenterFactory.create(view);		
	}

	public void loadSlides() {
		this.presenter.loadHomeSlides();
	}
	
	public void showCategories(ListView listView, List<CategoryVO> categories, boolean hideImages) {
		listView.setAdapter(new CategoryAdapter(categories, hideImages));
		// Reset after each new adapter, so a holder from an earlier list does not remain selected.
		CategoryAdapter.setSelectedHolder(null);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The connectivity check comes first, so when offline nothing is recorded and no
				// screen is launched.
				if (AppUtils.isOnline()) {
					Intent intent = new Intent(HomeActivity.getCurrentContext(), CategoryActivity.class);					
					// Depends on the clicked row's tag being a CategoryViewHolder, which
					// CategoryAdapter.getView sets on every row it inflates.
					intent.putExtra("selected_category_type", ((CategoryAdapter.CategoryViewHolder)view.getTag()).type);
					// The holder is stored before launching, so it can be read through
					// CategoryAdapter.getSelectedHolder once CategoryActivity starts.
					CategoryAdapter.setSelectedHolder(((CategoryAdapter.CategoryViewHolder)view.getTag()));
					BaseActivity.launchIntent(intent);
				}
				else {
					AppUtils.showToast(R.string.no_connectivity);
				}
			}
		});				
	}

	/**
	 * Requests one page of ten recipes whose name matches nameQuery; pageNumber is passed straight
	 * through.
	 */
	public void loadRecipes(String nameQuery, int pageNumber, boolean videoOnly) {
		Params params = new Params();
		params.setnPageNo(pageNumber);
		params.setnPageSize(10);
		params.setVideoSearchON(videoOnly);
		
		this.presenter.searchRecipesByName(params, nameQuery);
	}
	
	public void loadTiles() {
		this.presenter.loadTiles();
	}
}
