// Stand-in for Google Play services tasks: Task<T>, already finished. Listeners run on the UI
// thread.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {

	private final boolean successful;

	public Task(boolean successful) {
		this.successful = successful;
	}

	public boolean isSuccessful() {
		return successful;
	}

	public Task<T> addOnFailureListener(final OnFailureListener listener) {
		if (!successful) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onFailure(new Exception("Not signed in"));
				}
			});
		}
		return this;
	}

	public Task<T> addOnCompleteListener(Activity activity, final OnCompleteListener<T> listener) {
		// activity is ignored, while Play services drops the listener once that activity stops.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onComplete(Task.this);
			}
		});
		return this;
	}
}
