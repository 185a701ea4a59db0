// Stands in for the maker's string codec (com.seldelix.common.codec.StringCodec), which is not in
// the tree. This one writes Base64 without line breaks of the UTF-8 bytes: the same text always
// gives the same code, decode undoes encode, and the code holds no quote character.
package com.seldelix.common.codec;

import android.util.Base64;

import java.nio.charset.Charset;

public class StringCodec {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	public static String encode(String text) {
		return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
	}

	public static String decode(String code) {
		return new String(Base64.decode(code, Base64.NO_WRAP), UTF_8);
	}
}
