// Stand-in for Firebase Auth: FirebaseUser (a = getUid, c = getDisplayName, e = getEmail,
// h = getProviders).
package com.google.firebase.auth;

import java.util.List;

public class l {

	private final String uid;
	private final String displayName;
	private final String email;
	private final List<String> providers;

	public l(String uid, String displayName, String email, List<String> providers) {
		this.uid = uid;
		this.displayName = displayName;
		this.email = email;
		this.providers = providers;
	}

	public String a() {
		return uid;
	}

	public String c() {
		return displayName;
	}

	public String e() {
		return email;
	}

	public List<String> h() {
		return providers;
	}
}
