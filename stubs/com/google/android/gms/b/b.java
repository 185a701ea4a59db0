// Stand-in for Google Play services tasks: OnCompleteListener<T> (a = onComplete).
package com.google.android.gms.b;

public interface b<T> {
	void a(f<T> task);
}
