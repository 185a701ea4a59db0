// Stand-in for Google Play services: OptionalPendingResult<R> (a = isDone, always true here;
// b = get).
package com.google.android.gms.common.api;

public class d<R> extends e<R> {

	public d(R result) {
		super(result);
	}

	public boolean a() {
		return true;
	}

	public R b() {
		return result;
	}
}
