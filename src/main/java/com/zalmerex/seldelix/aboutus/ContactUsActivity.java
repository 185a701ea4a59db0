/*
 * Shows the contact screen layout and sets up the toolbar through the base activity; it holds no
 * other logic.
 */
package com.zalmerex.seldelix.aboutus;

import android.os.Bundle;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.base.BaseActivity;

public class ContactUsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_us);
		setupToolbar("ContactUs");
	}

}
