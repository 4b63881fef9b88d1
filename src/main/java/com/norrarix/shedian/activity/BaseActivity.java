/*
 * Base class for every page. The subclass passes its layout id to the constructor, and onCreate
 * sets that layout and then calls findIds before initViews, so views are looked up before they are
 * set up. initTitle can later wrap the page under a title bar. getNowUser and getNowUserId read
 * the logged-in user that SPUtil keeps under KEY_USERINFO. The JumpToActivity methods start other
 * pages, optionally with one Serializable extra named "data".
 */
package com.norrarix.shedian.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norrarix.shedian.AppConstant;
import com.norrarix.shedian.model.UserModel;
import com.norrarix.shedian.util.SPUtil;
import com.norrarix.shedian.util.widget.FramentTitleBar;

import java.io.Serializable;

/**
 * 所有页面的基类。构造时给出布局，onCreate 设置布局后依次调用 findIds 和 initViews。
 */
public abstract class BaseActivity extends Activity implements AppConstant {

	/**
	 * Layout resource id given by the subclass constructor; it is used once, in onCreate.
	 */
	private int resId;

	/** 标题栏，调用 initTitle 之后才有 */
	protected FramentTitleBar titlebar;

	public BaseActivity(int resId) {
		super();
		this.resId = resId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before findIds runs, or findViewById in subclasses finds nothing.
		setContentView(resId);
		findIds();
		initViews();
	}

	/** 查找控件 */
	public abstract void findIds();

	/** 初始化控件 */
	public abstract void initViews();

	/**
	 * 在页面顶部加上标题栏：把页面布局和标题栏一起放进一个竖直的 LinearLayout。
	 * 再次调用只改标题。
	 */
	public void initTitle(String title) {
		// titlebar also marks that the wrapping is done, so a later call skips the view moves and
		// only changes the text.
		if (titlebar == null) {
			ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
			// The first child of the content frame is the view that setContentView installed. It
			// is moved into the new LinearLayout with height 0 and weight 1, so it fills the space
			// the title bar leaves.
			View page = content.getChildAt(0);
			LinearLayout root = new LinearLayout(this);
			root.setOrientation(LinearLayout.VERTICAL);
			titlebar = new FramentTitleBar(this, root);
			if (page != null) {
				content.removeView(page);
				root.addView(page, new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
			}
			content.addView(root, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		titlebar.setTitle(title);
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/** 当前登录的用户，没有登录时为 null */
	public UserModel getNowUser() {
		return (UserModel) SPUtil.getObjectFromShare(KEY_USERINFO);
	}

	/** 当前用户的标识，没有登录时为 "" */
	public String getNowUserId() {
		UserModel user = getNowUser();
		return user == null ? "" : user.getUserid();
	}

	public void JumpToActivity(Class<?> cla) {
		startActivity(new Intent(this, cla));
	}

	/** data 放在 extra "data" 里，须可序列化 */
	public void JumpToActivity(Class<?> cla, Object data) {
		Intent intent = new Intent(this, cla);
		// The cast throws ClassCastException when data does not implement Serializable.
		intent.putExtra("data", (Serializable) data);
		startActivity(intent);
	}

	public void JumpToActivityForResult(Class<?> cla, int requestCode) {
		startActivityForResult(new Intent(this, cla), requestCode);
	}

	public void JumpToActivityForResult(Class<?> cla, Object data, int requestCode) {
		Intent intent = new Intent(this, cla);
		intent.putExtra("data", (Serializable) data);
		startActivityForResult(intent, requestCode);
	}
}
