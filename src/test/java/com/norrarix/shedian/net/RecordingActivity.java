/*
 * A test screen on the loading layout that builds no views and passes each task success, failure
 * and finish callback unchanged to its public Calls object, where a test can read what a request
 * reported.
 */
package com.norrarix.shedian.net;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseProtocolActivity;

/** A screen that hands its request callbacks to a Calls recorder, for the calls that take a screen. */
public class RecordingActivity extends BaseProtocolActivity {

	public final Calls calls = new Calls();

	public RecordingActivity() {
		super(R.layout.activity_loading);
	}

	@Override
	public void findIds() {
	}

	@Override
	public void initViews() {
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		calls.onTaskSuccess(result);
	}

	@Override
	public void onTaskFail(BaseModel result) {
		calls.onTaskFail(result);
	}

	@Override
	public void onTaskFinished(String resuestCode) {
		calls.onTaskFinished(resuestCode);
	}
}
