// Stand-in for commons-lang3 StringUtils under its shortened name (a = isBlank, b = isNotBlank);
// hands on to the real org.apache.commons.lang3.StringUtils.
package org.a.a.c;

import org.apache.commons.lang3.StringUtils;

public class a_2 {

	public static boolean a(CharSequence cs) {
		return StringUtils.isBlank(cs);
	}

	public static boolean b(CharSequence cs) {
		return StringUtils.isNotBlank(cs);
	}
}
