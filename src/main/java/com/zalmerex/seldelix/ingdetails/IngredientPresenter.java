package com.zalmerex.seldelix.ingdetails;

import com.zalmerex.seldelix.api.PresenterFactory;
import com.zalmerex.seldelix.api.RecipePresenter;
import com.zalmerex.seldelix.api.RecipeView;
import com.zalmerex.seldelix.base.BaseWrapper;

public class IngredientPresenter extends BaseWrapper {
	
	private RecipePresenter model = null;
	
	public IngredientPresenter(final RecipeView view) {
		super(view);
		
		this.model = PresenterFactory.create(view);
	}

	public void loadIngredient(final long ingId) {
		// The ingredient id is passed to removeFromCookbook on the shared presenter; loading has
		// no other call here.
		this.model.removeFromCookbook(ingId);
	}
}
