// Stand-in for Firebase Crash Reporting: FirebaseCrash. Reports go nowhere.
package com.google.firebase.crash;

public class FirebaseCrash {

	public static void report(Throwable throwable) {
	}
}
