/*
 * Shows the fixed guide pages from GuideAdapter in a ViewPager; LoadingActivity opens it only on
 * first launch, after clearing the first-launch flag.
 */
package com.norrarix.shedian.activity;

import android.support.v4.view.ViewPager;

import com.norrarix.shedian.R;
import com.norrarix.shedian.util.widget.adapter.GuideAdapter;

/**
 * 指示页面
 * 
 * 
 */
public class GuideActivity extends BaseActivity {

	private ViewPager viewpage_guide;

	public GuideActivity() {
		super(R.layout.activity_guide);
	}

	@Override
	public void findIds() {
		viewpage_guide = (ViewPager) findViewById(R.id.viewpage_guide);

	}

	@Override
	public void initViews() {
		GuideAdapter adapter = new GuideAdapter(this);
		viewpage_guide.setAdapter(adapter);
	}

}
