/*
 * Searches news by keyword and pages through the results. An autocomplete field offers keywords
 * stored from earlier searches, and is focused with the keyboard shown shortly after initViews.
 * Each search stores a new keyword, rebuilds the suggestions, resets to page 1, clears the list
 * and sends serchNews; replies fill the list in onTaskSuccess, replacing it on page 1 and
 * appending after that. Tapping a picture-type row fetches its detail first and then opens
 * PictureShowDetailActivity, while other rows open NewsDetailActivity directly.
 */
package com.norrarix.shedian.activity.main;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseProtocolActivity;
import com.norrarix.shedian.content.Data;
import com.norrarix.shedian.model.NewsDetailModel;
import com.norrarix.shedian.model.NewsModel;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.norrarix.shedian.util.MiscUtil;
import com.norrarix.shedian.util.widget.RefreshListView;
import com.norrarix.shedian.util.widget.adapter.MyCollectNewsAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SerchActivity extends BaseProtocolActivity implements View.OnClickListener,RefreshListView.PullEvent,AdapterView.OnItemClickListener,MyCollectNewsAdapter.TypeTouch{


	private TextView tv_left;
	private TextView  tv_right;
	private AutoCompleteTextView tv_title;
	
	
	private RefreshListView<NewsModel> refreshList;
	private MyCollectNewsAdapter adapter;
	private List<NewsModel> listdata;
	/**
	 * One-based page of the current search; refresh and serch reset it to 1, loadMoreEvent
	 * increments it before requesting, and onTaskFail steps it back.
	 */
	private int page=1;
	/**
	 * Text of the last search, also passed to the type screens as "key".
	 */
	private String keyword="";
	private ArrayAdapter<String> arrayadapter;
	private List<String> serchlist;

	public SerchActivity() {
		super(R.layout.activity_serch);
	}

	@Override
	public void findIds() {
		tv_left=(TextView) findViewById(R.id.tv_left);
		tv_title=(AutoCompleteTextView) findViewById(R.id.tv_title);
		tv_right=(TextView) findViewById(R.id.tv_right);
	}

	@Override
	public void initViews() {
		tv_left.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		listdata=new ArrayList<NewsModel>();
		adapter=new MyCollectNewsAdapter(this, listdata, this);
		refreshList=new RefreshListView<NewsModel>(this, this, listdata,adapter, this);
		
		// Runs action 200 ms later, after initViews has returned, instead of focusing the field
		// here.
		tv_title.postDelayed(action, 200);
		
	}
	Runnable action=new Runnable() {
		@Override
		public void run() {
			tv_title.setFocusable(true);  
			tv_title.setFocusableInTouchMode(true);  
			tv_title.requestFocus();  
			MiscUtil.showInputMethodView(SerchActivity.this, tv_title);
			// Fills the suggestions from stored keywords; if the query returns null, the adapter
			// gets an empty list.
			List<Data.Keyword> keylist=Data.Keyword.queryKeyWordList(SerchActivity.this);
			List<String> listdata=new ArrayList<String>();
			if(keylist!=null){
				for (Data.Keyword keyword : keylist) {
					listdata.add(keyword.getKeyWord());
				}
			}
			arrayadapter=new ArrayAdapter<String>(SerchActivity.this, android.R.layout.simple_list_item_1,listdata);
			tv_title.setAdapter(arrayadapter);
			tv_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Picking a suggestion puts its text in the field, so the field's text is
					// searched.
					keyword=tv_title.getText().toString();
					serch();
				}
			});
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onEvent(this, "search_page");
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_left:
			finish();
			break;
		case R.id.tv_right:
			keyword=tv_title.getText().toString();
			// An empty field shows a toast and sends no request.
			if(TextUtils.isEmpty(keyword)){
				showToast("请输入搜索关键字");
				return;
			}
			serch();
			break;
		default:
			break;
		}
	}
	private void serch() {
		MiscUtil.hideInputMethdView(this, tv_title);
		
		// Stores the keyword only if it is new, then rebuilds the suggestions so it appears in
		// them at once.
		if(!Data.Keyword.checkExisted(this, keyword)){
			Data.Keyword kw=new Data.Keyword();
			kw.setKeyWord(keyword);
			kw.insert(this);
		}
		List<Data.Keyword> keylist=Data.Keyword.queryKeyWordList(this);
		
		serchlist=new ArrayList<String>();
		if(keylist!=null){
			for (Data.Keyword word : keylist) {
				serchlist.add(word.getKeyWord());
			}
		}
		arrayadapter=new ArrayAdapter<String>(SerchActivity.this, android.R.layout.simple_list_item_1,serchlist);
		tv_title.setAdapter(arrayadapter);
		tv_title.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				keyword=tv_title.getText().toString();
				serch();
			}
		});
		page=1;
		// Resets the list view before the new request, so results for an earlier keyword are not
		// mixed in.
		refreshList.initListView(null);
		MobclickAgent.onEvent(this, "search");
		ProtocolBill.getInstance().serchNews(this, keyword, page);
	}

	@Override
	public void onTaskSuccess(BaseModel result) {
		if("rq_get_main_news".equals(result.getRequest_code())){
			List<NewsModel> templist=(List<NewsModel>) result.getResult();
			// Page 1 replaces the list, as after serch or refresh; later pages are appended.
			if(page==1){
				refreshList.initListView(templist);
			}else{
				refreshList.loadMoreList(templist);
			}
		}else if("rq_get_news_detail".equals(result.getRequest_code())){
			// Reply to the detail request sent from onItemClick for picture-type rows.
			NewsDetailModel detail=(NewsDetailModel) result.getResult();
			JumpToActivity(PictureShowDetailActivity.class, detail);
		}
	}

	@Override
	public void onTaskFail(BaseModel result) {
		super.onTaskFail(result);
		// A failed later page is asked for again by the next load-more.
		if ("rq_get_main_news".equals(result.getRequest_code()) && page > 1) {
			page--;
		}
	}

	@Override
	public void touch(int postion) {
		// Opens a type list with the row's type name, code and the current keyword ("" when none);
		// the picture type opens TypePicActivity, any other type TypeNewsActivity.
		NewsModel model=listdata.get(postion);
		Map<String, String> data=new HashMap<String, String>();
		data.put("name", model.getTypename());
		data.put("code", model.getTypecode());
		
		if(TextUtils.isEmpty(keyword)){
			data.put("key", "");
		}else{
			data.put("key", keyword);
		}
		
		if("美图".equals(model.getTypename())){
			JumpToActivity(TypePicActivity.class, data);
		}else{
			JumpToActivity(TypeNewsActivity.class, data);
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	
		if("美图".equals(listdata.get(position).getTypename())){
			// Sends the user id when logged in and null otherwise; the reply opens the gallery
			// from onTaskSuccess.
			if(getNowUser()!=null)
				ProtocolBill.getInstance().getNewsDetail(SerchActivity.this, listdata.get(position).getAcskey(),getNowUser().getUserid());
			else
				ProtocolBill.getInstance().getNewsDetail(SerchActivity.this, listdata.get(position).getAcskey(),null);
		}else{
			JumpToActivity(NewsDetailActivity.class, listdata.get(position));
		}
	}

	@Override
	public void refreshEvent() {
		// Reads the field again, so text edited but not yet searched is used by the refresh.
		keyword=tv_title.getText().toString();
		page=1;
		ProtocolBill.getInstance().serchNews(this, keyword, page);
	}
	@Override
	public void loadMoreEvent() {
		// Uses the stored keyword, not the field's current text.
		page++;
		ProtocolBill.getInstance().serchNews(this, keyword, page);
	}
}
