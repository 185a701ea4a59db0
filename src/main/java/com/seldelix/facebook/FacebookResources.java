/*
 * Holds fixed resource identifiers as integer constants: PostOnWall passes the layout one to
 * setContentView and the three view ids to findViewById for its message field and its OK and
 * Cancel buttons.
 */
package com.seldelix.facebook;

public final class FacebookResources {
	public static final class Layout {
		public static final int facebook = 0x7f040036;
	}
	public static final class Id {
		public static final int faceBookMessage = 0x7f0b0000;
		public static final int btn_ok = 0x7f0b0001;
		public static final int btn_cancel = 0x7f0b0002;
	}
	public static final class Drawable {
		public static final int facebook_button = 0x7f0200ab;
		public static final int facebook_icon = 0x7f0200ac;
		public static final int facebook_icon_default = 0x7f0200ad;
		public static final int facebook_icon_pressed = 0x7f0200ae;
		public static final int facebook_icon_selected = 0x7f0200af;
		public static final int facebooklogo = 0x7f0200b1;
		public static final int icon = 0x7f0200ef;
	}
}
