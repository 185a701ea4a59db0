/*
 * Opens recipe 101 and checks the hits recorded in Tracker.hits. The first must be a RecipePage
 * screen view, and the last a Click event whose category is the recipe's name and whose label is
 * the application's recipe-name label.
 */
package com.zalmerex.seldelix.app;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.google.android.gms.analytics.Tracker;
import com.zalmerex.seldelix.ServiceTestBase;
import com.zalmerex.seldelix.recipe.ViewRecipeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

public class AnalyticsTest extends ServiceTestBase {

	@Test
	public void openingARecipeSendsItsScreenViewAndTheRecipeEvent() {
		// hits is static and shared across tests, so it is cleared first to make index 0 this
		// screen's first hit.
		Tracker.hits.clear();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewRecipeActivity.class)
				.putExtra("selected_recipe_id", 101);
		Robolectric.buildActivity(ViewRecipeActivity.class, intent).setup();
		idle();

		Map<String, String> view = Tracker.hits.get(0);
		assertEquals("screenview", view.get("&t"));
		assertEquals("RecipePage", view.get("&cd"));
		Map<String, String> event = Tracker.hits.get(Tracker.hits.size() - 1);
		assertEquals("event", event.get("&t"));
		assertEquals("RecipePage", event.get("&cd"));
		assertEquals("Masala Dosa", event.get("&ec"));
		assertEquals("Click", event.get("&ea"));
		assertEquals(ZalmeRexApplication.recipeNameLabel, event.get("&el"));
	}
}
