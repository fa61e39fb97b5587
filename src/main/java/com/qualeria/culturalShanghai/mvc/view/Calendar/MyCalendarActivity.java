/*
 * Shows the signed-in user's event calendar as a paged list with pull-to-refresh and load-more,
 * split into six tabs: five months in a row starting from the current one, then a tab for events
 * already joined. setupViews builds the list adapter, a ViewPager whose pages drive the TabLayout,
 * and the two list models, and initialized starts the first load. Refresh, load-more and tab
 * changes each adjust the shared currentPage and selTagIndex and then call setData, which picks
 * the request for the selected tab. loadDataSuccess matches each response by its TAG and either
 * replaces or extends eventList, while a collect or cancel result reloads the tab from its first
 * page.
 */
package com.qualeria.culturalShanghai.mvc.view.Calendar;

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
import com.qualeria.culturalShanghai.entity.EventListBean;
import com.qualeria.culturalShanghai.mvc.model.Calendar.HasJoinCalendarEventListModel;
import com.qualeria.culturalShanghai.mvc.model.Calendar.MyCalendarEventListModel;
import com.qualeria.culturalShanghai.mvc.model.Event.CollectCancelModel;
import com.qualeria.culturalShanghai.mvc.model.Event.CollectModel;
import com.qualeria.culturalShanghai.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalShanghai.mvc.view.Event.adapter.EventListAdapter;
import com.qualeria.culturalShanghai.mvc.view.Main.adapter.TagAdapter;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.galreren.flutter_CloudStation.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 我的日历
 */
public class MyCalendarActivity extends BaseMvcActivity {

    private CustomSwipeLoadLayout swipeList;
    private ListView listView;
    private EventListAdapter eventListAdapter;

    /**
     * Backs both the adapter and the item-click lookup. The first page replaces this reference and
     * later pages append to it.
     */
    private ArrayList<EventListBean.DataInfo> eventList = new ArrayList<>();

    /**
     * Zero-based page index. The request offset is currentPage * pageSize, so page 2 with a
     * pageSize of 20 asks for rows starting at offset 40.
     */
    private int currentPage = 0;
    private int pageSize = 20;

    private MyCalendarEventListModel myListModel;
    private HasJoinCalendarEventListModel hasJoinModel;

    private TabLayout tabLayout;

    /**
     * Five month labels followed by "已参加". A label's position in this list is the tab index that
     * selTagIndex holds.
     */
    ArrayList<String> tagList = new ArrayList<>();

    private ViewPager tagVp;
    private TagAdapter tagAdapter;

    /**
     * Indexes 0 to 4 are month offsets from the current month, and index 5 is the joined-events
     * tab that setData handles separately.
     */
    public int selTagIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_mycalendar;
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
        titleTv.setText("我的日历");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);

        tabLayout = (TabLayout) findViewById(R.id.tabs);

        swipeList = (CustomSwipeLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeList.setLoadMoreEnabled(true);
        swipeList.setRefreshEnabled(true);

        listView = (ListView) findViewById(R.id.swipe_target);

        eventListAdapter = new EventListAdapter(this, eventList, null, null);
        eventListAdapter.isCalendar = true;
        listView.setAdapter(eventListAdapter);
        // The ViewPager is created in code, not taken from the layout. setupWithViewPager makes
        // the TabLayout mirror its pages, so tab selection reaches this activity through the page
        // change listener.
        tagVp = new ViewPager(this);
        tagAdapter = new TagAdapter(getSupportFragmentManager(), tagList ,this);
        tagVp.setAdapter(tagAdapter);

        tabLayout.setupWithViewPager(tagVp);
        // Must run after tagAdapter and tabLayout exist, because it pushes the labels into the
        // adapter and selects the first tab.
        setTag();
        // setData needs both models, and setData first runs from initialized, after these are
        // created.
        myListModel = new MyCalendarEventListModel();
        hasJoinModel = new HasJoinCalendarEventListModel();

    }

    @Override
    protected void initialized() {
        setData();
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
                // Returns to the first page and turns load-more back on, since a short earlier
                // page may have switched it off. The spinner is stopped at once rather than when
                // the response arrives.
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                swipeList.setRefreshing(false);
                setData();
            }
        });

        swipeList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Moves to the next page before the request. If the response does not succeed,
                // loadDataSuccess steps the page back.
                currentPage += 1;
                swipeList.setLoadingMore(false);
                setData();
            }
        });

        tagVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

                // Resets paging for the new tab and clears the adapter, so rows from the previous
                // tab are not shown while the new tab loads.
                selTagIndex = i;
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                swipeList.setRefreshEnabled(true);
                eventListAdapter.setDataChange(null, null);
                String selTag = tagList.get(i);

                listView.smoothScrollByOffset(0);
                setData();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the row id l as the index into eventList to find the activity id passed to
                // the detail screen.
                String aid = eventList.get((int) l).getActivityId();
                Intent intent = new Intent(MyCalendarActivity.this,
                        EventDetailActivity.class);
                intent.putExtra("id", aid);
                startActivityHasAnim(intent);
            }
        });
    }

    /**
     * Builds the request for the selected tab with offset currentPage * pageSize and limit
     * pageSize, sent as strings. The response arrives in loadDataSuccess under the model's TAG.
     */
    private void setData() {

        // the last tab (index 5) lists the events already joined
        if (selTagIndex == 5) {
            String uid = MyApplication.getUserinfo().getUserId();
            requestNetWorkData(hasJoinModel.post(uid, "" + (currentPage * pageSize), "" + pageSize), hasJoinModel.TAG);
        } else {
            // The "yyyy-M-d" pattern has no padding, so splitting on "-" gives the year, month and
            // day as plain numbers.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-M-d");
            String currentDate = simpleDateFormat.format(new Date());
            int year_c = Integer.parseInt(currentDate.split("-")[0]);
            int month_c = Integer.parseInt(currentDate.split("-")[1]);
            int day_c = Integer.parseInt(currentDate.split("-")[2]);
            // The month is passed to DateUtils without wrapping, so in November tab 3 passes month
            // 14.
            String firstDay = DateUtils.getFirstDayOfMonth(year_c, month_c + selTagIndex);
            String lastDay = DateUtils.getLastDayOfMonth(year_c, month_c + selTagIndex);

            String uid = MyApplication.getUserinfo().getUserId();
            requestNetWorkData(myListModel.post(uid, firstDay, lastDay, "" + (currentPage * pageSize), "" + pageSize), myListModel.TAG);
        }

    }

    /**
     * Both list branches share the same flow: end detection, replace or append, then an empty-view
     * update. A collect or cancel result instead starts a reload.
     */
    @Override
    public void loadDataSuccess(Object result, String TAG) {
        if (TAG.equals(myListModel.TAG)) {
            EventListBean bean = (EventListBean) result;
            if ("200".equals(bean.getStatus())) {

                // A page shorter than pageSize means no more data. For example, 13 rows with a
                // pageSize of 20 turns load-more off.
                if (bean.getData().size() < pageSize) {
                    swipeList.setLoadMoreEnabled(false);
                }

                if (currentPage == 0) {
                    eventList = bean.getData();
                    eventListAdapter.setDataChange(eventList, null);
                } else {
                    // An empty later page returns early with a toast, so the list and the empty
                    // view keep their current state.
                    if (bean.getData().size() == 0) {
                        swipeList.setLoadMoreEnabled(false);
                        ContentUtil.makeToast(this, "没有更多了");
                        return;
                    }
                    eventList.addAll(bean.getData());
                    eventListAdapter.setDataChange(eventList, null);
                    // Scrolls to the first new row. After page 1 loads, this is position 1 * 20 +
                    // 1 = 21.
                    listView.smoothScrollToPosition(currentPage * pageSize + 1);
                }
                if (emptyView != null) {
                    if (eventList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Undoes the increment from load-more, so the next load-more asks for the same
                // page again.
                if (currentPage > 0) currentPage--;
                ContentUtil.makeToast(this, "加载失败");
            }
        }
        if (TAG.equals(hasJoinModel.TAG)) {
            EventListBean bean = (EventListBean) result;
            // The joined-events list follows the same paging and empty-view steps, but its success
            // check uses status "100".
            if ("100".equals(bean.getStatus())) {

                if (bean.getData().size() < pageSize) {
                    swipeList.setLoadMoreEnabled(false);
                }

                if (currentPage == 0) {
                    eventList = bean.getData();
                    eventListAdapter.setDataChange(eventList, null);
                } else {
                    if (bean.getData().size() == 0) {
                        swipeList.setLoadMoreEnabled(false);
                        ContentUtil.makeToast(this, "没有更多了");
                        return;
                    }
                    eventList.addAll(bean.getData());
                    eventListAdapter.setDataChange(eventList, null);
                    listView.smoothScrollToPosition(currentPage * pageSize + 1);
                }
                if (emptyView != null) {
                    if (eventList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (currentPage > 0) currentPage--;
                ContentUtil.makeToast(this, "加载失败");
            }
        }
        // A collect or cancel result reloads the current tab from the first page.
        if (TAG.equals(new CollectModel().TAG) || TAG.equals(new CollectCancelModel().TAG)) {
            currentPage = 0;
            swipeList.setLoadMoreEnabled(true);
            setData();
        }
    }

    /**
     * Builds the six tab labels and pushes them into the tag adapter.
     */
    public void setTag() {
        tagList.clear();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM");

        int nowMonth = Integer.parseInt(simpleDateFormat.format(new Date()));
        // (nowMonth - 1) % 12 + 1 wraps each month into the range 1 to 12. Starting in November,
        // this gives 11, 12, 1, 2, 3, because (13 - 1) % 12 + 1 = 1.
        for (int i = 0; i < 5; i++) {
            // wrap past December back to January
            tagList.add(DateUtils.formatFractionalPart((nowMonth - 1) % 12 + 1) + "月");
            nowMonth++;
        }
        tagList.add("已参加");
        tagAdapter.setDataChanged(tagList);

        // Resets to the first tab. The guard skips the tab selection when the TabLayout has no
        // tabs yet.
        selTagIndex = 0;
        if (tabLayout.getTabCount() != 0) tabLayout.getTabAt(0).select();

    }


}
