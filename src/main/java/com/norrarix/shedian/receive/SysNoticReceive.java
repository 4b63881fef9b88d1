package com.norrarix.shedian.receive;

import android.content.Context;
import android.content.Intent;

import com.norrarix.shedian.activity.main.NewsDetailActivity;
import com.norrarix.shedian.activity.user.ReceiveNoticeDetailActivity;
import com.norrarix.shedian.util.SPUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class SysNoticReceive extends XGPushBaseReceiver {
	
	private String id;
	
	private String newId;

	@Override
	public void onDeleteTagResult(Context arg0, int arg1, String arg2) {
		
	}

	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		if (message.getActionType() == XGPushClickedResult.NOTIFACTION_CLICKED_TYPE) {
			try {
				JSONObject jb=new JSONObject(message.getCustomContent());
				id=jb.getString("id");
				newId=jb.getString("newsid");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			int num=SPUtil.getInt("key_num");
			if(num>0){
				num--;
			}
			SPUtil.saveInt("key_num", num);
			Intent intent=new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			if(newId!=null){
				intent.setClass(context, NewsDetailActivity.class);
				intent.putExtra("newId", newId);
			}else{
				intent.setClass(context, ReceiveNoticeDetailActivity.class);
				intent.putExtra("data", id);
			}
			context.startActivity(intent);
		} else if (message.getActionType() == XGPushClickedResult.NOTIFACTION_DELETED_TYPE) {
			
		}
	}

	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult result) {
		if (context == null || result == null) {
			return;
		}
		int num=SPUtil.getInt("key_num");
		SPUtil.saveInt("key_num", ++num);
	}

	@Override
	public void onRegisterResult(Context arg0, int arg1, XGPushRegisterResult arg2) {
		
	}

	@Override
	public void onSetTagResult(Context arg0, int arg1, String arg2) {
		
	}

	@Override
	public void onTextMessage(Context arg0, XGPushTextMessage arg1) {
		
	}

	@Override
	public void onUnregisterResult(Context arg0, int arg1) {
		
	}

}
