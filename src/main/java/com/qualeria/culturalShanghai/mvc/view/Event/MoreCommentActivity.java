/*
 * Shows a paged list of comments for one item, chosen by the "id" and "type" Intent extras, inside
 * a swipe layout that supports pull-to-refresh and load-more. setupViews builds the list, adapter
 * and model. initialized requests the page at currentPage, and loadDataSuccess merges the response
 * into commentlist. Both swipe listeners change currentPage first and then call initialized, so
 * currentPage is the shared state that decides which offset is requested and whether a response
 * replaces or extends the list. A failed load-more rolls currentPage back so the same page is
 * asked for again next time.
 */
package com.qualeria.culturalShanghai.mvc.view.Event;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.andexert.library.RippleView;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.galreren.flutter_CloudStation.entity.CommentBean;
import com.qualeria.culturalShanghai.mvc.model.Event.CommentsModel;
import com.qualeria.culturalShanghai.mvc.view.Event.adapter.CommentAdapter;
import com.qualeria.culturalShanghai.util.ContentUtil;

import java.util.ArrayList;

public class MoreCommentActivity extends BaseMvcActivity{

    private String id;
    private String type;
    private CommentsModel commentModel;
    private ListView listView;
    private CommentAdapter adapter;
    private CustomSwipeLoadLayout swipeList;
    /**
     * currentPage counts pages from 0; pageSize is both the number of rows requested and the step
     * between offsets.
     */
    private int currentPage=0;
    private int pageSize=20;
    /**
     * Rows handed to the adapter; after the first page arrives this is the response's own list
     * instance.
     */
    ArrayList<CommentBean.DataInfo> commentlist = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_more_comment;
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
        // The launching Intent must carry extras, because getExtras() returns null when it has
        // none.
        id=getIntent().getExtras().getString("id");
        type=getIntent().getExtras().getString("type");
        titleTv.setText("更多评论");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);

        swipeList = (CustomSwipeLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeList.setLoadMoreEnabled(true);
        swipeList.setRefreshEnabled(true);
        listView= (ListView) findViewById(R.id.swipe_target);
        adapter=new CommentAdapter(this, commentlist,listView);
        listView.setAdapter(adapter);
        commentModel=new CommentsModel();
    }

    @Override
    protected void initialized() {
        // The offset is currentPage * pageSize, so page 2 sends start "40" with size "20"; both
        // numbers travel as strings.
        requestNetWorkData(commentModel.post(type, id, currentPage * pageSize + "", pageSize + ""), commentModel.TAG);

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
                // Going back to page 0 makes the next response replace the list, and re-enabling
                // load-more clears an earlier end-of-data state.
                currentPage=0;
                swipeList.setLoadMoreEnabled(true);
                // The refresh indicator is ended at once rather than when the response arrives.
                swipeList.setRefreshing(false);
                initialized();
            }
        });
        swipeList.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is bumped before the request so loadDataSuccess appends; it is
                // decremented again if the status is not "0".
                currentPage++;
                swipeList.setLoadingMore(false);
                initialized();

            }
        });

    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        if (requestTag.equals(commentModel.TAG)) {
            CommentBean bean=(CommentBean)data;
            if ("0".equals(bean.getStatus())) {
                // An empty page means nothing further, so load-more is switched off, and this
                // holds for an empty first page too.
                if(bean.getData().size()==0){
                    swipeList.setLoadMoreEnabled(false);
                }
                if(currentPage==0){
                    // The first page replaces the list reference. Later pages call addAll on this
                    // same instance, which the adapter also holds after setDataChanged.
                    commentlist=bean.getData();
                    adapter.setDataChanged(commentlist);
                }else{
                    if(bean.getData().size()==0) {
                        swipeList.setLoadMoreEnabled(false);
                        ContentUtil.makeToast(MoreCommentActivity.this,"没有更多了");
                        // Returning early leaves both the list and the empty view as they were.
                        return;
                    }
                    commentlist.addAll(bean.getData());
                    adapter.setDataChanged(commentlist);
                    // Scrolls toward the start of the appended block: on page 1 with size 20 the
                    // target is position 21.
                    listView.smoothScrollToPosition(currentPage*pageSize+1);
                }

                // emptyView is toggled only when the base class supplies one, and it shows when
                // the merged list has no rows.
                if (emptyView != null) {
                    if (commentlist.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                }
            } else {
                // A non-"0" status counts as failure. Undoing the increment lets the next
                // load-more retry the same page, and page 0 stays at 0.
                if (currentPage > 0) currentPage--;
                ContentUtil.makeToast(this,"加载失败");
            }
        }
    }
}
