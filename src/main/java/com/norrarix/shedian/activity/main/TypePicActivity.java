/*
 * Shows a category's news as a picture list through RefreshListView, which owns the pull gestures
 * and calls back refreshEvent and loadMoreEvent. The category map from the intent's "data" extra
 * supplies the title ("name") and the request key ("code"). Replies are routed by request code:
 * list replies either reset or extend the list depending on page, and a detail reply opens
 * PictureShowDetailActivity. Tapping an item requests that item's detail, passing the user id when
 * a user is logged in.
 */
package com.norrarix.shedian.activity.main;

import android.view.View;
import android.widget.AdapterView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseProtocolActivity;
import com.norrarix.shedian.model.NewsDetailModel;
import com.norrarix.shedian.model.NewsModel;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.norrarix.shedian.util.widget.RefreshListView;
import com.norrarix.shedian.util.widget.adapter.MainPictureAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 通过类型请求数据
 */
public class TypePicActivity extends BaseProtocolActivity implements RefreshListView.PullEvent,
        AdapterView.OnItemClickListener {
    /**
     * Latest requested page; 1 sends the reply to initListView, higher values to loadMoreList.
     */
    private int page = 1;
    private RefreshListView<NewsModel> refreshList;
    private MainPictureAdapter adapter;
    private List<NewsModel> listdata;
    private Map<String, String> typemodel;

    public TypePicActivity() {
        super(R.layout.activity_sysnotice);
    }

    @Override
    public void findIds() {
        // The intent must carry a Serializable Map<String, String> under "data".
        typemodel = (Map<String, String>) getIntent().getExtras().getSerializable("data");
        initTitle(typemodel.get("name"));

        listdata = new ArrayList<NewsModel>();
        adapter = new MainPictureAdapter(this, listdata);
        // The refresh list receives the same listdata and adapter, so it updates them itself when
        // the callbacks hand it pages.
        refreshList = new RefreshListView<NewsModel>(this, this, listdata,
                adapter, this);
    }

    @Override
    public void initViews() {
        // The first page is requested as soon as the views are set up.
        refreshEvent();
    }

    @Override
    protected void onResume() {// 统计页面
        super.onResume();
        MobclickAgent.onEvent(this, "category_info_list");
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        if ("rq_get_main_news".equals(result.getRequest_code())) {
            List<NewsModel> templist = (List<NewsModel>) result.getResult();
            // Which of the two list calls runs depends only on page at the moment the reply
            // arrives.
            if (page == 1) {// 刷新
                refreshList.initListView(templist);
            } else {// 加载更多
                refreshList.loadMoreList(templist);
            }
        } else if ("rq_get_news_detail".equals(result.getRequest_code())) {
            // Detail replies start here rather than in onItemClick, so the detail screen opens
            // only after the request succeeds.
            JumpToActivity(PictureShowDetailActivity.class, (NewsDetailModel) result
                    .getResult());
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
    public void refreshEvent() {
        page = 1;
        ProtocolBill.getInstance().getTypeNews(this, typemodel.get("code"), page);
    }

    @Override
    public void loadMoreEvent() {
        page++;
        ProtocolBill.getInstance().getTypeNews(this, typemodel.get("code"), page);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Logged-out users still get the detail, requested with a null user id.
        if (getNowUser() != null) {
            ProtocolBill.getInstance()
                    .getNewsDetail(this, listdata.get(position).getAcskey(),
                            getNowUser().getUserid());
        } else {
            ProtocolBill.getInstance().getNewsDetail(this,
                    listdata.get(position).getAcskey(), null);
        }
    }

}
