package com.zalmerex.seldelix.recipelist;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.recipe.ViewRecipeActivity;
import com.zalmerex.seldelix.vo.RecipeCard;

import org.apache.commons.lang3.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds one page of recipe cards to grid cells; a tapped cell opens the recipe with its place in
 * the browsed category, so the recipe screen can step to the previous and next recipe.
 */
public class RecipeCardAdapter extends ArrayAdapter<RecipeCard> {
  private static int layoutId = R.layout.recipe_grid_item;
  private List<RecipeCard> recipes = null;
  private LayoutInflater inflater = null;
  private int categoryId = 0;
  private String breadCrumb = "";
  private int pageNumber = 0;
  private int totalRecipes = 0;

  /**
   * firstCard and the last flag are not used by the grid.
   */
  public RecipeCardAdapter(List<RecipeCard> objects, int categoryId, String breadCrumb,
      int pageNumber, int totalRecipes, RecipeCard firstCard, boolean flag) {
    // The context is whichever screen BaseActivity holds as current, not one passed in.
    super(BaseActivity.getCurrentContext(), layoutId, objects);
    this.recipes = objects;
    this.categoryId = categoryId;
    this.breadCrumb = breadCrumb;
    this.pageNumber = pageNumber;
    this.totalRecipes = totalRecipes;
    inflater = LayoutInflater.from(BaseActivity.getCurrentContext());
  }

  @Override
  public int getItemViewType(int position) {
    // IGNORE_ITEM_VIEW_TYPE keeps cells out of the list's recycler, so a call normally gets no
    // cell to reuse and inflates a new one.
    return IGNORE_ITEM_VIEW_TYPE;
  }

  @Override
  public View getView(int position, View v, ViewGroup parent) {
    ViewHolder holder;
    final RecipeCard item = recipes.get(position);

    if (v == null) {
      holder = new ViewHolder();
      v = inflater.inflate(layoutId, null);
      holder.image = (ImageView)v.findViewById(R.id.web_image_view);
      holder.name = (TextView)v.findViewById(R.id.receipe_name);
      holder.rating = (RatingBar)v.findViewById(R.id.rating_bar);
      holder.contributedBy = (TextView)v.findViewById(R.id.contributed_by);
      holder.reviewCount = (TextView)v.findViewById(R.id.no_of_reviews);

      v.setTag(holder);
    }
    else {
      holder = (ViewHolder)v.getTag();
    }

    // With a blank thumbnail no load starts and the image view is left as it is.
    if (StringUtils.isNotBlank(item.getThumbnail())) {
      Picasso.with(BaseActivity.getCurrentContext()).load(item.getThumbnail()).into(holder.image);
    }

    holder.name.setText(item.getRecipeName());
    holder.rating.setRating(item.getRating());
    holder.contributedBy.setText(item.getContributor());
    holder.reviewCount.setText(item.getNumberOfReviews() + " " + BaseActivity.getCurrentContext().getString(R.string.reviews));

    // Stored on every bind so the click handler reads the card the cell shows now, not the one it
    // showed when it was made.
    holder.position = position;
    v.setId((int)item.getRecipeId());
    v.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The card is found through the clicked view's tag, so the listener needs no captured
        // item.
        ViewHolder holder = (ViewHolder)v.getTag();
        RecipeCard card = recipes.get(holder.position);
        Intent myIntent = new Intent(BaseActivity.getCurrentContext(), ViewRecipeActivity.class);
        // The recipe screen receives the id as an int; the card's id is narrowed to fit.
        myIntent.putExtra("selected_recipe_id", (int)card.getRecipeId());
        // A copy of this page's cards, so the recipe screen's list does not follow later changes
        // to the adapter's list.
        myIntent.putExtra("recipe_card_list", new ArrayList<RecipeCard>(recipes));
        // Previous/next on the recipe screen step through a category; without one (0) the
        // total is left out, which hides those controls.
        myIntent.putExtra("total_recipes_count", categoryId > 0 ? totalRecipes : 0);
        // Page number and position give the recipe's place in the category for previous and next.
        myIntent.putExtra("page_number", pageNumber);
        myIntent.putExtra("position", holder.position);
        myIntent.putExtra("category_id", categoryId);
        myIntent.putExtra("bread_crum", breadCrumb);
        // The recipe screen shows this value as the review count.
        myIntent.putExtra("no_of_recipes", card.getNumberOfReviews());
        BaseActivity.launchIntent(myIntent);
      }
    });

    return v;
  }

  /**
   * Caches a cell's child views. position is the index of the card the cell currently shows.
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
