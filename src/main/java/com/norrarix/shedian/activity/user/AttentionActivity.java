/*
 * Shows a page whose copy button puts a fixed text onto the system clipboard and confirms it with
 * a toast. Umeng events record every resume of the page and every copy tap.
 */
package com.norrarix.shedian.activity.user;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class AttentionActivity extends BaseActivity {

	private TextView tv_copy;

	public AttentionActivity() {
		super(R.layout.activity_attention);
	}

	@Override
	public void findIds() {
		initTitle("关注DEMO");
		tv_copy = (TextView) findViewById(R.id.tv_copy);
	}

	@Override
	public void initViews() {
		// Relies on findIds having already bound tv_copy. The event is logged before the copy is
		// made.
		tv_copy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MobclickAgent.onEvent(v.getContext(), "copy_no");
				copy("示例", v.getContext());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "attention_luxos");
	}

	/**
	 * Uses the older android.text.ClipboardManager API, whose setText replaces the clipboard with
	 * the trimmed content.
	 */
	private void copy(String content, Context context) {
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
		showToast("公众号已经成功复制到剪贴板");
	}
}
