/*
 * Shows the brand list on the left of the brand screen, grouped under letter header rows, with an
 * alphabet strip for jumping between groups. The constructor looks up the views and calls
 * refreshData, which asks ProtocolBill for brands with this object as the callback. On success the
 * groups are saved through LeftManager and flattened into listdata, with chatMap recording each
 * header's row; on failure the same layout is rebuilt from Data.BrandInfo queries. Letter touches
 * and row clicks then read listdata and chatMap.
 */
package com.norrarix.shedian.util.widget;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;
import com.norrarix.shedian.activity.main.BrandActivity;
import com.norrarix.shedian.content.Data;
import com.norrarix.shedian.manager.LeftManager;
import com.norrarix.shedian.model.BrandModel;
import com.norrarix.shedian.model.BrandsModel;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.ProcotolCallBack;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.norrarix.shedian.util.widget.adapter.BrandsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**品牌页左边*/
public class LeftBrandWidget implements AdapterView.OnItemClickListener, ProcotolCallBack,AlphabetView.OnTouchingLetterChangedListener{

	private BaseActivity activity;
	private ProgressBar web_process_type2;
	private TextView tv_nodata_type2;
	private ListView listview_brand;
	private AlphabetView al_view;
	private List<BrandModel> listdata;
	private BrandsAdapter adapter;
	private List<String> indexchs;// 索引表所有字母
	/**
	 * Filled alongside listdata, so each value is the index at which that letter's header row was
	 * added.
	 */
	private Map<String, Integer> chatMap;// 索引表所有字母的第一个字母在列表中的位置
	private LeftManager mLeftManager;

	public LeftBrandWidget(BaseActivity activity) {
		this.activity = activity;
		mLeftManager = new LeftManager(activity);
		initView();
	}

	private void initView() {
		web_process_type2 = (ProgressBar) activity
				.findViewById(R.id.web_process_type2);
		tv_nodata_type2 = (TextView) activity
				.findViewById(R.id.tv_nodata_type2);
		al_view = (AlphabetView) activity.findViewById(R.id.al_view);
		al_view.setOnTouchingLetterChangedListener(this);
		// Tapping the no-data message retries the request.
		tv_nodata_type2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refreshData();
			}
		});
		listview_brand = (ListView) activity.findViewById(R.id.listview_brand);
		listview_brand.setOnItemClickListener(this);
		listdata = new ArrayList<BrandModel>();
		adapter = new BrandsAdapter(activity, listdata);
		listview_brand.setAdapter(adapter);
		indexchs = new ArrayList<String>();
		chatMap = new HashMap<String, Integer>();
		refreshData();
	}

	/**
	 * Shows the spinner and hides the no-data message until one of the callbacks answers.
	 */
	public void refreshData(){
		web_process_type2.setVisibility(View.VISIBLE);
		tv_nodata_type2.setVisibility(View.GONE);
		ProtocolBill.getInstance().getBrands(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows hold a letter, not a brand, so clicks on them are ignored.
		if(listdata.get(position).isChar())
			return;
		activity.JumpToActivity(BrandActivity.class, listdata.get(position));
	}

	@Override
	public void onTaskFinished(String resuestCode) {
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		web_process_type2.setVisibility(View.GONE);
		// Each BrandsModel is one letter group that holds its brands.
		List<BrandsModel> temp=(List<BrandsModel>) result.getResult();
		if(temp.size()>0){
			// 把网络数据保存到数据库
			mLeftManager.batchUpdateBrandInfo(temp);
			tv_nodata_type2.setVisibility(View.GONE);
			listview_brand.setVisibility(View.VISIBLE);
			listdata.clear();
			indexchs.clear();
			chatMap.clear();
			for(BrandsModel model : temp){
				// 先保存索引词
				BrandModel m=new BrandModel();
				m.setChar(true);
				m.setFirstChar(model.getFirstChar());
				// The header's index is listdata.size() just before it is added; for example, with
				// group A of 3 brands followed by group B, A maps to 0 and B maps to 4.
				chatMap.put(model.getFirstChar(), listdata.size());
				listdata.add(m);
				// 再保存品牌
				listdata.addAll(model.getBrands());
				indexchs.add(model.getFirstChar());
			}
			al_view.updataView(indexchs);
			adapter.notifyDataSetChanged();
		}else{
			tv_nodata_type2.setVisibility(View.VISIBLE);
			listview_brand.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTaskFail(BaseModel result) {
		web_process_type2.setVisibility(View.GONE);
		// Falls back to the letters stored by earlier successful loads; a null list shows the
		// no-data message instead.
		ArrayList<String> list = Data.BrandInfo.queryFirstChar(activity);
		if(list!=null){
			listdata.clear();
			indexchs.clear();
			listview_brand.setVisibility(View.VISIBLE);
			for (int i = 0; i < list.size(); i++) {
				// 先保存索引词
				BrandModel m=new BrandModel();
				m.setChar(true);
				String ch = list.get(i);
				m.setFirstChar(ch);
				chatMap.put(ch, listdata.size());
				listdata.add(m);
				// 再保存品牌
				ArrayList<Data.BrandInfo> brandInfos = Data.BrandInfo.queryBrandInfoWithChar(activity, ch);
				for (Data.BrandInfo brandInfo : brandInfos) {
					BrandModel model=new BrandModel();
					model.setAcskey(brandInfo.getAcsKey());
					model.setIpicurl(brandInfo.getIpicUrl());
					model.setSpicurl(brandInfo.getSpicUrl());
					model.setName(brandInfo.getName());
					listdata.add(model);
				}
				indexchs.add(ch);
				al_view.updataView(indexchs);
				adapter.notifyDataSetChanged();
			}
		}else{
			tv_nodata_type2.setVisibility(View.VISIBLE);
			listview_brand.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onTouchingLetterChanged(String s) {
		// The size check keeps setSelection within the current rows when a letter maps to a
		// position past the end of the list.
		if (chatMap.containsKey(s)&&chatMap.get(s)<listdata.size()) {
			listview_brand.setSelection(chatMap.get(s));
		}
	}
}
