/*
 * Turns tips on from the home menu and checks that the show_tips property is stored as "true" and
 * that the search screen then shows its tip. It then checks that pressing the home screen's Show
 * tips view stores "false" and stops the search tip from appearing.
 */
package com.zalmerex.seldelix.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.ServiceTestBase;
import com.zalmerex.seldelix.UserActions;
import com.zalmerex.seldelix.dao.PropertiesDao;
import com.zalmerex.seldelix.home.HomeActivity;
import com.zalmerex.seldelix.search.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

public class TipsTest extends ServiceTestBase {

	/** The view showing the text in an open dialog, or null. */
	private static View inDialog(String text) {
		ArrayList<View> found = new ArrayList<View>();
		// Every dialog Robolectric recorded is searched, but only those still showing count, so a
		// dismissed tip reads as gone.
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			}
		}
		return found.isEmpty() ? null : found.get(0);
	}

	@Test
	public void theMenuTurnsTipsOnForEachScreenUntilHomesTipBoxTurnsThemOff() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		UserActions.chooseMenuEntry(home, R.id.navbar_show_tips);
		assertEquals("true", new PropertiesDao().getEncodedProperty("show_tips"));

		home.findViewById(R.id.advanced_search).performClick();
		SearchActivity search = next(home, SearchActivity.class);
		String searchTip = search.getString(R.string.tips_advance_search_message);
		// button1 is the dialog's positive button. It is found from the root view of the tip text.
		inDialog(searchTip).getRootView().findViewById(android.R.id.button1).performClick();
		idle();
		assertNull(inDialog(searchTip));

		home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		idle();
		inDialog("Show tips").performClick();
		assertEquals("false", new PropertiesDao().getEncodedProperty("show_tips"));
		home.findViewById(R.id.advanced_search).performClick();
		next(home, SearchActivity.class);
		assertNull(inDialog(searchTip));
	}
}
