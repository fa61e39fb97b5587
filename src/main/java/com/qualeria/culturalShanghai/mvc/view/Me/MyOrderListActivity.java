/*
 * Shows the user's orders in one list, with four tabs that pick the order category and with
 * pull-to-refresh and pull-up load-more for paging. The selected tab index and the page counter
 * decide which of four models initialized() calls. Each call sends the stored user id, an offset
 * of currentPage*pageSize and the page size. The reply comes back through loadDataSuccess, keyed
 * by that model's TAG. Page 0 replaces the list, later pages are appended, and an empty reply
 * turns load-more off. Tapping a row opens the order detail screen, and a shared static flag
 * checked in onResume forces a reload when it is set.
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
import com.galreren.flutter_CultureCloud.application.StaticBean;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalShanghai.entity.BaseOrderListBean;
import com.qualeria.culturalShanghai.entity.OrderListHistoryBean;
import com.qualeria.culturalShanghai.mvc.model.User.OrderListHistoryModel;
import com.qualeria.culturalShanghai.mvc.model.User.OrderListWaitCheckModel;
import com.qualeria.culturalShanghai.mvc.model.User.OrderListWaitPayModel;
import com.qualeria.culturalShanghai.mvc.model.User.OrderListWaitUseModel;
import com.qualeria.culturalShanghai.mvc.view.User.OrderDetailActivity;
import com.qualeria.culturalShanghai.mvc.view.User.adapter.MyOrderListAdapter;
import com.qualeria.culturalShanghai.mvc.view.User.adapter.MyOrderTagAdapter;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.qualeria.culturalShanghai.util.MyUtil;

import java.util.ArrayList;
import java.util.Collections;

public class MyOrderListActivity extends BaseMvcActivity {
    //listview 控件
    private ListView listView;

    //swipelistview控件
    private CustomSwipeLoadLayout swipeList;
    /**
     * Zero-based page index, reset to 0 by a tab change or a refresh and raised by load-more; with
     * pageSize 20, page 2 asks for offset 40.
     */
    private int currentPage = 0;
    private int pageSize = 20;
    //页签控件
    private TabLayout tabLayout;
    //当前选中的tag
    public int selTagIndex = 0;

    //listView适配器
    private MyOrderListAdapter orderAdapter;
    //页签viewpager
    private ViewPager tagVp;

    //数据
    ArrayList<BaseOrderListBean> orderlist = new ArrayList<BaseOrderListBean>();
    //tag
    ArrayList<String> tags = new ArrayList<String>();

    //页签适配器
    private MyOrderTagAdapter tagAdapter;

    //订单列表model
    private OrderListWaitCheckModel orderListWaitCheckModel;
    /**
     * One model per tab; initialized() and loadDataSuccess both rely on these fields, so they must
     * be built before the first request.
     */
    private OrderListWaitPayModel orderListWaitPayModel;
    private OrderListWaitUseModel orderListWaitUseModel;
    private OrderListHistoryModel orderListHistoryModel;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_myorder;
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
        //设置标题
        titleTv.setText("我的订单");
        //显示返回按钮
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        //初始化swipeList控件
        swipeList = (CustomSwipeLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeList.setLoadMoreEnabled(true);
        swipeList.setRefreshEnabled(true);
        listView = (ListView) findViewById(R.id.swipe_target);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The order of these four labels fixes tab positions 0 to 3, and that order must match the
        // switch cases in initialized().
        tags.add("待审核");
        tags.add("待支付");
        tags.add("待参加");
        tags.add("历史");
        //初始化页签
        tagVp = new ViewPager(this);
        tagAdapter = new MyOrderTagAdapter(getSupportFragmentManager(), tags, this);
        tagVp.setAdapter(tagAdapter);
        tabLayout.setupWithViewPager(tagVp);
        // Runs after setupWithViewPager because the tabs only exist from then on; with selTagIndex
        // still 0, the first tab is drawn as selected.
        setTag();

        // The adapter starts with this list object, but page 0 replies swap orderlist for a new
        // list, so every reply hands the current reference back through setDataChanged.
        orderAdapter = new MyOrderListAdapter(this, orderlist, 1);
        listView.setAdapter(orderAdapter);


        //初始化model
        orderListWaitCheckModel = new OrderListWaitCheckModel();
        orderListWaitPayModel = new OrderListWaitPayModel();
        orderListWaitUseModel = new OrderListWaitUseModel();
        orderListHistoryModel=new OrderListHistoryModel();
    }

    @Override
    public void onResume() {
        super.onResume();
        //需要更新订单列表时，对界面进行刷新
        if (StaticBean.isneedUpdataOrderList) {
            StaticBean.isneedUpdataOrderList = false;
            initialized();
        }

    }

    @Override
    protected void initialized() {
        // An empty string is sent as the user id when none is stored.
        String uid= MyApplication.sharepref.getString("userid","");
        //根据点击tag不同，调用不同网络请求分别展示不同列表
        switch (selTagIndex) {
            case 0: {
                //待审核
                requestNetWorkData(orderListWaitCheckModel.post(uid, "" + (currentPage * pageSize), "" + pageSize), orderListWaitCheckModel.TAG);
                break;
            }
            case 1: {
                //待支付
                requestNetWorkData(orderListWaitPayModel.post(uid, "" + (currentPage * pageSize), "" + pageSize), orderListWaitPayModel.TAG);
                break;
            }
            case 2: {
                //待参加
                requestNetWorkData(orderListWaitUseModel.post(uid, "" + (currentPage * pageSize), "" + pageSize), orderListWaitUseModel.TAG);
                break;
            }
            case 3: {
                //历史
                requestNetWorkData(orderListHistoryModel.post(uid, "" + (currentPage * pageSize), "" + pageSize), orderListHistoryModel.TAG);
                break;
            }
        }
    }

    @Override
    protected void setListeners() {
        //返回按钮
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tabtitle) {
                // A new tab starts again at page 0 and turns load-more back on, because an earlier
                // tab's empty page may have switched it off; setTag restyles the tabs to show the
                // new selection.
                selTagIndex = tabtitle.getPosition();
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

        //刷新动作
        swipeList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 0 makes the reply replace the list; the spinner is stopped at
                // once instead of waiting for the reply.
                currentPage = 0;
                swipeList.setLoadMoreEnabled(true);
                swipeList.setRefreshing(false);
                initialized();
            }
        });
        //加载动作
        swipeList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request; if the reply's status is not "1",
                // loadDataSuccess lowers it again so the next pull asks for the same page.
                currentPage = currentPage + 1;
                swipeList.setLoadingMore(false);
                initialized();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //从列表中找到点击的item对应的订单实体
                BaseOrderListBean orderlistData = orderlist.get((int) id);
                Intent inent = new Intent(MyOrderListActivity.this, OrderDetailActivity.class);
                //根据activityId是否为空对item分类
                if (MyUtil.isNotEmpty(orderlistData.getActivityId())){
                    inent.putExtra("id", orderlistData.getActivityOrderId() + "");
                    inent.putExtra("type", 0);
                } else {
                    inent.putExtra("id", orderlistData.getRoomOrderId() + "");
                    inent.putExtra("type", 1);
                }
                startActivityHasAnim(inent);
            }
        });
    }

    @Override
    public void loadDataSuccess(Object obj, String flag) {
        // The four branches below are alike except for the TAG they match and the model they
        // belong to; a flag that matches none of them changes nothing.
        OrderListHistoryBean bean = null;
        //待审核列表
        if (flag.equals(orderListWaitCheckModel.TAG)) {
            bean = (OrderListHistoryBean) obj;
            if ("1".equals(bean.getStatus())) {
                //判断加载更多是否可用
                if (bean.getData().size() == 0) {
                    swipeList.setLoadMoreEnabled(false);
                }
                if (currentPage == 0) {
                    // Page 0 replaces the field with the merged, sorted reply.
                    orderlist = orderListSort(bean);
                    orderAdapter.setDataChanged(orderlist,selTagIndex);
                } else {
                    // On a later page an empty reply shows a toast and returns early, so the list
                    // and the empty view stay as they were.
                    if (bean.getData().size() == 0) {
                        swipeList.setLoadMoreEnabled(false);
                        ContentUtil.makeToast(this, "没有更多了");
                        return;
                    }
                    orderlist.addAll(orderListSort(bean));
                    orderAdapter.setDataChanged(orderlist,selTagIndex);
                }
                if(emptyView!=null){
                    if(orderlist.size()==0){
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }
                }
            } else {
                // A status other than "1" rolls the page back, so that after a failed page 3 the
                // next load-more asks for page 3 again; page 0 stays 0.
                if (currentPage > 0) currentPage--;//加载失败当前页回滚
            }
        }
        // Same handling as above, for the tab at position 1.
        if (flag.equals(orderListWaitPayModel.TAG)) {
            bean = (OrderListHistoryBean) obj;
            if ("1".equals(bean.getStatus())) {
                //判断加载更多是否可用
                if (bean.getData().size() == 0) {
                    swipeList.setLoadMoreEnabled(false);
                }
                if (currentPage == 0) {
                    orderlist = orderListSort(bean);
                    orderAdapter.setDataChanged(orderlist,selTagIndex);
                } else {
                    if (bean.getData().size() == 0) {
                        swipeList.setLoadMoreEnabled(false);
                        ContentUtil.makeToast(this, "没有更多了");
                        return;
                    }
                    orderlist.addAll(orderListSort(bean));
                    orderAdapter.setDataChanged(orderlist,selTagIndex);
                }
                if(emptyView!=null){
                    if(orderlist.size()==0){
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (currentPage > 0) currentPage--;//加载失败当前页回滚
            }
        }
        // Same handling, for the tab at position 2.
        if (flag.equals(orderListWaitUseModel.TAG)) {
            bean = (OrderListHistoryBean) obj;
            if ("1".equals(bean.getStatus())) {
                //判断加载更多是否可用
                if (bean.getData().size() == 0) {
                    swipeList.setLoadMoreEnabled(false);
                }
                if (currentPage == 0) {
                    orderlist = orderListSort(bean);
                    orderAdapter.setDataChanged(orderlist,selTagIndex);
                } else {
                    if (bean.getData().size() == 0) {
                        swipeList.setLoadMoreEnabled(false);
                        ContentUtil.makeToast(this, "没有更多了");
                        return;
                    }
                    orderlist.addAll(orderListSort(bean));
                    orderAdapter.setDataChanged(orderlist,selTagIndex);
                }
                if(emptyView!=null){
                    if(orderlist.size()==0){
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (currentPage > 0) currentPage--;//加载失败当前页回滚
            }
        }
        // Same handling, for the history tab at position 3.
        if (flag.equals(orderListHistoryModel.TAG)){
            bean = (OrderListHistoryBean) obj;
            if ("1".equals(bean.getStatus())) {
                //判断加载更多是否可用
                if (bean.getData().size() == 0) {
                    swipeList.setLoadMoreEnabled(false);
                }
                if (currentPage == 0) {
                    orderlist = orderListSort(bean);
                    orderAdapter.setDataChanged(orderlist,selTagIndex);
                } else {
                    if (bean.getData().size() == 0) {
                        swipeList.setLoadMoreEnabled(false);
                        ContentUtil.makeToast(this, "没有更多了");
                        return;
                    }
                    orderlist.addAll(orderListSort(bean));
                    orderAdapter.setDataChanged(orderlist,selTagIndex);
                }
                if(emptyView!=null){
                    if(orderlist.size()==0){
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }
                }
            } else {
                if (currentPage > 0) currentPage--;//加载失败当前页回滚
            }
        }
    }

    private void setTag() {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // Each tab's current custom view is passed back to the tag adapter together with its
            // index, and only the tab at selTagIndex is marked as selected.
            tab.setCustomView(tagAdapter.getTabView(tab.getCustomView(), i, 16, i == selTagIndex));
        }
    }

    /**
     * Joins the reply's data and data1 lists into a new list, skipping any list that is null, and
     * sorts the result by BaseOrderListBean's natural order. Sorting is done per reply, so after
     * load-more, page 1's rows are sorted among themselves and placed after page 0's rows rather
     * than mixed in with them.
     */
    private ArrayList<BaseOrderListBean> orderListSort(OrderListHistoryBean resultBean) {
        ArrayList<BaseOrderListBean> ret = new ArrayList<BaseOrderListBean>();
        if (resultBean.getData() != null) {
            ret.addAll(resultBean.getData());
        }
        if (resultBean.getData1() != null) {
            ret.addAll(resultBean.getData1());
        }
        Collections.sort(ret);
        return ret;
    }
}
