package com.zalmerex.seldelix.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.zalmerex.seldelix.vo.Recipe;

import java.util.List;

/**
 * Presents the recipe list as an endless gallery: the count is Integer.MAX_VALUE (0 for an empty
 * list) and positions wrap onto the list.
 */
public class RecipeGalleryAdapter extends BaseAdapter {
	
	private List<Recipe> recipes = null;
	private ImageLoader imageLoader = null;
	
	@Override
	public Object getItem(int i) {
		return this.wrapPosition(i);
	}
	
	public RecipeGalleryAdapter(List<Recipe> recipes) {
		this.recipes = recipes;
		this.imageLoader = new ImageLoader(HomeActivity.getCurrentContext());
	}

	@Override
	public int getCount() {
		return this.recipes.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public long getItemId(int id) {
		return this.wrapPosition(id);
	}
		
	@Override
	public View getView(int position, View rowView, ViewGroup group) {
		// A new ImageView is created for every call; the rowView passed in is never reused.
		position = this.wrapPosition(position);
		
		ImageView imageView = new ImageView(HomeActivity.getCurrentContext()); 
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 250));
		
		this.imageLoader.DisplayImage(this.recipes.get(position).getFullImageLink(), imageView, false);
		
		// The recipe id is narrowed to int for the view id; the tag holds the wrapped list index.
		imageView.setId((int)this.recipes.get(position).getRecipeId());
		imageView.setTag(position);		
		
		return imageView;
	}
	
	// Maps the endless gallery position onto the recipe list.
	int wrapPosition(final int position) {
		int returnValue = position;
		
		try {			
			// Positions below the list size pass through unchanged; with 4 recipes, position 9
			// maps to 1. An empty list has no positions to map.
			if ((position >= this.recipes.size()) && this.recipes.size() > 0) {
				returnValue = position % (this.recipes.size());
			}
		}
		catch (ArithmeticException axe) {
			axe.printStackTrace();
			
			returnValue = 0;
		}		
		
		return returnValue;
	}
}
