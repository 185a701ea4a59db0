/*
 * Forwards search requests to a presenter that PresenterFactory builds for the same view.
 * requestPage writes the page number, a fixed page size of 10 and the video flag into the caller's
 * Params before sending it, so that Params object keeps those values.
 */
package com.zalmerex.seldelix.search;

import com.zalmerex.seldelix.api.PresenterFactory;
import com.zalmerex.seldelix.api.RecipePresenter;
import com.zalmerex.seldelix.api.RecipeView;
import com.zalmerex.seldelix.base.BaseWrapper;
import com.zalmerex.seldelix.vo.Params;

public class SearchLoader extends BaseWrapper {
	private RecipeView host = null;
	private RecipePresenter presenter = null;

	public SearchLoader(RecipeView host) {
		super(host);
		this.host = host;
		presenter = PresenterFactory.create(host);
	}


	public void loadFilterCategories() {
		presenter.loadAllCategories("SEARCH");
	}

	public void requestPage(Params searchParams, int pageNumber, boolean videoChecked) {
		searchParams.setnPageNo(pageNumber);
		searchParams.setnPageSize(10);
		searchParams.setVideoSearchON(videoChecked);
		presenter.searchRecipesAdvanced(searchParams);
	}



}
