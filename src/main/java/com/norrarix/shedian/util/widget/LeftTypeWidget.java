/*
 * Drives the left-hand category tree. It binds an ExpandableListView, a progress bar and a "no
 * data" text from the host activity, requests the category list through ProtocolBill and renders
 * the reply. On success the server categories go to LeftManager and become parallel group and
 * child lists; on failure the lists LeftManager returns from batchType are shown instead. The
 * resulting Type object is kept in a field that the click handlers index by adapter position, and
 * expansion is kept to one open group at a time.
 */
package com.norrarix.shedian.util.widget;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrarix.shedian.R;
import com.norrarix.shedian.activity.BaseActivity;
import com.norrarix.shedian.activity.main.TypeActivity;
import com.norrarix.shedian.manager.LeftManager;
import com.norrarix.shedian.model.FirstType;
import com.norrarix.shedian.model.TypeModel;
import com.norrarix.shedian.net.BaseModel;
import com.norrarix.shedian.net.ProcotolCallBack;
import com.norrarix.shedian.net.bill.ProtocolBill;
import com.norrarix.shedian.util.widget.adapter.TypesExpandableAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 左边分类
 *
 */
public class LeftTypeWidget implements AdapterView.OnItemClickListener, ProcotolCallBack,
        ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupExpandListener, View.OnClickListener {
    public static final String TAG = "LeftTypeWidget";

    private ExpandableListView mListView;
    private TypesExpandableAdapter mAdapter;
    private TextView tv_nodata_type1;
    private BaseActivity activity;
    private ProgressBar web_process_type1;
    private LeftManager mLeftManager;
    /**
     * Last data handed to the adapter; it stays null until a callback assigns it, and the click
     * handlers read it with adapter positions.
     */
    private Type type;
    public LeftTypeWidget(BaseActivity activity) {
        this.activity = activity;
        // Created before initView runs, because initView already starts a load whose success and
        // failure callbacks use this manager.
        mLeftManager = new LeftManager(this.activity);
        initView();
    }

    private void initView() {
        web_process_type1 = (ProgressBar) activity.findViewById(R.id.web_process_type1);

        tv_nodata_type1 = (TextView) activity.findViewById(R.id.tv_nodata_type1);
        // Tapping the empty-state text retries the request.
        tv_nodata_type1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshData();
            }
        });

        mListView = (ExpandableListView)activity.findViewById(R.id.expand_listview);
        mListView.setOnChildClickListener(this);
        mListView.setOnGroupCollapseListener(this);
        mListView.setOnGroupExpandListener(this);
        // onClick below reads a group position tag from the clicked view, so views routed to it
        // need that tag under R.id.group_position.
        mAdapter = new TypesExpandableAdapter(this.activity, this);
        mListView.setAdapter(mAdapter);
        refreshData();
    }

    /**
     * Shows the spinner, hides the empty text and starts the request; both onTaskSuccess and
     * onTaskFail hide the spinner again.
     */
    public void refreshData() {
        web_process_type1.setVisibility(View.VISIBLE);
        tv_nodata_type1.setVisibility(View.GONE );
        ProtocolBill.getInstance().getTypes(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    public void onTaskSuccess(BaseModel result) {
        web_process_type1.setVisibility(View.GONE);
        // The result is cast unchecked to a list of FirstType; an empty list leaves the adapter
        // and the type field as they were and only shows the empty text.
        List<FirstType> temp = (List<FirstType>) result.getResult();
        if (temp.size() > 0){
            // Hands the fresh list to LeftManager before the view data is built.
            mLeftManager.batchUpdateTypeInfo(temp);
            tv_nodata_type1.setVisibility(View.GONE );

            List<TypeModel> group = new ArrayList<TypeModel>();
            List<List<TypeModel>> child = new ArrayList<List<TypeModel>>();
            TypeModel type;
            // Each FirstType becomes one group entry plus one child list at the same index, so
            // child.get(i) holds the sub-types of group.get(i); three categories give both lists
            // three entries.
            for (FirstType firstType : temp) {
                type = new TypeModel();
                type.setAcskey(firstType.getAcskey());
                type.setDescr(firstType.getDescr());
                type.setName(firstType.getName());
                type.setOrderby(firstType.getOrderby());
                type.setParentid(firstType.getParentid());
                type.setStatus(firstType.getStatus());
                type.setType(firstType.getType());
                type.setTypecode(firstType.getTypecode());
                group.add(type);
                List<TypeModel> t = new ArrayList<TypeModel>();
                // Sub-types are copied into a new list, so adding to or removing from it leaves
                // the FirstType's list as it was.
                t.addAll(firstType.getTypes());
                child.add(t);
            }
            this.type = new Type();
            this.type.setGroup(group);
            this.type.setChild(child);

            mAdapter.setData(this.type);
            mAdapter.notifyDataSetChanged();
        }else{
            tv_nodata_type1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTaskFail(BaseModel result) {
        web_process_type1.setVisibility(View.GONE);
        // Falls back to what LeftManager returns; the empty text shows when that has no groups.
        type = mLeftManager.batchType();
        if (type.getGroup() != null && type.getGroup().size() > 0){
            mAdapter.setData(type);
            mAdapter.notifyDataSetChanged();
        }else {
            tv_nodata_type1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTaskFinished(String resuestCode) {
    }

    /**
     * Parallel lists behind the adapter: entry i of child holds the children of entry i of group.
     * getGroupCount needs group to be set first.
     */
    public static class Type {
        private List<TypeModel> group;
        private List<List<TypeModel>> child;

        public List<TypeModel> getGroup() {
            return group;
        }

        public void setGroup(List<TypeModel> group) {
            this.group = group;
        }

        public List<List<TypeModel>> getChild() {
            return child;
        }

        public void setChild(List<List<TypeModel>> child) {
            this.child = child;
        }

        public int getGroupCount(){
            return group.size();
        }

        public void clear(){
            if (group != null){
                group.clear();
            }
            if (child != null){
                child.clear();
            }
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Positions map straight into the type field's lists, which match the adapter because both
        // were set together; returning false reports the click as not handled.
        TypeModel typeModel = type.getChild().get(groupPosition).get(childPosition);
        activity.startActivity(TypeActivity.actionAddClass(activity, typeModel.getName(),
                typeModel.getAcskey()));
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_text: {
                // The group index comes from a tag on the clicked view.
                int groupPosition = (int) v.getTag(R.id.group_position);
                TypeModel group = type.getGroup().get(groupPosition);
                activity.startActivity(TypeActivity.actionAddClass(activity, group.getName(), group.getAcskey()));
                break;
            }
            case R.id.layout_image:
                int groupPosition = (int) v.getTag(R.id.group_position);
                // expandGroup returns false when the group is already open, so this pair toggles
                // it.
                boolean flag = mListView.expandGroup(groupPosition);
                if (!flag) {
                    mListView.collapseGroup(groupPosition);
                }

                // Every other group is then collapsed, leaving at most the tapped one open.
                for (int i = 0; i < mAdapter.getGroupCount(); i++){
                    if (i != groupPosition){
                        mListView.collapseGroup(i);
                    }
                }
                Log.i(TAG, "groupPosition:" + groupPosition + ",count:" + mAdapter.getGroupCount());
                break;
        }
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // Keeps a single open group even when expansion comes from the list itself rather than the
        // image button.
        for (int i = 0; i < mAdapter.getGroupCount(); i++){
            if (i != groupPosition && mListView.isGroupExpanded(i)){
                mListView.collapseGroup(i);
            }
        }
    }

    @Override
    public void onGroupCollapse(int groupPosition) {
    }
}
