// Stand-in for Google Play services: PendingResult<R> (a = setResultCallback). The result is there
// at once; the callback runs on the UI thread.
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

public class e<R> {

	final R result;

	public e(R result) {
		this.result = result;
	}

	public void a(final i<? super R> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.a(result);
			}
		});
	}
}
