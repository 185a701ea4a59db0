package com.seldelix.ads;

import android.app.Activity;
import android.os.Bundle;

import com.zalmerex.android.app.R;

/**
 * Activity that only shows the test layout.
 */
public class Main extends Activity {
	/* Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test);
	}
}
