// Stand-in for the legacy Facebook SDK: DialogError.
package com.facebook.android;

public class DialogError extends Throwable {
}
