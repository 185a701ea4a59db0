// Stand-in for Google Play services ads: AdSize (the predefined sizes and a custom size).
package com.google.android.gms.ads;

public final class AdSize {

	public static final AdSize BANNER = new AdSize(320, 50);
	public static final AdSize FULL_BANNER = new AdSize(468, 60);
	public static final AdSize LARGE_BANNER = new AdSize(320, 100);
	public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

	public AdSize(int width, int height) {
	}
}
