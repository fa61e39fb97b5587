/*
 * Provides a screen where the user writes a text comment and attaches up to nine images before
 * publishing it. Tapping the add slot in the grid opens a bottom popup to choose the camera or the
 * gallery, and the photo library hands results back through takeSuccess. Each returned image is
 * resized, written to the cache directory and uploaded separately; every successful upload adds
 * the server URL to mainUrlsList and refreshes the grid and its height. Publishing joins those
 * URLs with ";" and posts them with the text, and loadDataSuccess tells the two request kinds
 * apart by each model's TAG. readyUploadNum counts pending uploads so the shared loading indicator
 * is hidden only after the last one.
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

import com.andexert.library.RippleView;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.application.StaticBean;
import com.qualeria.culturalShanghai.base.BaseMvcTakePhotoActivity;
import com.galreren.flutter_CultureCloud.customView.CustomDialog;
import com.galreren.flutter_CultureCloud.customView.CustomRippleView;
import com.galreren.flutter_CultureCloud.customView.GigPicView.PictureViewFra;
import com.qualeria.culturalShanghai.entity.PicBean;
import com.galreren.flutter_CultureCloud.entity.ResultBean;
import com.qualeria.culturalShanghai.mvc.model.User.ReleaseCommentModel;
import com.qualeria.culturalShanghai.mvc.model.User.UploadImgModel;
import com.qualeria.culturalShanghai.mvc.view.User.adapter.AddPicGvAdapter;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.qualeria.culturalShanghai.util.DataCleanManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * @description:发布评论，说说等 界面
 */
public class ReleaseCommentActivity extends BaseMvcTakePhotoActivity {

    /**
     * Camera, gallery and cancel buttons inside the popup view.
     */
    private CustomRippleView cameraRv, photoRv, cancelRv;

    //展示图片的GridView
    private GridView gv;
    /**
     * Displays mainUrlsList; the click handler below treats a null item as the add slot.
     */
    private AddPicGvAdapter adapter;
    private EditText et;

    private PopupWindow popwin;    //图片的选择来自拍照还是图库的对话框
    private LayoutInflater inflater;
    private View popView;
    private UploadImgModel uploadImgModel;
    private ReleaseCommentModel releaseCommentModel;

    /**
     * Comment type from the "type" extra, sent as a string when publishing.
     */
    private int type;
    private String fid;
    /**
     * Filled only by successful upload responses, so its order follows response order. The picker
     * is limited to 9 minus its size.
     */
    public ArrayList<PicBean> mainUrlsList = new ArrayList<PicBean>();//定义一个list集合用于接收选择后返回的图片
    /**
     * Number of uploads in the current batch whose progress has not yet been hidden; takeSuccess
     * sets it to the batch size.
     */
    int readyUploadNum = 0;
    /**
     * Reused buffer of URLs passed to the full-screen viewer.
     */
    private ArrayList<String> bigIvList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_releasecomment;
    }

    /**
     * Uses the base class's header and loading indicator but not its broadcast receiver.
     */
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
        // getExtras() must be non-null, so the caller has to put both "type" and "id" into the
        // intent.
        type = getIntent().getExtras().getInt("type");
        //评论的类型
        fid = getIntent().getExtras().getString("id");
        //评论对象的id

        //backIv 设置成关闭的图标
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.icon_close);
        commitRv.setVisibility(View.VISIBLE);
        commitTv.setVisibility(View.VISIBLE);
        commitTv.setText("发布");


        et = (EditText) findViewById(R.id.comment_et);
        gv = (GridView) findViewById(R.id.relase_comment_grid);
        adapter = new AddPicGvAdapter(this, mainUrlsList, gv);
        gv.setAdapter(adapter);

        inflater = LayoutInflater.from(this);
        popView = inflater.inflate(R.layout.popwin_upload_iv, null); //加载对话框的布局
        // -1 by -1 is MATCH_PARENT for both width and height. A background drawable is required
        // for setOutsideTouchable to dismiss the popup on outside touches.
        popwin = new PopupWindow(popView, -1, -1, false);   //视图加入对话框
        popwin.setBackgroundDrawable(new ColorDrawable());  //设置对话框
        popwin.setOutsideTouchable(true);
        popwin.setFocusable(true);
        popwin.setAnimationStyle(R.style.popwin_anim_style_bottom); //设置动画
        cameraRv = (CustomRippleView) popView.findViewById(R.id.camera_rl);
        photoRv = (CustomRippleView) popView.findViewById(R.id.photo_rl);
        cancelRv = (CustomRippleView) popView.findViewById(R.id.cancel_rl);
        titleTv.setText("发表评论");
        et.setHint("您的评论...");

        uploadImgModel = new UploadImgModel();
        releaseCommentModel = new ReleaseCommentModel();
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Closes the screen without publishing anything.
                finishHasAnim2();
            }
        });

        photoRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                // Waits 100 ms, then dismisses the popup before opening the picker.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popwin.dismiss();
                        // Caps the selection so the total stays at nine; for example, with 3
                        // attached the picker allows 6.
                        getTakePhoto().onPickMultiple(9 - mainUrlsList.size());//选择图片
                    }
                }, 100);
            }
        });

        cancelRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popwin.dismiss();
                    }
                }, 100);
            }
        });

        cameraRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        popwin.dismiss();
                        // A timestamped name gives each capture its own file, and the temp folder
                        // is created before the Uri is built.
                        File file = new File(getExternalCacheDir(), "/temp/" + System.currentTimeMillis() + ".jpg");
                        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
                        Uri imageUri = Uri.fromFile(file);//获取文件的Uri
                        getTakePhoto().onPickFromCapture(imageUri);//照相
                    }
                }, 100);
            }
        });

        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private PicBean picbean;

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The item is looked up by the row id cast to int, not by position. A null item is
                // the add slot.
                picbean = adapter.getItem((int) id);
                if (null == picbean) {
                    //没有图片的项，弹出选择框
                    if (!popwin.isShowing()) {
                        //和popview中点击事件的dismiss()方法配套使用
                        popwin.showAtLocation((View) findViewById(R.id.main_rl), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                } else {    //点击图片后把图片放大
                    // URLs are copied in grid order, so the tapped position indexes the same
                    // picture in the viewer.
                    if (mainUrlsList.size() != 0) {
                        bigIvList.clear();
                        for (PicBean pic : mainUrlsList) {
                            bigIvList.add(pic.getPictureUrl());
                        }
                        Intent intent = new Intent(ReleaseCommentActivity.this, PictureViewFra.class);
                        intent.putExtra("ImgList", bigIvList);
                        intent.putExtra("position", position);
                        startActivityHasAnim3(intent);
                    }
                }
            }
        });

        //发布
        commitRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                String uid = MyApplication.getUserinfo().getUserId();
                String content = et.getText().toString();
                // Only an empty string is rejected; whitespace-only text still passes.
                if (content == null || content.length() == 0) {
                    ContentUtil.makeToast(ReleaseCommentActivity.this, "内容不能为空");
                } else {
                    StringBuffer sb = new StringBuffer();
                    // Joins URLs with a trailing ";"; for a and b this gives "a;b;", and the
                    // substring below trims it to "a;b".
                    for (int i = 0; i < mainUrlsList.size(); i++) {
                        sb.append(mainUrlsList.get(i).getPictureUrl()).append(";");
                    }
                    // With no images, an empty string is sent.
                    String urls = "";
                    if (sb.length() > 0) {
                        urls = sb.substring(0, sb.length() - 1);
                    }
                    requestNetWorkData(releaseCommentModel.post(uid, type + "", fid, content, urls, "0")
                            , releaseCommentModel.TAG);
                }
            }
        });
    }

    @Override
    protected void initialized() {

    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        // The two tags are checked independently; a status of "0" means success.
        if (requestTag.equals(releaseCommentModel.TAG)) {
            ResultBean bean = (ResultBean) data;
            if ("0".equals(bean.getStatus())) {
                ContentUtil.makeToast(this, "发布成功");
                // Sets a shared static flag before closing the screen.
                StaticBean.isNeedUpdata_comment = true;
                finishHasAnim2();
            } else {
                // On failure, the response data is shown as the message.
                ContentUtil.makeToast(this, bean.getData() + "");
            }
        }
        if (requestTag.equals(uploadImgModel.TAG)) {
            ResultBean<String> bean = (ResultBean<String>) data;
            // A failed upload adds nothing and shows no toast.
            if ("0".equals(bean.getStatus())) {
                PicBean pic = new PicBean();
                pic.setPictureUrl(bean.getData());
                mainUrlsList.add(pic);
                adapter.notifyDateChange(mainUrlsList);
                // The list grew, so the grid height is recomputed.
                setGridView();
            }
        }


    }

    @Override
    public void loadDataError(Throwable e, String requestTag) {
        // The base handling runs first, then a failed upload is removed from the pending count.
        super.loadDataError(e, requestTag);
        if (requestTag.equals(uploadImgModel.TAG)) {
            readyUploadNum--;
        }
    }

    @Override
    public void takeSuccess(TResult result) {

        ArrayList<TImage> imgs = result.getImages();
        // The count restarts at the size of the new batch, replacing any value left from earlier.
        readyUploadNum = imgs.size();
        for (int i = 0; i < imgs.size(); i++) {

            TImage img = imgs.get(i);
            //创建缓存目录
            File file = new File(getCacheDir(), "cacheImg");
            if (!file.exists()) {
                file.mkdir();
            }
            //创建缓存文件 file0.jpg
            File file1 = new File(file, "file" + i + ".jpg");
            ContentUtil.makeLog(getLocalClassName() + " 图片返回",
                    img.getCompressPath()); // 图片返回
            ContentUtil.makeLog(getLocalClassName() + " 保存地址",
                    file1.getAbsolutePath()); //  保存地址
            try {
                // Loads the compressed image, resizes it to 500x500 and saves it into the cache
                // file, which is then uploaded.
                BitmapUtils.save(BitmapUtils.ResizeBitmap(
                        BitmapUtils.loadLocationBitmap(img.getCompressPath())
                        , 500, 500)               //压缩
                        , file1); //存入缓存目录
                ContentUtil.makeLog(getLocalClassName() + " 文件大小",
                        DataCleanManager.getFileSize(file1) + "");
                String uid = MyApplication.getUserinfo().getUserId();
                if (type == 2) {
                    requestNetWorkData(uploadImgModel.post(uid, fid, "1", "3", file1), uploadImgModel.TAG);
                } else {
                    requestNetWorkData(uploadImgModel.post(uid, fid, "1", "3", file1), uploadImgModel.TAG);
                }
            } catch (IOException e) {
                // Calling hideProgress on failure still decrements the pending count, so the
                // indicator can reach zero even when an image fails.
                e.printStackTrace();
                hideProgress(uploadImgModel.TAG);
            } catch (Exception e) {
                e.printStackTrace();
                hideProgress(uploadImgModel.TAG);
            }
        }
    }

    /**
     * 设置gridview的高度
     */
    private void setGridView() {
        // The height is the sum over grid rows, assuming three columns.
        int totalHeight = 0;
        int i = 0;
        for (i = 0; i < adapter.getCount(); i++) {
            View listItem = adapter.getView(i, null, gv);
            // Measure specs of 0 are UNSPECIFIED, so the item reports its natural size.
            listItem.measure(0, 0); // 计算子项View 的宽高
            // Only the first item of each row is counted, plus 10 dp of spacing; for example, 5
            // items count indices 0 and 3, giving 2 × (item height + 10dp).
            if (i % 3 == 0) {
                ContentUtil.makeLog("item高度", listItem.getMeasuredHeight() + "");
                totalHeight += listItem.getMeasuredHeight()
                        + BitmapUtils.dip2px(this, 10);
            }
        }
        ContentUtil.makeLog("gridview高度", totalHeight + "");
        ViewGroup.LayoutParams params = gv.getLayoutParams();
        // Fixes the grid to the computed height.
        params.height = totalHeight;
        gv.setLayoutParams(params);
    }

    @Override
    public void hideProgress(String requestTag) {
        // For uploads, each call is one finished request; with a batch of 3 the count goes 2, 1,
        // 0, and only the third call hides the indicator.
        if (requestTag.equals(uploadImgModel.TAG)) {
            readyUploadNum--;
            if (readyUploadNum == 0) {
                super.hideProgress(requestTag);
            }
        } else {
            super.hideProgress(requestTag);
        }
    }

    //移除图片的对话框
    public void showDelDialog(final int position) {

        // Asks for confirmation, then on confirm removes the entry at position, refreshes the
        // adapter and recomputes the grid height. Only the local list changes; no request is sent.
        // The position must be a valid index into mainUrlsList.
        CustomDialog dialog = new CustomDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否删除图片?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mainUrlsList.remove(position);
                        adapter.notifyDateChange(mainUrlsList);
                        setGridView();
                        dialog.dismiss();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.show();
    }

}
