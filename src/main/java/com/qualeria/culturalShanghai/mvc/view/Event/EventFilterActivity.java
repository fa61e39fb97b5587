/*
 * Shows a paged list of events for the tag passed in the intent, with three drop-down popups that
 * change the sort order and the free or reservation filter and show the area list. The filter
 * fields (selSort, IsFree, IsReservation, selArea, selMood, lat, lon) and currentPage are shared
 * state: every sort choice, type choice or pull-to-refresh resets currentPage to 0 and calls
 * requsetEventList, which sends them all with a computed offset. Load-more raises currentPage and
 * sends the same request. Responses come back through loadDataSuccess and are told apart by
 * request tag: a list page replaces or extends eventList, a detail response opens
 * EventDetailActivity, and the area response fills the first popup's list.
 */
package com.qualeria.culturalShanghai.mvc.view.Event;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalShanghai.entity.AreaBean;
import com.qualeria.culturalShanghai.entity.EventDetailBean;
import com.qualeria.culturalShanghai.entity.EventListBean;
import com.qualeria.culturalShanghai.mvc.model.Event.EventDetailModel;
import com.qualeria.culturalShanghai.mvc.model.Event.EventListModel;
import com.qualeria.culturalShanghai.mvc.model.Space.AreaListModel;
import com.qualeria.culturalShanghai.mvc.view.Event.adapter.EventListAdapter;
import com.qualeria.culturalShanghai.mvc.view.Space.adapter.SpaceAreasAdapter;
import com.qualeria.culturalShanghai.util.ContentUtil;

import java.util.ArrayList;

public class EventFilterActivity extends BaseMvcActivity implements View.OnClickListener {

    public RelativeLayout mainRl;
    public CustomSwipeLoadLayout swipeList;
    /**
     * Zero-based page index; the request offset is currentPage * pageSize, so page 2 asks for
     * items from offset 40. loadDataSuccess moves it back one step when a later page fails.
     */
    public int currentPage = 0;
    public int pageSize = 20;
    public EventListModel eventListModel;
    public EventDetailModel eventDetailModel;
    /**
     * Rows shown by eventListAdapter and indexed by item clicks; loadDataSuccess replaces the
     * reference on page 0 and appends to it on later pages, then hands it back to the adapter.
     */
    public ArrayList<EventListBean.DataInfo> eventList = new ArrayList<>();
    public EventListAdapter eventListAdapter;
    public ListView listView;
    public LinearLayout sieve_ll;
    public TextView areas_tv;
    public TextView hot_tv;
    public TextView select_tv; //选择下拉框
    public PopupWindow selectPopwin1; //全上海
    public PopupWindow selectPopwin2; //热度
    public PopupWindow selectPopwin3; //免预约、免费和全部
    public View selectPopView1; //全上海View
    public View selectPopView2; //热度View
    public View selectPopView3; //类型View
    public ListView mAreaLv1;
    public ListView mAreaLv2;
    public TextView mPop2Tv1;
    public TextView mPop2Tv2;
    private TextView mPop2Tv3;
    private TextView mPop2Tv4;
    private TextView mPop2Tv5;
    public TextView mPop3Tv1;
    public TextView mPop3Tv2;
    private TextView mPop3Tv3;
    public ImageView mUpIv;
    public ImageView mUpIv2;
    public ImageView mUpIv3;
    public LayoutInflater inflate;
    private SpaceAreasAdapter areasAdapter;
    public AreaListModel areaModel;
    public ArrayList<AreaBean.DataInfo> areasList = new ArrayList<>();
    public ArrayList<AreaBean.DataInfo.BusinessInfo> bussinessList = new ArrayList<>();
    /**
     * Sent as the sort parameter of every list request; the five options of the second popup set
     * it to "1" through "5".
     */
    public String selSort = "1";//活动热度
    public String selArea;
    public String selMood;
    /**
     * The third popup sets at most one of IsReservation and IsFree to "1"; both "" means no filter
     * on either.
     */
    public String IsReservation = "";//免预约
    public String IsFree = "";//免费
    /**
     * Refreshed from MyApplication.locationInfo before each list request; if no location is known
     * they keep their previous values, which are null until a fix arrives.
     */
    public String lat;
    public String lon;
    public String title;
    /**
     * Tag id from the launching intent, sent unchanged with every list request.
     */
    public String selTagId;
    ArrayList<EventListBean.DataInfo> list = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_selectlist;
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
        // The launching intent must carry extras: "id" picks the event tag to list and "title"
        // becomes the header text.
        selTagId = getIntent().getExtras().getString("id");
        title = getIntent().getExtras().getString("title");
        titleTv.setText(title);
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        mainRl = (RelativeLayout) findViewById(R.id.main_rl);
        swipeList = (CustomSwipeLoadLayout)findViewById(R.id.swipeToLoadLayout);
        // Both start enabled; load-more is turned off when a short or empty page arrives and back
        // on whenever a filter change or refresh restarts from page 0.
        swipeList.setLoadMoreEnabled(true);
        swipeList.setRefreshEnabled(true);
        listView = (ListView) findViewById(R.id.swipe_target);
        // The adapter starts with the empty eventList; later data reaches it through
        // setDataChange, since loadDataSuccess can swap the eventList reference.
        eventListAdapter = new EventListAdapter(this,eventList,null,null);
        listView.setAdapter(eventListAdapter);
        sieve_ll = (LinearLayout) findViewById(R.id.select_ll);
        areas_tv = (TextView) findViewById(R.id.areas_tv);
        hot_tv = (TextView) findViewById(R.id.hot_tv);
        select_tv = (TextView) findViewById(R.id.select_tv);
        areas_tv.setOnClickListener(this);
        hot_tv.setOnClickListener(this);
        select_tv.setOnClickListener(this);

        //------------------------选择弹框------------------------
        inflate = LayoutInflater.from(this);
        // Inflated with no parent, so the popup size comes from the PopupWindow constructor below:
        // full width, content height.
        selectPopView1 = inflate.inflate(R.layout.popwin_event_area_one, null);
        selectPopView2 = inflate.inflate(R.layout.popwin_event_area_two, null);
        selectPopView3 = inflate.inflate(R.layout.popwin_event_area_three, null);

        selectPopwin1 = new PopupWindow(selectPopView1, ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT,
                false);
        selectPopwin2 = new PopupWindow(selectPopView2, ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT,
                false);
        selectPopwin3 = new PopupWindow(selectPopView3, ActionBar.LayoutParams.FILL_PARENT, ActionBar.LayoutParams.WRAP_CONTENT,
                false);
        mUpIv = (ImageView) selectPopView1.findViewById(R.id.up_iv);
        mAreaLv1 = (ListView) selectPopView1.findViewById(R.id.area_lv1);
        mAreaLv2 = (ListView) selectPopView1.findViewById(R.id.area_lv2);
        mUpIv2 = (ImageView) selectPopView2.findViewById(R.id.up_iv);
        mPop2Tv1 = (TextView) selectPopView2.findViewById(R.id.pop_tv1);
        mPop2Tv2 = (TextView) selectPopView2.findViewById(R.id.pop_tv2);
        mPop2Tv3 = (TextView) selectPopView2.findViewById(R.id.pop_tv3);
        mPop2Tv4 = (TextView) selectPopView2.findViewById(R.id.pop_tv4);
        mPop2Tv5 = (TextView) selectPopView2.findViewById(R.id.pop_tv5);

        mUpIv3 = (ImageView) selectPopView3.findViewById(R.id.up_iv);
        mPop3Tv1 = (TextView) selectPopView3.findViewById(R.id.pop_tv1);
        mPop3Tv2 = (TextView) selectPopView3.findViewById(R.id.pop_tv2);
        mPop3Tv3 = (TextView) selectPopView3.findViewById(R.id.pop_tv3);

        mUpIv.setOnClickListener(this);
        mUpIv2.setOnClickListener(this);
        mUpIv3.setOnClickListener(this);

        // A background drawable together with setOutsideTouchable lets a tap outside a popup
        // dismiss it.
        selectPopwin1.setBackgroundDrawable(new ColorDrawable());
        selectPopwin2.setBackgroundDrawable(new ColorDrawable());
        selectPopwin3.setBackgroundDrawable(new ColorDrawable());

        selectPopwin1.setOutsideTouchable(true);
        selectPopwin2.setOutsideTouchable(true);
        selectPopwin3.setOutsideTouchable(true);

        // Focusable popups take key events, so the back key closes an open popup instead of the
        // screen.
        selectPopwin1.setFocusable(true);
        selectPopwin2.setFocusable(true);
        selectPopwin3.setFocusable(true);

        selectPopwin1.setAnimationStyle(R.style.popwin_anim_style2);
        selectPopwin2.setAnimationStyle(R.style.popwin_anim_style2);
        selectPopwin3.setAnimationStyle(R.style.popwin_anim_style2);
        //------------------------end------------------------
        eventListModel = new EventListModel();
        eventDetailModel = new EventDetailModel();
        areaModel = new AreaListModel();
    }

    @Override
    protected void initialized() {
        // Requests page 0 of the event list and the area list at once; both answers arrive in
        // loadDataSuccess and are told apart by their TAG.
        requsetEventList();
        requestNetWorkData(areaModel.post(), areaModel.TAG);
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        }); swipeList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh starts again from page 0 and re-enables load-more; the spinner is
                // stopped at once rather than when the response arrives.
                currentPage = 0;
                swipeList.setRefreshing(false);
                swipeList.setLoadMoreEnabled(true);
                requsetEventList();
            }
        });
        swipeList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request; if the response status is not "0",
                // loadDataSuccess lowers it again so the next load-more asks for the same page.
                currentPage++;
                swipeList.setLoadingMore(false);
                requsetEventList();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An empty user id is sent when no "userid" is stored; the detail response is
                // handled in loadDataSuccess, which opens the detail screen.
                String uid = MyApplication.sharepref.getString("userid", "");
                // The row id reported by the adapter is used as an index into eventList to find
                // the event's activity id.
                String aid = eventList.get((int)id).getActivityId();
                requestNetWorkData(eventDetailModel.post(aid, uid), eventDetailModel.TAG);
            }
        });
        // Each of the five sort options sets its own selSort value, copies its label into hot_tv,
        // restarts at page 0 with load-more enabled, reloads and closes the popup.
        mPop2Tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selSort = "1";
                hot_tv.setText(mPop2Tv1.getText().toString());
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                requsetEventList();
                selectPopwin2.dismiss();
            }
        });
        mPop2Tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selSort = "2";
                hot_tv.setText(mPop2Tv2.getText().toString());
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                requsetEventList();
                selectPopwin2.dismiss();
            }
        });
        mPop2Tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selSort = "3";
                hot_tv.setText(mPop2Tv3.getText().toString());
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                requsetEventList();
                selectPopwin2.dismiss();
            }
        });
        mPop2Tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selSort = "4";
                hot_tv.setText(mPop2Tv4.getText().toString());
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                requsetEventList();
                selectPopwin2.dismiss();
            }
        });
        mPop2Tv5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selSort = "5";
                hot_tv.setText(mPop2Tv5.getText().toString());
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                requsetEventList();
                selectPopwin2.dismiss();
            }
        });
        // Type options: the first clears both flags (all events), the second sets IsFree to "1",
        // the third sets IsReservation to "1"; each then reloads from page 0 the same way the sort
        // options do.
        mPop3Tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IsFree = "";
                IsReservation = "";
                select_tv.setText(mPop3Tv1.getText().toString());
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                requsetEventList();
                selectPopwin3.dismiss();
            }
        });
        mPop3Tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IsFree = "1";
                IsReservation = "";
                select_tv.setText(mPop3Tv2.getText().toString());
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                requsetEventList();
                selectPopwin3.dismiss();
            }
        });
        mPop3Tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IsFree = "";
                IsReservation = "1";
                select_tv.setText(mPop3Tv3.getText().toString());
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                requsetEventList();
                selectPopwin3.dismiss();
            }
        });
    }

    /**
     * Builds and sends one list page from the shared filter fields. For currentPage 3 and pageSize
     * 20 it sends offset "60" and size "20".
     */
    public void requsetEventList() {
        if (MyApplication.locationInfo != null){
            lat = "" + MyApplication.locationInfo.getLatitude();
            lon = "" + MyApplication.locationInfo.getLongitude();
        }
        // Paging values are sent as strings; selArea and selMood are passed as they stand and are
        // null unless assigned.
        requestNetWorkData(eventListModel.post(selTagId,IsFree,IsReservation,selSort,lat,lon,
                (currentPage * pageSize)+"",pageSize+"",selArea, selMood), eventListModel.TAG);
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        // A list response counts as a success only with status "0"; any other status shows a
        // failure toast.
        if (requestTag.equals(eventListModel.TAG)) {
            EventListBean bean = (EventListBean) data;
            if ("0".equals(bean.getStatus())) {
                // A page shorter than pageSize is the last one, e.g. 13 items against 20 turns
                // load-more off.
                if (bean.getData().size() < pageSize) {
                    swipeList.setLoadMoreEnabled(false);
                }
                // On page 0, eventList now refers to the response's own list, so later pages are
                // appended to that list.
                if (currentPage == 0) {
                    eventList = bean.getData();
                    eventListAdapter.setDataChange(eventList, null);
                } else {
                    // An empty later page turns load-more off and returns early, leaving the list
                    // and the empty view as they were.
                    if (bean.getData().size() == 0) {
                        swipeList.setLoadMoreEnabled(false);
                        ContentUtil.makeToast(EventFilterActivity.this, "没有更多了");
                        return;
                    }
                    eventList.addAll(bean.getData());
                    eventListAdapter.setDataChange(eventList, null);
                    // Scrolls to position currentPage * pageSize + 1 after appending, e.g.
                    // position 21 after page 1 loads.
                    listView.smoothScrollToPosition(currentPage * pageSize + 1);
                }
                // emptyView is provided by the base class and may be null; when present it is
                // shown only while the list holds no events.
                if (emptyView != null) {
                    if (eventList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            } else {
                // Rolls back the load-more increment so a retry requests the same page; page 0
                // stays at 0.
                if (currentPage > 0) {
                    currentPage--;
                }
                ContentUtil.makeToast(EventFilterActivity.this, "加载失败");
            }
        }
        // The detail bean is passed whole under the extra "bean" to EventDetailActivity.
        if (requestTag.equals(eventDetailModel.TAG)){
            EventDetailBean bean =  (EventDetailBean)data;
            Intent intent = new Intent(EventFilterActivity.this,EventDetailActivity.class);
            intent.putExtra("bean",bean);
            startActivityHasAnim(intent);
        }
        // An area response is used only with status "200"; other statuses leave the popup list
        // unchanged.
        if (requestTag.equals(areaModel.TAG)) {
            AreaBean bean = (AreaBean)data;
            if ("200".equals(bean.getStatus())) {
                // Clearing first keeps entries from doubling if the area response arrives more
                // than once.
                areasList.clear();
                // A local entry labelled for the whole city is put at index 0, ahead of the
                // server's areas, and selIndex is set to that index.
                AreaBean.DataInfo all = new AreaBean.DataInfo();
                all.setDictName("全上海");
                areasList.add(all);
                areasList.addAll(bean.getData());
                areasAdapter = new SpaceAreasAdapter(this, areasList,null);
                areasAdapter.selIndex = 0;
                mAreaLv1.setAdapter(areasAdapter);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each filter tab closes the other two popups and shows its own below sieve_ll, 50 pixels
        // down. All three popups use the same up_iv id for their arrow, so that single case closes
        // every popup.
        switch (v.getId()) {
            case R.id.areas_tv:
                selectPopwin2.dismiss();
                selectPopwin3.dismiss();
                selectPopwin1.showAsDropDown(sieve_ll, 0, 50, Gravity.CENTER);
                break;
            case R.id.hot_tv:
                selectPopwin1.dismiss();
                selectPopwin3.dismiss();
                selectPopwin2.showAsDropDown(sieve_ll, 0, 50, Gravity.CENTER);
                break;
            case R.id.select_tv:
                selectPopwin1.dismiss();
                selectPopwin2.dismiss();
                selectPopwin3.showAsDropDown(sieve_ll, 0, 50, Gravity.CENTER);
                break;
            case R.id.up_iv:
                selectPopwin1.dismiss();
                selectPopwin2.dismiss();
                selectPopwin3.dismiss();
                break;
        }
    }
}
