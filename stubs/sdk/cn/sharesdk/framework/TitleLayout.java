/*
 * Stand-in for the ShareSDK share and sign-in service, which this machine cannot have: the title
 * bar of its authorize page, a back button and a title. Not the SDK's code.
 */
package cn.sharesdk.framework;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleLayout extends LinearLayout {

	public TitleLayout(Context context, String title) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setBackgroundColor(0xff3b5998);

		TextView back = new TextView(context);
		back.setText("返回");
		back.setTextColor(0xffffffff);
		back.setPadding(20, 20, 20, 20);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
		addView(back);

		TextView tvTitle = new TextView(context);
		tvTitle.setText(title);
		tvTitle.setTextColor(0xffffffff);
		addView(tvTitle);
	}
}
