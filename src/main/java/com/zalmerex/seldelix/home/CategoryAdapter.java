/*
 * Shows a list of categories as list rows. Each row holds the category name, its recipe count in
 * parentheses, an optional image loaded through ImageLoader, and a background taken from the
 * category. A CategoryViewHolder is stored as each row's tag and carries the category id and type,
 * so click handlers can read them straight from the row view. The selected holder is static, so
 * all instances share it. CategoryListController clears it when it sets a new adapter and sets it
 * when a row is tapped.
 */
package com.zalmerex.seldelix.home;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.vo.CategoryVO;

import java.io.Serializable;
import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	
	private List<CategoryVO> categories = null;
	private LayoutInflater inflater = null;
	private int layoutResId = R.layout.home_category_item;
	private int selectedPosition = -1;
	private Resources resources = null;
	private boolean hideImages = false;
	public ImageLoader imageLoader;
	
	private static CategoryViewHolder selectedHolder;
	
	@Override
	public Object getItem(int i) {
		return this.getCategory(i);
	}
	
	/**
	 * HomeActivity.getCurrentContext() must already return a context, because the inflater,
	 * resources and image loader all come from it. The list is stored as given and is not copied,
	 * so getCount and getCategory read whatever it holds at call time.
	 */
	public CategoryAdapter(List<CategoryVO> categories, boolean hideImages) {
		this.categories = categories;
		this.hideImages = hideImages;
		this.inflater = LayoutInflater.from(HomeActivity.getCurrentContext());
		this.resources = HomeActivity.getCurrentContext().getResources();
		this.imageLoader = new ImageLoader(HomeActivity.getCurrentContext());	
	}

	@Override
	public int getCount() {
		return this.categories.size();
	}

    public CategoryVO getCategory(int i) {
        return this.categories.get(i);
    }

	@Override
	public long getItemId(int id) {
		// Returns the position itself, so item ids are list positions, not category ids.
		return id;
	}
	
	@Override
	public int getItemViewType(int position) {
		// The ignored view type keeps every row out of the list's recycler; rowView arrives null.
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(int position, View rowView, ViewGroup group) {
		CategoryVO vo = this.getCategory(position);
		CategoryViewHolder holder;
		if (rowView == null) {
			rowView = this.inflater.inflate(this.layoutResId, null);
			
			holder = new CategoryViewHolder();
			holder.parentLayout = (RelativeLayout) rowView.findViewById(R.id.parentLayout);
			holder.nameView = (TextView) rowView.findViewById(R.id.category_name);
			holder.countView = (TextView) rowView.findViewById(R.id.count);
			holder.imageView = (ImageView) rowView.findViewById(R.id.image);
			
			rowView.setTag(holder);			
		}
		else {
			// Reached only for a reused row; its holder is recovered from the tag set when the row
			// was inflated.
			holder = (CategoryViewHolder) rowView.getTag();
		}
		
		// The row's view id becomes the category id, so a handler that has only the view can still
		// identify the category.
		rowView.setId(vo.getId());
		holder.nameView.setText(vo.getName());
		// A category with 12 recipes shows "(12)".
		holder.countView.setText("("+vo.getTotalRecipeCount()+")");
		// Type and id are rewritten on every bind, so the holder always describes the category at
		// this position.
		holder.type = vo.getType();
		holder.id = vo.getId();
		
		if (!this.hideImages) {
			this.imageLoader.DisplayImage(vo.getImage(), holder.imageView, false);
		}
		else {			
			holder.imageView.setVisibility(View.GONE);
		}

		// getBackgroundColor is used as a drawable resource id and resolved through the adapter's
		// Resources.
		holder.parentLayout.setBackgroundDrawable(this.resources.getDrawable(vo.getBackgroundColor()));
		
		return rowView;
	}
	
	/**
	 * The holder fields are public because CategoryListController reads type from the tapped row's
	 * tag to fill the intent extra.
	 */
	public static class CategoryViewHolder implements Serializable {
		public int id = 0;
		public String type;		
		
		public RelativeLayout parentLayout;
		public TextView nameView;
		public TextView countView;
		public ImageView imageView;
	}

	public static CategoryViewHolder getSelectedHolder() {
		return selectedHolder;
	}

	public static void setSelectedHolder(CategoryViewHolder selectedHolder) {
		CategoryAdapter.selectedHolder = selectedHolder;
	}
	
	/**
	 * notifyDataSetChanged makes the list rebind every visible row after the position is stored.
	 */
	public void setSelectedPosition(final int position) {
		this.selectedPosition = position;
		this.notifyDataSetChanged();
	}
}
