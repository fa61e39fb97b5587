/*
 * Runs a feedback screen where the user enters text and attaches up to three pictures before
 * submitting. Pictures are chosen from the gallery or camera through a bottom popup. takeSuccess
 * shrinks each image into the cache and uploads it, and each successful upload adds its returned
 * URL to mainUrlsList, which the grid adapter displays. Submitting joins those URLs with ';' and
 * posts them with the text through FeedBackModel. readyUploadNum counts uploads still pending so
 * the shared progress dialog closes only after the last one finishes. setupViews must run before
 * setListeners, because the listeners attach to the widgets and popup created there.
 */
package com.qualeria.culturalShanghai.mvc.view.User;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.andexert.library.RippleView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.application.StaticBean;
import com.qualeria.culturalShanghai.base.BaseMvcTakePhotoActivity;
import com.qualeria.culturalShanghai.customView.CommitRippleView;
import com.galreren.flutter_CultureCloud.customView.CustomDialog;
import com.galreren.flutter_CultureCloud.customView.CustomRippleView;
import com.galreren.flutter_CultureCloud.customView.GigPicView.PictureViewFra;
import com.qualeria.culturalShanghai.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalShanghai.entity.PicBean;
import com.galreren.flutter_CultureCloud.entity.ResultBean;
import com.qualeria.culturalShanghai.mvc.model.User.FeedBackModel;
import com.qualeria.culturalShanghai.mvc.model.User.UploadImgModel;
import com.qualeria.culturalShanghai.mvc.view.User.adapter.FeedbackAddPicGvAdapter;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.qualeria.culturalShanghai.util.DataCleanManager;
import com.qualeria.culturalShanghai.util.MyUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class FeedbackActivity extends BaseMvcTakePhotoActivity {

    //========== view ==========

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_feedback;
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

    //========== params ==========

    private UploadImgModel uploadImgModel;

    private FeedBackModel feedBackModel;

    /**
     * The uploaded pictures in display order, shared with the grid adapter; its size also caps how
     * many more the gallery may pick.
     */
    public ArrayList<PicBean> mainUrlsList = new ArrayList<>();
    /**
     * The number of uploads from the latest pick still in flight; hideProgress closes the dialog
     * when it reaches zero.
     */
    int readyUploadNum = 0;

    /**
     * Reused buffer of URLs handed to the full-screen picture viewer; it is cleared before each
     * use.
     */
    private ArrayList<String> bigIvList = new ArrayList<>();


    //========== 控件 ==========

    private RelativeLayout mMainRl;

    private RelativeLayout mHelpRl;

    /**
     * etv内容
     */
    private EditText mCommentEt;
    /**
     * 添加图片相应
     */
    private GridView mRelaseCommentGrid;

    /**
     * 下一步
     */
    private CommitRippleView mNextCrv;

    /**
     * 图片上传的list
     */
    private FeedbackAddPicGvAdapter adapter;


    /**
     * 上传图片popwindow
     */
    private PopupWindow popwin;
    private LayoutInflater inflater;
    private View popView;
    private CustomRippleView cameraRv, photoRv, cancelRv;

    // ======== 重写父类方法 ========

    @Override
    protected void setupViews(Bundle savedInstanceState) {

        titleTv.setText("意见反馈");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);

        mMainRl = (RelativeLayout) findViewById(R.id.main_rl);
        mHelpRl = (RelativeLayout) findViewById(R.id.help_rl);
        mCommentEt = (EditText) findViewById(R.id.comment_et);
        mRelaseCommentGrid = (GridView) findViewById(R.id.relase_comment_grid);
        mNextCrv = (CommitRippleView) findViewById(R.id.next_crv);


        // 图片上传
        adapter = new FeedbackAddPicGvAdapter(this, mainUrlsList, mRelaseCommentGrid);
        mRelaseCommentGrid.setAdapter(adapter);

        inflater = LayoutInflater.from(this);
        popView = inflater.inflate(R.layout.popwin_upload_iv, null);
        // The popup covers the whole window and its content anchors the camera, gallery and cancel
        // choices at the bottom.
        popwin = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        // 为了使 点击外部 dismiss机制有效, 加了此代码
        popwin.setBackgroundDrawable(new ColorDrawable());
        popwin.setOutsideTouchable(true);
        popwin.setFocusable(true);
        popwin.setAnimationStyle(R.style.popwin_anim_style_bottom);

        cameraRv = (CustomRippleView) popView.findViewById(R.id.camera_rl);
        photoRv = (CustomRippleView) popView.findViewById(R.id.photo_rl);
        cancelRv = (CustomRippleView) popView.findViewById(R.id.cancel_rl);

        uploadImgModel = new UploadImgModel();
        feedBackModel = new FeedBackModel();
    }

    @Override
    protected void initialized() {

    }

    @Override
    protected void setListeners() {
        // 返回键
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
        //帮助中心
        mHelpRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FeedbackActivity.this, NativeWebViewActivity.class);
                intent.putExtra("title", "帮助中心");
                intent.putExtra("url", "http://m.portal.example/wechat/help.do?type=app");
                startActivityHasAnim(intent);
            }
        });
        // pop相册
        photoRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popwin.dismiss();
                        // The gallery limit is three minus the pictures already uploaded; for
                        // example, one uploaded picture allows at most two more.
                        getTakePhoto().onPickMultiple(3 - mainUrlsList.size());
                    }
                }, 100);

            }
        });
        // pop 取消
        cancelRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popwin.dismiss();
                    }
                }, 100);
            }
        });
        // pop 照相
        cameraRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popwin.dismiss();
                        // The capture target is a timestamp-named jpg under the external cache
                        // "temp" folder, which is created first if it is missing.
                        File file = new File(getExternalCacheDir(), "/temp/" + System.currentTimeMillis() + ".jpg");
                        if (!file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        Uri imageUri = Uri.fromFile(file);
                        getTakePhoto().onPickFromCapture(imageUri);
                    }
                }, 100);
            }
        });
        // 添加图片item响应
        mRelaseCommentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            private PicBean picbean;

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A null item is the grid's add slot and opens the picker popup; a real picture
                // opens the viewer on all uploaded URLs at the clicked position.
                picbean = adapter.getItem((int) l);
                if (picbean == null) {
                    if (!popwin.isShowing()) {
                        popwin.showAtLocation((View) findViewById(R.id.main_rl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } else {
                    // With no uploaded pictures there is nothing to show in the viewer, so the
                    // click is ignored.
                    if (mainUrlsList.size() == 0) {
                        return;
                    }
                    bigIvList.clear();
                    for (PicBean pic : mainUrlsList) {
                        bigIvList.add(pic.getPictureUrl());
                    }
                    Intent intent = new Intent(FeedbackActivity.this, PictureViewFra.class);
                    intent.putExtra("ImgList", bigIvList);
                    intent.putExtra("position", i);
                    startActivityHasAnim3(intent);
                }
            }
        });
        //下一步响应
        mNextCrv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {

                String uid = MyApplication.getUserinfo().getUserId();
                String content = mCommentEt.getText().toString();
                // Empty text blocks submission with a toast; the pictures are optional.
                if (!MyUtil.isNotEmpty(content)) {
                    ContentUtil.makeToast(FeedbackActivity.this, "内容不能为空");
                } else {

                    // Joins the URLs and drops the last separator; for example, "a" and "b" give
                    // "a;b;" and then "a;b", and no pictures give "".
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < mainUrlsList.size(); i++) {
                        sb.append(mainUrlsList.get(i).getPictureUrl() + ";");
                    }

                    String urls = "";
                    if (sb.length() > 0) {
                        urls = sb.substring(0, sb.length() - 1);
                    }

                    requestNetWorkData(feedBackModel.post(uid, content, urls), feedBackModel.TAG);
                }
            }
        });

    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        if (requestTag.equals(uploadImgModel.TAG)) {
            ResultBean<String> bean = (ResultBean<String>) data;
            // Only status "0" adds the returned URL; any other status leaves the list and grid
            // unchanged.
            if ("0".equals(bean.getStatus())) {
                PicBean pic = new PicBean();
                pic.setPictureUrl(bean.getData());
                mainUrlsList.add(pic);
                adapter.notifyDateChange(mainUrlsList);
                setGridView();
            }
        }
        if (requestTag.equals(feedBackModel.TAG)) {
            ResultBean bean = (ResultBean) data;
            // On success the server message is shown, the static comment-refresh flag is set, and
            // the screen closes; otherwise only the message is shown and the input stays for
            // another try.
            if ("0".equals(bean.getStatus())) {
                ContentUtil.makeToast(FeedbackActivity.this, "" + bean.getData());
                StaticBean.isNeedUpdata_comment = true;
                finishHasAnim();
            } else {
                ContentUtil.makeToast(FeedbackActivity.this, "" + bean.getData());
            }
        }
    }

    @Override
    public void loadDataError(Throwable e, String requestTag) {
        super.loadDataError(e, requestTag);
        // A failed upload no longer counts as pending.
        if (requestTag.equals(uploadImgModel.TAG)) {
            readyUploadNum--;
        }
    }

    /**
     * 获取图片
     */
    @Override
    public void takeSuccess(TResult result) {
        ArrayList<TImage> imgs = result.getImages();

        // Overwrites any previous count with the size of this batch, one upload per image.
        readyUploadNum = imgs.size();
        for (int i = 0; i < imgs.size(); i++) {
            TImage img = imgs.get(i);
            // Each image is written to cacheImg/file<i>.jpg by its index in the batch, so a later
            // pick reuses and overwrites the same file names.
            File file = new File(getCacheDir(), "cacheImg");
            if (!file.exists()) {
                file.mkdir();
            }
            File file1 = new File(file, "file" + i + ".jpg");
            ContentUtil.makeLog(getLocalClassName() + " 图片返回", img.getCompressPath());
            ContentUtil.makeLog(getLocalClassName() + " 保存地址", file1.getAbsolutePath());

            try {
                // Loads the compressed image, resizes it with a 500 by 500 argument, saves it, and
                // then starts its upload; each result arrives in loadDataSuccess under the upload
                // tag.
                BitmapUtils.save(BitmapUtils.ResizeBitmap(BitmapUtils.loadLocationBitmap(img.getCompressPath()), 500, 500), file1);
                ContentUtil.makeLog(getLocalClassName() + " 文件大小", DataCleanManager.getFileSize(file1) + "");
                String uid = MyApplication.getUserinfo().getUserId();
                requestNetWorkData(uploadImgModel.post(uid, "", "1", "3", file1), uploadImgModel.TAG);
            } catch (IOException e) {
                // An image that could not be prepared never starts a request, so it is removed
                // from the pending count here.
                e.printStackTrace();
                readyUploadNum--;
            } catch (Exception e) {
                e.printStackTrace();
                readyUploadNum--;
            }
        }
    }

    //======== 其他方法 ========

    /**
     * 进入到 删除图片的dialog
     */
    public void showDelDialog(final int position) {
        // Confirming removes the picture at that position from the shared list, refreshes the
        // adapter and recomputes the grid height.
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否删除图片?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mainUrlsList.remove(position);
                        adapter.notifyDateChange(mainUrlsList);
                        setGridView();
                        dialog.dismiss();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

    /**
     * 设置grideiew高度
     */
    private void setGridView() {
        // Sets the grid height from its items, because the layout does not size the grid to its
        // content on its own.
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, mRelaseCommentGrid);
            // measure(0, 0) measures each item unconstrained, giving its natural height.
            listItem.measure(0, 0);
            // Only items at indexes 0, 3, 6 and so on add height, one per row of three, plus 10 dp
            // each; for example, four items give two rows: 2 × (item height + 10 dp).
            if (i % 3 == 0) {
                ContentUtil.makeLog("item高度", listItem.getMeasuredHeight() + "");
                totalHeight += listItem.getMeasuredHeight() + BitmapUtils.dip2px(FeedbackActivity.this, 10.0F);
            }
        }
        ContentUtil.makeLog("gridview高度", totalHeight + "");
        ViewGroup.LayoutParams params = mRelaseCommentGrid.getLayoutParams();
        params.height = totalHeight;
        mRelaseCommentGrid.setLayoutParams(params);
    }

    @Override
    public void hideProgress(String requestTag) {
        // Upload requests share one dialog: each completion lowers the pending count, and only the
        // completion that brings it to zero hides the dialog; for example, with three images the
        // third one closes it. Other requests hide it directly.
        if (requestTag.equals(uploadImgModel.TAG)) {

            readyUploadNum--;
            if (readyUploadNum == 0) {
                super.hideProgress(requestTag);
            }
        } else {
            super.hideProgress(requestTag);
        }
    }
}
