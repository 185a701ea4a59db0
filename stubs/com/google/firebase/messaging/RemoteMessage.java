// Stand-in for Firebase Cloud Messaging: RemoteMessage (getData; getNotification, never
// present here).
package com.google.firebase.messaging;

import java.util.Map;

public final class RemoteMessage {

	private final Map<String, String> data;

	public RemoteMessage(Map<String, String> data) {
		this.data = data;
	}

	public Map<String, String> getData() {
		return data;
	}

	public Object getNotification() {
		return null;
	}
}
