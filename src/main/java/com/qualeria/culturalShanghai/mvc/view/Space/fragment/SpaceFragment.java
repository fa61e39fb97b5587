/*
 * Drives the venue browser inside HomeActivity. It builds the list, three filter popups and an
 * AMap view, and uses five request models whose successful replies all arrive in loadDataSuccess,
 * told apart by tag. The first time the page shows, setUserVisibleHint schedules setListeners and
 * setData, which request page 0 of the list and the area list; later showings only re-point
 * HomeActivity's shared toolbar buttons. Filter state lives in the sel* fields and paging in
 * currentPage, and every filter change resets to page 0 before requesting again. The adapter
 * exchanges state through public fields such as showPopLL, adapter.iv, selArea and selMood.
 */
package com.qualeria.culturalShanghai.mvc.view.Space.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.andexert.library.RippleView;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.base.BaseFragment;
import com.qualeria.culturalShanghai.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalShanghai.entity.AreaBean;
import com.qualeria.culturalShanghai.entity.SpaceDetailBean;
import com.qualeria.culturalShanghai.entity.SpaceListBean;
import com.qualeria.culturalShanghai.entity.SpaceMapListBean;
import com.qualeria.culturalShanghai.entity.SpaceRoomAndActivityNumBean;
import com.qualeria.culturalShanghai.mvc.model.Space.AreaListModel;
import com.qualeria.culturalShanghai.mvc.model.Space.SpaceDetailModel;
import com.qualeria.culturalShanghai.mvc.model.Space.SpaceListModel;
import com.qualeria.culturalShanghai.mvc.model.Space.SpaceMapListModel;
import com.qualeria.culturalShanghai.mvc.model.Space.SpaceRoomAndActivityNumModel;
import com.qualeria.culturalShanghai.mvc.view.Main.HomeActivity;
import com.qualeria.culturalShanghai.mvc.view.Main.SearchActivity;
import com.qualeria.culturalShanghai.mvc.view.Space.SpaceDetailActivity;
import com.qualeria.culturalShanghai.mvc.view.Space.adapter.SpaceAreasAdapter;
import com.qualeria.culturalShanghai.mvc.view.Space.adapter.SpaceListAdapter;
import com.qualeria.culturalShanghai.theThird.Map.Pot;
import com.qualeria.culturalShanghai.theThird.Map.Pots;
import com.qualeria.culturalShanghai.theThird.Map.map.MapController;
import com.qualeria.culturalShanghai.util.ContentUtil;

import java.util.ArrayList;
import java.util.Locale;

/**
 * 文化空间 tab (page 2 of HomeActivity): the venue list, filtered by area and business (mood),
 * sorted, and filtered by reservation or venue type; the toolbar's left button switches to a map
 * of nearby venues. The filter bar sits on row 0 of the list (SpaceListAdapter); a fixed copy
 * shows at the top while row 0 is scrolled away or the list is empty.
 */
public class SpaceFragment extends BaseFragment implements View.OnClickListener, AMap.OnMarkerClickListener {

    View mView;
    public HomeActivity activity;
    ListView listView;
    public CustomSwipeLoadLayout swipeList;
    public SpaceListAdapter adapter;
    private ArrayList<SpaceListBean.DataInfo> spaceList = new ArrayList<>();
    /**
     * Zero-based page index; the list request starts at currentPage * pageSize.
     */
    public int currentPage = 0;
    private int pageSize = 20;
    /**
     * Becomes true on the first visible hint, so the initial load runs only once.
     */
    public boolean hasload = false;

    // Filters sent with the list request. selArea/selMood are set by the area adapters.
    public String selArea = "";
    public String selMood = "";
    /**
     * Sort "1" is the first of the five sort options in the second popup.
     */
    private String selSort = "1";
    /**
     * An empty selType or selReserve sends no filter of that kind.
     */
    private String selType = "";
    private String selReserve = "";
    private ArrayList<AreaBean.DataInfo> areasList = new ArrayList<>();
    public ArrayList<AreaBean.DataInfo.BusinessInfo> bussinessList = new ArrayList<>();

    /**
     * The filter bar of the list's row 0, set by the adapter when it binds that row.
     */
    public LinearLayout showPopLL;
    private LinearLayout fixedSelectLl;
    public TextView areas_tv;
    private TextView hot_tv, select_tv, emptyTv;
    public PopupWindow selectPopwin1, selectPopwin2, selectPopwin3;
    public ListView mAreaLv1, mAreaLv2;
    private ListView filterLv;
    /**
     * One label per sort option; the label at index i selects sort "i+1".
     */
    private TextView[] sortTvs = new TextView[5];

    private SpaceListModel spaceListModel;
    public SpaceRoomAndActivityNumModel roomActivityNumModel;
    public SpaceDetailModel spaceDetailModel;
    private AreaListModel areaModel;
    private SpaceMapListModel mapListModel;

    /**
     * True while the map replaces the list; the toolbar's back button flips it.
     */
    public boolean isShowMap = false;
    private FrameLayout listFl;
    private RelativeLayout map_rl;
    private MapView mapView;
    private MapController mController;
    private RelativeLayout mItem;
    private TextView mItemTitle, mItemAddress, mItemDistance;
    /**
     * mDotList and nearList are filled together in the same order, so index i names the same venue
     * in both.
     */
    private ArrayList<Pot> mDotList = new ArrayList<>();
    private ArrayList<SpaceMapListBean.DataInfo> nearList = new ArrayList<>();

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_space_list, null);
        mapView = (MapView) mView.findViewById(R.id.activity_map);
        // AMap's MapView needs its lifecycle calls passed on; this call pairs with the onResume,
        // onPause and onDestroy calls below.
        mapView.onCreate(savedInstanceState);
        return mView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setViews();
    }

    private void setViews() {
        // The cast ties this fragment to HomeActivity, whose public toolbar views setListeners
        // takes over.
        activity = (HomeActivity) getActivity();
        swipeList = (CustomSwipeLoadLayout) mView.findViewById(R.id.swipeToLoadLayout);
        swipeList.setLoadMoreEnabled(true);
        swipeList.setRefreshEnabled(true);
        listView = (ListView) mView.findViewById(R.id.swipe_target);
        listFl = (FrameLayout) mView.findViewById(R.id.list_fl);
        emptyTv = (TextView) mView.findViewById(R.id.empty_tv);
        fixedSelectLl = (LinearLayout) mView.findViewById(R.id.fixed_select_ll);
        areas_tv = (TextView) fixedSelectLl.findViewById(R.id.areas_tv);
        hot_tv = (TextView) fixedSelectLl.findViewById(R.id.hot_tv);
        select_tv = (TextView) fixedSelectLl.findViewById(R.id.select_tv);
        // The fixed bar's three labels open the popups through onClick, the same as row 0's bar.
        areas_tv.setOnClickListener(this);
        hot_tv.setOnClickListener(this);
        select_tv.setOnClickListener(this);
        // The adapter receives the fragment so it can reach its public fields and models.
        adapter = new SpaceListAdapter(activity, spaceList, this);
        listView.setAdapter(adapter);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View popView1 = inflater.inflate(R.layout.popwin_event_area_one, null);
        View popView2 = inflater.inflate(R.layout.popwin_event_area_two, null);
        View popView3 = inflater.inflate(R.layout.popwin_space_select, null);
        selectPopwin1 = createPopwin(popView1);
        selectPopwin2 = createPopwin(popView2);
        selectPopwin3 = createPopwin(popView3);
        mAreaLv1 = (ListView) popView1.findViewById(R.id.area_lv1);
        mAreaLv2 = (ListView) popView1.findViewById(R.id.area_lv2);
        int[] sortIds = {R.id.pop_tv1, R.id.pop_tv2, R.id.pop_tv3, R.id.pop_tv4, R.id.pop_tv5};
        // sortIds and sortTvs both hold five entries, so every slot is filled.
        for (int i = 0; i < sortIds.length; i++) sortTvs[i] = (TextView) popView2.findViewById(sortIds[i]);
        filterLv = (ListView) popView3.findViewById(R.id.pop_lv);
        filterLv.setAdapter(new ArrayAdapter<>(activity, R.layout.item_space_selecttag, R.id.tag_tv,
                getResources().getStringArray(R.array.space_filters)));
        // The up arrow in each popup goes to the up_iv case of onClick, which closes all three
        // popups.
        popView1.findViewById(R.id.up_iv).setOnClickListener(this);
        popView2.findViewById(R.id.up_iv).setOnClickListener(this);
        popView3.findViewById(R.id.up_iv).setOnClickListener(this);

        map_rl = (RelativeLayout) mView.findViewById(R.id.map);
        mItem = (RelativeLayout) mView.findViewById(R.id.dialog_activity_map);
        mItemTitle = (TextView) mView.findViewById(R.id.dialog_activity_map_title);
        mItemAddress = (TextView) mView.findViewById(R.id.dialog_activity_map_address);
        mItemDistance = (TextView) mView.findViewById(R.id.mItemDistance);
        // initMap does nothing until a location fix exists; addSpaceMarkers tries it again later.
        initMap();

        spaceListModel = new SpaceListModel();
        roomActivityNumModel = new SpaceRoomAndActivityNumModel();
        spaceDetailModel = new SpaceDetailModel();
        areaModel = new AreaListModel();
        mapListModel = new SpaceMapListModel();
    }

    private PopupWindow createPopwin(View view) {
        // Full width and content height; the constructor's false is the focus flag, which is
        // turned on below.
        PopupWindow popwin = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // A background lets a touch outside close the popup.
        popwin.setBackgroundDrawable(new ColorDrawable());
        popwin.setOutsideTouchable(true);
        // A focusable popup takes touches and the back key before the views beneath it.
        popwin.setFocusable(true);
        popwin.setAnimationStyle(R.style.popwin_anim_style2);
        return popwin;
    }

    private void setListeners() {
        // The toolbar belongs to HomeActivity; its buttons are pointed at this tab each time it
        // shows.
        activity.commitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("from", "venue");
                activity.startActivityHasAnim(intent);
            }
        });
        activity.backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Three cases: with the map shown, go back to the list; with no fix, show a toast
                // and start a new location attempt; otherwise show the map and ask for venues near
                // the fix.
                if (isShowMap) {
                    activity.titleTv.setTextWithAnim("文化空间");
                    activity.backIv.setImageResource(R.mipmap.icon_maptop);
                    map_rl.setVisibility(View.GONE);
                    listFl.setVisibility(View.VISIBLE);
                    isShowMap = false;
                } else if (MyApplication.locationInfo == null) {
                    ContentUtil.makeToast(activity, "定位失败，请稍候重试");
                    MyApplication.initLocation();
                } else {
                    activity.titleTv.setTextWithAnim("附近");
                    activity.backIv.setImageResource(R.mipmap.icon_list);
                    map_rl.setVisibility(View.VISIBLE);
                    listFl.setVisibility(View.GONE);
                    isShowMap = true;
                    // The markers are redrawn only when this reply reaches loadDataSuccess.
                    requestNetWorkData(mapListModel.post("1", "" + MyApplication.locationInfo.getLatitude(),
                            "" + MyApplication.locationInfo.getLongitude(), "0", "20"), mapListModel.TAG);
                }
            }
        });
        swipeList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refreshing always restarts at page 0 and re-enables load more, which a short
                // last page may have switched off.
                currentPage = 0;
                // The pull indicator stops at once; any progress display for the request comes
                // from showProgress.
                swipeList.setRefreshing(false);
                swipeList.setLoadMoreEnabled(true);
                requestSpaceList();
            }
        });
        swipeList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request and moved back on failure; a failing
                // page 3 returns to 2, so the next load-more asks for page 3 again.
                currentPage = currentPage + 1;
                swipeList.setLoadingMore(false);
                requestSpaceList();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Runs on every scroll callback, so the fixed bar follows whether row 0 is on
                // screen.
                showFixedBar();
            }
        });
        for (int i = 0; i < sortTvs.length; i++) {
            final int index = i;
            sortTvs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The options are sort types "1" to "5" in order.
                    selSort = "" + (index + 1);
                    selectPopwin2.dismiss();
                    // The chosen label text goes to both bars, and the list reloads from page 0.
                    setPopLabel(2, hot_tv, sortTvs[index].getText().toString());
                }
            });
        }
        filterLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 clears the filter, row 1 keeps venues that take reservations, and the
                // other rows are venue types.
                String name = (String) parent.getItemAtPosition(position);
                // Position 0 clears both values, position 1 sets selReserve to "2" and clears
                // selType, and position 3 sets selType to that row's text.
                selReserve = position == 1 ? "2" : "";
                selType = position > 1 ? name : "";
                selectPopwin3.dismiss();
                setPopLabel(3, select_tv, name);
            }
        });
    }

    private void setPopLabel(int poptype, TextView tv, String label) {
        tv.setText(label);
        // The label is copied into row 0's bar so both copies read the same; 2 is used here for
        // sort and 3 for the filter.
        adapter.setPopValue(poptype, label);
        // A changed filter makes the loaded pages stale, so paging restarts.
        currentPage = 0;
        swipeList.setLoadMoreEnabled(true);
        requestSpaceList();
    }

    private void showFixedBar() {
        // With 5 venues and the first visible position at 0, the bar hides because row 0's copy is
        // on screen; scrolling to position 1 shows it.
        boolean show = spaceList.size() == 0 || listView.getFirstVisiblePosition() > 0;
        fixedSelectLl.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void requestSpaceList() {
        // The user id is empty when none is stored; latitude and longitude stay empty without a
        // fix.
        String uid = MyApplication.sharepref.getString("userid", "");
        String lat = "", lon = "";
        if (MyApplication.locationInfo != null) {
            lat = "" + MyApplication.locationInfo.getLatitude();
            lon = "" + MyApplication.locationInfo.getLongitude();
        }
        // Page 2 sends offset "40" and size "20".
        requestNetWorkData(spaceListModel.post(uid, selType, selArea, selMood, selSort, selReserve, lat, lon,
                currentPage * pageSize + "", pageSize + ""), spaceListModel.TAG);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !hasload) {
            // hasload is set before posting, so another true hint within the delay does not
            // schedule a second load.
            hasload = true;
            // Handler() binds to the calling thread's looper, so setListeners and setData run
            // there 100 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setListeners();
                    setData();
                }
            }, 100);
        } else if (isVisibleToUser && hasload) {
            // Later showings re-point the shared toolbar but do not reload; fresh data then comes
            // from pull-to-refresh or a filter change.
            setListeners();
        }
    }

    @Override
    public void setData() {
        currentPage = 0;
        swipeList.setLoadMoreEnabled(true);
        requestSpaceList();
        // The area list is requested only until a "200" reply has filled areasList.
        if (areasList.size() == 0) requestNetWorkData(areaModel.post(), areaModel.TAG);
    }

    @Override
    public void showProgress(String requestTag) {
        // The per-row count requests load quietly.
        if (!requestTag.startsWith(roomActivityNumModel.TAG)) super.showProgress(requestTag);
    }

    @Override
    public void loadDataError(Throwable e, String requestTag) {
        if (requestTag.startsWith(roomActivityNumModel.TAG)) {
            // A failed count request still goes through setCounts with null, so the row is marked
            // as loaded.
            setCounts(requestTag, null);
        } else {
            // A failed later page moves currentPage back, so the same page is requested again.
            if (requestTag.equals(spaceListModel.TAG) && currentPage > 0) currentPage--;
            super.loadDataError(e, requestTag);
        }
    }

    @Override
    public void onClick(View v) {
        // Drop-downs open under whichever filter bar is on screen.
        View anchor = fixedSelectLl.getVisibility() == View.VISIBLE || showPopLL == null ? fixedSelectLl : showPopLL;
        // Each case closes the other two popups before opening its own, so at most one is open.
        switch (v.getId()) {
            case R.id.areas_tv:
                selectPopwin2.dismiss();
                selectPopwin3.dismiss();
                selectPopwin1.showAsDropDown(anchor);
                break;
            case R.id.hot_tv:
                selectPopwin1.dismiss();
                selectPopwin3.dismiss();
                selectPopwin2.showAsDropDown(anchor);
                break;
            case R.id.select_tv:
                selectPopwin1.dismiss();
                selectPopwin2.dismiss();
                selectPopwin3.showAsDropDown(anchor);
                break;
            case R.id.up_iv:
                selectPopwin1.dismiss();
                selectPopwin2.dismiss();
                selectPopwin3.dismiss();
                break;
        }
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        if (requestTag.equals(spaceListModel.TAG)) {
            SpaceListBean bean = (SpaceListBean) data;
            if ("0".equals(bean.getStatus())) {
                ArrayList<SpaceListBean.DataInfo> page = bean.getData() != null ? bean.getData() : new ArrayList<SpaceListBean.DataInfo>();
                // A full page of 20 keeps load more on; a page of 13 switches it off.
                if (page.size() < pageSize) swipeList.setLoadMoreEnabled(false);
                // Page 0 replaces the list after a first load, a refresh or a filter change;
                // spaceList then becomes the reply's own list object.
                if (currentPage == 0) {
                    spaceList = page;
                    adapter.setDataChange(spaceList);
                } else {
                    // An empty later page only shows a toast and returns before the empty label
                    // and fixed bar update; load more is already off because 0 is less than 20.
                    if (page.size() == 0) {
                        ContentUtil.makeToast(activity, "没有更多了");
                        return;
                    }
                    spaceList.addAll(page);
                    adapter.setDataChange(spaceList);
                }
                // The empty label shows when no venue matches the current filters.
                emptyTv.setVisibility(spaceList.size() == 0 ? View.VISIBLE : View.GONE);
                showFixedBar();
            } else {
                // Any status other than "0" moves back a later page so it is requested again.
                if (currentPage > 0) currentPage--;
                ContentUtil.makeToast(activity, "加载失败");
            }
        } else if (requestTag.startsWith(roomActivityNumModel.TAG)) {
            setCounts(requestTag, (SpaceRoomAndActivityNumBean) data);
        } else if (requestTag.equals(spaceDetailModel.TAG)) {
            SpaceDetailBean bean = (SpaceDetailBean) data;
            Intent intent = new Intent(activity, SpaceDetailActivity.class);
            intent.putExtra("bean", bean);
            // A tapped row's loaded picture flies into the detail header; a map card has none.
            if (adapter.iv != null && adapter.iv.getDrawable() instanceof BitmapDrawable) {
                // The transition name "spacelist" must match the one given to the receiving view
                // on the detail screen, or the picture does not fly into place.
                ActivityOptionsCompat animOptions =
                        ActivityOptionsCompat.makeSceneTransitionAnimation(activity, adapter.iv, "spacelist");
                // The tapped row's bitmap is kept in MyApplication.staticBean, where the detail
                // screen can reach it.
                MyApplication.staticBean.AnimationBitMap = ((BitmapDrawable) adapter.iv.getDrawable()).getBitmap();
                activity.startActivity(intent, animOptions.toBundle());
            } else {
                // Without a loaded bitmap the detail screen opens with the usual animation.
                activity.startActivityHasAnim(intent);
            }
        } else if (requestTag.equals(areaModel.TAG)) {
            AreaBean bean = (AreaBean) data;
            // The area reply signals success with "200", unlike the "0" used by the other replies
            // here.
            if ("200".equals(bean.getStatus())) {
                // The list is cleared first so a repeated reply does not duplicate entries.
                areasList.clear();
                // A made-up first entry that carries only a name and stands for the whole city;
                // the adapter starts with it selected through selIndex 0.
                AreaBean.DataInfo all = new AreaBean.DataInfo();
                all.setDictName("全上海");
                areasList.add(all);
                areasList.addAll(bean.getData());
                SpaceAreasAdapter areasAdapter = new SpaceAreasAdapter(activity, areasList, this);
                areasAdapter.selIndex = 0;
                mAreaLv1.setAdapter(areasAdapter);
            }
        } else if (requestTag.equals(mapListModel.TAG)) {
            SpaceMapListBean bean = (SpaceMapListBean) data;
            if ("0".equals(bean.getStatus())) {
                // A null data list becomes empty, which leads to the "no venues nearby" toast
                // below.
                nearList = bean.getData() != null ? bean.getData() : new ArrayList<SpaceMapListBean.DataInfo>();
                mDotList = new ArrayList<>();
                for (SpaceMapListBean.DataInfo info : nearList) {
                    // Venue latitude and longitude arrive as strings and are parsed for each
                    // marker.
                    mDotList.add(new Pot(Double.parseDouble(info.getVenueLat()), Double.parseDouble(info.getVenueLon()),
                            info.getVenueName(), info.getVenueAddress()));
                }
                // The card is hidden because its old index no longer refers to the new results.
                mItem.setVisibility(View.GONE);
                if (mDotList.size() > 0) {
                    // -1 draws every venue as a plain marker with none focused.
                    addSpaceMarkers(-1);
                } else {
                    ContentUtil.makeToast(activity, "附近暂无场馆");
                    // With no nearby venues, the markers from an earlier search are removed.
                    if (mController != null) mController.clearMarkers(true);
                }
            }
        }
    }

    /**
     * Room and event counts of the row named by the tag's suffix (TAG + position). A failed reply
     * marks the row as loaded too, so it is not asked again.
     */
    private void setCounts(String requestTag, SpaceRoomAndActivityNumBean bean) {
        // The position is the tag's suffix after the model's TAG; TAG + "7" gives row 7.
        int position = Integer.parseInt(requestTag.substring(roomActivityNumModel.TAG.length()));
        // The list may have been replaced by a shorter page since the request went out, and then
        // the reply is dropped.
        if (position >= spaceList.size()) return;
        SpaceListBean.DataInfo info = spaceList.get(position);
        info.setHasloadNum(true);
        if (bean != null && "0".equals(bean.getStatus()) && bean.getData() != null) {
            info.setRoomNum(bean.getData().getRoomNum());
            info.setActivityNum(bean.getData().getActivityNum());
        }
        // The whole list redraws so the row shows its counts.
        adapter.notifyDataSetChanged();
    }

    private void initMap() {
        // The map is set up once a location fix exists.
        if (MyApplication.locationInfo != null) {
            mController = new MapController();
            mController.mMap = mapView.getMap();
            mController.init();
            mController.setOnMarkClickListener(this);
            // The camera starts at zoom level 14.
            mController.mMap.moveCamera(CameraUpdateFactory.zoomTo(14));
        }
    }

    private void addSpaceMarkers(int index) {
        // A fix may have arrived after onActivityCreated, so the map is set up here if it is still
        // missing.
        if (mController == null) initMap();
        // Still no fix means no controller, and nothing is drawn.
        if (mController == null) return;
        mController.clearMarkers(false);
        for (int i = 0; i < mDotList.size(); i++) {
            // With 3 venues and index 1, positions 0 and 2 get plain markers and 1 gets the focus
            // marker and its card.
            if (i != index) mController.addMarkersToMap(mDotList.get(i).getLatlng());
        }
        if (index >= 0) {
            mController.addFocuseMarkersToMap(mDotList.get(index).getLatlng());
            showCard(nearList.get(index));
        }
        // A single venue is centred; with several the camera stays where it is.
        if (mDotList.size() == 1) mController.moveTo(mDotList.get(0).getLatlng());
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // findPotIndex returns -1 when the marker's position matches no venue, and the tap is then
        // ignored.
        int index = Pots.findPotIndex(mDotList, marker.getPosition());
        if (index != -1) addSpaceMarkers(index);
        // Returning true marks the click as handled.
        return true;
    }

    private void showCard(final SpaceMapListBean.DataInfo info) {
        mItem.setVisibility(View.VISIBLE);
        mItemTitle.setText(info.getVenueName());
        mItemAddress.setText(info.getVenueAddress());
        // The distance is cleared first so an unparsable value leaves it blank instead of showing
        // the previous venue's.
        mItemDistance.setText("");
        try {
            double km = Double.parseDouble(info.getDistance());
            // 2.345 shows "2.3KM" and 0.5 shows "500M".
            mItemDistance.setText(km >= 1 ? String.format(Locale.CHINA, "%.1fKM", km) : (int) (km * 1000) + "M");
        } catch (NumberFormatException | NullPointerException e) {
            ContentUtil.makeLog("距离", "" + info.getDistance());
        }
        mItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = MyApplication.sharepref.getString("userid", "");
                // The picture left from an earlier row tap is cleared, so the detail reply takes
                // the plain-animation branch.
                adapter.iv = null;
                requestNetWorkData(spaceDetailModel.post(info.getVenueId(), uid), spaceDetailModel.TAG);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller is destroyed and dropped before the map view it draws on.
        if (mController != null) mController.destroy();
        mController = null;
        if (mapView != null) mapView.onDestroy();
    }
}
