/*
 * Shows the ad list that its caller puts in the launching intent's extras under "data", one
 * ViewPager page per ad through AdsGuideAdapter, without making any request of its own.
 */
package com.norrarix.shedian.activity;

import android.support.v4.view.ViewPager;

import com.norrarix.shedian.R;
import com.norrarix.shedian.model.AdModel;
import com.norrarix.shedian.util.widget.adapter.AdsGuideAdapter;

import java.util.List;

/**
 * 广告页面 此页面只做广告显示
 */
public class AdsActivity extends BaseActivity {
	// 返回的广告数据
	private List<AdModel> listdata;

	private ViewPager viewpage_guide;

	public AdsActivity() {
		super(R.layout.activity_guide);
	}

	@Override
	public void findIds() {
		// Unchecked cast; with no extras bundle, getExtras returns null and this line throws.
		listdata = (List<AdModel>) getIntent().getExtras().getSerializable("data");
		viewpage_guide = (ViewPager) findViewById(R.id.viewpage_guide);

	}

	@Override
	public void initViews() {
		AdsGuideAdapter adapter = new AdsGuideAdapter(this, listdata);
		viewpage_guide.setAdapter(adapter);
	}

}
