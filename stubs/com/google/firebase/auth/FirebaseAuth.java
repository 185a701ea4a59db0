// Stand-in for Firebase Auth: FirebaseAuth (a() = getInstance, b() = getCurrentUser,
// a/b(listener) = add/removeAuthStateListener, a(credential) = signInWithCredential, d = signOut)
// and FirebaseAuth.a_2 = AuthStateListener. Nobody is signed in unless a test has called setUser;
// signing in with a credential succeeds only then. Listeners run on the UI thread.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.b.f;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAuth {

	public interface a_2 {
		void a(FirebaseAuth auth);
	}

	private static final FirebaseAuth instance = new FirebaseAuth();

	private static l user;

	private final List<a_2> listeners = new ArrayList<a_2>();

	/** For tests: the user who counts as signed in (null: nobody). */
	public static void setUser(l signedIn) {
		user = signedIn;
	}

	public static FirebaseAuth a() {
		return instance;
	}

	public l b() {
		return user;
	}

	public void a(a_2 listener) {
		listeners.add(listener);
		tell(listener);
	}

	public void b(a_2 listener) {
		listeners.remove(listener);
	}

	// The nested a_2 hides the credential type, hence the full name.
	public f<b> a(com.google.firebase.auth.a_2 credential) {
		return new f<b>(user != null);
	}

	public void d() {
		user = null;
		for (a_2 listener : listeners) {
			tell(listener);
		}
	}

	private void tell(final a_2 listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.a(FirebaseAuth.this);
			}
		});
	}
}
