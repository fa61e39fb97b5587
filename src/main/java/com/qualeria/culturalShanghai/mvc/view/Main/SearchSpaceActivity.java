/*
 * Lists cultural venues, taken either from a "list" intent extra or from a keyword search, and
 * opens a venue's detail screen when a row is tapped. setupViews chooses the source and wires the
 * adapter, initialized fires the search only when a keyword exists, and loadDataSuccess handles
 * both the search and detail responses by tag. The list field is read by the click listener and
 * replaced by a non-empty search result.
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
import com.qualeria.culturalShanghai.entity.SpaceDetailBean;
import com.qualeria.culturalShanghai.entity.SpaceListBean;
import com.qualeria.culturalShanghai.mvc.model.App.SearchSpaceListModel;
import com.qualeria.culturalShanghai.mvc.model.Space.SpaceDetailModel;
import com.qualeria.culturalShanghai.mvc.view.Space.SpaceDetailActivity;
import com.qualeria.culturalShanghai.mvc.view.Space.adapter.SpaceListAdapter;
import com.qualeria.culturalShanghai.util.ContentUtil;

import java.util.ArrayList;

public class SearchSpaceActivity extends BaseMvcActivity {

    private SearchSpaceListModel searchSpaceModel;
    private CustomSwipeLoadLayout swipeList;
    private ListView listView;
    private SpaceDetailModel spaceDetailModel;
    private SpaceListAdapter adapter;
    private ArrayList<SpaceListBean.DataInfo> list;
    private String keyword;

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
        // With a "list" extra the keyword stays null, which is what makes initialized skip the
        // network search.
        if (getIntent().hasExtra("list")){
            list = (ArrayList<SpaceListBean.DataInfo>) getIntent().
                    getExtras().getSerializable("list");
        }else {
            keyword = getIntent().getExtras().getString("keyword");
        }

        // Unlike the event search, the heading is fixed and no "title" extra is read.
        titleTv.setText("文化场馆");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);

        swipeList = (CustomSwipeLoadLayout) findViewById(R.id.swipeToLoadLayout);//下拉刷新，上拉加载
        // Paging and pull-to-refresh are disabled; results arrive in one response.
        swipeList.setLoadMoreEnabled(false);
        swipeList.setRefreshEnabled(false);
        listView = (ListView) findViewById(R.id.swipe_target);
        // list is null here for a keyword search until the response fills the adapter.
        adapter = new SpaceListAdapter(this, list,null);
        listView.setAdapter(adapter);

        spaceDetailModel = new SpaceDetailModel();
        searchSpaceModel = new SearchSpaceListModel();
    }

    @Override
    protected void initialized() {
        if (keyword != null){
            requestNetWorkData(searchSpaceModel.post(keyword), searchSpaceModel.TAG);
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
                // The row id is cast to int and used as an index into list, so ids must match
                // positions; the venue id is sent with the saved user id, or an empty string if
                // none is stored.
                String aid = list.get((int) id).getVenueId();
                requestNetWorkData(spaceDetailModel.post(aid, uid), spaceDetailModel.TAG);
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        /**
         * 场馆详情
         */
        if (requestTag.equals(spaceDetailModel.TAG)) {
            SpaceDetailBean bean = (SpaceDetailBean) data;
            Intent intent = new Intent(this, SpaceDetailActivity.class);
            intent.putExtra("bean", bean);
            startActivityHasAnim(intent);
        }

        // Checked separately from the detail tag, so each response type is handled on its own
        // branch.
        if (requestTag.equals(searchSpaceModel.TAG)){
            SpaceListBean bean = (SpaceListBean) data;
            // Responses whose status is not "1" are ignored entirely, with no toast and no change
            // to the empty view.
            if ("1".equals(bean.getStatus())){
                // An empty result keeps the earlier rows and only shows a toast, so list is
                // replaced only by non-empty data.
                if (bean.getData() != null&&bean.getData().size() > 0) {
                    list = bean.getData();
                    adapter.setDataChange(bean.getData());
                }else {
                    ContentUtil.makeToast(this,"没有相关场馆，试试别的关键词吧");
                }
                if (emptyView !=null){
                    // A null list (first search found nothing) shows the empty view; otherwise it
                    // stays hidden.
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
