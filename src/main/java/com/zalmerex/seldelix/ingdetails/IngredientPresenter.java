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
		// On the shared presenter, loadIngredientDetails is the ingredient details call: it fetches
		// GetIngredientDetails and answers through showIngredient; nothing is removed.
		this.model.loadIngredientDetails(ingId);
	}
}
