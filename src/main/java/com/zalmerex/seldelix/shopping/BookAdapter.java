/*
 * Binds a list of ShopListCard entries to cookbook_book_item rows, keeping each row's child views
 * in a BookViewHolder stored as the view's tag. Each row shows the name, recipe count and
 * description, and loads the cover image with Picasso when a link is present. The list id is
 * carried both as the view id and in the holder. setSelectedPosition marks one row as activated
 * and redraws the list.
 */
package com.zalmerex.seldelix.shopping;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.vo.ShopListCard;

import org.apache.commons.lang3.StringUtils;

import java.util.List;

/**
 * Binds the member's shopping lists to rows, in the shopping screen and in the recipe screen's
 * "add to shopping list" dialog.
 */
public class BookAdapter extends BaseAdapter {

	private List<ShopListCard> lists = null;
	private int layoutId = R.layout.cookbook_book_item;
	private LayoutInflater inflater = null;
	/**
	 * -1 matches no position, so no row starts activated.
	 */
	private int selectedPosition = -1;

	public BookAdapter(List<ShopListCard> entries) {
		lists = entries;
		this.inflater = LayoutInflater.from(BaseActivity.getCurrentContext());
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are positions, not list ids; the list id is on the view and in the holder.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// ListView keeps no rows of IGNORE_ITEM_VIEW_TYPE for reuse, so getView is mostly given
		// null and inflates a new row.
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ShopListCard card = lists.get(position);
		BookViewHolder holder;
		if (view == null) {
			holder = new BookViewHolder();
			view = inflater.inflate(layoutId, null);
			holder.coverImage = (ImageView) view
					.findViewById(R.id.cookbook_image);
			holder.nameView = (TextView) view.findViewById(R.id.book_name);
			holder.countView = (TextView) view
					.findViewById(R.id.total_recipes);
			holder.descriptionView = (TextView) view.findViewById(R.id.description);
			view.setTag(holder);
		} else {
			holder = (BookViewHolder) view.getTag();
		}
		// The view id is the list id; the callers read it back, and -1 marks their footer.
		view.setId((int) card.getListId());
		holder.nameView.setText(card.getName());
		holder.countView.setText(card.getRecipeCount() + " " + BaseActivity.getCurrentContext().getString(R.string.recipes));
		holder.descriptionView.setText(card.getDescription());
		holder.listId = (int) card.getListId();
		holder.recipeCount = (int) card.getRecipeCount();
		holder.card = card;
		// A null or blank link skips the image load.
		if (StringUtils.isNotBlank(card.getImageLink())) {
			Picasso.with(BaseActivity.getCurrentContext()).load(card.getImageLink()).into(holder.coverImage);
		}

		// Set on every bind, so a reused row drops a stale activated state.
		view.setActivated(selectedPosition == position);
		return view;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
		// Redraws all rows so that the old and the new selection both update; a value that matches
		// no position, such as -1, clears the selection.
		notifyDataSetChanged();
	}

	public static class BookViewHolder {
		public TextView nameView;
		ImageView coverImage;
		TextView countView;
		TextView descriptionView;
		public int listId;
		public int recipeCount;
		public ShopListCard card;
	}
}
