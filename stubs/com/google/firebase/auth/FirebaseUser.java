// Stand-in for Firebase Auth: FirebaseUser.
package com.google.firebase.auth;

import java.util.List;

public class FirebaseUser {

	private final String uid;
	private final String displayName;
	private final String email;
	private final List<String> providers;

	public FirebaseUser(String uid, String displayName, String email, List<String> providers) {
		this.uid = uid;
		this.displayName = displayName;
		this.email = email;
		this.providers = providers;
	}

	public String getUid() {
		return uid;
	}

	public String getDisplayName() {
		return displayName;
	}

	public String getEmail() {
		return email;
	}

	public List<String> getProviders() {
		return providers;
	}
}
