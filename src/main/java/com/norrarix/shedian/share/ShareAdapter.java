package com.norrarix.shedian.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.authorize.AuthorizeAdapter;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import com.norrarix.shedian.R;

public class ShareAdapter extends AuthorizeAdapter {
	@Override
	public void onCreate() {
		for (int i = 0, size = getTitleLayout().getChildCount(); i < size; i++) {
			getTitleLayout().getChildAt(i).setVisibility(View.GONE);
		}
		
		getTitleLayout().setBackgroundColor(Color.TRANSPARENT);
		final Context ctx = getTitleLayout().getContext();
		LayoutInflater lif = (LayoutInflater) ctx.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout ll = (RelativeLayout) lif.inflate(
				R.layout.frament_title, null);
		int px = (int) ctx.getResources().getDimension(R.dimen.dim100);
		ll.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px));
		getTitleLayout().addView(ll);
		
		// 标题
		TextView tv_title=(TextView) ll.findViewById(R.id.tv_title);
		// 右边
		TextView tv_right=(TextView) ll.findViewById(R.id.tv_right);
		tv_right.setVisibility(View.INVISIBLE);
		// 左边
		TextView tv_left = (TextView) ll.findViewById(R.id.tv_left);
		tv_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) ctx).finish();
			}
		});
		
		if (getPlatformName().equals(SinaWeibo.NAME)) {
			tv_title.setText("新浪微博");
		} else if (getPlatformName().equals(TencentWeibo.NAME)) {
			tv_title.setText("腾讯微博");
		} else if(getPlatformName().equals(QZone.NAME)) {
			tv_title.setText("QQ空间");
		}
	}

}
