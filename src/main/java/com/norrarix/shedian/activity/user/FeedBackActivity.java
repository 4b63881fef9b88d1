/*
 * Collects an email and feedback text, validates them locally and submits them with
 * ProtocolBill.feedBack. Success shows a toast and closes the screen.
 */
package com.norrarix.shedian.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseProtocolActivity;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.norrarix.shedian.util.StringUtil;

public class FeedBackActivity extends BaseProtocolActivity {

	private TextView tv_commit;
	private EditText et_email;
	private EditText et_content;

	public FeedBackActivity() {
		super(R.layout.activity_feedback);
	}

	@Override
	public void findIds() {
		initTitle("意见反馈");
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		et_email = (EditText) findViewById(R.id.et_email);
		et_content = (EditText) findViewById(R.id.et_content);
	}

	@Override
	public void initViews() {
		tv_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Invalid input stops here with a toast from checkFeedBack, so no request is made.
				if (checkFeedBack()) {
					ProtocolBill.getInstance().feedBack(
							FeedBackActivity.this,
							et_email.getText().toString(),
							et_content.getText().toString());
				}
			}
		});
	}

	/**
	 * The email is checked with StringUtil.isMail before the content. The content only has to be
	 * non-empty, so text made only of spaces passes. Returns true only when both checks pass.
	 */
	private boolean checkFeedBack() {
		if (!StringUtil.isMail(et_email.getText().toString())) {
			showToast("请输入正确的邮箱地址");
		} else if (TextUtils.isEmpty(et_content.getText().toString())) {
			showToast("请输入反馈内容");
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		showToast("意见反馈成功");
		finish();
	}
}
