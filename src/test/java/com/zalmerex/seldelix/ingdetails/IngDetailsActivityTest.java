/*
 * Follows an ingredient from a recipe to its details screen, and from there to its parent
 * ingredient. The test opens recipe 102 and taps its first ingredient row. It then checks the
 * name, the parent title, the image tag and the description block, opens the image dialog, and
 * taps the parent title to reach a second details screen. That screen is for a top-level
 * ingredient, so its own parent title is hidden.
 */
package com.zalmerex.seldelix.ingdetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.ServiceTestBase;
import com.zalmerex.seldelix.app.ZalmeRexApplication;
import com.zalmerex.seldelix.recipe.ViewRecipeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class IngDetailsActivityTest extends ServiceTestBase {

	private static String text(IngDetailsActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void ingredientRowOpensItsDetailsWhoseParentOpensInTurn() {
		Intent intent = new Intent(ZalmeRexApplication.appContext, ViewRecipeActivity.class);
		// selected_recipe_id picks the recipe; 102 lists Basmati Rice as its first ingredient.
		intent.putExtra("selected_recipe_id", 102);
		ViewRecipeActivity recipe = Robolectric.buildActivity(ViewRecipeActivity.class, intent).setup().get();
		idle();
		((ViewGroup) recipe.findViewById(R.id.ingredients_details_potrait)).getChildAt(0).performClick();

		IngDetailsActivity basmati = next(recipe, IngDetailsActivity.class);
		assertEquals("Basmati Rice", text(basmati, R.id.ingredient_name));
		assertEquals("Rice", text(basmati, R.id.ingredient_parent_title));
		// The gallery view carries its image URL as its tag, so the test can compare it without
		// loading the image.
		assertEquals("https://www.recipes.example/glossary/ing/basmati.jpg", basmati.findViewById(R.id.gallery).getTag());
		ViewGroup definition = (ViewGroup) basmati.findViewById(R.id.ingredient_details);
		// All sections are in one row, and its data text starts with the Description heading, the
		// definition line and the Culinary Uses heading, in that order.
		assertEquals(1, definition.getChildCount());
		String details = ((TextView) definition.getChildAt(0).findViewById(R.id.data)).getText().toString();
		assertTrue(details, details.startsWith("Description\nA long-grain aromatic rice.\nCulinary Uses"));

		basmati.findViewById(R.id.gallery).performClick();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The image opens in a dialog containing touchImageView.
		assertNotNull(dialog.findViewById(R.id.touchImageView));

		basmati.findViewById(R.id.ingredient_parent_title).performClick();
		IngDetailsActivity rice = next(basmati, IngDetailsActivity.class);
		assertEquals("Rice", text(rice, R.id.ingredient_name));
		assertEquals("Chawal", text(rice, R.id.aliases_txt));
		// Rice has no parent, so its parent title is GONE.
		assertEquals(View.GONE, rice.findViewById(R.id.ingredient_parent_title).getVisibility());
	}
}
