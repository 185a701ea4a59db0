// Stand-in for the legacy Facebook SDK: FacebookError.
package com.facebook.a;

public class c extends RuntimeException {
}
