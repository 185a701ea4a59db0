/*
 * Simulates a user choosing drawer and menu entries, so the tests reach the same listeners a real
 * tap does. A drawer tap scrolls the entry into view and lays it out by idling the main looper,
 * then sends a down and an up touch at the entry's centre. A menu choice clicks the more button
 * and then clicks the row of the latest dialog's list whose view id matches.
 */
package com.zalmerex.seldelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zalmerex.android.app.R;

import org.robolectric.shadows.ShadowDialog;

/** The drawer and "more" menu choices as the user makes them. */
public final class UserActions {

	/** Taps the entry at the given position of the navigation drawer. */
	public static void tapDrawerEntry(Activity activity, int position) {
		RecyclerView drawer = (RecyclerView) activity.findViewById(R.id.drawerList);
		// Scrolling only requests layout. Idling the main looper performs it, so
		// findViewByPosition returns the entry instead of null.
		drawer.scrollToPosition(position);
		shadowOf(Looper.getMainLooper()).idle();
		View entry = drawer.getLayoutManager().findViewByPosition(position);
		float x = entry.getLeft() + entry.getWidth() / 2f, y = entry.getTop() + entry.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		drawer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event comes 50 ms after the down, at the same point, so the drawer sees a short
		// tap.
		drawer.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** Opens the "more" menu and picks the entry with the given id. */
	public static void chooseMenuEntry(Activity activity, int entryId) {
		activity.findViewById(R.id.more).performClick();
		ListView menu = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		for (int i = 0; i < menu.getCount(); i++) {
			// Each row is built from the adapter to read its id, so a match does not depend on
			// which rows the list has laid out.
			View entry = menu.getAdapter().getView(i, null, menu);
			if (entry.getId() == entryId) {
				menu.performItemClick(entry, i, i);
				return;
			}
		}
		// Reached only when no row's id equals entryId.
		throw new AssertionError("no such menu entry");
	}

	/**
	 * Depth-first search of the view tree. It returns the first ListView it meets, or null when
	 * there is none.
	 */
	private static ListView findList(View view) {
		if (view instanceof ListView) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = findList(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		return null;
	}
}
