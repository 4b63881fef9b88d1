/*
 * Resets a forgotten password by phone. One button asks for a verification code for the entered
 * number, and the other submits the code, phone and new password. Both buttons share onClick, and
 * both requests report back through onTaskSuccess, which tells them apart by request code. Only
 * the reset result closes the screen.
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
import com.umeng.analytics.MobclickAgent;

public class ForgetPswdActivity extends BaseProtocolActivity implements
		View.OnClickListener {

	private EditText et_phone;
	private TextView tv_getcode;
	private EditText et_pswd_code;
	private EditText et_pswd_new;
	private EditText et_pswd_new2;
	private TextView tv_commit;

	public ForgetPswdActivity() {
		super(R.layout.activity_forgetpswd);
	}

	@Override
	public void findIds() {
		initTitle("重置密码");
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_getcode = (TextView) findViewById(R.id.tv_getcode);
		et_pswd_code = (EditText) findViewById(R.id.et_pswd_code);
		et_pswd_new = (EditText) findViewById(R.id.et_pswd_new);
		et_pswd_new2 = (EditText) findViewById(R.id.et_pswd_new2);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
	}

	@Override
	public void initViews() {
		tv_getcode.setOnClickListener(this);
		tv_commit.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "reset_password");
	}

	/**
	 * Validates in order and shows only the first failure: phone format, then a non-empty code,
	 * then a new password of at least 6 trimmed characters, then a matching confirmation.
	 */
	private boolean checkForget() {
		if (!StringUtil.isMobileNO(et_phone.getText().toString().trim())) {
			showToast("请输入正确的手机号码");
		} else if (TextUtils.isEmpty(et_pswd_code.getText().toString())) {
			showToast("请输入验证码");
		} else if (et_pswd_new.getText().toString().trim().length() < 6) {
			showToast("请输入6位以上密码");
		} else if (!et_pswd_new.getText().toString().trim()
				.equals(et_pswd_new2.getText().toString().trim())) {
			showToast("两次密码输入不一致");
		} else {
			return true;
		}
		return false;
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		// A code-sending success keeps the screen open so the user can type the code. Any other
		// success is taken as the reset and finishes.
		if ("rq_getcode".equals(result.getRequest_code())) {
			showToast("验证码发送成功");
			return;
		}
		showToast("密码重置成功");
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_getcode:
			// Only the phone is checked before asking for a code. The "2" argument is passed to
			// getCode unchanged.
			if (!StringUtil.isMobileNO(et_phone.getText().toString().trim())) {
				showToast("请输入正确的手机号码");
			} else {
				ProtocolBill.getInstance().getCode(this,
						et_phone.getText().toString(), "2");
			}
			break;
		case R.id.tv_commit:
			// The reset event is logged only after every field passes checkForget.
			if (checkForget()) {
				MobclickAgent.onEvent(v.getContext(), "reset");
				ProtocolBill.getInstance().forgetPswd(
						this,
						et_pswd_code.getText().toString(),
						et_phone.getText().toString(),
						et_pswd_new.getText().toString());
			}
			break;
		default:
			break;
		}
	}
}
