// Stand-in for the legacy Facebook SDK: FacebookError.
package com.facebook.android;

public class FacebookError extends RuntimeException {
}
