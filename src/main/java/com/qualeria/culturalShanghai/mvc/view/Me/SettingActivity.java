/*
 * Shows account settings and carries out their actions inside the BaseMvcActivity steps.
 * setupViews finds the views, initialized fills the cache-size and version labels, and
 * setListeners wires the back button, the cache row, the password row and the logout button. The
 * cache size comes from walking both cache folders recursively, and clearing deletes their
 * contents and then measures them again. The clear action and the logout action each ask for
 * confirmation in a CustomDialog first. This screen sends no network request, so loadDataSuccess
 * is left empty.
 */
package com.qualeria.culturalShanghai.mvc.view.Me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.customView.CustomDialog;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.customView.CommitRippleView;
import com.qualeria.culturalShanghai.mvc.view.Account.FixPswActivity;
import com.qualeria.culturalShanghai.util.ContentUtil;

import java.io.File;
import java.util.Locale;

/**
 * 系统设置, opened from the Me tab for a logged-in user: the size of the cached files with a
 * clear action, the app version, changing the password (FixPswActivity), and logging out (the
 * stored user is removed and "hasQuit" is broadcast so the open screens reload).
 */
public class SettingActivity extends BaseMvcActivity {

    private RelativeLayout mCacheRl;
    private RelativeLayout mFixPswRl;
    private TextView mCacheTv;
    private TextView mVersionTv;
    private CommitRippleView mLogoutRv;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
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
        // titleTv, backRv and backIv are not declared here; they come from BaseMvcActivity.
        titleTv.setText("设置");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        mCacheRl = (RelativeLayout) findViewById(R.id.cache_rl);
        mCacheTv = (TextView) findViewById(R.id.cache_tv);
        mFixPswRl = (RelativeLayout) findViewById(R.id.fixpsw_rl);
        mVersionTv = (TextView) findViewById(R.id.version_tv);
        mLogoutRv = (CommitRippleView) findViewById(R.id.logout_rv);
    }

    @Override
    protected void initialized() {
        // The size is measured once on opening; 1536 bytes, for example, shows as "1.50KB".
        mCacheTv.setText(formatSize(getCacheSize()));
        // The version string from MyApplication is shown with a "V" in front.
        mVersionTv.setText("V" + MyApplication.getVersion());
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
        mCacheRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CustomDialog.Builder(SettingActivity.this).setTitle("清除缓存").setMessage("确定清除缓存吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The internal cache is emptied first, then the external one;
                                // deleteContents returns at once for a null folder.
                                deleteContents(getCacheDir());
                                deleteContents(getExternalCacheDir());
                                // The size is measured again rather than set to zero, so anything
                                // that could not be deleted still counts.
                                mCacheTv.setText(formatSize(getCacheSize()));
                                ContentUtil.makeToast(SettingActivity.this, "清除成功");
                                dialog.dismiss();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
        mFixPswRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityHasAnim(new Intent(SettingActivity.this, FixPswActivity.class));
            }
        });
        mLogoutRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                new CustomDialog.Builder(SettingActivity.this).setTitle("退出登录").setMessage("确定退出当前账号吗？")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog closes first; the preferences are cleared before
                                // "hasQuit" is sent, so a screen that reloads on that broadcast
                                // reads them already cleared.
                                dialog.dismiss();
                                MyApplication.clearPref();
                                sendBroadcast(new Intent("hasQuit"));
                                ContentUtil.makeToast(SettingActivity.this, "已退出登录");
                                // The screen closes after logout because it is meant for a
                                // logged-in user.
                                finishHasAnim();
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).create().show();
            }
        });
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {
    }

    /**
     * Bytes held by the internal and the external cache folders (images, web pages).
     */
    private long getCacheSize() {
        // Either folder may be null or missing, and then it adds 0.
        return sizeOf(getCacheDir()) + sizeOf(getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        // A null or missing path counts as 0 bytes, which keeps the recursion from failing on an
        // absent external cache.
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        // listFiles returns null for a folder it cannot read, which is then counted as 0;
        // otherwise each child's size is added recursively.
        if (files != null) for (File f : files) size += sizeOf(f);
        return size;
    }

    /**
     * Deletes what a folder holds and keeps the folder itself.
     */
    private static void deleteContents(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // Subfolders are emptied first because File.delete removes a folder only when it is
            // empty.
            if (f.isDirectory()) deleteContents(f);
            // The result of delete is ignored; a file that stays behind shows up in the next size
            // measurement.
            f.delete();
        }
    }

    private static String formatSize(long bytes) {
        // Examples: 1023 gives "1023B", 1024 gives "1.00KB", and 3145728 gives "3.00MB".
        if (bytes < 1024) return bytes + "B";
        if (bytes < 1024 * 1024) return String.format(Locale.CHINA, "%.2fKB", bytes / 1024f);
        return String.format(Locale.CHINA, "%.2fMB", bytes / 1024f / 1024f);
    }
}
