/*
 * Shows the about screen, fills its feedback text and opens external web pages from image taps.
 * Setup runs in onCreate, taps go through onButtonClick, which checks connectivity on each tap,
 * and onPause finishes the activity after freeing views and clearing the cache, so leaving the
 * screen never returns to it.
 */
package com.zalmerex.seldelix.aboutus;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.zalmerex.android.app.R;
import com.zalmerex.seldelix.base.BaseActivity;
import com.zalmerex.seldelix.custom.InternetStatus;
import com.zalmerex.seldelix.util.AppUtils;

public class AboutUsActivity extends BaseActivity {

	private Context context = null;
	private String pageName = "AboutUsPage";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_us);
		applyOrientation(getOrientation());
		context = this;
		// Checked once at creation: when offline, the advanced search control is hidden but keeps
		// its layout space.
		if(!(AppUtils.isOnline())) {
			setViewVisibility(R.id.advanced_search, View.INVISIBLE);
		 }
		TextView tv = (TextView) findViewById(R.id.td_feedback);
		// The feedback address and mail subject depend on where the app was installed from; the
		// text is HTML so the address shows as a link.
		if (AppUtils.isInstalledFromAmazon()){
			tv.setText(Html.fromHtml("For more recipes, log on to www.recipes.example and for feedback and suggestions regarding our app write to us at" +
					" <a href=\"mailto:kindle@recipes.example?subject=Kindle%20Feedback\">kindle@recipes.example</a>  or call us on 00-00-00000000."));
		} else {
			tv.setText(Html.fromHtml("For more recipes, log on to www.recipes.example and for feedback and suggestions regarding our app write to us at" +
					" <a href=\"mailto:android@recipes.example?subject=Android%20Feedback\">android@recipes.example</a>  or call us on 00-00-00000000."));
		}
		// Without a link movement method the mailto anchor would show but not respond to taps.
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		setupMenu();

		initPresenter();

		AppUtils.forceGc(context);

		trackEvent(pageName);

		setupToolbar("AboutUs");
	}

	/**
	 * Opens a web page for each of the three logo images; ids other than these do nothing when
	 * online.
	 */
	public void onButtonClick(View v) {
		int id = v.getId();
		if (AppUtils.isOnline()) {
			switch (id) {
			case R.id.welcomeImage:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://www.recipes.example")));
				break;
			case R.id.seldelix_logo:
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("https://www.developer.example/")));
				break;
			case R.id.dytel_logo:
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("http://www.partner.example/")));
				break;
			}
		} else {
			// Offline, every tap shows the no-connectivity message, whatever view was tapped.
			AppUtils.showToast(R.string.no_connectivity);
		}
	}

	@Override
	public void onPortraitLayout() {
		super.onPortraitLayout();
	}

	@Override
	public void onLandscapeLayout() {
		super.onLandscapeLayout();
	}

	@Override
	protected void onPause() {
		// Runs whenever the screen loses the foreground, so the finish below closes it each time.
		AppUtils.unbindViews(findViewById(R.id.welcome_image));
		AppUtils.forceGc(context);
		AppUtils.clearAppCache(context);
		finish();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		InternetStatus internetStatus = (InternetStatus) findViewById(R.id.internet_status);
		releaseInternetStatus(internetStatus);
		super.onDestroy();
	}
}
