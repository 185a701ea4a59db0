// Stand-in for Google Play services ads: AdListener (a = onAdLoaded, b = onAdClosed,
// c = onAdLeftApplication, d = onAdOpened).
package com.google.android.gms.ads;

public abstract class AdListener {

	public void a() {
	}

	public void b() {
	}

	public void c() {
	}

	public void d() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
