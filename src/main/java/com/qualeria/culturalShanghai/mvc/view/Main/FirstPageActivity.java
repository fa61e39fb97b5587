/*
 * Runs the launch screen: it may clear stored preferences once, checks runtime permissions, then
 * posts a version check whose answer decides what comes next. An update status opens a forced or
 * an optional upgrade dialog. Status "200", or declining the optional upgrade, leads to doNext,
 * which either schedules the novice page one second later on first start or requests an advert
 * image. Each step of the advert path falls back to gotoHome on failure: the response, the image
 * download and the save to the external cache. The two model fields are created in setData and
 * read by the load callbacks, so setData must run before any response is handled.
 */
package com.qualeria.culturalShanghai.mvc.view.Main;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import android.view.View;
import android.view.Window;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qualeria.culturalShanghai.R;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.galreren.flutter_CultureCloud.customView.CustomDialog;
import com.galreren.flutter_CultureCloud.entity.AppVersionBean;
import com.galreren.flutter_CultureCloud.entity.ResultBean;
import com.qualeria.culturalShanghai.mvc.model.App.GetAdverImgModel;
import com.qualeria.culturalShanghai.mvc.model.Sample.CheckVersionModel;
import com.galreren.flutter_CultureCloud.util.BitmapUtils;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.galreren.flutter_CultureCloud.util.PermissionUtil;
import com.galreren.flutter_CultureCloud.util.StatusBarUtil;

import java.io.File;
import java.io.IOException;

public class FirstPageActivity extends BaseMvcActivity {
    private CheckVersionModel checkVersionModel;
    private GetAdverImgModel getAdverImgModel;
    /**
     * Holds the update dialog currently shown, so a later version response dismisses the visible
     * one before replacing it.
     */
    private CustomDialog dialog;
    /**
     * Built with the no-argument constructor while the activity is constructed, so it posts to
     * that thread's looper, the UI thread.
     */
    private final Handler novicePageHandler = new Handler();
    /**
     * Stays null until doNext takes the first-start branch; after that, onResume re-arms it and
     * onPause cancels it.
     */
    private Runnable novicePageRunnable;

    @Override
    protected boolean isUseDefaultHeader() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        initTransparentStatusBar();
        StatusBarUtil.StatusBarLightMode(this);
        return R.layout.activity_app_firstpage;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return false;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {

    }

    /**
     * When checkPermissions returns false, initialized does not call setData, and start-up
     * continues only through onRequestPermissionsResult or the missing-permission dialog.
     */
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE};

    @Override
    protected void initialized() {
        // Runs only when the preference key is absent and the static flag is set. clearPref wipes
        // the preferences, then the key is written back so later launches skip this block even
        // though its stored value is false. commit writes synchronously, so the key is saved
        // before start-up goes on.
        if (!MyApplication.sharepref.contains("isNeedUpdataLogin") && MyApplication.staticBean.isNeedUpdataLogin) {
            MyApplication.staticBean.isNeedUpdataLogin = false;
            MyApplication.clearPref();
            MyApplication.sharepref.edit().putBoolean("isNeedUpdataLogin", false).commit();
        }
        if (checkPermissions(permissions)) {
            setData();
        }
    }

    public void setData() {
        // setData can run more than once through the dialog buttons; each call builds fresh models
        // and sends a new version request.
        checkVersionModel = new CheckVersionModel();
        getAdverImgModel = new GetAdverImgModel();
        MyApplication.initLocation();
        // The version is sent with a "v" prefix: if getVersion returns 3.2, the request carries
        // "v3.2".
        requestNetWorkData(checkVersionModel.post("2", "v" + MyApplication.getVersion()), checkVersionModel.TAG);
    }

    @Override
    protected void setListeners() {

    }


    @Override
    public void loadDataSuccess(Object data, String requestTag) {
        // Responses are routed by request tag, and a tag matching neither model is ignored.
        if (checkVersionModel.TAG.equals(requestTag)) {
            AppVersionBean versionBean = (AppVersionBean) data;
            // Status "100" offers an update, and updateType "2" makes it forced, while any other
            // type gets the optional dialog. A status other than "100" or "200" ends here with no
            // navigation.
            if ("100".equals(versionBean.getStatus())) {
                if ("2".equals(versionBean.getUpdateType())) {
                    doForceVersionUpdate(versionBean);
                } else {
                    doNewVersionUpdate(versionBean);
                }
            } else if ("200".equals(versionBean.getStatus())) {
                doNext();
            }
        } else if (getAdverImgModel.TAG.equals(requestTag)) {
            ResultBean<String> bean = (ResultBean<String>) data;
            if ("100".equals(bean.getStatus())) {
                // The response data is the image address handed to the loader. Only the failure
                // and completion callbacks navigate; the start and cancel callbacks do nothing.
                MyApplication.imageLoader.loadImage(bean.getData(), new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        gotoHome();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The bitmap is saved under a fixed name in the external cache directory,
                        // so each launch overwrites the previous file. The advert page opens only
                        // after the save returns without an IOException.
                        File f = new File(getExternalCacheDir(), "fileName_adverImg");
                        try {
                            BitmapUtils.save(loadedImage, f);
                            gotoAdverPage();
                        } catch (IOException e) {
                            e.printStackTrace();
                            gotoHome();
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });

            } else {
                gotoHome();
            }
        }
    }

    @Override
    public void loadDataError(Throwable e, String requestTag) {
        // The base handler runs first. Only an advert error then navigates home, so a failed
        // version check moves nowhere from this screen.
        super.loadDataError(e, requestTag);
        if (getAdverImgModel.TAG.equals(requestTag)) {
            gotoHome();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        ContentUtil.makeLog("权限", requestCode + "\n" + permissions.toString() + "\n" + grantResults.toString());
        // Only the first result decides. An empty result array counts as denied and shows the
        // dialog.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setData();
        } else {
            showMissingPermissionDialog();
        }
    }

    public void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final AlertDialog alertDialog = builder.create();
        builder.setMessage("当前应用缺少必要权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。");
        builder.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {

                    // Cancelling still calls setData, so start-up goes on without the permissions.
                    public void onClick(DialogInterface dialog, int which) {
                        alertDialog.dismiss();
                        setData();
                    }
                });
        builder.setPositiveButton("设置",
                new DialogInterface.OnClickListener() {

                    // Start-up goes on behind the settings, so the user comes back to the app.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        PermissionUtil.startAppSettings(FirstPageActivity.this);
                        setData();
                    }
                });

        // With cancel disabled, the user must press one of the two buttons, and both of them call
        // setData.
        builder.setCancelable(false);
        builder.show();
    }

    public void doNext() {
        // On first start the novice page opens after a delay, and no advert request is made.
        if (MyApplication.isFirstStart) {
            novicePageRunnable = new Runnable() {
                @Override
                public void run() {
                    ContentUtil.makeLog("启动页", "去新手页");
                    Intent intent = new Intent(FirstPageActivity.this, NovicePageActivity.class);
                    startActivityHasAnim(intent);
                    FirstPageActivity.this.finish();
                }
            };
            // Posts once with a 1000 ms delay. onResume and onPause restart or cancel this same
            // runnable.
            novicePageHandler.postDelayed(novicePageRunnable, 1000);
        } else {
            String version = "v" + MyApplication.getVersion();
            // When no city was stored, "999999" is sent. The two numeric strings passed alongside
            // it are sent exactly as written.
            String citycode = MyApplication.sharepref.getString("UserInfo_SelCity_ID", "999999");
            requestNetWorkData(getAdverImgModel.post(version, "1242", "1787", citycode), getAdverImgModel.TAG);
        }
    }


    public void gotoHome() {
        ContentUtil.makeLog("启动页", "去首页");
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
        // Called after startActivity and finish, so the fade animations apply to this switch;
        // gotoAdverPage uses the same order.
        overridePendingTransition(R.anim.activity_alphafrom, R.anim.activity_alphato);
    }

    public void gotoAdverPage() {
        ContentUtil.makeLog("启动页", "去广告页");
        Intent intent = new Intent(this, AdverPageActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.activity_alphafrom, R.anim.activity_alphato);
    }

    protected void doForceVersionUpdate(final AppVersionBean bean) {
        // Dismisses a dialog still open from an earlier response, so only one update dialog is
        // shown.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CustomDialog.Builder(this)
                .setTitle("升级APP，方可享受全新服务")
                .setMessage(bean.getData())
                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        toUpdataApp(bean);
                        // Finishes even when toUpdataApp started nothing, because the link was
                        // empty.
                        finish();
                    }

                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Exit closes the launch screen with no next step.
                        finish();
                    }
                }).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // Neither touches outside nor back dismiss the forced dialog, so one of its buttons must
        // be chosen.
        dialog.setCancelable(false);
    }


    private void toUpdataApp(AppVersionBean bean) {
        // A null or empty link starts no intent. Otherwise the link is opened with ACTION_VIEW,
        // e.g. in whatever app handles that address.
        if (bean.getData1() != null && bean.getData1().length() > 0) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(bean.getData1());
            intent.setData(uri);
            startActivity(intent);
        }
    }

    protected void doNewVersionUpdate(final AppVersionBean bean) {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new CustomDialog.Builder(this)
                .setTitle("发现新版本")
                .setMessage(bean.getData())
                .setPositiveButton("立即升级", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        toUpdataApp(bean);
                        finish();
                    }

                })
                .setNegativeButton("暂不升级", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Declining carries on exactly as a "200" status does.
                        doNext();
                    }
                }).create();
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

    }

    @Override
    public void onResume() {
        super.onResume();
        if (novicePageRunnable != null) {
            // Removing first keeps a single pending post and restarts the full second after each
            // resume. Before doNext's first-start branch the field is null and nothing is posted.
            novicePageHandler.removeCallbacks(novicePageRunnable);
            novicePageHandler.postDelayed(novicePageRunnable, 1000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (novicePageRunnable != null) {
            // Cancelling on pause stops the novice page from opening while the activity is in the
            // background.
            novicePageHandler.removeCallbacks(novicePageRunnable);
        }
        // Records the content area size on every pause, which is usually when the launch screen is
        // left.
        getWindowParams();
    }

    private void getWindowParams() {
        Rect outRect = new Rect();
        // Measures the drawing rect of the content view, which excludes system bars: a 1080 by
        // 1920 content area logs "1080x1920".
        getWindow().findViewById(Window.ID_ANDROID_CONTENT).getDrawingRect(outRect);
        ContentUtil.makeLog("屏幕分辨率", outRect.width() + "x" + outRect.height());

        // The two values are committed separately under windowWidth and windowHeight, and each
        // commit writes synchronously on the UI thread.
        MyApplication.sharepref.edit().putInt("windowWidth", outRect.width()).commit();
        MyApplication.sharepref.edit().putInt("windowHeight", outRect.height()).commit();
    }
}
