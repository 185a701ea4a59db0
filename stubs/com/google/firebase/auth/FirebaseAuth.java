// Stand-in for Firebase Auth: FirebaseAuth and FirebaseAuth.AuthStateListener. Nobody is signed
// in unless a test has called setUser; signing in with a credential succeeds only then. Listeners
// run on the UI thread.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {

	public interface AuthStateListener {
		void onAuthStateChanged(FirebaseAuth auth);
	}

	private static final FirebaseAuth instance = new FirebaseAuth();

	private static FirebaseUser user;

	private final List<AuthStateListener> listeners = new ArrayList<AuthStateListener>();

	/** For tests: the user who counts as signed in (null: nobody). */
	public static void setUser(FirebaseUser signedIn) {
		user = signedIn;
	}

	public static FirebaseAuth getInstance() {
		return instance;
	}

	public FirebaseUser getCurrentUser() {
		return user;
	}

	public void addAuthStateListener(AuthStateListener listener) {
		listeners.add(listener);
		tell(listener);
	}

	public void removeAuthStateListener(AuthStateListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Signs nobody in and tells no listener, unlike Firebase on success.
	 */
	public Task<AuthResult> signInWithCredential(AuthCredential credential) {
		return new Task<AuthResult>(user != null);
	}

	public void signOut() {
		user = null;
		for (AuthStateListener listener : listeners) {
			tell(listener);
		}
	}

	private void tell(final AuthStateListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onAuthStateChanged(FirebaseAuth.this);
			}
		});
	}
}
