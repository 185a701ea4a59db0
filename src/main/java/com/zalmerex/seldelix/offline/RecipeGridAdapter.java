/*
 * An ArrayAdapter that builds one grid cell per Recipe from the list passed to its constructor. It
 * keeps each cell's child views in a ViewHolder stored as the view's tag, and loads the recipe
 * image asynchronously through ImageLoader. Tapping a cell opens ViewRecipeOfflineActivity with
 * that Recipe. The context for the super constructor, the inflater and the image loader is taken
 * from CategoryActivity.getCurrentContext() once, at construction time.
 */
package com.zalmerex.seldelix.offline;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.pane.CategoryActivity;
import com.zalmerex.seldelix.vo.Recipe;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class RecipeGridAdapter extends ArrayAdapter<Recipe> {
  /**
   * The same layout id is handed to the super constructor and inflated in getView.
   */
  private static int layoutId = R.layout.recipe_grid_item;
  /**
   * getView and the click listener index straight into this reference, so positions must stay
   * within its size.
   */
  private List<Recipe> recipes = null;
  private ImageLoader imageLoader = null;
  private LayoutInflater inflater = null;

  public RecipeGridAdapter(List<Recipe> objects) {
    super(CategoryActivity.getCurrentContext(), layoutId, objects);
    this.recipes = objects;
    inflater = LayoutInflater.from(CategoryActivity.getCurrentContext());
    imageLoader = new ImageLoader(CategoryActivity.getCurrentContext());
  }

  @Override
  public int getItemViewType(int position) {
    // IGNORE_ITEM_VIEW_TYPE asks the AdapterView not to offer this item's view for reuse, so
    // getView is normally called with a null view and takes the inflate branch.
    return IGNORE_ITEM_VIEW_TYPE;
  }

  @Override
  public View getView(int position, View v, ViewGroup parent) {
    ViewHolder holder;
    final Recipe item = recipes.get(position);

    if (v == null) {
      holder = new ViewHolder();
      // With a null parent, layout parameters from the item's root element are not applied against
      // the grid.
      v = inflater.inflate(layoutId, null);
      holder.image = (ImageView)v.findViewById(R.id.web_image_view);
      holder.name = (TextView)v.findViewById(R.id.receipe_name);
      holder.rating = (RatingBar)v.findViewById(R.id.rating_bar);
      holder.contributedBy = (TextView)v.findViewById(R.id.contributed_by);
      holder.reviewCount = (TextView)v.findViewById(R.id.no_of_reviews);
      holder.position = position;

      // The holder is stored on the view so a reused cell and its click listener can read it back.
      v.setTag(holder);
    }
    else {
      holder = (ViewHolder)v.getTag();
    }

    // The image is requested only when the link is non-blank; once it is requested, the
    // placeholder background is cleared.
    if (StringUtils.isNotBlank(item.getFullImageLink())) {
      imageLoader.DisplayImage(item.getFullImageLink(), holder.image, false);
      holder.image.setBackgroundDrawable(null);
    }

    holder.name.setText(item.getName());
    if (StringUtils.isNotBlank(item.getDescription())) {
    }
    holder.rating.setRating(item.getCurrentRating());
    holder.contributedBy.setText(item.getContributedBy());
    // For example, 12 good reviews gives "12 " followed by the localized reviews string.
    holder.reviewCount.setText(item.getGoodReviews() + " " + CategoryActivity.getCurrentContext().getString(R.string.reviews));

    // The position is set on every bind, because the click listener resolves the recipe from it.
    holder.position = position;
    v.setId((int)item.getRecipeId());
    v.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Here v is the clicked cell, so its tag is the holder filled in by getView.
        ViewHolder holder = (ViewHolder)v.getTag();
        Intent myIntent = new Intent(BaseActivity.getCurrentContext(), ViewRecipeOfflineActivity.class);
        myIntent.putExtra("selected_recipe", recipes.get(holder.position));
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        BaseActivity.launchIntent(myIntent);
      }
    });

    return v;
  }

  /**
   * Caches a cell's child views and the list position it was last bound to.
   */
  public static class ViewHolder {
    ImageView image;
    TextView name;
    RatingBar rating;
    TextView contributedBy;
    TextView reviewCount;

    public int position;
  }
}
