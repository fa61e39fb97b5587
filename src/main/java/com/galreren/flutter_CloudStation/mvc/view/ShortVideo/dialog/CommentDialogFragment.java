/*
 * Bottom sheet that lists the comments for one relateId, loaded a page at a time. newInstance
 * stores relateId in the arguments and onCreateDialog reads it back. onCreateView builds the list
 * and adapter, and onViewCreated starts the first request once per instance. Each reply reaches
 * loadDataSuccess, which updates the count label, appends the page through dataChanged and
 * advances the page counter; scrolling to the end repeats the request until a short or empty page
 * ends paging. The host activity is cast to OnShowInputDialogListener and
 * OnUpdateCommentNumListener, so it must implement both, and it can call addComments to insert a
 * newly posted comment.
 */
package com.galreren.flutter_CloudStation.mvc.view.ShortVideo.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galreren.flutter_CloudStation.entity.CommentBean;
import com.galreren.flutter_CloudStation.mvc.model.ShortVideo.CommentsModel;
import com.galreren.flutter_CloudStation.mvc.view.ShortVideo.adapter.ShortVideoCommentsAdapter;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.base.BaseMvcActivity;
import com.galreren.flutter_CultureCloud.entity.ResultBean;
import com.qualeria.culturalShanghai.R;

import java.util.ArrayList;
import java.util.List;

public class CommentDialogFragment extends BaseBottomSheetDialog {

    private TextView mCommentNumTv;
    private RecyclerView mRecyclerView;

    private ShortVideoCommentsAdapter mShortVideoCommentsAdapter;
    /**
     * The adapter's backing list. onDestroy stores the adapter data here so that a rebuilt view
     * shows the same items.
     */
    private List<CommentBean.DataInfo> mList;
    private String relateId;
    /**
     * Makes sure only the first onViewCreated call starts loading, even if the view is created
     * again.
     */
    private boolean isFirstIn = true;

    private CommentsModel mCommentsModel;
    private LinearLayout mCommentLl;
    private View view;
    /**
     * Zero-based page index. The offset sent to the server is this value times PAGE_SIZE.
     */
    private int mCurrentCommentPage = 0;
    private final int PAGE_SIZE = 20;

    /**
     * Set to false once a page is found to be the last one. After that, load-more requests only
     * close the footer and fetch nothing.
     */
    private boolean isCanLoadMore = true;
    /**
     * The server's total count, plus any comments added locally through addComments.
     */
    private int mCommentTotal = 0;

    /**
     * @param relateId 传到评论接口的relateid
     */
    public static CommentDialogFragment newInstance(String relateId) {
        CommentDialogFragment fragment = new CommentDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("relateId", relateId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated only when the superclass supplies no view.
        view = super.onCreateView(inflater, container, savedInstanceState);
        if (view == null) {
            view = inflater.inflate(R.layout.dialog_fragment_video_comments, container, false);
            mCommentNumTv = view.findViewById(R.id.comment_num_tv);
            mRecyclerView = view.findViewById(R.id.recyclerview);
            mCommentLl = view.findViewById(R.id.comment_ll);
            initView();
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFirstIn) {
            isFirstIn = false;
            initData();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //展示之前记录到数据里，展示之后处理
        Bundle bundle = getArguments();
        if (bundle != null) {
            relateId = bundle.getString("relateId");
        }
        // relateId is read from the arguments here because DialogFragment creates the dialog
        // before onCreateView runs, so the value is set before any request.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        final Window window = dialog.getWindow();
        if (window != null) {
            // With ADJUST_NOTHING, the sheet is neither resized nor moved when the soft keyboard
            // opens.
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }
        return dialog;
    }

    private void initData() {
        mCommentsModel = new CommentsModel();
        getCommentsList();
    }

    private void initView() {
        if (mList == null) {
            mList = new ArrayList<>();
        }

        mCommentLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged-in user can open the input dialog. The context is cast to
                // BaseMvcActivity, so the host must be one.
                if (MyApplication.Companion.isloginAndToLogin((BaseMvcActivity) getContext(), "", "")) {
                    OnShowInputDialogListener fatherActivity = (OnShowInputDialogListener) getActivity();
                    if (fatherActivity != null) {
                        fatherActivity.onShowInputDialog();
                    }
                }
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mShortVideoCommentsAdapter = new ShortVideoCommentsAdapter(getActivity(), R.layout.item_short_video_comment, mList);
        mShortVideoCommentsAdapter.setEmptyView(R.layout.view_comment_empty_view, mRecyclerView);
        mShortVideoCommentsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (isCanLoadMore) {
                    getCommentsList();
                } else {
                    // Paging has already ended, so the footer is closed again without sending a
                    // request.
                    dataChanged(null, true);
                }
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mShortVideoCommentsAdapter);
        // If the view is rebuilt after the last page, this puts the adapter back in its ended
        // state.
        if (!isCanLoadMore) {
            mShortVideoCommentsAdapter.loadMoreEnd();
        }

        // Until a server count arrives, the label shows how many items are already loaded.
        int size = mShortVideoCommentsAdapter.getData().size();
        mCommentNumTv.setText(size + getString(R.string.video_comment_num));
    }

    protected int getHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        //把对话框变短，显示出上一个页面的一部分，让用户感知
        return dm.heightPixels - 600;
    }

    public interface OnUpdateCommentNumListener {
        void onUpdateCommentNum(String commentNum);
    }

    public interface OnShowInputDialogListener {
        void onShowInputDialog();
    }

    /**
     * 请求数据回调
     */
    public void dataChanged(List<CommentBean.DataInfo> list, boolean isLast) {
        // Replies that arrive before the adapter exists are ignored.
        if (mShortVideoCommentsAdapter != null) {
            if (list != null && list.size() > 0) {
                mShortVideoCommentsAdapter.addData(list);
            }

            // Marking a page as last closes the footer and also stops later load-more requests.
            if (isLast) {
                mShortVideoCommentsAdapter.loadMoreEnd();
                isCanLoadMore = false;
            } else {
                mShortVideoCommentsAdapter.loadMoreComplete();
            }
        }
    }

    private void getCommentsList() {
        //请求接口，走网络请求
        String token = "";
        if (MyApplication.Companion.islogin()) {
            token = MyApplication.Companion.getUserinfo().getUserId();
        }
        // The offset and page size are sent as strings. For example, page 2 sends "40" and "20".
        requestNetWorkData(mCommentsModel.post(token, "", "15", relateId, mCurrentCommentPage * PAGE_SIZE + "", PAGE_SIZE + ""), mCommentsModel.getTAG());
    }

    /**
     * 评论完成之后，返回调用这个方法，为对话框添加新评论，并更新评论数
     */
    public void addComments(CommentBean.DataInfo dataInfo) {
        // A null comment, or one added before the adapter exists, is ignored.
        if (dataInfo != null && mShortVideoCommentsAdapter != null) {
            // New comment goes on top. The count shown becomes the server total plus one, and never
            // less than the loaded list size.
            mShortVideoCommentsAdapter.addData(0, dataInfo);
            // For example, with a total of 10 and 25 loaded items, the count becomes max(11, 26) =
            // 26.
            mCommentTotal = Math.max(mCommentTotal + 1, mShortVideoCommentsAdapter.getData().size());
            mCommentNumTv.setText(mCommentTotal + getString(R.string.video_comment_num));

            OnUpdateCommentNumListener fatherActivity = (OnUpdateCommentNumListener) getActivity();
            if (fatherActivity != null) {
                fatherActivity.onUpdateCommentNum(mCommentTotal + "");
            }
        }
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        // Only replies tagged with this model's TAG are handled.
        if (requestTag.equals(mCommentsModel.getTAG())) {
            ResultBean resultBean = (ResultBean) data;

            // If the status is not "200", the page counter and the footer are left unchanged.
            if ("200".equals(resultBean.getStatus())) {

                CommentBean commentBean = (CommentBean) resultBean.getData();
                List<CommentBean.DataInfo> dataInfos = commentBean.getList();
                String count = commentBean.getCount();

                // An empty count only sets the label to 0. mCommentTotal is not changed and the
                // host is not notified.
                if (TextUtils.isEmpty(count)) {
                    mCommentNumTv.setText("0" + getString(R.string.video_comment_num));
                } else {
                    try {
                        // If the count is not a number, the total falls back to the loaded size,
                        // but the label and the host still receive the raw string.
                        mCommentTotal = Integer.parseInt(count.trim());
                    } catch (NumberFormatException e) {
                        mCommentTotal = mShortVideoCommentsAdapter.getData().size();
                    }
                    mCommentNumTv.setText(count + getString(R.string.video_comment_num));
                    OnUpdateCommentNumListener fatherActivity = (OnUpdateCommentNumListener) getActivity();
                    if (fatherActivity != null) {
                        fatherActivity.onUpdateCommentNum(count + "");
                    }
                }

                if (dataInfos != null && dataInfos.size() > 0) {
                    // A page shorter than PAGE_SIZE is treated as the last one. For example, 12
                    // items end paging, while 20 items allow another request.
                    if (dataInfos.size() < PAGE_SIZE) {
                        dataChanged(dataInfos, true);
                    } else {
                        dataChanged(dataInfos, false);
                    }
                } else {
                    dataChanged(dataInfos, true);
                }

                // The counter advances after every successful reply, including the last page.
                mCurrentCommentPage++;
            }
        }
    }

    @Override
    public void loadDataError(Throwable e, String requestTag) {
        if (requestTag.equals(mCommentsModel.getTAG())) {
            // A failed request ends paging; no retry is made.
            dataChanged(null, true);
        }
    }

    @Override
    public void showProgress(String requestTag) {
    }

    @Override
    public void hideProgress(String requestTag) {
    }


    @Override
    public void onDestroy() {
        // This stores the adapter's items so a reused instance shows them again in initView.
        mList = mShortVideoCommentsAdapter.getData();
        super.onDestroy();
    }
}
