/*
 * Screen that loads a web page into its WebView through a FacebookPageLoader. Back steps through
 * the page history first and closes the screen only when there is nothing left to go back to.
 */
package com.zalmerex.seldelix.facebook;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.base.BaseActivity;

/**
 * Shows the brand's Facebook page full screen; Back first goes back within the page.
 */
public class FacebookActivity extends BaseActivity {

	private FacebookPageLoader facebookHelper = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls below, which look up views of this layout.
		setContentView(R.layout.facebook_page);
		setupToolbar("Facebook");
		facebookHelper = new FacebookPageLoader();
		facebookHelper.loadPage((RelativeLayout) findViewById(R.id.parentLayout), (WebView) findViewById(R.id.facebook));
	}

	@Override
	public void onBackPressed() {
		if (!facebookHelper.goBack()) {
			super.onBackPressed();
		}
	}

}
