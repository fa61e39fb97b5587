/*
 * Lists a user's score detail records in one of two modes, chosen by the launch intent's "type"
 * value. Type 1 shows every record, with the header and commit button hidden and load-more on. Any
 * other type uses ScoreList30Model, with the header shown and load-more off. initialized() writes
 * the stored integral into scoreTv and asks one model for a page at offset currentPage*pageSize,
 * and loadDataSuccess replaces or appends the rows. The "more" link opens this same activity again
 * with type 1, and the rule link opens a web page built with the user's id.
 */
package com.qualeria.culturalShanghai.mvc.view.Me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalShanghai.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalShanghai.entity.ScoreBean;
import com.galreren.flutter_CultureCloud.entity.UserBean;
import com.qualeria.culturalShanghai.mvc.model.User.ScoreList30Model;
import com.qualeria.culturalShanghai.mvc.model.User.ScoreListModel;
import com.qualeria.culturalShanghai.mvc.view.User.adapter.MyScoreListAdapter;
import com.qualeria.culturalShanghai.util.ContentUtil;

import java.util.ArrayList;

public class MyScoreActivity extends BaseMvcActivity {

    //listView适配器
    private MyScoreListAdapter adapter;
    //数据
    private ArrayList<ScoreBean.DataInfo.DetailInfo> datalist = new ArrayList<ScoreBean.DataInfo.DetailInfo>();

    /**
     * Read once in setupViews; the value 1 picks ScoreListModel, hides the header and turns
     * load-more on, while any other value keeps the short list.
     */
    private int type;
    /**
     * Given by the caller, written into scoreTv after each successful load in place of the
     * integral set in initialized(), and passed on when "more" opens the full list.
     */
    private String score;
    //头部控件
    private LinearLayout header;
    //显示用户积分的textview
    private TextView scoreTv;
    //查看更多的textView
    private TextView moreTv;
    //积分规则跳转页面textview
    private TextView ruleTv;

    //swipelistview控件
    private CustomSwipeLoadLayout scoreSwipeList;
    //listview控件
    private ListView listview;

    /**
     * Zero-based page; with pageSize 20, page 3 requests offset 60.
     */
    private int currentPage = 0;
    private int pageSize = 20;

    //获取数据的两个model
    private ScoreListModel scoreModel;
    private ScoreList30Model score30Model;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_myscore;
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
        // getExtras() is used without a check, so every launch must carry extras with "type" and
        // "score"; the "view more" launch hands its own score on.
        type = getIntent().getExtras().getInt("type");
        score = getIntent().getExtras().getString("score");
        //初始化标题
        titleTv.setText("我的积分");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        //初始化所有控件
        //初始化积分textview控件
        scoreTv = (TextView) findViewById(R.id.myScoreTextView);
        //初始化查看更多textview控件
        moreTv = (TextView) findViewById(R.id.myscore_button_more);
        //初始化头布局控件
        header = (LinearLayout) findViewById(R.id.myscore_header);
        //查看规则控件
        ruleTv = (TextView) findViewById(R.id.rule_tv);
        //上拉加载、下拉刷新控件
        scoreSwipeList = (CustomSwipeLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // Load-more is off by default, and only type 1 turns it on below; a refresh restores the
        // same choice through type == 1.
        scoreSwipeList.setLoadMoreEnabled(false);
        scoreSwipeList.setRefreshEnabled(true);
        //获取listview控件
        listview = (ListView) findViewById(R.id.swipe_target);

        if (type == 1) {
            //查看全部
            titleTv.setText("所有积分明细");
            header.setVisibility(View.GONE);
            commitRv.setVisibility(View.GONE);
            scoreSwipeList.setLoadMoreEnabled(true);
        }
        //初始化适配器
        adapter = new MyScoreListAdapter(this, datalist);
        listview.setAdapter(adapter);

        //初始化两个网络获取model
        scoreModel = new ScoreListModel();
        score30Model = new ScoreList30Model();
    }

    @Override
    protected void initialized() {
        //显示当前用户的积分信息
        UserBean.userinfo userBean = MyApplication.getUserinfo();
        // Shows the integral from the stored user info until a successful reply replaces it with
        // the score passed in.
        scoreTv.setText(userBean.getUserIntegral() + "");
        //获取userID
        String userId = MyApplication.sharepref.getString("userid", "");
        //判断加载的数据
        if (type == 1) {
            //加载所有积分
            requestNetWorkData(scoreModel.post(userId, currentPage * pageSize + "", pageSize + ""), scoreModel.TAG);
        } else {
            //加载30天之内的积分
            requestNetWorkData(score30Model.post(userId, currentPage * pageSize + "", pageSize + ""), score30Model.TAG);
        }
    }

    @Override
    protected void setListeners() {
        //刷新动作
        scoreSwipeList.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPage = 0;
                // A refresh returns to page 0, empties datalist before the request goes out, and
                // sets load-more again to match the mode.
                scoreSwipeList.setLoadMoreEnabled(type == 1);
                datalist.clear();
                scoreSwipeList.setRefreshing(false);
                initialized();
            }
        });
        //添加上拉加载事件
        scoreSwipeList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request and lowered again in loadDataSuccess if
                // the status is not "1".
                currentPage = currentPage + 1;
                scoreSwipeList.setLoadingMore(false);
                initialized();
            }
        });
        //返回按钮
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
        //查看更多的点击事件的添加
        moreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到查看全部积分的页面
                Intent intent = new Intent(MyScoreActivity.this, MyScoreActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("score", score);
                startActivityHasAnim(intent);
            }
        });
        //点击查看规则
        ruleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyScoreActivity.this, NativeWebViewActivity.class);
                // The current user's id is added to the rule page's query string.
                intent.putExtra("url", "http://m.culture.example/wechatUser/preIntegralRule.do?type=app&userId="
                        + MyApplication.getUserinfo().getUserId());
                startActivityHasAnim(intent);
            }
        });
    }

    @Override
    public void loadDataSuccess(Object o, String flag) {
        if (flag.equals(score30Model.TAG) || flag.equals(scoreModel.TAG)) {
            ScoreBean resultBean = (ScoreBean) o;
            if ("1".equals(resultBean.getStatus())) {
                //显示用户积分
                scoreTv.setText(score + "");
                //若控件可以加载，判断是否可继续加载
                if (resultBean.getData().getUserIntegralDetails().size() == 0) {
                    scoreSwipeList.setLoadMoreEnabled(false);
                }
                //判断当前加载第几页数据
                if (currentPage == 0) {
                    //加载第一页数据
                    //把数据添加到列表中
                    datalist = resultBean.getData().getUserIntegralDetails();
                    adapter.setDataChanged(datalist);
                } else {
                    //加载第n页数据，不足一页时不再加载
                    if (resultBean.getData().getUserIntegralDetails().size() < pageSize) {
                        scoreSwipeList.setLoadMoreEnabled(false);
                        ContentUtil.makeToast(this, "没有更多了");
                    }
                    datalist.addAll(resultBean.getData().getUserIntegralDetails());
                    adapter.setDataChanged(datalist);
                }
                //判断列表是否为空，显示空页面
                if (emptyView != null) {
                    if (datalist.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            } else {
                // A failed page rolls the counter back so the next pull asks for it again; page 0
                // stays 0.
                if (currentPage > 0) currentPage--;
            }
        }
    }
}
