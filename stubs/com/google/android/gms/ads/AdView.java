// Stand-in for Google Play services ads: AdView, a banner view that loads nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	/** No ad is ever served, so the banner stays empty. */
	public void loadAd(AdRequest adRequest) {
	}
}
