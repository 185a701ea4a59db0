package org.a.a.io;

import java.nio.charset.Charset;

/**
 * Charset helper for IoUtils.
 */
class CharsetUtils {

	/**
	 * Returns the given charset, or the default charset when it is null.
	 */
	static Charset toCharset(final Charset charset) {
		// Null yields the JVM default, which can differ between hosts.
		return charset == null ? Charset.defaultCharset() : charset;
	}
}
