/*
 * Lets the user pick an area by walking a place hierarchy fetched from the server. initialized
 * requests the children of the current placeId, or, when only a name was passed in, sends a lookup
 * whose reply supplies the id and calls initialized again. loadDataSuccess keeps the returned
 * parent node and child list, and setAreaList shows the children in a list or in one of two grids,
 * chosen by the first child's grade. Taps go through setClick, which either closes the page, opens
 * a linked app or web page, or drills down by setting placeId and reloading. The two back links
 * reload using the parent node's own parent id.
 */
package com.qualeria.culturalShanghai.mvc.view.Main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.qualeria.culturalShanghai.API.JumpMethod;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.galreren.flutter_CultureCloud.customView.CustomRippleView;
import com.qualeria.culturalShanghai.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalShanghai.entity.AreaListBean;
import com.qualeria.culturalShanghai.mvc.model.App.AreaListChangeModel;
import com.qualeria.culturalShanghai.mvc.view.Main.adapter.AreaListAdapter;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.qualeria.culturalShanghai.util.MyUtil;

import java.util.ArrayList;

public class AreaListActivity extends BaseMvcActivity {
    private Intent intent;
    private CustomRippleView mCloseRv;
    private EditText mSearchEt;
    private CustomRippleView mSearchRv;
    private RelativeLayout mSelRl1;
    private TextView mCityTv;
    private RelativeLayout mSelRl2;
    private TextView mCityTv2;
    private TextView mChangecityTv;
    private ListView mLv;
    private RelativeLayout mSelRl3;
    private TextView mCityTv3;
    private TextView mBackCityTv;
    private RelativeLayout mAreaRl;
    private TextView mAreanameTv;
    private GridView mGv1;
    public GridView mGv2;
    private AreaListAdapter adapter;

    private AreaListChangeModel areaListModel;
    /**
     * Request parameters for the next load. placeCode is never reassigned here, so it is always
     * sent empty.
     */
    String placeId = "";
    String placeCode = "";
    String placeName = "";

    /**
     * Children of the current level, shared by the adapters, the search filter and the click
     * handlers. It is replaced on each load that returns children and narrowed by a search.
     */
    ArrayList<AreaListBean.DataInfo> list = new ArrayList<>();
    /**
     * Layout mode set by setAreaList: 1 for the list, 2 for the first grid, 3 for the second grid.
     * It stays -1 until the first non-empty load.
     */
    int type = -1;
    /**
     * Place node returned alongside the children. Its parent id is where the back links go, and
     * its name labels the area row.
     */
    AreaListBean.DataInfo parentBean;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_area_list;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return false;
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

        intent = getIntent();
        if (intent.hasExtra("id")) {
            placeId = intent.getExtras().getString("id");
        }
        if (intent.hasExtra("name")) {
            placeName = intent.getExtras().getString("name");
        }

        mCloseRv = (CustomRippleView) findViewById(R.id.close_rv);
        mSearchEt = (EditText) findViewById(R.id.search_et);
        mSearchRv = (CustomRippleView) findViewById(R.id.search_rv);
        mSelRl1 = (RelativeLayout) findViewById(R.id.sel_rl1);
        mCityTv = (TextView) findViewById(R.id.city_tv);
        mSelRl2 = (RelativeLayout) findViewById(R.id.sel_rl2);
        mCityTv2 = (TextView) findViewById(R.id.city_tv2);
        mChangecityTv = (TextView) findViewById(R.id.changecity_tv);
        mSelRl3 = (RelativeLayout) findViewById(R.id.sel_rl3);
        mCityTv3 = (TextView) findViewById(R.id.city_tv3);
        mBackCityTv = (TextView) findViewById(R.id.back_city_tv);
        mAreaRl = (RelativeLayout) findViewById(R.id.area_rl);
        mAreanameTv = (TextView) findViewById(R.id.areaname_tv);
        mLv = (ListView) findViewById(R.id.lv);
        mGv1 = (GridView) findViewById(R.id.gv1);
        mGv2 = (GridView) findViewById(R.id.gv2);
        areaListModel = new AreaListChangeModel();


        //初始化适配器
        adapter = new AreaListAdapter(this, list, 1);
    }

    @Override
    protected void initialized() {
        // A name without an id must be resolved first: the reply under the name tag supplies the
        // id and calls this method again. Clearing placeName makes that second call send the
        // resolved id with an empty name.
        if (MyUtil.isNotEmpty(placeName) && !MyUtil.isNotEmpty(placeId)) {
            requestNetWorkData(areaListModel.post("", "", placeName), areaListModel.TAG + "name");
            placeName = "";
        } else {
            requestNetWorkData(areaListModel.post(placeId, placeCode, placeName), areaListModel.TAG);
        }

    }

    @Override
    protected void setListeners() {

        mCloseRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                finishHasAnim2();
            }

        });
        mBackCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens before the first load sets parentBean, or when the server
                // returned no parent.
                if (parentBean != null) {
                    placeId = "" + parentBean.getPlaceParentId();
                    initialized();
                }
            }
        });
        mChangecityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same action as the back link above.
                if (parentBean != null) {
                    placeId = "" + parentBean.getPlaceParentId();
                    initialized();
                }

            }
        });

        mSearchRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                String str = mSearchEt.getText().toString();
                // Matching is a plain substring test on the current list, so a second search
                // filters the already narrowed results. For example, names 徐汇区 and 黄浦区 with query
                // 黄 leave only 黄浦区. If nothing matches, the list and the display stay as they
                // were.
                if (MyUtil.isNotEmpty(str) && list.size() > 0) {
                    ArrayList<AreaListBean.DataInfo> searchList = new ArrayList<AreaListBean.DataInfo>();
                    for (AreaListBean.DataInfo bean : list) {
                        if (bean.getPlaceName().contains(str)) {
                            searchList.add(bean);
                        }
                    }
                    if (searchList.size() > 0) {
                        list = searchList;
                        adapter.setDataChange(list);
                    }
                }
            }

        });

        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's row id is used as the index into list, so this relies on the ids
                // matching positions in the list the adapter shows.
                setClick(list.get((int) id));
            }
        });
        mGv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setClick(list.get((int) id));
            }
        });
        mGv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setClick(list.get((int) id));
            }
        });
    }

    /**
     * Checks run in priority order. A top-level entry whose name contains 上海 and has no parent
     * name closes the picker. Otherwise an Android link comes next, then a web link opened in
     * NativeWebViewActivity with the item attached, then drilling into the item's children. An
     * item with none of these does nothing.
     */
    private void setClick(AreaListBean.DataInfo info) {
        if (info.getPlaceName().contains("上海") && !MyUtil.isNotEmpty(info.getPlaceParentName())) {
            finishHasAnim2();
        } else if (MyUtil.isNotEmpty(info.getPlaceAndroidUrl())) {
            JumpMethod.AppUrlJumping(info.getPlaceAndroidUrl(), this);
        } else if (MyUtil.isNotEmpty(info.getPlaceWapUrl())) {
            Intent intent = new Intent(this, NativeWebViewActivity.class);
            intent.putExtra("url", info.getPlaceWapUrl());
            intent.putExtra("from", "area");
            intent.putExtra("bean", info);
            startActivityHasAnim(intent);
            finishHasAnim2();
        } else if (MyUtil.isNotEmpty(info.getPlaceId())) {
            placeId = info.getPlaceId();
            initialized();

        }

    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        // Name lookup: the first match supplies the id. An empty result or a non-200 status ends
        // here without a reload.
        if (requestTag.equals(areaListModel.TAG + "name")) {
            AreaListBean bean = (AreaListBean) data;
            if ("200".equals(bean.getStatus())) {
                if (bean.getData1() != null && bean.getData1().size() > 0) {
                    placeId = bean.getData1().get(0).getPlaceId();
                    initialized();
                }
            }
        }

        // Status is compared as the string 200. When the child list is empty, parentBean has
        // already been updated, but the previous list and layout stay on screen and only a toast
        // appears.
        if (requestTag.equals(areaListModel.TAG)) {
            AreaListBean bean = (AreaListBean) data;
            if ("200".equals(bean.getStatus())) {
                if (bean.getData() != null) {
                    parentBean = bean.getData();
                } else {
                    parentBean = null;
                }

                if (bean.getData1() != null && bean.getData1().size() > 0) {
                    list = bean.getData1();
                    setAreaList();
                    if (emptyView != null) {
                        if (list.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                } else {
                    ContentUtil.makeToast(this, "暂无数据");
                }


            }
        }
    }


    /**
     * @Title: setAreaList
     * @Description: 设置样式
     * @return: void
     */
    private void setAreaList() {
        // Every container is hidden first so that only the one for the new grade shows. An unknown
        // grade leaves them all hidden.
        mSelRl1.setVisibility(View.GONE);
        mSelRl2.setVisibility(View.GONE);
        mSelRl3.setVisibility(View.GONE);
        mAreaRl.setVisibility(View.GONE);
        mLv.setVisibility(View.GONE);
        mGv1.setVisibility(View.GONE);
        mGv2.setVisibility(View.GONE);

        if (list.size() > 0) {
            // The grade of the first child decides the layout for the whole list. Grade 0 uses the
            // list with a fixed Shanghai header, 1 uses the first grid headed by the located city,
            // and 2 uses the second grid headed by city and district. A fresh adapter is built
            // each time so it wraps the new list.
            if ("0".equals(list.get(0).getPlaceGrade())) {
                mLv.setVisibility(View.VISIBLE);
                type = 1;
                adapter = new AreaListAdapter(this, list, type);
                mLv.setAdapter(adapter);
                mSelRl1.setVisibility(View.VISIBLE);
                mCityTv.setText("上海市");


            } else if ("1".equals(list.get(0).getPlaceGrade())) {
                mGv1.setVisibility(View.VISIBLE);
                type = 2;
                adapter = new AreaListAdapter(this, list, type);
                mGv1.setAdapter(adapter);
                mSelRl2.setVisibility(View.VISIBLE);
                if (MyApplication.locationInfo != null) {
                    mCityTv2.setText(MyApplication.locationInfo.getCity());
                } else {
                    mCityTv2.setText("上海市");

                }
                // The area row with the parent's name appears only for grades 1 and 2, and only
                // when the server returned a parent.
                if (parentBean != null) {
                    mAreaRl.setVisibility(View.VISIBLE);
                    mAreanameTv.setText(parentBean.getPlaceName());
                }

            } else if ("2".equals(list.get(0).getPlaceGrade())) {
                mGv2.setVisibility(View.VISIBLE);
                type = 3;
                adapter = new AreaListAdapter(this, list, type);
                mGv2.setAdapter(adapter);
                mSelRl3.setVisibility(View.VISIBLE);
                if (MyApplication.locationInfo != null) {
                    mCityTv3.setText(MyApplication.locationInfo.getCity() + ", " + MyApplication.locationInfo.getDistrict());
                } else {
                    mCityTv3.setText("上海市");

                }
                if (parentBean != null) {
                    mAreaRl.setVisibility(View.VISIBLE);
                    mAreanameTv.setText(parentBean.getPlaceName());
                }
            }
        }
    }
}
