// Stand-in for the Facebook SDK: AccessToken (only a field type).
package com.facebook;

public class AccessToken {
}
