// Stand-in for Google Play services tasks: OnFailureListener (a = onFailure).
package com.google.android.gms.b;

public interface e {
	void a(Exception e);
}
