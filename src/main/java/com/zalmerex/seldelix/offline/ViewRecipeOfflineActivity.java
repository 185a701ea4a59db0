/*
 * Shows one Recipe received through the intent extra "selected_recipe". It fills the name, rating,
 * HTML description, overview line and gallery image, plus tables of nutrients, numbered procedure
 * steps and ingredients. Tablet layouts get a second set of tables alongside the portrait ones,
 * and the orientation callbacks swap which ad and detail containers are visible. Each ingredient
 * row carries an id and a Boolean tag, which onIngrdientItemClick reads to open either ingredient
 * details or a linked recipe. Adding to the shopping list serializes the recipe with Gson and
 * hands it to RecipePresenter; the outcome arrives through showInsertedId.
 */
package com.zalmerex.seldelix.offline;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TableLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.google.gson.Gson;
import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.custom.InternetStatus;
import com.zalmerex.seldelix.dao.ShoppingListDao;
import com.zalmerex.seldelix.errors.ExceptionLogger;
import com.zalmerex.seldelix.ingdetails.IngDetailsActivity;
import com.zalmerex.seldelix.recipe.RecipePresenter;
import com.zalmerex.seldelix.recipe.ViewRecipeActivity;
import com.zalmerex.seldelix.util.AppState;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.ErrorMessage;
import com.zalmerex.seldelix.vo.Recipe;
import com.zalmerex.seldelix.vo.Recipe.IngredientSection;
import com.zalmerex.seldelix.vo.Recipe.IngredientSection.IngData;
import com.zalmerex.seldelix.vo.Recipe.Nutrient;
import com.zalmerex.seldelix.vo.Recipe.ProcedureSection;
import com.zalmerex.seldelix.vo.Recipe.ProcedureSection.ProcedureStep;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class ViewRecipeOfflineActivity extends BaseActivity {
  private Recipe recipe = null;
  private LayoutInflater inflater = null;
  private RecipePresenter shoppingListSaver = null;

  private ImageLoader imageLoader = null;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.recipe_view_offline);
    setupScreen();
  }

  private void setupScreen() {
    // This is null when the extra is absent, and showRecipe checks for that before touching any
    // recipe data.
    recipe = (Recipe)getIntent().getSerializableExtra("selected_recipe");
    inflater = LayoutInflater.from(BaseActivity.getCurrentContext());
    // onHeaderBarClick uses this presenter to save the recipe, and the presenter's result comes
    // back to showInsertedId.
    shoppingListSaver = new RecipePresenter(this);
    imageLoader = new ImageLoader(getCurrentContext());

    if(loadShowTips()){
      showTipDialog(R.string.tips_recipe_details_title, R.string.tips_recipe_details_message);
    }

    // The call runs after the content view, inflater and image loader are ready, because it
    // inflates rows and loads images into this layout.
    showRecipe();
    setViewVisibility(R.id.advanced_search, View.INVISIBLE);

    if (isTabletLayout()) {
      setViewVisible(R.id.reviews_title, false);
    }

    setupMenu();
    applyOrientation(getOrientation());

    initPresenter();
  }

  @Override
  public void setupPhoneMenu() {
    onEmptyEvent();
    super.setupPhoneMenu();
  }

  /**
   * A false value uses INVISIBLE rather than GONE, so the view keeps its space in the layout.
   */
  private void setViewVisible(int resId, boolean isVisible) {
    if (isVisible){
      findViewById(resId).setVisibility(View.VISIBLE);
    } else {
      findViewById(resId).setVisibility(View.INVISIBLE);
    }
  }

  private void showRecipe() {
    if (recipe != null) {
      setTextById(R.id.recipe_name, recipe.getName() + " " + getString(R.string.by) + " " + recipe.getContributedBy());
      ((RatingBar)findViewById(R.id.rating_bar)).setRating(recipe.getCurrentRating());

      setHtmlTextById(R.id.description, recipe.getDescription());

      addOverviewRow(recipe.getRecipeTimes(), recipe.getServsText());

      loadGalleryImage(recipe.getFullImageLink());

      // The tablet-only tables sit beside the portrait set, so the same recipe data is inflated
      // into both.
      if (isTabletLayout()) {
        addNutrientRows(recipe.getNutrients(), R.id.nutrient_details, R.id.nutrient_values);
        addProcedureRows(recipe.getProcedureSections(), R.id.method_details, R.id.method_title);
        addIngredientRows(recipe.getIngredientSections(), R.id.ingredients_details, R.id.ingredients_title);
      }
    }

    // The portrait tables are filled on every device whenever a recipe is present, so these ids
    // must exist in every layout variant.
    if (recipe != null) {
      addNutrientRows(recipe.getNutrients(), R.id.nutrient_details_potrait, R.id.nutrient_values_potrait);
      addProcedureRows(recipe.getProcedureSections(), R.id.method_details_potrait, R.id.method_title_potrait);
      addIngredientRows(recipe.getIngredientSections(), R.id.ingredients_details_potrait, R.id.ingredients_title_potrait);
    }


    if (isTabletLayout()) {
      findViewById(R.id.reviews_title).setVisibility(View.INVISIBLE);
    }
    // The portrait reviews title is hidden in every case, and the tablet one only when a tablet
    // layout is in use.
    findViewById(R.id.reviews_title_potrait).setVisibility(View.INVISIBLE);
  }

  private void setTextById(int resId, String text) {
    ((TextView)findViewById(resId)).setText(text);
  }

  private void setHtmlTextById(int resId, String text) {
    ((TextView)findViewById(resId)).setText(Html.fromHtml(text));
  }

  /**
   * Builds a single overview row from the times, each followed by a space, then the servings text
   * if it is non-blank. For example, times ["Prep 10 min", "Cook 20 min"] and "Serves 4" give
   * "Prep 10 min Cook 20 min Serves 4". With null or empty times, no row is added and the overview
   * title is hidden, even when servings text exists.
   */
  private void addOverviewRow(String[] times, String servingsText) {
    TableLayout tl = (TableLayout)findViewById(R.id.overview_details);
    StringBuilder sb = new StringBuilder();

    if (times != null && times.length > 0) {
      for (int i= 0; i< times.length; i++) {
        sb.append(times[i] + ' ');
      }
      View v = inflater.inflate(R.layout.recipe_view_details_table_row, null);
      if (StringUtils.isNotBlank(servingsText)) {
        sb.append(servingsText);
      }
      ((TextView)v.findViewById(R.id.data)).setText(sb.toString());
      tl.addView(v);
    } else {
      findViewById(R.id.overview_title).setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Adds one "name qty" row per nutrient into the given table. The list must be non-null; an empty
   * list hides the view named by resId instead.
   */
  private void addNutrientRows(List<Nutrient> nutrients, int layoutId, int resId) {
    TableLayout tl = (TableLayout)findViewById(layoutId);
    if (nutrients.size() > 0) {
      for (Nutrient nutrient: nutrients) {
        View v = inflater.inflate(R.layout.recipe_view_details_table_row, null);
        ((TextView)v.findViewById(R.id.data)).setText(nutrient.getName() + " " + nutrient.getQty());
        tl.addView(v);
      }
    } else {
      findViewById(resId).setVisibility(View.INVISIBLE);
    }
  }

  /**
   * For each section, adds a header row and then its steps, numbered from 1 within that section. A
   * step with a visual aid gets an image row showing only its description, but the counter still
   * advances. For example, steps A (text), B (image) and C (text) yield "1. A", an image row for
   * B, then "3. C". An empty section list hides the title.
   */
  private void addProcedureRows(List<ProcedureSection> proceduresSection, int layoutId, int titleResId) {
    TableLayout tl = (TableLayout)findViewById(layoutId);
    if (proceduresSection.size() > 0) {
      for (ProcedureSection section: proceduresSection) {
        View v = inflater.inflate(R.layout.recipe_view_header_table_row, null);
        ((TextView)v.findViewById(R.id.data)).setText(section.getProcedureName());
        tl.addView(v);

        int cnt = 1;
        for (ProcedureStep data:section.getProcedureSteps()) {
          StringBuilder sb = new StringBuilder();
          sb.append(cnt++).append(". ");
          if (StringUtils.isNotBlank(data.getVisualAid())) {
            v = inflater.inflate(R.layout.recipe_view_method_image_table_row, null);
            ImageView iv = ((ImageView)v.findViewById(R.id.method_image_view));
            // The visual aid value is appended to a fixed base path to form the image address.
            imageLoader.DisplayImage("https://www.recipe-site.example/members/9306/procimgs/" + data.getVisualAid(), iv, false);

            if (StringUtils.isNotBlank(data.getDescription())) {
              ((TextView)v.findViewById(R.id.data)).setText(data.getDescription());
            }
            tl.addView(v);
          } else {
            sb.append(data.getDescription());
            v = inflater.inflate(R.layout.recipe_view_details_table_row, null);
            ((TextView)v.findViewById(R.id.data)).setText(sb.toString());
            tl.addView(v);
          }
        }
      }
    } else {
      findViewById(titleResId).setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Adds a header row per section followed by one blue row per ingredient, showing the units text
   * and the HTML text converted to plain display text. An empty section list hides the title.
   */
  private void addIngredientRows(List<IngredientSection> ingredientSection, int layoutId, int titleResId) {
    TableLayout tl = (TableLayout)findViewById(layoutId);
    if (ingredientSection.size() > 0) {
      for (IngredientSection section: ingredientSection) {
        View v = inflater.inflate(R.layout.recipe_view_header_table_row, null);
        ((TextView)v.findViewById(R.id.data)).setText(section.getSectionName());
        tl.addView(v);

        for (IngData data:section.getIngList()) {
          v = inflater.inflate(R.layout.recipe_view_ing_details_table_row, null);
          // Any exception while building one row drops only that row, and is logged. The rest of
          // the section still renders.
          try{
            ((TextView)v.findViewById(R.id.data)).setText(data.getUnitsText()+" "+Html.fromHtml(data.getHTMLText()));
            ((TextView)v.findViewById(R.id.data)).setTextColor(Color.BLUE);
            // The row id is the ingredient id narrowed to int. If that id is not positive but the
            // recipe id is, the id is replaced with the recipe id and the tag is false. When
            // neither id is positive, the row has no tag and keeps the non-positive id.
            v.setId((int)data.getIngId1());
            if (data.getIngId1() > 0L) {
              v.setTag(Boolean.valueOf(true));
            } else if (data.getRcpId1() > 0L) {
              v.setId((int)data.getRcpId1());
              v.setTag(Boolean.valueOf(false));
            }
            tl.addView(v);
          }catch(Exception ex){
            ExceptionLogger.logException(ex);
          }

        }
      }
    } else {
      findViewById(titleResId).setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Routes a tapped ingredient row using the id and tag set in addIngredientRows; when offline,
   * only a no-connectivity toast is shown. For example, ingId1 0 and rcpId1 57 give id 57 with tag
   * false, which opens ViewRecipeActivity with 57. A row with no tag and a non-positive id shows
   * the no-data toast.
   */
  public void onIngrdientItemClick(View v) {
    if (AppUtils.isOnline()) {
      int ingId = v.getId(); //did this, if record has ing-id or rcp-id.
      String tag = v.getTag() != null ? v.getTag().toString() : null;
      // The tag is a Boolean, so its text is "true" or "false"; a missing tag counts as not an
      // ingredient.
      boolean isIngredient = tag != null && StringUtils.isNotBlank(tag) ? Boolean.parseBoolean(tag) : false;
      if (isIngredient) { //verify with is ing, if clicked on ing item.
        Intent myIntent = new Intent(getCurrentContext(), IngDetailsActivity.class);
        myIntent.putExtra(IngDetailsActivity.EXTRA_INGREDIENT_ID, ingId);
        launchIntent(myIntent);
      } else if (ingId > 0) { //verify with is rcp, if clicked on rcp item.
        Intent myIntent = new Intent(BaseActivity.getCurrentContext(), ViewRecipeActivity.class);
        myIntent.putExtra("selected_recipe_id", ingId);
        launchIntent(myIntent);
      } else { //as no inner data found.
        AppUtils.showToast(R.string.no_data);
      }
    } else {
      AppUtils.showToast(R.string.no_connectivity);
    }
  }

  /**
   * With a blank url, the gallery view keeps whatever the layout gives it.
   */
  private void loadGalleryImage(String url) {
    ImageView iv = (ImageView)findViewById(R.id.gallery);
    if (StringUtils.isNotBlank(url)) {
      imageLoader.DisplayImage(url, iv, false);
      iv.setBackgroundDrawable(null);
    }
  }

  @Override
  public void onPortraitLayout() {
    super.onPortraitLayout();
    // In portrait the side ad is removed, and the banner and portrait detail tables are shown;
    // landscape reverses all three.
    setViewVisibility(R.id.ad_layout, View.GONE);
    setViewVisibility(R.id.ad_layout_banner, View.VISIBLE);
    setViewVisibility(R.id.details_potrait, View.VISIBLE);
  }

  @Override
  public void onLandscapeLayout() {
    super.onLandscapeLayout();
    setViewVisibility(R.id.ad_layout, View.VISIBLE);
    setViewVisibility(R.id.ad_layout_banner, View.GONE);
    setViewVisibility(R.id.details_potrait, View.GONE);
  }

  //----Button Click events ----
  public void onHeaderBarClick(View v) {
    // Share and cookbook only show a no-connectivity toast here; only the shopping list action
    // does work.
    switch (v.getId()) {
      case R.id.share :
        AppUtils.showToast(R.string.no_connectivity);
      break;

      case R.id.add_to_shoopinglist :
        // Members who have not purchased get an error toast, and nothing is saved.
        if ((AppState.getMember().isPurchased())) {
          Gson gson = new Gson();
          String data = gson.toJson(recipe);
          // The whole recipe is sent as JSON along with its id narrowed to int.
          shoppingListSaver.saveToShoppingList(data, (int)recipe.getRecipeId());
        } else {
          AppUtils.showToast(R.string.register_error_1);
        }
        break;

      case R.id.add_to_cookbook :
        AppUtils.showToast(R.string.no_connectivity);
        break;

      default :
        break;
    }
  }
  //----End of Button Click events -----

  //----Common Controlers-----
  @Override
  public void showInsertedId(long newId, ErrorMessage error) {
    // error must be non-null. Any non-blank message is shown first, followed by one outcome toast:
    // a positive id means success, ALREADY_EXISTS means the recipe is already in the list, and
    // anything else means failure.
    super.showInsertedId(newId, error);
    if (StringUtils.isNotBlank(error.getMessage())) {
      AppUtils.showToastText(error.getMessage());
    }
    if (newId > 0) {
      AppUtils.showToast(R.string.add_recipe_to_shoppinglist_success);
    } else if (newId == ShoppingListDao.ALREADY_EXISTS) {
      AppUtils.showToast(R.string.shopping_list_add_recipe_failure);
    } else {
      AppUtils.showToast(R.string.add_recipe_to_shoppinglist_failure);
    }
  }
  //----End of Common Controlers-----

  @Override
  protected void onDestroy() {
    // Both ad views and the internet status view are released before the base class tears the
    // activity down.
    unRegisterAdsReceiver(findViewById(R.id.ad_one));
    unRegisterAdsReceiver(findViewById(R.id.ad_two));
    releaseInternetStatus((InternetStatus) findViewById(R.id.internet_status));
    super.onDestroy();
  }
}
