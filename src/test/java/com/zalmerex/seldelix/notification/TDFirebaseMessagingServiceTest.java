/*
 * Checks the two Firebase services under Robolectric: a data message with a title and a body
 * becomes a notification whose tap opens MainActivity, and a token refresh writes a log line. Each
 * service is built and created with Robolectric.buildService and its callback is called directly,
 * with no messaging backend involved.
 */
package com.zalmerex.seldelix.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.zalmerex.seldelix.ServiceTestBase;
import com.zalmerex.seldelix.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

public class TDFirebaseMessagingServiceTest extends ServiceTestBase {

	@Test
	public void aPushMessageShowsANotificationThatOpensTheApp() throws Exception {
		Map<String, String> data = new HashMap<String, String>();
		data.put("title", "New recipes");
		data.put("body", "Ten summer salads are in");
		Robolectric.buildService(TDFirebaseMessagingService.class).create().get()
				.onMessageReceived(new RemoteMessage(data));

		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Looked up by id 0; a notification posted under any other id would not be found here.
		Notification shown = shadowOf(manager).getNotification(0);
		assertEquals("New recipes", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Ten summer salads are in", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The content intent starts the activity from the application context, so the started
		// intent is read from the application's shadow rather than an activity's.
		shown.contentIntent.send();
		Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
	}

	@Test
	public void aRefreshedTokenIsLogged() {
		// Logs are cleared first so only lines from this refresh are searched.
		ShadowLog.clear();
		Robolectric.buildService(TDFirebaseInstanceIDService.class).create().get().onTokenRefresh();
		boolean logged = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			// One matching line anywhere is enough; other log lines are ignored.
			logged |= item.msg.startsWith("Instance ID token refreshed");
		}
		assertTrue(logged);
	}
}
