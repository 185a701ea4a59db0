// Stand-in for Google Play services ads: AdRequest and its Builder (no targeting).
package com.google.android.gms.ads;

public final class AdRequest {

	public static final int ERROR_CODE_NO_FILL = 3;

	public static final class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
