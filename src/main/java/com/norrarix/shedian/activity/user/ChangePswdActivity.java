/*
 * Lets a logged-in user change their password. The commit button runs local checks and, only if
 * they pass, sends the current user's id with the old and new passwords through ProtocolBill. A
 * successful result shows a toast and closes the screen.
 */
package com.norrarix.shedian.activity.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseProtocolActivity;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.umeng.analytics.MobclickAgent;

public class ChangePswdActivity extends BaseProtocolActivity {

	private TextView tv_commit;
	private EditText et_pswd_old;
	private EditText et_pswd_new;
	private EditText et_pswd_new2;

	public ChangePswdActivity() {
		super(R.layout.activity_changepswd);
	}

	@Override
	public void findIds() {
		initTitle("修改密码");
		et_pswd_old = (EditText) findViewById(R.id.et_pswd_old);
		et_pswd_new = (EditText) findViewById(R.id.et_pswd_new);
		et_pswd_new2 = (EditText) findViewById(R.id.et_pswd_new2);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
	}

	@Override
	public void initViews() {
		tv_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When checkChange fails, nothing is sent and no event is logged, because it has
				// already shown the reason.
				if (checkChange()) {
					MobclickAgent.onEvent(v.getContext(), "change");
					ProtocolBill.getInstance().changePswd(
							ChangePswdActivity.this,
							getNowUser().getUserid(),
							et_pswd_old.getText().toString(),
							et_pswd_new.getText().toString());
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "change_password");
	}

	/**
	 * Checks run in order and stop at the first failure, showing one toast. Old and new passwords
	 * must each be at least 6 characters after trimming, so "  abc12 " trims to 5 and is rejected.
	 * The confirmation must equal the new password.
	 */
	private boolean checkChange() {
		if (et_pswd_old.getText().toString().trim().length() < 6) {
			showToast("请输入6位以上旧密码");
		} else if (et_pswd_new.getText().toString().trim().length() < 6) {
			showToast("请输入6位以上新密码");
		} else if (!et_pswd_new.getText().toString().trim()
				.equals(et_pswd_new2.getText().toString().trim())) {
			showToast("新密码和确认密码不一致");
		} else {
			return true;
		}
		return false;
	}

	/**
	 * changePswd is the only request this screen makes, so any success ends the flow.
	 */
	@Override
	public void onTaskSuccess(BaseModel result) {
		showToast("密码修改成功");
		finish();
	}
}
