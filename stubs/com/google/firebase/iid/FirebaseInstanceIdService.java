// Stand-in for Firebase Instance ID: FirebaseInstanceIdService. No token ever changes, so
// onTokenRefresh runs only when a caller calls it.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onTokenRefresh() {
	}
}
