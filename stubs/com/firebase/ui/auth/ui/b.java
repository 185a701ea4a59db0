// Stand-in for FirebaseUI auth: ActivityHelper (a(Context, Class, FlowParameters) =
// createBaseIntent; a() and b() set up and dismiss, nothing to do here).
package com.firebase.ui.auth.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class b {

	public b(Activity activity, Intent intent) {
	}

	public static Intent a(Context context, Class<?> target, FlowParameters flowParameters) {
		return new Intent(context, target);
	}

	public void a() {
	}

	public void b() {
	}
}
