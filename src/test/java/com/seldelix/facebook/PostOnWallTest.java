/*
 * Drives the wall-post screen through its OK button with and without a saved session. It checks
 * the toasts, whether the screen finishes, and which token SessionStore holds afterwards. Sessions
 * are written and read through SessionStore with a fresh Facebook object, so each check sees only
 * what was persisted. The post reports from another thread, so awaitToast polls the main looper
 * until a toast appears.
 */
package com.seldelix.facebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.zalmerex.seldelix.ServiceTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class PostOnWallTest extends ServiceTestBase {

	private final Context app = RuntimeEnvironment.getApplication();

	private ActivityController<PostOnWall> open() {
		Intent intent = new Intent(app, PostOnWall.class)
				.putExtra("seldelixMessageObjPostOnWall", "I cooked Palak Paneer");
		return Robolectric.buildActivity(PostOnWall.class, intent).setup();
	}

	/** A session kept from an earlier login, as SessionStore saves it. */
	private void storeSession(String token) {
		com.facebook.android.Facebook facebook = new com.facebook.android.Facebook("app");
		facebook.setAccessToken(token);
		SessionStore.save(facebook, app);
	}

	private String storedToken() {
		com.facebook.android.Facebook facebook = new com.facebook.android.Facebook("app");
		SessionStore.restore(facebook, app);
		return facebook.getAccessToken();
	}

	/** The post runs on its own thread and reports through the main looper. */
	private static String awaitToast() throws InterruptedException {
		// Polls at most 500 times with a 10 ms sleep each, about five seconds in all. It idles the
		// looper every round so the post's callback can show its toast, and returns null if none
		// appeared.
		for (int i = 0; i < 500 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(10);
			idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void withoutASessionOkAsksForLoginAndPostsNothing() {
		ActivityController<PostOnWall> controller = open();
		PostOnWall screen = controller.get();
		assertEquals("I cooked Palak Paneer",
				((EditText) screen.findViewById(FacebookResources.Id.faceBookMessage)).getText().toString());
		screen.findViewById(FacebookResources.Id.btn_ok).performClick();
		idle();
		// the stand-in's login is cancelled
		assertEquals("Action Canceled", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());
		// A cancelled login leaves no token stored.
		assertNull(storedToken());

		// OK again, and on the screen opened next: one answer each time
		screen.findViewById(FacebookResources.Id.btn_ok).performClick();
		controller.pause().stop().destroy();
		open().get().findViewById(FacebookResources.Id.btn_ok).performClick();
		idle();
		// The count is 1 + 1 + 1 = 3: the first cancel, the second OK pressed before the first
		// screen is destroyed, and the OK on the newly opened screen.
		assertEquals(3, ShadowToast.shownToastCount());
	}

	@Test
	public void withASessionTheMessageIsPostedAndTheSessionKept() throws Exception {
		storeSession("token-1");
		PostOnWall screen = open().get();
		screen.findViewById(FacebookResources.Id.btn_ok).performClick();
		assertTrue(screen.isFinishing());
		assertEquals("Message posted on your wall!", awaitToast());
		assertEquals("token-1", storedToken());
	}

	@Test
	public void aRefusedPostClearsTheSession() throws Exception {
		storeSession("token-2");
		// Marking the stored token as revoked makes the post fail. The test then expects the saved
		// session to be cleared.
		com.facebook.android.Facebook.revokedTokens.add("token-2");
		open().get().findViewById(FacebookResources.Id.btn_ok).performClick();
		assertTrue(awaitToast().startsWith("Unable to post your message"));
		// The session is cleared some time after the toast, so the stored token is polled for up
		// to about five seconds before the final check.
		for (int i = 0; i < 500 && storedToken() != null; i++) {
			Thread.sleep(10);
		}
		assertNull(storedToken());
	}
}
