package com.zalmerex.seldelix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zalmerex.seldelix.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The README's start command (mvn -q test -Dtest=Start): the host's part only. Launches the app's
 * launcher activity under Robolectric with the web service stand-in running, lets the welcome delay
 * pass, and prints what the screen then shows. Not part of the default test run.
 */
public class Start extends ServiceTestBase {

	@Test
	public void start() {
		Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the main looper through 3 s of clock; work posted for later than that still waits.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// An open dialog is printed instead of the screen, and it ends the run.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getTitle());
			print(dialog.getWindow().getDecorView(), "  ");
			return;
		}
		System.out.println("Screen: " + activity.getTitle() + ", message: " + ShadowToast.getTextOfLatestToast());
		print(activity.getWindow().getDecorView(), "  ");
	}

	private static void print(View view, String indent) {
		// A view that is not VISIBLE is skipped along with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and edit fields are TextViews too. Empty texts print nothing, and lists print
		// only their item count.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof AbsListView) {
			System.out.println(indent + "list of " + ((AbsListView) view).getCount());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Children keep the same indent, so the output is flat.
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
