// Stand-in for Google Play services tasks: Task<T>, already finished (a() = isSuccessful,
// a(e) = addOnFailureListener, a(Activity, b) = addOnCompleteListener). Listeners run on the UI
// thread.
package com.google.android.gms.b;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class f<T> {

	private final boolean successful;

	public f(boolean successful) {
		this.successful = successful;
	}

	public boolean a() {
		return successful;
	}

	public f<T> a(final e listener) {
		if (!successful) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.a(new Exception("Not signed in"));
				}
			});
		}
		return this;
	}

	public f<T> a(Activity activity, final b<T> listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a(f.this);
			}
		});
		return this;
	}
}
