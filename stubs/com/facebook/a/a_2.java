// Stand-in for the legacy Facebook SDK: DialogError.
package com.facebook.a;

public class a_2 extends Throwable {
}
