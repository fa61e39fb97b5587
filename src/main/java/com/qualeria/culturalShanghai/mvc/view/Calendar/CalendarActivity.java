/*
 * Shows a week of cultural events by day. setupViews builds seven date tabs and a matching dates
 * list. Each load sends the selected date, the user id, the location and a page offset to
 * CalendarEventListModel. Refresh, load-more and tab changes adjust currentPage and selTagIndex
 * before calling setData. loadDataSuccess replaces the list on page 0 or appends to it, and
 * switches off load-more once a page comes back short. eventList is what setDataChange hands to
 * the adapter and what the item-click handler indexes.
 */
package com.qualeria.culturalShanghai.mvc.view.Calendar;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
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
import com.qualeria.culturalShanghai.mvc.model.Calendar.CalendarEventListModel;
import com.qualeria.culturalShanghai.mvc.view.Account.LoginPswActivity;
import com.qualeria.culturalShanghai.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalShanghai.mvc.view.Event.adapter.EventListAdapter;
import com.qualeria.culturalShanghai.util.ContentUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 文化日历: one tab per day from today on, each listing that day's events in pages of 20. The
 * toolbar leads to the user's own calendar (MyCalendarActivity).
 */
public class CalendarActivity extends BaseMvcActivity {

    private CustomSwipeLoadLayout swipeList;
    private ListView listView;
    private EventListAdapter eventListAdapter;
    private TabLayout tabLayout;

    private ArrayList<EventListBean.DataInfo> eventList = new ArrayList<>();
    /**
     * The dates of the tabs, "yyyy-MM-dd", in tab order.
     */
    private ArrayList<String> dates = new ArrayList<>();

    /**
     * Zero-based; the request offset is currentPage * pageSize, so page 2 asks for items starting
     * at 40.
     */
    private int currentPage = 0;
    private int pageSize = 20;
    /**
     * Serves as both the index into dates and the tab position. This holds because both are filled
     * in the same loop; 0 is today.
     */
    public int selTagIndex = 0;

    private CalendarEventListModel listModel;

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
        titleTv.setText("文化日历");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        commitRv.setVisibility(View.VISIBLE);
        commitTv.setVisibility(View.VISIBLE);
        commitTv.setText("我的日历");

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        swipeList = (CustomSwipeLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // Both gestures start enabled; loadDataSuccess switches load-more off once a short page
        // arrives.
        swipeList.setLoadMoreEnabled(true);
        swipeList.setRefreshEnabled(true);
        listView = (ListView) findViewById(R.id.swipe_target);

        // The adapter is built over the empty list first and given real data through setDataChange
        // when a reply comes.
        eventListAdapter = new EventListAdapter(this, eventList, null, null);
        listView.setAdapter(eventListAdapter);

        // Seven tabs, today and the six days after it; the tab shows "MM-dd".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat tabFormat = new SimpleDateFormat("MM-dd");
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            // Each pass reads the date before adding a day, so the first tab is today.
            // Calendar.add rolls over month and year ends, e.g. 31 Dec is followed by 1 Jan.
            Date date = calendar.getTime();
            dates.add(dateFormat.format(date));
            // The first tab says 今天 instead of a date, while dates still holds the full date for
            // it.
            tabLayout.addTab(tabLayout.newTab().setText(i == 0 ? "今天" : tabFormat.format(date)));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        listModel = new CalendarEventListModel();
    }

    @Override
    protected void initialized() {
        // The first load is for tab 0, since selTagIndex starts at 0.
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
        // The user's own calendar needs a login; a logged-out user is sent to the login first.
        commitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                if (MyApplication.islogin()) {
                    startActivityHasAnim(new Intent(CalendarActivity.this, MyCalendarActivity.class));
                } else {
                    startActivityHasAnim2(new Intent(CalendarActivity.this, LoginPswActivity.class));
                }
            }
        });
        swipeList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh goes back to page 0 and re-enables load-more, which a short page may
                // have turned off.
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                // The pull spinner is hidden right away rather than when the reply arrives.
                swipeList.setRefreshing(false);
                setData();
            }
        });
        swipeList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page counter is raised before the request; loadDataSuccess lowers it again
                // if the reply fails.
                currentPage += 1;
                swipeList.setLoadingMore(false);
                setData();
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A new day starts again from page 0, with paging enabled again.
                selTagIndex = tab.getPosition();
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                eventListAdapter.setDataChange(null, null);
                setData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(CalendarActivity.this, EventDetailActivity.class);
                // The item id, not the row position i, is used as the index into eventList.
                intent.putExtra("id", eventList.get((int) l).getActivityId());
                startActivityHasAnim(intent);
            }
        });
    }

    /**
     * Loads one page of the selected day. The user id is "" when logged out, and the location is
     * sent only once the app has one.
     */
    private void setData() {
        String uid = MyApplication.sharepref.getString("userid", "");
        String lat = "";
        String lon = "";
        if (MyApplication.locationInfo != null) {
            // The coordinates are turned into strings by concatenation with "".
            lat = "" + MyApplication.locationInfo.getLatitude();
            lon = "" + MyApplication.locationInfo.getLongitude();
        }
        // For example, page 1 of the third tab sends that tab's date, offset "20" and size "20".
        requestNetWorkData(listModel.post(uid, dates.get(selTagIndex), "", lat, lon,
                "" + (currentPage * pageSize), "" + pageSize), listModel.TAG);
    }

    @Override
    public void loadDataSuccess(Object result, String TAG) {
        // Replies for other tags are ignored here.
        if (TAG.equals(listModel.TAG)) {
            EventListBean bean = (EventListBean) result;
            // Success here is status "200", unlike the "0" the login screen checks. A null data
            // list counts as failure.
            if ("200".equals(bean.getStatus()) && bean.getData() != null) {
                // A page with fewer than 20 items, say 13, is taken as the last one, so load-more
                // is switched off.
                if (bean.getData().size() < pageSize) {
                    swipeList.setLoadMoreEnabled(false);
                }
                if (currentPage == 0) {
                    // Page 0 replaces the list with the reply's own list object, so later pages
                    // are appended to that object.
                    eventList = bean.getData();
                } else {
                    // An empty later page shows a toast and returns before the adapter is updated,
                    // so the list and currentPage are left as they are.
                    if (bean.getData().size() == 0) {
                        ContentUtil.makeToast(this, "没有更多了");
                        return;
                    }
                    eventList.addAll(bean.getData());
                }
                eventListAdapter.setDataChange(eventList, null);
                // emptyView comes from the base class and may be null, hence the check before it
                // is shown or hidden.
                if (emptyView != null) {
                    emptyView.setVisibility(eventList.size() == 0 ? View.VISIBLE : View.GONE);
                }
            } else {
                // Rolls back the increment from onLoadMore so the next load retries the same page.
                if (currentPage > 0) currentPage--;
                ContentUtil.makeToast(this, "加载失败");
            }
        }
    }
}
