/*
 * Binds a list of cookbook cards to list or grid item views, inflating one layout per row and
 * caching its child views in a BookViewHolder kept as the view's tag. Besides the visible name,
 * count and description, each row carries the cookbook id as its view id. Its holder also keeps
 * the card, id and recipe count, which CookbookController.showCookbookMenu reads back to offer
 * rename and remove. Cover photos are loaded through an ImageLoader created for each adapter.
 */
package com.zalmerex.seldelix.cookbook;

import android.content.res.Resources;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.vo.CookbookCard;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * Cookbook adapter will bind cookbook card to list and grid item.
 */
public class CookbookAdapter extends BaseAdapter {

	private List<CookbookCard> cookbooks = null;
	private int layoutId = R.layout.cookbook_book_item;
	private LayoutInflater inflater = null;
	private CookbookController controller = null;
	/**
	 * Position last passed to setSelectedId; -1 until it is called.
	 */
	private int selectedId = -1;
	private Resources resources = null;
	private boolean showActions = false;
	AlertDialog.Builder dialogBuilder = null;
	private ImageLoader imageLoader = null;

	public CookbookAdapter(List<CookbookCard> entries, CookbookController control,
			boolean showActions) {
		cookbooks = entries;
		this.inflater = LayoutInflater.from(CookbookActivity.getCurrentContext());
		this.controller = control;
		this.resources = CookbookActivity.getCurrentContext().getResources();
		this.showActions = showActions;
		this.dialogBuilder = new AlertDialog.Builder(BaseActivity.getCurrentContext(), R.style.full_screen_dialog);
		this.imageLoader = new ImageLoader(BaseActivity.getCurrentContext());
	}

	@Override
	public int getCount() {
		return cookbooks.size();
	}

	@Override
	public Object getItem(int position) {
		return getCookbookCard(position);
	}

	public CookbookCard getCookbookCard(int position) {
		return cookbooks.get(position);
	}

	/**
	 * Ids are list positions, so they shift when the list changes and are not cookbook ids.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Tells the AdapterView not to offer these item views for reuse when it calls getView.
	 */
	@Override
	public int getItemViewType(int position) {
		return IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CookbookCard card = getCookbookCard(position);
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
		// The view id becomes the cookbook id, which showCookbookMenu compares with -1 before
		// opening its menu.
		view.setId(card.getCookbookId());
		holder.nameView.setText(card.getName());
		// For example, a card with 12 recipes shows 12 followed by the localized recipes word.
		holder.countView.setText(card.getNoOfRecipes()+" "+BaseActivity.getCurrentContext().getString(R.string.recipes));
		holder.descriptionView.setText(card.getDescription());
		holder.cookbookId = card.getCookbookId();
		holder.card = card;
		// Only a non-blank photo URL starts a load and clears the background; otherwise the cover
		// view keeps what it already shows.
		if(StringUtils.isNotBlank(card.getPhoto())){
			imageLoader.DisplayImage(card.getPhoto(), holder.coverImage, false);
			holder.coverImage.setBackgroundDrawable(null);
		}
		holder.noOfRecipes = card.getNoOfRecipes();

		if (selectedId == position) {	
		}
		return view;
	}

	/**
	 * Stores the position and calls notifyDataSetChanged so the visible rows are rebuilt.
	 */
	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
		notifyDataSetChanged();
	}

	/**
	 * Cached child views plus the card data that the controller's cookbook menu reads from the
	 * view tag.
	 */
	public static class BookViewHolder {
		TextView nameView;
		ImageView coverImage;
		TextView countView;
		public int cookbookId;
		TextView descriptionView;
		public int noOfRecipes;
		public CookbookCard card;
	}
}
