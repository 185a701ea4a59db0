/*
 * Binds a list of subcategories to row views, each showing a name, a recipe count in parentheses,
 * an optional image and a background that marks the selected row. getView reuses rows through a
 * ViewHolder stored as the view's tag, and copies each subcategory's id and count onto the row.
 * setSelectedPosition stores an index and calls notifyDataSetChanged, so every row is rebound and
 * the matching row receives the selected background.
 */
package com.zalmerex.seldelix.pane;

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
import com.zalmerex.seldelix.home.HomeActivity;
import com.zalmerex.seldelix.vo.SubCategoryVO;

import java.util.List;

public class SubCategoryAdapter extends BaseAdapter {
    /**
     * Caches a row's child views. totalRecipeCount is copied on every bind, so code that holds the
     * row view can read the count from its tag.
     */
    public static class ViewHolder {
        public RelativeLayout parentLayout;
        TextView categoryName;
        TextView countView;
        ImageView image;
        public int totalRecipeCount = 0;
    }

    private List<SubCategoryVO> subCategories = null;
    private LayoutInflater inflater = null;
    private int layoutResId = R.layout.home_category_item;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private Resources resources = null;
    private boolean imagesHidden = false;
    public ImageLoader imageLoader;

    public Object getItem(int position) {
        return getSubCategory(position);
    }

    public SubCategoryAdapter(List<SubCategoryVO> subCategories, boolean imagesHidden) {
        this.subCategories = subCategories;
        this.imagesHidden = imagesHidden;
        // The inflater and the ImageLoader come from the current context at construction time.
        this.inflater = LayoutInflater.from(HomeActivity.getCurrentContext());
        this.resources = CategoryActivity.getCurrentContext().getResources();
        imageLoader = new ImageLoader(HomeActivity.getCurrentContext());
    }

    public int getCount() {
        // The list must be non-null, or this throws NullPointerException.
        return this.subCategories.size();
    }

    public SubCategoryVO getSubCategory(int position) {
        return this.subCategories.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list is reordered.
        return position;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Returning IGNORE_ITEM_VIEW_TYPE tells the AdapterView not to recycle these rows.
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubCategoryVO subCategory = getSubCategory(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = this.inflater.inflate(this.layoutResId, null);
            holder = new ViewHolder();
            holder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.parentLayout);
            holder.categoryName = (TextView) convertView.findViewById(R.id.category_name);
            holder.countView = (TextView) convertView.findViewById(R.id.count);
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The row's view id is set to the subcategory id, so the subcategory can be read back from
        // the view.
        convertView.setId(subCategory.getId());
        holder.categoryName.setText(subCategory.getName());
        holder.countView.setText("(" + subCategory.getTotalRecipeCount() + ")");
        holder.totalRecipeCount = subCategory.getTotalRecipeCount();
        // With images hidden the image view is set to GONE; otherwise ImageLoader loads the image
        // from the subcategory's image source into it.
        if (!this.imagesHidden) {
            imageLoader.DisplayImage(subCategory.getImage(), holder.image, false);
        } else {
            holder.image.setVisibility(View.GONE);
        }
        // Both background values are passed to getDrawable as resource ids. The selected row uses
        // one and every other row uses the enabled one.
        if (this.selectedPosition == position) {
            holder.parentLayout.setBackgroundDrawable(this.resources.getDrawable(subCategory.getSelectedBackgroundColor()));
        } else {
            holder.parentLayout.setBackgroundDrawable(this.resources.getDrawable(subCategory.getEnabledBackgroundColor()));
        }
        return convertView;
    }

}
