package com.zalmerex.seldelix.facebook;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zalmerex.android.app.R;

/**
 * Loads the brand's Facebook page into a WebView, keeping followed links inside that view.
 */
public class FacebookPageLoader {
	private WebView webView = null;

	public void loadPage(RelativeLayout parentLayout, WebView webView) {
		// Kept for goBack, which therefore needs loadPage to have run first.
		this.webView = webView;
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes followed links load in this view rather than in an outside
		// browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(webView.getContext().getString(R.string.facebook_page_url));
	}

	/**
	 * Goes back one page inside the WebView. Returns true when it did, so the caller keeps the
	 * screen open; false when there is nothing to go back to.
	 */
	public boolean goBack() {
		if (webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return false;
	}
}
