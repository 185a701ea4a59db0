// Stand-in for Google Play services: ResultCallback<R> (a = onResult).
package com.google.android.gms.common.api;

public interface i<R> {
	void a(R result);
}
