// Stand-in for Firebase Cloud Messaging: FirebaseMessagingService. Nothing arrives from outside: a
// message is delivered only when a caller hands one to onMessageReceived (off the UI thread, as
// the real service does).
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onMessageReceived(RemoteMessage message) {
	}
}
