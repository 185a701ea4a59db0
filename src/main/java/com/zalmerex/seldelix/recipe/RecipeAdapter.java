/*
 * A list adapter that turns RecipeCard entries into rows showing a name and a thumbnail. The
 * constructor keeps the caller's list by reference and builds an inflater from
 * ViewRecipeActivity's current context. getView builds or reuses a row through a ViewHolder kept
 * in the row's tag, sets the row id from the card's ref id, loads the thumbnail with Picasso (or a
 * fixed drawable when none is given), sets the name and appends the row to loadedViews.
 */
package com.zalmerex.seldelix.recipe;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.RecipeCard;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RecipeAdapter extends BaseAdapter {
    /**
     * Every getView call appends its row, recycled ones included; the list belongs to this
     * adapter, so its rows go with the adapter's list.
     */
    public List<View> loadedViews = new ArrayList<>();
    private LayoutInflater inflater = null;
    private int layoutResId = 0;

    private List<RecipeCard> recipes = null;
    private RecipePresenter presenter = null;
    private com.fedorvlasov.lazylist.ImageLoader imageLoader = null;


    /**
     * Holds the two child views found once at inflation; stored as the row's tag so a reused row
     * skips the findViewById lookups.
     */
    private static class ViewHolder {
        public TextView name;
        public ImageView image;
    }

    @Override
    public Object getItem(int position) {
        return getRecipe(position);
    }

    /**
     * entries is stored, not copied, so getCount and getRecipe always read the caller's list as it
     * stands at call time.
     */
    public RecipeAdapter(List<RecipeCard> entries, RecipePresenter presenter, int layoutResourceId) {
        super();

        this.recipes = entries;

        this.presenter = presenter;

        inflater = LayoutInflater.from(ViewRecipeActivity.getCurrentContext());

        this.layoutResId = layoutResourceId;

        imageLoader = new com.fedorvlasov.lazylist.ImageLoader(ViewRecipeActivity.getCurrentContext());
    }

    @Override
    public int getCount() {
        return recipes.size();
    }

    /**
     * Backed by List.get, so a position outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public RecipeCard getRecipe(int position) {
        return recipes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, e.g. the third row gets id 2, so ids move when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        RecipeCard entry = getRecipe(position);

        // A recycled row is cast straight back to ViewHolder from its tag, which holds only for
        // rows this adapter created; a new row is inflated with no parent.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, null);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.recipe_image);
            holder.name = (TextView) convertView.findViewById(R.id.recipe_name);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The row id is parsed from getRefId(), so that value must be a decimal int string; anything
        // else throws NumberFormatException out of getView.
        convertView.setId(Integer.parseInt(entry.getRefId()));

        // isNotBlank is false for null, empty or whitespace-only links, which then get the default
        // drawable; both branches load into the image, so a reused row never keeps its old
        // picture.
        if (StringUtils.isNotBlank(entry.getRefThumbnail())) {
            Picasso.with(ViewRecipeActivity.getCurrentContext()).load(entry.getRefThumbnail()).into(holder.image);
        } else {
            //no image link, show the default image
            Picasso.with(ViewRecipeActivity.getCurrentContext()).load(R.drawable.blue).into(holder.image);
        }
        AppUtils.logCrash("SSSDDDDDDDDDRRRRRRRR : "+entry.getRefName());

        holder.name.setText(entry.getRefName());

        loadedViews.add(convertView);
        AppUtils.logCrash("566666666666^^^^^^^^^^^^^^^^^^^ : "+loadedViews.size());

        return convertView;
    }

    /**
     * Returns IGNORE_ITEM_VIEW_TYPE for every position.
     */
    public int getItemViewType(int position) {
        // With IGNORE_ITEM_VIEW_TYPE the list does not hand these rows back as convertView, so
        // getView normally takes the inflate branch.
        return IGNORE_ITEM_VIEW_TYPE;
    }
}
