/*
 * Shows a list of events and opens the detail screen for a tapped one; the list is either handed
 * over in the launching intent under "list" or fetched by a keyword search. setupViews reads the
 * intent and builds the adapter, and initialized sends the search only when a keyword was given.
 * loadDataSuccess routes both the search response and the detail response by request tag. The list
 * field is shared state: the click listener indexes into it, and a successful non-empty search
 * replaces it, so later taps resolve against the new rows.
 */
package com.qualeria.culturalShanghai.mvc.view.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.andexert.library.RippleView;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalShanghai.entity.EventDetailBean;
import com.qualeria.culturalShanghai.entity.EventListBean;
import com.qualeria.culturalShanghai.mvc.model.App.SearchEventListModel;
import com.qualeria.culturalShanghai.mvc.model.Event.EventDetailModel;
import com.qualeria.culturalShanghai.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalShanghai.mvc.view.Event.adapter.EventListAdapter;
import com.qualeria.culturalShanghai.util.ContentUtil;

import java.util.ArrayList;

public class SearchEventActivity extends BaseMvcActivity {

    private SearchEventListModel searchEventModel;
    private EventListAdapter eventListAdapter;
    private EventDetailModel eventDetailModel;
    private CustomSwipeLoadLayout swipeList;
    private ListView listView;

    private ArrayList<EventListBean.DataInfo> list;

    private int currentPage = 0;//初始为0
    private int pageSize = 20;
    private String title;
    String keyword;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_search_event;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // The two sources exclude each other: with a "list" extra the keyword is never read and
        // stays null, so initialized makes no request.
        if (getIntent().hasExtra("list")){
            list = (ArrayList<EventListBean.DataInfo>) getIntent().
                    getExtras().getSerializable("list");
        }else {
            keyword = getIntent().getExtras().getString("keyword");
        }

        // Falls back to the default heading when the intent carries no "title" extra.
        title = getIntent().getExtras().getString("title","文化活动");
        titleTv.setText(title);
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);

        swipeList = (CustomSwipeLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // Both pull gestures are off, so the screen shows a single result set with no refresh or
        // paging.
        swipeList.setLoadMoreEnabled(false);
        swipeList.setRefreshEnabled(false);

        listView = (ListView) findViewById(R.id.swipe_target);
        // For a keyword search, list is still null here; the adapter receives rows later through
        // setDataChange in loadDataSuccess.
        eventListAdapter = new EventListAdapter(this, list,null,null);
        listView.setAdapter(eventListAdapter);

        eventDetailModel = new EventDetailModel();
        searchEventModel = new SearchEventListModel();
    }

    @Override
    protected void initialized() {
        if (keyword != null){
            requestNetWorkData(searchEventModel.post(keyword), searchEventModel.TAG);
        }
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String uid = MyApplication.sharepref.getString("userid", "");
                // The row id, cast to int, is used as the index into list, so it must equal the
                // item's position there; the stored user id defaults to an empty string when none
                // is saved.
                String aid = list.get((int) id).getActivityId();
                requestNetWorkData(eventDetailModel.post(aid, uid), eventDetailModel.TAG);
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        // The two tags are checked independently rather than with else-if; a detail response opens
        // the event screen with the parsed bean.
        if (requestTag.equals(eventDetailModel.TAG)) {
            EventDetailBean bean = (EventDetailBean) data;
            Intent intent = new Intent(this, EventDetailActivity.class);
            intent.putExtra("bean", bean);
            startActivityHasAnim(intent);
        }

        if (requestTag.equals(searchEventModel.TAG)){
            EventListBean bean = (EventListBean) data;
            // Only status "1" is handled; any other status leaves the list, adapter and empty view
            // untouched.
            if ("1".equals(bean.getStatus())){
                // A null or empty result keeps the previous list and adapter contents and only
                // shows a toast.
                if (bean.getData() != null&&bean.getData().size() > 0) {
                    list = bean.getData();
                    eventListAdapter.setDataChange(((EventListBean) data).getData(),null);
                }else {
                    ContentUtil.makeToast(this,"没有相关活动，试试别的关键词吧");
                }
                // Visibility follows the list field: a first search returning no rows leaves list
                // null, so the empty view shows; a later empty search after a successful one keeps
                // the old rows and hides it.
                if (emptyView !=null){
                    if (list == null || list.size() == 0){
                        emptyView.setVisibility(View.VISIBLE);
                    }else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
