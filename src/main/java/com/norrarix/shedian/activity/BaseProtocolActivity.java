/*
 * Base for screens that receive protocol task results: subclasses must handle success, failure
 * shows a toast by default, and onTaskFinished is an empty hook.
 */
package com.norrarix.shedian.activity;

import android.text.TextUtils;

import com.norrarix.shedian.net.BaseModel;

/**
 * 结合协议打包类使用
 * 
 * 
 */
public abstract class BaseProtocolActivity extends BaseActivity {

	public BaseProtocolActivity(int resId) {
		super(resId);
	}

	@Override
	public abstract void findIds();

	@Override
	public abstract void initViews();

	/** 任务成功后回调 */
	public abstract void onTaskSuccess(BaseModel result);
	
	/** 任务结束后 */
	public void onTaskFinished(String resuestCode){
		
	}

	/** 任务失败后回调 */
	public void onTaskFail(BaseModel result) {
		// Prefers the server message and falls back to the error field; + "" turns a null into the
		// text "null".
		if(TextUtils.isEmpty(result.getError_msg())){
			showToast(result.getError() + "");
		}else{
			showToast(result.getError_msg() + "");
		}
	}

}
