/*
 * Binds ShopListRcp entries to shopping_sub_menu_item rows showing the name and servings text. The
 * recipe id is kept as the view id and in the holder. setSelectedPosition marks one row activated
 * and redraws the list.
 */
package com.zalmerex.seldelix.shopping;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.vo.ShopListRcp;

import java.util.List;

/**
 * Binds the recipes of a shopping list to rows, showing name and servings text, and marks the
 * selected row.
 */
public class RecipeAdapter extends BaseAdapter {

	private List<ShopListRcp> recipes = null;
	private int layoutId = R.layout.shopping_sub_menu_item;
	private LayoutInflater inflater = null;
	private ShoppingController controller = null;
	/**
	 * -1 matches no position, so no row starts activated.
	 */
	private int selectedPosition = -1;

	public RecipeAdapter(List<ShopListRcp> entries, ShoppingController control) {
		recipes = entries;
		this.inflater = LayoutInflater.from(BaseActivity.getCurrentContext());
		this.controller = control;
	}

	@Override
	public int getCount() {
		return recipes.size();
	}

	@Override
	public Object getItem(int position) {
		return recipes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions; callers that need the recipe id read it from the view id.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// ListView keeps no rows of IGNORE_ITEM_VIEW_TYPE for reuse, so view is mostly null here.
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ShopListRcp info = recipes.get(position);
		RecipeViewHolder holder;
		if (view == null) {
			holder = new RecipeViewHolder();
			view = inflater.inflate(layoutId, null);
			holder.nameView = (TextView) view.findViewById(R.id.sub_menu_textview);
			holder.servingsView = (TextView) view.findViewById(R.id.description);
			view.setTag(holder);
		} else {
			holder = (RecipeViewHolder) view.getTag();
		}
		holder.nameView.setText(info.getName());
		holder.servingsView.setText(info.getServingsText());
		holder.recipeId = (int) info.getRecipeId();
		// The long recipe id is cast to int; this is the value a caller gets from getId.
		view.setId((int) info.getRecipeId());

		// Reset on every bind, so a reused row does not keep an old activated state.
		view.setActivated(selectedPosition == position);
		return view;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		// Redraws all rows so that both the old and the new selection update.
		notifyDataSetChanged();
	}

	public static class RecipeViewHolder {
		TextView nameView;
		TextView servingsView;
		int recipeId;
	}
}
