// Stand-in for BaseRecyclerViewAdapterHelper 2.x's BaseQuickAdapter (not the real thing), a small
// working replacement on AndroidX RecyclerView: one row layout bound by convert() for each item of
// the list it is given (the same list object, so getData() shares it); an empty view shown while
// the list is empty; and paging: once a load-more listener is set, a last row reads "加载中…"
// and, when it comes into view, asks the listener (posted to the RecyclerView) for the next page,
// once until loadMoreComplete(); after loadMoreEnd() it reads "没有更多了" and asks no more.
package com.chad.library.adapter.base;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 0x555;
    private static final int TYPE_LOAD_MORE = 0x222;

    private final int layoutResId;
    private List<T> data;
    private FrameLayout emptyLayout;
    private RequestLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private boolean loading;
    private boolean loadMoreEnd;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return data;
    }

    public void setNewData(List<T> data) {
        this.data = data == null ? new ArrayList<T>() : data;
        loading = false;
        loadMoreEnd = false;
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> newData) {
        int start = data.size();
        data.addAll(newData);
        if (start == 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(start, newData.size());
        }
    }

    public void addData(int position, T item) {
        data.add(position, item);
        if (data.size() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemInserted(position);
        }
    }

    public void setEmptyView(int layoutResId, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        emptyLayout = new FrameLayout(parent.getContext());
        emptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyLayout.addView(view);
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        loadMoreListener = listener;
        this.recyclerView = recyclerView;
        loading = false;
        loadMoreEnd = false;
        notifyDataSetChanged();
    }

    public void loadMoreComplete() {
        loading = false;
        notifyLoadMoreRow();
    }

    public void loadMoreEnd() {
        loading = false;
        loadMoreEnd = true;
        notifyLoadMoreRow();
    }

    private void notifyLoadMoreRow() {
        if (hasLoadMoreRow()) {
            notifyItemChanged(data.size());
        }
    }

    private boolean showsEmpty() {
        return emptyLayout != null && data.isEmpty();
    }

    private boolean hasLoadMoreRow() {
        return loadMoreListener != null && !data.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showsEmpty()) {
            return 1;
        }
        return data.size() + (hasLoadMoreRow() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmpty()) {
            return TYPE_EMPTY;
        }
        return position == data.size() ? TYPE_LOAD_MORE : TYPE_ITEM;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_EMPTY) {
            view = emptyLayout;
        } else if (viewType == TYPE_LOAD_MORE) {
            // The load-more row here is a bare centred TextView with two fixed texts and no fail
            // state, unlike the library's LoadMoreView layout with its own loading, fail and end
            // views.
            TextView text = new TextView(parent.getContext());
            text.setGravity(Gravity.CENTER);
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            text.setPadding(0, padding, 0, padding);
            text.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = text;
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        }
        return createBaseViewHolder(view);
    }

    /** The holders are plain BaseViewHolders; K is BaseViewHolder in every adapter here. */
    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == TYPE_LOAD_MORE) {
            ((TextView) holder.itemView).setText(loadMoreEnd ? "没有更多了" : "加载中…");
            requestLoadMore();
        } else if (type == TYPE_ITEM) {
            convert(holder, data.get(position));
        }
    }

    private void requestLoadMore() {
        if (loading || loadMoreEnd) {
            return;
        }
        loading = true;
        Runnable request = new Runnable() {
            @Override
            public void run() {
                loadMoreListener.onLoadMoreRequested();
            }
        };
        if (recyclerView != null) {
            recyclerView.post(request);
        } else {
            request.run();
        }
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }
}
