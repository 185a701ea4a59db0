// Stand-in for FirebaseUI auth: ActivityHelper (configureTheme and dismissDialog have nothing to
// do here).
package com.firebase.ui.auth.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class ActivityHelper {

	public ActivityHelper(Activity activity, Intent intent) {
	}

	/**
	 * flowParameters is not put in the intent, as FirebaseUI does.
	 */
	public static Intent createBaseIntent(Context context, Class<?> target, FlowParameters flowParameters) {
		return new Intent(context, target);
	}

	public void configureTheme() {
	}

	public void dismissDialog() {
	}
}
