// Stand-in for Google Play services ads: InterstitialAd. Loads nothing and
// reports on the UI thread that no ad came.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {

	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
