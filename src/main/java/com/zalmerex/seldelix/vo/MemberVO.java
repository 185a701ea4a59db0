/*
 * Holds the current member's identity, credentials and two flags as plain mutable fields with
 * getters and setters. Every field starts empty or false, so a new instance describes a guest
 * until callers fill it in.
 */
package com.zalmerex.seldelix.vo;

/**
 * The member using the app. A new one is a guest: not registered, with empty texts.
 */
public class MemberVO {
	/**
	 * String fields start as "" rather than null, so getters on a new instance return an empty
	 * string; they return null only after a caller passes null to a setter.
	 */
	private String displayName = "";
	private String member_id = "";
	private String password = "";
	private String username = "";
	private boolean registered = false;
	private String uniqueID = "";
	private boolean purchased = false;
	/* Token of a social login; empty for the others */
	private String token = "";

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getMember_id() {
		return member_id;
	}

	public void setMember_id(String member_id) {
		this.member_id = member_id;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public boolean isRegistered() {
		return registered;
	}

	public void setRegistered(boolean registered) {
		this.registered = registered;
	}

	public void setUniqueID(String uniqueID) {
		this.uniqueID = uniqueID;
	}

	public boolean isPurchased() {
		return purchased;
	}

	public void setPurchased(boolean purchased) {
		this.purchased = purchased;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
