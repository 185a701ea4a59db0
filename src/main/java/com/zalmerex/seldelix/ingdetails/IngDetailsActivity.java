/*
 * Shows one ingredient's details. The ingredient id comes from the launching intent and is passed
 * to IngredientPresenter, and the result arrives through showIngredient. That callback fills the
 * parent title, name, image, definition table and aliases. Tapping the image opens an image dialog
 * through RecipePresenter, and tapping the parent title reopens this activity for the parent
 * ingredient. On tablets, orientation changes swap which ad layout is visible, and onDestroy
 * releases the ads, the internet status view, the views and the cache.
 */
package com.zalmerex.seldelix.ingdetails;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.fedorvlasov.lazylist.ImageLoader;
import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.app.ZalmeRexApplication;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.custom.InternetStatus;
import com.zalmerex.seldelix.custom.ScrollTextView;
import com.zalmerex.seldelix.errors.ExceptionLogger;
import com.zalmerex.seldelix.recipe.RecipePresenter;
import com.zalmerex.seldelix.util.AppState;
import com.zalmerex.seldelix.util.AppUtils;
import com.zalmerex.seldelix.vo.ErrorMessage;
import com.zalmerex.seldelix.vo.Ingredient;

import org.apache.commons.lang3.StringUtils;

public class IngDetailsActivity extends BaseActivity {
	
	/**
	 * The same key is read in setupScreen and written by onClick when opening the parent
	 * ingredient.
	 */
	public static String EXTRA_INGREDIENT_ID = "selected_ing_id";
	
	private IngredientPresenter ingredientPresenter = null;
	private LayoutInflater inflater = null;

	// id of the ingredient
	int ingredientId = 0;
	
	/**
	 * Stays 0 until an ingredient with a parent is shown; until then onClick only shows the
	 * no-data toast.
	 */
	private long parentIngId = 0;
	
	private String parentName = "";
	
	/**
	 * Used only to open the full-size image dialog from the image click handler.
	 */
	private RecipePresenter recipeController = null;
	
	// Section headings that are highlighted in the definition.
	private String[] sections = {"Also Known as", "Description",
			"How to Select", "Culinary Uses", "How to Store", "Health Benefits"};
	
	private ImageLoader imageLoader = null;
	
	// The name that will be used to track the page.
	private String pageName = "IngredientsPage";
	
	// Overriding the on create of the base class...
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);		
		// The layout must be set before setupScreen, because it and the show methods find their
		// views by id.
		this.setContentView(R.layout.ing_details_view);
		
		this.setupScreen();
	}		
	
	private void setupScreen() {		
		this.inflater = LayoutInflater.from(this.getCurrentContext());
		this.ingredientPresenter = new IngredientPresenter(this);
		this.recipeController = new RecipePresenter(this);
		
		// A missing extra yields 0, which is still passed to loadIngredient.
		this.ingredientId = getIntent().getIntExtra(EXTRA_INGREDIENT_ID, 0);
		
		this.ingredientPresenter.loadIngredient(this.ingredientId);
		
		this.imageLoader = new ImageLoader(this.currentContext);
				
		// Tips
		if (this.loadShowTips()) {			
			this.showTipDialog(R.string.tips_ingredient_details_title, R.string.tips_ingredient_details_message);
		}
		
		this.initPresenter();
		this.setupMenu();
		this.applyOrientation(this.getOrientation());
		
		AppUtils.forceGc(this.currentContext);
		
		// Track the page.
		this.trackEvent(this.pageName);
		
		this.setupToolbar("Ingredients");
	}
	
	@Override
	public void setupPhoneMenu() {
		this.onEmptyEvent();
		super.setupPhoneMenu();
	}
	
	@Override
	public void showIngredient(Ingredient ingredient, ErrorMessage errorMessage) {
		// The error and the ingredient are handled independently, so a response can both show a
		// toast and fill the screen.
		super.showIngredient(ingredient, errorMessage);
		
		if (errorMessage != null) {
			// An error message is toasted only when StringUtils.isNotBlank accepts its text; the
			// ingredient is still shown if present.
			if (StringUtils.isNotBlank(errorMessage.getMessage())) {
				AppUtils.showToastText(errorMessage.getMessage());
			}						
		}
		
		if (ingredient != null) {
			// Stored so that a later tap on the parent title knows which ingredient to open.
			this.parentIngId = ingredient.getParentIngId();
			this.parentName = ingredient.getParent();
			this.showParentTitle(this.parentName);
			this.showName(ingredient.getName());			
			this.showImage(ingredient.getImageFileName());			
			this.showDefinition(ingredient.getDefinition());					
			this.showAliases(ingredient.getAliases());
			
			// Track the ingredient name.
			this.trackEventDetails(this.pageName, ingredient.getName(), ZalmeRexApplication.ingredientNameLabel);
		}
	}
	
	private void showAliases(String aliases) {
		// The show methods catch and log their own exceptions, so a missing view or bad value in
		// one section does not stop the next from being filled.
		try {
			TextView textView = (TextView) this.findViewById(R.id.aliases_txt);
			textView.setText(AppUtils.valueOrDefault(aliases, ""));
		}
		catch (Exception exception) {
			ExceptionLogger.logException(exception);
		}
	}
	
	// Show the name of the ingredient.
	private void showName(final String name) {
		try {			
            ScrollTextView textView = (ScrollTextView) this.findViewById(R.id.ingredient_name);
            textView.setText(AppUtils.valueOrDefault(name, ""));
		}
		catch (Exception exception) {
			ExceptionLogger.logException(exception);
		}
	}
	
	private void showParentTitle(final String parentTitle) {
		try {
			// The parent title is parsed as HTML; when StringUtils.isNotBlank rejects it the view is
			// hidden rather than left empty.
			if (StringUtils.isNotBlank(parentTitle)) {
				TextView textView = (TextView) this.findViewById(R.id.ingredient_parent_title);
				textView.setText(Html.fromHtml(parentTitle));		
			}
			else {
				TextView textView = (TextView) this.findViewById(R.id.ingredient_parent_title);
				textView.setVisibility(View.GONE);
			}
		}
		catch (Exception exception) {
			ExceptionLogger.logException(exception);
		}
	}
	
	// Show the image of the ingredient.
	private void showImage(final String imageName) {
		try {
			ImageView image = (ImageView) this.findViewById(R.id.gallery);
			// A blank name leaves the image view as laid out, with no image and no click listener.
			if (StringUtils.isNotBlank(imageName)) {
				// Only spaces are encoded: "red onion.jpg" becomes "red%20onion.jpg"; imageName is
				// otherwise used as the URL directly.
				String imageUrl = imageName.replace(" ", "%20");
				this.imageLoader.DisplayImage(imageUrl, image, false);
				// The URL is kept on the view itself, and the click handler reads it back from
				// there.
				image.setTag(imageUrl);
				
				image.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String imageUrl = view.getTag().toString();
						
						// The current display metrics are stored in AppState each time, before
						// showImageDialog is called.
						DisplayMetrics displayMetrics = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(
								displayMetrics);
						AppState.setDisplayMetrics(displayMetrics);
						
						recipeController.showImageDialog(imageUrl, currentContext);
					}
				});				
			}
		}
		catch (Exception exception) {
			ExceptionLogger.logException(exception);
		}
	}
	
	// Show all the details.
	private void showDefinition(final String definition) {
		// This method has no try block, so an exception here propagates out of showIngredient, and
		// showAliases and tracking are then skipped.
		TableLayout tableLayout = (TableLayout) this.findViewById(R.id.ingredient_details);
		if (definition != null) {
		
			// Parse the items of the text.
			String updatedText = definition.replace("\r\n", "<br/>")
					.replace("$SUBTERMS$", "");
			
			// A new row is inflated and appended on each call, so every ingredient delivered with
			// a definition adds another row to the table.
			View definitionRow = this.inflater.inflate(
					R.layout.recipe_view_details_table_row, null);
			
			// Each heading is replaced wherever it occurs, including inside body text; every
			// occurrence of "Description" becomes coloured.
			for (int i = 0; i < this.sections.length; i++) {				
				updatedText = updatedText.replace(this.sections[i],
						"<font color='#E3556A'>" + this.sections[i] + "</font>");				
			}
			
			((TextView) definitionRow.findViewById(R.id.data)).setText(Html
					.fromHtml(updatedText));
			tableLayout.addView(definitionRow);
		}
	}
	
	// The code to deal with the on click the parent of the ingredient
	public void onClick(View view) {		
		switch (view.getId()) {
		case R.id.ingredient_parent_title:
				// Only a positive parent id opens a screen; 0, the default, or a negative id shows
				// the no-data toast instead.
				if (this.parentIngId > 0) {
					final Intent i = new Intent(this.getCurrentContext(), IngDetailsActivity.class);		
					// The long id is cast to int because the extra is read back with getIntExtra.
					i.putExtra(IngDetailsActivity.EXTRA_INGREDIENT_ID, ((int)this.parentIngId));
					// With CLEAR_TOP, an IngDetailsActivity already in the task is closed along
					// with everything above it, so walking up through parents does not stack
					// screens.
					i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					this.launchIntent(i);
				}
				else {
					AppUtils.showToast(R.string.no_data);					
				}			
			
			break;			
		}
	}

	@Override
	protected void onDestroy() {
		// Cleanup runs before super.onDestroy, while the ad, status and layout views can still be
		// found by id.
		this.unRegisterAdsReceiver(this.findViewById(R.id.ad_one));
		this.unRegisterAdsReceiver(this.findViewById(R.id.ad_two));
		this.releaseInternetStatus((InternetStatus) this.findViewById(R.id.internet_status));
		AppUtils.unbindViews(this.findViewById(R.id.parentLayout));
		AppUtils.forceGc(this.currentContext);
		AppUtils.clearAppCache(this.currentContext);
		
		super.onDestroy();
		finish();
	}

	@Override
	public void onBackPressed() {
		// finish is called before the default back handling runs.
		finish();
		super.onBackPressed();
	}
	
	@Override
	public void onPortraitLayout() {
		super.onPortraitLayout();
		
		// On tablets the side ad is hidden and the banner shown; onLandscapeLayout swaps them
		// back.
		if (this.isTabletLayout()) {			
			this.setViewVisibility(R.id.ad_layout, View.GONE);
			this.setViewVisibility(R.id.ad_layout_banner, View.VISIBLE);		
        }
		
	}

	@Override
	public void onLandscapeLayout() {
		super.onLandscapeLayout();
		
		// Applied after the base landscape handling, showing the side ad and hiding the banner on
		// tablets.
		if (this.isTabletLayout()) {
			this.setViewVisibility(R.id.ad_layout, View.VISIBLE);
			this.setViewVisibility(R.id.ad_layout_banner, View.GONE);
		}
	}
}
