// Stand-in for Google Play services ads: AdSize (the predefined sizes a, b, d, e and a custom size).
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize a = new AdSize(320, 50);
	public static final AdSize b = new AdSize(468, 60);
	public static final AdSize d = new AdSize(320, 100);
	public static final AdSize e = new AdSize(300, 250);

	public AdSize(int width, int height) {
	}
}
