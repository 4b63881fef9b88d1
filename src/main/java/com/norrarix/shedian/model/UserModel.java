/*
 * Serializable logged-in user. SPUtil stores it under KEY_USERINFO, and BaseActivity.getNowUser
 * reads it back.
 */
package com.norrarix.shedian.model;

import java.io.Serializable;

/**
 * 登录用户
 */
public class UserModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userid; // 用户标识
	private String username; // 用户名（昵称）
	/**
	 * logintype codes are two-character strings. Compare them as text, because parsing "01" to an
	 * int would lose the leading zero.
	 */
	private String logintype; // 登录方式：01 手机，02、03 第三方

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getLogintype() {
		return logintype;
	}

	public void setLogintype(String logintype) {
		this.logintype = logintype;
	}
}
