// Stand-in for Google Play services ads: AdListener.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdOpened() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
