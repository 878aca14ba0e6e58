/*
 * User model that adds a username held in this class to its base, with a matching key constant
 * beside the inherited keys.
 */
package com.sybera.dl.models;

import com.sybera.dl.models.abs.AbsUser;

public class User extends AbsUser {
	private String mUsername;

	public void setUsername(String username) {
		this.mUsername = username;
	}

	public String getUsername() {
		return mUsername;
	}

	public static class Fields extends AbsUser.Fields {
		public static final String username = "username";
	}
}
