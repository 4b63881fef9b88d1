/*
 * Serializable answer to whether the user already has a subscription; flag is false until it is
 * set.
 */
package com.norrarix.shedian.model;

import java.io.Serializable;

/**
 * 用户的订阅状态
 */
public class UserOderState implements Serializable {

	private static final long serialVersionUID = 1L;

	private boolean flag; // 是否已有订阅

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
