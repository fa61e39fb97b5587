/*
 * Lists a user's own comments on two tabs: index 0 uses the event comment model and index 1 the
 * space comment model, paged by currentPage and pageSize. setupViews builds the tabs, adapters and
 * models, initialized requests one page for the selected tab, and loadDataSuccess fills the
 * matching list. Selecting a tab or pulling to refresh resets currentPage to 0 and reloads, and
 * load-more advances it. A response is applied only while its tab is still the selected one.
 */
package com.qualeria.culturalShanghai.mvc.view.Me;

import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.andexert.library.RippleView;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalShanghai.entity.CommentEventListBean;
import com.qualeria.culturalShanghai.entity.CommentSpaceListBean;
import com.qualeria.culturalShanghai.mvc.model.User.CommentEventListModel;
import com.qualeria.culturalShanghai.mvc.model.User.CommentSpaceListModel;
import com.qualeria.culturalShanghai.mvc.view.User.adapter.MyCommentEventAdapter;
import com.qualeria.culturalShanghai.mvc.view.User.adapter.MyCommentSpaceAdapter;
import com.qualeria.culturalShanghai.mvc.view.User.adapter.MyOrderTagAdapter;
import com.qualeria.culturalShanghai.util.ContentUtil;

import java.util.ArrayList;

public class MyCommentListActivity extends BaseMvcActivity {

    /**
     * Zero-based page index; initialized sends currentPage * pageSize as the offset, so page 3
     * asks for offset 60 with size 20.
     */
    private int currentPage = 0;
    private int pageSize = 20;
    private CustomSwipeLoadLayout swipeList;
    private ListView listView;
    private TabLayout tabLayout;
    /**
     * 0 selects the event comment list and 1 the space comment list; loadDataSuccess also checks
     * it, so only the selected tab's response is applied.
     */
    public int selTagIndex=0;
    private MyOrderTagAdapter tagAdapter;
    private ViewPager tagVp;
    private MyCommentEventAdapter eventAdapter;
    private MyCommentSpaceAdapter spaceAdapter;
    private CommentEventListModel commentEventModel;
    private CommentSpaceListModel commentSpaceModel;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_mycomment;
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
        return true;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        titleTv.setText("我的评论");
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
        // This pager is never added to the layout; setupWithViewPager builds one tab per title in
        // tags from its adapter, and setTag then restyles those tabs.
        tagVp = new ViewPager(this);
        tagAdapter = new MyOrderTagAdapter(getSupportFragmentManager(), tags, this);
        tagVp.setAdapter(tagAdapter);
        tabLayout.setupWithViewPager(tagVp);

        setTag();

        eventAdapter = new MyCommentEventAdapter(this,events);
        spaceAdapter = new MyCommentSpaceAdapter(this,spaces);
        // Starts on the event adapter to match selTagIndex 0; a first-page response reattaches the
        // adapter of the list it carries.
        listView.setAdapter(eventAdapter);

        commentEventModel = new CommentEventListModel();
        commentSpaceModel = new CommentSpaceListModel();
    }

    @Override
    protected void initialized() {
        // The user id comes from shared preferences, with an empty string when none is stored.
        String uid = MyApplication.sharepref.getString("userid","");
        switch (selTagIndex){
            case 0:
                requestNetWorkData(commentEventModel.post(uid,""+currentPage*pageSize,""+pageSize),
                        commentEventModel.TAG);
                break;
            case 1:
                requestNetWorkData(commentSpaceModel.post(uid,""+currentPage*pageSize,""+pageSize),
                        commentSpaceModel.TAG);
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
                // goes back to 0 so the new tab's first page replaces its list.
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
                // The refresh indicator is closed at once, before the request is even sent.
                swipeList.setRefreshing(false);
                swipeList.setLoadMoreEnabled(true);
                initialized();
            }
        });
        swipeList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // A failed page makes loadDataSuccess step currentPage back, so the next load-more
                // repeats the same page.
                currentPage = currentPage + 1;
                swipeList.setLoadingMore(false);
                initialized();
            }
        });
    }

    /**
     * Rows for the two adapters; a first page replaces the field with the response's list, and
     * later pages append to it.
     */
    ArrayList<CommentEventListBean.DataInfo> events = new ArrayList<>();
    ArrayList<CommentSpaceListBean.DataInfo> spaces = new ArrayList<>();

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        // The tab check drops a response that arrives after the user has switched tabs, so it
        // cannot change the list now on screen.
        if (requestTag.equals(commentEventModel.TAG) && selTagIndex == 0){
            CommentEventListBean events_ = (CommentEventListBean) data;
            // Status "1" marks success for these comment requests; any other status takes the else
            // branch.
            if ("1".equals(events_.getStatus())) {
                // An empty page turns load-more off until another tab is selected or the list is
                // refreshed.
                if (events_.getData().size() == 0) {
                    swipeList.setLoadMoreEnabled(false);
                }
                if (currentPage == 0) {
                    events = events_.getData();
                    eventAdapter.setDataChanged(events);
                    listView.setAdapter(eventAdapter);
                } else {
                    // An empty later page shows a toast and returns before the empty view update,
                    // leaving the earlier rows shown.
                    if (events_.getData().size() == 0) {
                        swipeList.setLoadMoreEnabled(false);
                        ContentUtil.makeToast(this, "没有更多了");
                        return;
                    }
                    events.addAll(events_.getData());
                    eventAdapter.setDataChanged(events);
                }
                // Shown only while the list has no rows, for example when page 0 returns nothing;
                // emptyView comes from the base class and may be null.
                if (emptyView != null) {
                    if (events.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            }else{
                // Undoes the load-more increment so the failed page is retried next time; the
                // guard stops the index from going below 0.
                if (currentPage > 0) currentPage--;
            }
        }

        // Same flow as the event branch, for the space tab, and likewise applied only while that
        // tab is selected.
        if (requestTag.equals(commentSpaceModel.TAG) && selTagIndex == 1){
            CommentSpaceListBean spaces_ = (CommentSpaceListBean) data;
            if ("1".equals(spaces_.getStatus())) {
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

    }

    /**
     * Reinstalls each tab's custom view from tagAdapter with a flag for whether that index is
     * selTagIndex; it runs again after every tab change.
     */
    private void setTag(){
        for (int i = 0;i<tabLayout.getTabCount();i++){
            TabLayout.Tab tabLay = tabLayout.getTabAt(i);
            tabLay.setCustomView(tagAdapter.getTabView(tabLay.getCustomView(), i, 16, i == selTagIndex));
        }
    }

    /**
     * Filled in setupViews before tagAdapter is built from it; the initializer runs at
     * construction, so the list already exists there.
     */
    ArrayList<String> tags = new ArrayList<>();
}
