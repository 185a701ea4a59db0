package com.zalmerex.seldelix.recipelist;

import com.zalmerex.seldelix.api.PresenterFactory;
import com.zalmerex.seldelix.api.RecipePresenter;
import com.zalmerex.seldelix.api.RecipeView;
import com.zalmerex.seldelix.base.BaseWrapper;
import com.zalmerex.seldelix.vo.Params;

/**
 * Requests pages of a category's recipes through the presenter made by PresenterFactory for the
 * host view; the page arrives as showRecipePage(recipes, page, total) on that view.
 */
public class RecipeLoader extends BaseWrapper {
	private RecipePresenter presenter = null;

	public RecipeLoader(RecipeView host) {
		super(host);
		presenter = PresenterFactory.create(host);
	}

	/**
	 * Pages hold 10 recipes; pageIndex is zero-based.
	 */
	public void search(int categoryId, int pageIndex, int totalRecipes, boolean videoChecked) {
		Params params = new Params();
		params.setCategoryID(categoryId);
		params.setnPageNo(pageIndex);
		params.setnPageSize(10);
		params.setTotalRecipeCount(totalRecipes);
		params.setVideoSearchON(videoChecked);
		presenter.searchRecipesByCategory(params);
	}

}
