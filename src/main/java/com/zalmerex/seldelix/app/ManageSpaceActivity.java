/*
 * Acts as a screen with no interaction: on creation it frees memory, clears the app cache, reports
 * a screen view under its page name and finishes at once.
 */
package com.zalmerex.seldelix.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.util.AppUtils;

public class ManageSpaceActivity extends Activity 
{

	private Context context = null;
	private String pageName = "ManageSpacePage";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_space);
		context = this;
		AppUtils.forceGc(context);
		AppUtils.clearAppCache(context);


		((ZalmeRexApplication)getApplication()).sendScreenView(pageName);

		finish();
	}

}
