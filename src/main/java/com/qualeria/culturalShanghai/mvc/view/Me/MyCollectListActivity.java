/*
 * Lists a user's collected items on two tabs: index 0 uses the event list model and index 1 the
 * space list model. setupViews builds the tabs, adapters and models, initialized requests one page
 * for the selected tab, and loadDataSuccess routes each response by its request tag. Selecting a
 * tab or pulling to refresh resets currentPage to 0 and reloads, while load-more advances it. All
 * of these share currentPage, selTagIndex and the two item lists. Tapping a row first requests
 * that item's detail, and only the detail response opens the detail screen.
 */
package com.qualeria.culturalShanghai.mvc.view.Me;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.andexert.library.RippleView;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalShanghai.entity.CollectEventListBean;
import com.qualeria.culturalShanghai.entity.CollectSpaceListBean;
import com.qualeria.culturalShanghai.entity.EventDetailBean;
import com.qualeria.culturalShanghai.entity.SpaceDetailBean;
import com.qualeria.culturalShanghai.mvc.model.Event.EventDetailModel;
import com.qualeria.culturalShanghai.mvc.model.Space.SpaceDetailModel;
import com.qualeria.culturalShanghai.mvc.model.User.CollectEventListModel;
import com.qualeria.culturalShanghai.mvc.model.User.CollectSpaceListModel;
import com.qualeria.culturalShanghai.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalShanghai.mvc.view.Space.SpaceDetailActivity;
import com.qualeria.culturalShanghai.mvc.view.User.adapter.MyCollectEventListAdapter;
import com.qualeria.culturalShanghai.mvc.view.User.adapter.MyCollectSpaceListAdapter;
import com.qualeria.culturalShanghai.mvc.view.User.adapter.MyOrderTagAdapter;
import com.qualeria.culturalShanghai.util.ContentUtil;

import java.util.ArrayList;

public class MyCollectListActivity extends BaseMvcActivity {

    /**
     * Zero-based page index; the request offset is currentPage * pageSize, so page 2 asks for
     * offset 40 with size 20.
     */
    private int currentPage = 0;
    private int pageSize = 20;
    private CustomSwipeLoadLayout swipeList;
    private ListView listView;
    private TabLayout tabLayout;
    /**
     * 0 selects the event list and 1 the space list; initialized switches on it and sends no
     * request for any other value.
     */
    public int selTagIndex=0;
    private MyOrderTagAdapter tagAdapter;
    private ViewPager tagVp;
    private MyCollectEventListAdapter eventAdapter;
    private MyCollectSpaceListAdapter spaceAdapter;
    private CollectEventListModel eventModel;
    private CollectSpaceListModel spaceModel;
    private EventDetailModel eventDetailModel;
    private SpaceDetailModel spaceDetailModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_mycollect;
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
        titleTv.setText("我的收藏");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);

        swipeList = (CustomSwipeLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeList.setLoadMoreEnabled(true);
        swipeList.setRefreshEnabled(true);

        listView = (ListView)findViewById(R.id.swipe_target);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tags.add("活动");
        tags.add("场馆");
        // This pager is never added to the layout; tabLayout.setupWithViewPager builds one tab per
        // title in tags from its adapter.
        tagVp = new ViewPager(this);
        tagAdapter = new MyOrderTagAdapter(getSupportFragmentManager(), tags, this);
        tagVp.setAdapter(tagAdapter);
        tabLayout.setupWithViewPager(tagVp);

        // Must run after setupWithViewPager, because that call creates the tabs this restyles.
        setTag();

        eventAdapter = new MyCollectEventListAdapter(this,events);
        spaceAdapter = new MyCollectSpaceListAdapter(this,spaces);
        // The list starts on the space adapter; the first successful page response swaps in the
        // adapter for whichever list it carries.
        listView.setAdapter(spaceAdapter);

        eventModel = new CollectEventListModel();
        spaceModel = new CollectSpaceListModel();
        eventDetailModel = new EventDetailModel();
        spaceDetailModel = new SpaceDetailModel();
    }

    @Override
    protected void initialized() {

        // The user id comes from shared preferences and falls back to an empty string when none is
        // stored; offset and size are sent as strings.
        String uid = MyApplication.sharepref.getString("userid","");
        switch (selTagIndex){
            case 0:
                requestNetWorkData(eventModel.post(uid,""+currentPage*pageSize,""+pageSize),
                        eventModel.TAG);
                break;
            case 1:
                requestNetWorkData(spaceModel.post(uid,""+currentPage*pageSize,""+pageSize),
                        spaceModel.TAG);
                break;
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

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // selTagIndex must change before setTag and initialized read it, and currentPage
                // must be back at 0 so the new tab loads its first page and replaces its list
                // rather than appending to it.
                selTagIndex = tab.getPosition();
                setTag();
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                initialized();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        swipeList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                // The refresh indicator is closed right away, not when the response arrives.
                swipeList.setRefreshing(false);
                initialized();
            }
        });
        swipeList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // If this page comes back with a failing status, loadDataSuccess steps currentPage
                // back so the next load-more asks for the same page.
                currentPage = currentPage + 1;
                swipeList.setLoadingMore(false);
                initialized();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail request takes the user id from the application's user info, not from
                // the preference value read in initialized.
                String uid = MyApplication.getUserinfo().getUserId();
                // The adapter currently set tells which list is on screen, and the row id is used
                // as the index into events or spaces.
                if (listView.getAdapter() == eventAdapter){
                    requestNetWorkData(eventDetailModel.post(events.get((int)id).getActivityId(),uid),
                            eventDetailModel.TAG);
                }else{
                    requestNetWorkData(spaceDetailModel.post(spaces.get((int)id).getVenueId(),uid),
                            spaceDetailModel.TAG);
                }
            }
        });
    }

    /**
     * Rows shown by eventAdapter and spaceAdapter; a first-page response replaces the field with
     * the response's own list, and later pages append to it.
     */
    ArrayList<CollectEventListBean.DataInfo> events = new ArrayList<>();
    ArrayList<CollectSpaceListBean.DataInfo> spaces = new ArrayList<>();

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        if (requestTag.equals(eventModel.TAG)){
            CollectEventListBean events_ = (CollectEventListBean) data;
            // Status "0" marks success for these list requests; any other status takes the else
            // branch.
            if ("0".equals(events_.getStatus())) {
                // An empty page means there is no more data. Load-more stays off until another tab
                // is selected or the list is refreshed.
                if (events_.getData().size() == 0) {
                    swipeList.setLoadMoreEnabled(false);
                }
                // Page 0 replaces the list and reattaches this adapter, which is how a tab switch
                // changes what the ListView shows.
                if (currentPage == 0) {
                    events = events_.getData();
                    eventAdapter.setDataChanged(events);
                    listView.setAdapter(eventAdapter);
                } else {
                    // An empty later page shows a toast and returns before the empty view is
                    // touched, so the rows already loaded stay visible.
                    if (events_.getData().size() == 0) {
                        swipeList.setLoadMoreEnabled(false);
                        ContentUtil.makeToast(this, "没有更多了");
                        return;
                    }
                    events.addAll(events_.getData());
                    eventAdapter.setDataChanged(events);
                }
                // emptyView comes from the base class and may be null; when present, it shows only
                // while the list has no rows, for example after a first page with zero items.
                if (emptyView != null) {
                    if (events.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }else{
                // Undoes the load-more increment so the failed page is asked for again; the guard
                // keeps a failed first page from driving the index below 0.
                if (currentPage > 0) currentPage--;
            }
        }

        if (requestTag.equals(spaceModel.TAG)){
            CollectSpaceListBean spaces_ = (CollectSpaceListBean) data;
            if ("0".equals(spaces_.getStatus())) {
                if (spaces_.getData().size() == 0) {
                    swipeList.setLoadMoreEnabled(false);
                }
                if (currentPage == 0) {
                    spaces = spaces_.getData();
                    spaceAdapter.setDataChanged(spaces);
                    listView.setAdapter(spaceAdapter);
                } else {
                    if (spaces_.getData().size() == 0) {
                        swipeList.setLoadMoreEnabled(false);
                        ContentUtil.makeToast(this, "没有更多了");
                        return;
                    }
                    spaces.addAll(spaces_.getData());
                    spaceAdapter.setDataChanged(spaces);
                }
                if (emptyView != null) {
                    if (spaces.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }else{
                if (currentPage > 0) currentPage--;
            }
        }

        // Detail responses come only from row taps; the whole bean is handed to the detail screen
        // as the "bean" extra.
        if (requestTag.equals(eventDetailModel.TAG)){
            EventDetailBean spaces_ = (EventDetailBean) data;

            Intent intent = new Intent(this, EventDetailActivity.class);
            intent.putExtra("bean", spaces_);
            startActivityHasAnim(intent);
        }

        if (requestTag.equals(spaceDetailModel.TAG)){
            SpaceDetailBean spaces_ = (SpaceDetailBean) data;

            Intent intent = new Intent(this, SpaceDetailActivity.class);
            intent.putExtra("bean", spaces_);
            startActivityHasAnim(intent);
        }

    }

    /**
     * Redraws every tab through tagAdapter, passing each tab's current custom view and whether its
     * index equals selTagIndex. It must be rerun whenever selTagIndex changes so that the
     * highlighted tab matches the loaded list.
     */
    private void setTag(){
        for (int i = 0;i<tabLayout.getTabCount();i++){
            TabLayout.Tab tabLay = tabLayout.getTabAt(i);
            tabLay.setCustomView(tagAdapter.getTabView(tabLay.getCustomView(), i, 16, i == selTagIndex));
        }
    }

    /**
     * Filled in setupViews before tagAdapter is built from it; field initializers run at
     * construction, so the list exists then even though it is declared last.
     */
    ArrayList<String> tags = new ArrayList<>();
}
