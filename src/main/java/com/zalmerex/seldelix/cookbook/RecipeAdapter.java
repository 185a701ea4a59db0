/*
 * Binds a cookbook's recipe cards to rows that show each recipe's name and rating, caching the
 * child views in a RecipeViewHolder kept as the view tag. The holder's recipe id and name view are
 * what CookbookController.showRecipeMenu reads when a row is used to remove a recipe.
 */
package com.zalmerex.seldelix.cookbook;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.vo.RecipeCard;

import java.util.List;

public class RecipeAdapter extends BaseAdapter {

	private List<RecipeCard> recipes = null;
	private int layoutId = R.layout.cookbook_sub_menu_item;
	private LayoutInflater inflater = null;
	private CookbookController controller = null;
	private int cookbookId = 0;
	private int selectedId = -1;
	private Resources resources = null;

	public RecipeAdapter(List<RecipeCard> entries, CookbookController control,
			int cookbookId) {
		recipes = entries;
		this.inflater = LayoutInflater.from(CookbookActivity.getCurrentContext());
		this.controller = control;
		this.cookbookId = cookbookId;
		this.resources = CookbookActivity.getCurrentContext().getResources();
	}

	@Override
	public int getCount() {
		return recipes.size();
	}

	@Override
	public Object getItem(int position) {
		return getRecipeCard(position);
	}

	public RecipeCard getRecipeCard(int position) {
		return recipes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are list positions, not recipe ids.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// As in CookbookAdapter, these item views are not offered for reuse in getView.
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		RecipeCard info = getRecipeCard(position);
		RecipeViewHolder holder;
		if (view == null) {
			holder = new RecipeViewHolder();
			view = inflater.inflate(layoutId, null);
			holder.nameView = (TextView) view.findViewById(R.id.sub_menu_textview);
			holder.ratingBar = (RatingBar) view.findViewById(R.id.rating_bar);
			view.setTag(holder);
		} else {
			holder = (RecipeViewHolder) view.getTag();
		}
		holder.nameView.setText(info.getRecipeName());
		// The (int) cast keeps only the low 32 bits of the long recipe id, so ids above
		// Integer.MAX_VALUE change value here and in the view id below.
		holder.recipeId = (int) info.getRecipeId();
		holder.ratingBar.setRating(info.getRating());
		view.setId((int) info.getRecipeId());

		if (selectedId == position) {	
		}
		return view;
	}

	/**
	 * Records the position and calls notifyDataSetChanged so the list is redrawn.
	 */
	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
		notifyDataSetChanged();
	}

	public static class RecipeViewHolder {
		TextView nameView;
		RatingBar ratingBar;
		int recipeId;
	}
}
