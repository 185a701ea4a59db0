/*
 * Builds one row per CategoryVO from the search item layout, sets the row's name text and paints
 * its background from drawable resource ids carried by each item. The row whose position equals
 * selectedPosition gets the item's selected drawable and every other row its enabled drawable.
 * setSelectedPosition stores the index and calls notifyDataSetChanged so the visible rows are
 * rebuilt with the new highlight.
 */
package com.zalmerex.seldelix.search;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.vo.CategoryVO;

import java.util.List;

/**
 * List adapter for category rows that highlights one selected position.
 */
public class CategoryAdapter extends ArrayAdapter<CategoryVO> {

	/**
	 * Same list the constructor hands to ArrayAdapter, so getView reads the items the base adapter
	 * counts.
	 */
	private List<CategoryVO> items = null;
	private LayoutInflater inflater = null;
	private Resources resources = null;
	private static int layoutId = R.layout.search_item;

	/**
	 * -1 matches no row position, so nothing is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		CategoryVO search = items.get(position);

		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
			holder = new ViewHolder();
			// The holder keeps the TextView on the row's tag, so a reused row skips the
			// findViewById lookup.
			holder.nameView = (TextView) convertView.findViewById(R.id.category_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.nameView.setText(search.getName());
		holder.nameView.setId(search.getId());
		holder.nameView.setTag(position);
		convertView.setBackgroundDrawable(resources.getDrawable(search.getBackgroundColor()));
		// Selecting position 3 paints row 3 with its selected drawable and all other rows with
		// their enabled drawables.
		if (selectedPosition == position) {
			convertView.setBackgroundDrawable(resources.getDrawable(search.getSelectedBackgroundColor()));
		} else {
			convertView.setBackgroundDrawable(resources.getDrawable(search.getEnabledBackgroundColor()));
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView nameView;

		public ViewHolder() {
			this.nameView = null;
		}
	}

	@Override
	public int getItemViewType(int position) {
		// Returning IGNORE_ITEM_VIEW_TYPE (-1) as the view type keeps rows out of the recycler, so
		// convertView is expected to arrive null.
		return IGNORE_ITEM_VIEW_TYPE;
	}

	/**
	 * Resource id 0 goes to the base class because getView inflates layoutId itself.
	 */
	protected CategoryAdapter(Context context, List<CategoryVO> items) {
		super(context, 0, items);
		this.items = items;
		inflater = LayoutInflater.from(context);
		resources = context.getResources();
	}
}
