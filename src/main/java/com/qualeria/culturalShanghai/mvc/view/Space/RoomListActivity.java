/*
 * Shows a paged, pull-to-refresh list of the activity rooms for the id passed in the launching
 * Intent. setupViews reads that id and attaches the adapter to the list field. initialized
 * requests the page at offset currentPage * pageSize, and the refresh and load-more listeners
 * change currentPage before calling initialized again. loadDataSuccess matches the response by the
 * model's TAG and then either replaces the list (page 0) or appends to it, switching load-more and
 * the empty view to match.
 */
package com.qualeria.culturalShanghai.mvc.view.Space;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.andexert.library.RippleView;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalShanghai.entity.SpaceRoomListBean;
import com.qualeria.culturalShanghai.mvc.model.Space.SpaceRoomListModel;
import com.qualeria.culturalShanghai.mvc.view.Space.adapter.SpaceRoomListAdapter;
import com.qualeria.culturalShanghai.util.ContentUtil;

import java.util.ArrayList;

/**
 * 相关活动室
 *
 */
public class RoomListActivity extends BaseMvcActivity {
    /**
     * Zero-based page index; the request offset is currentPage * pageSize, so page 2 with pageSize
     * 20 asks for 20 rows starting at offset 40.
     */
    private int currentPage = 0;
    private int pageSize = 20;
    private String id;
    private SpaceRoomListModel spaceRoomListModel;
    private SpaceRoomListAdapter adapter;
    private CustomSwipeLoadLayout swipeList;
    private ListView listView;
    /**
     * Rows shown by the adapter; a first-page response replaces this field with the server's list,
     * and later pages are appended to it.
     */
    ArrayList<SpaceRoomListBean.DataInfo> list = new ArrayList<SpaceRoomListBean.DataInfo>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_space_roomlist;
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
        // The launching Intent must carry extras holding the "id" string, and every request sends
        // that id.
        id = getIntent().getExtras().getString("id");
        titleTv.setText("相关活动室");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        swipeList = (CustomSwipeLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeList.setLoadMoreEnabled(true);
        swipeList.setRefreshEnabled(true);
        listView = (ListView) findViewById(R.id.swipe_target);
        adapter = new SpaceRoomListAdapter(this, list);
        listView.setAdapter(adapter);
        spaceRoomListModel = new SpaceRoomListModel();
    }

    @Override
    protected void initialized() {
        // Offset and page size go to the model as strings, and the response comes back through
        // loadDataSuccess under spaceRoomListModel.TAG.
        requestNetWorkData(spaceRoomListModel.post(id, currentPage * pageSize + "", pageSize + ""), spaceRoomListModel.TAG);
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
        swipeList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 0 and turns load-more back on, since an earlier empty
                // page may have switched it off.
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                swipeList.setRefreshing(false);
                initialized();
            }
        });
        swipeList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page advances before the request is sent, and loadDataSuccess steps it back
                // if the server reports a non-zero status.
                currentPage = currentPage + 1;
                swipeList.setLoadingMore(false);
                initialized();
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        if (requestTag.equals(spaceRoomListModel.TAG)) {
            SpaceRoomListBean bean = (SpaceRoomListBean) data;
            if ("0".equals(bean.getStatus())) {
                // An empty page on any request means there is nothing further to load.
                if (bean.getData().size() == 0) {
                    swipeList.setLoadMoreEnabled(false);
                }
                // Page 0 swaps in the whole list so a refresh drops the old rows; any later page
                // is appended.
                if (currentPage == 0) {
                    list = bean.getData();
                    adapter.setDataChange(list);
                } else {
                    // An empty later page leaves the list unchanged, returns early and skips the
                    // empty-view update.
                    if (bean.getData().size() == 0) {
                        swipeList.setLoadMoreEnabled(false);
                        ContentUtil.makeToast(this, "没有更多了");
                        return;
                    }
                    list.addAll(bean.getData());
                    adapter.setDataChange(list);
                }
                // 是否显示空提示页面
                if (null != emptyView) {
                    if (list.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            } else {
                // This undoes the page advance made by load-more.
                if (currentPage > 0) {
                    currentPage--;
                }
            }
        }
    }
}
