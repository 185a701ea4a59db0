package com.zalmerex.seldelix.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import com.zalmerex.seldelix.vo.MemberVO;

/**
 * Session state shared by all screens.
 */
public class AppState {

	/**
	 * Starts as a guest member, so callers never get null before a launch has set one.
	 */
	private static MemberVO member = new MemberVO();
	private static boolean refreshNeeded = false;
	private static boolean loggedIn = false;
	/**
	 * Null until a screen stores metrics; the getter then falls back to the system's.
	 */
	private static DisplayMetrics displayMetrics = null;

	public static MemberVO getMember() {
		return member;
	}

	/**
	 * Storing null here ends the never-null guarantee of the guest member.
	 */
	public static void setMember(MemberVO m) {
		member = m;
	}

	public static void setRefreshNeeded(boolean b) {
		refreshNeeded = b;
	}

	public static boolean isLoggedIn() {
		return loggedIn;
	}

	/**
	 * Only the login-screen flag; AppUtils.isLoggedIn also counts a registered member.
	 */
	public static void setLoggedIn(boolean b) {
		loggedIn = b;
	}

	/**
	 * The metrics last stored by a screen, or the system's when none has been stored yet.
	 */
	public static DisplayMetrics getDisplayMetrics() {
		return displayMetrics != null ? displayMetrics : Resources.getSystem().getDisplayMetrics();
	}

	public static void setDisplayMetrics(DisplayMetrics d) {
		displayMetrics = d;
	}
}
