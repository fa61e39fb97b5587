/*
 * Runs FirstPageActivity, the splash, against a PortalBackend, answers its permission request
 * through start(allow), then follows the activities it starts. MyApplication.isFirstStart, the
 * version the backend reports and the permission answer decide whether the splash leads to the
 * guide pages, the cached ad or an update dialog, and each test checks its branch's next screen
 * with Launch.next or Launch.nextIntent. Backend settings such as versionNo and updateType are
 * changed through backend.config before start, so the version check sees them.
 */
package com.qualeria.culturalShanghai.mvc.view.Main;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import androidx.viewpager.widget.ViewPager;

import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.List;

import backend.PortalBackend;
import support.Launch;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The native splash: permissions, the version check, then the guide, the ad or the home. */
@RunWith(RobolectricTestRunner.class)
public class FirstPageActivityTest {
    private PortalBackend backend;

    @Before
    public void startBackend() {
        backend = PortalBackend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private ActivityController<? extends Activity> start(boolean allow) {
        // setup() brings the splash to resume, where it asks for permissions; allow decides
        // whether the request is granted or refused.
        ActivityController<? extends Activity> splash = Robolectric.buildActivity(FirstPageActivity.class).setup();
        Launch.answerPermissions(splash.get(), allow);
        return splash;
    }

    private static String name(Intent intent) {
        // Short class names are relative to the app package, hence the leading dot in the expected
        // names.
        return intent.getComponent().getShortClassName();
    }

    /** The native start as a new user meets it: the splash, the guide, the home shell with the portal's content. */
    @Test
    public void theStartTakesANewUserThroughTheGuideToTheHomeShell() {
        // With isFirstStart not set by the test, the splash leads to the guide; the version check
        // has been posted by then.
        ActivityController<? extends Activity> guide = Launch.next(start(true));
        assertTrue(backend.calls().contains("POST /appUser/checkAppVersionNo.do"));
        ViewPager pages = guide.get().findViewById(R.id.viewpager);
        // Moves to page 2, then taps each child that has a click listener, among them the control
        // that leads on to the home shell.
        pages.setCurrentItem(2);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).hasOnClickListeners()) Screen.tap(pages.getChildAt(i));
        }
        ActivityController<? extends Activity> home = Launch.next(guide);
        assertEquals(HomeActivity.class, home.get().getClass());
        List<String> shown = Launch.settle();
        // Tab labels and portal content must all show; the list is printed when any is missing.
        assertTrue(shown.toString(), shown.containsAll(List.of("首页", "活动", "空间", "广场", "我的", "交响乐", "新年音乐会开票", "换一换")));
        // Destroyed here so the home shell's timers stop before the next test.
        home.pause().stop().destroy();
    }

    @Test
    public void returningUserSeesTheCachedAdThenSkipsToTheHome() {
        // A returning user skips the guide and is shown the ad.
        MyApplication.isFirstStart = false;
        ActivityController<? extends Activity> ad = Launch.next(start(true));
        // The ad image must already be cached under that file name in the external cache
        // directory.
        assertTrue(new File(ad.get().getExternalCacheDir(), "fileName_adverImg").exists());
        Screen.tapText("跳过");
        // The skip button starts the home well before the countdown ends.
        assertEquals(".mvc.view.Main.HomeActivity", name(Launch.nextIntent(ad, 1000)));
    }

    @Test
    public void theAdCountsDownToTheHome() {
        MyApplication.isFirstStart = false;
        ActivityController<? extends Activity> ad = Launch.next(start(true));
        long shown = System.currentTimeMillis();
        assertEquals(".mvc.view.Main.HomeActivity", name(Launch.nextIntent(ad, 8000)));
        // More than four seconds pass before the home starts, so the ad waits out its countdown;
        // the wait allows up to 8 seconds.
        assertTrue(System.currentTimeMillis() - shown > 4000);
    }

    @Test
    public void optionalUpdateCanBePutOff() {
        // A newer version number with no updateType set gives the optional-update dialog.
        backend.config("version").addProperty("versionNo", "9.0.0");
        ActivityController<? extends Activity> splash = start(true);
        Screen.awaitText("发现新版本");
        Screen.tapText("暂不升级");
        // Putting the update off leads on to the guide page.
        assertEquals(".mvc.view.Main.NovicePageActivity", name(Launch.nextIntent(splash, 3000)));
    }

    @Test
    public void forcedUpdateOpensTheDownloadAndCloses() {
        backend.config("version").addProperty("versionNo", "9.0.0");
        // updateType 2 forces the update: the dialog's button opens the download in a browser and
        // the splash finishes.
        backend.config("version").addProperty("updateType", "2");
        ActivityController<? extends Activity> splash = start(true);
        Screen.awaitText("升级APP，方可享受全新服务");
        Screen.tapText("立即升级");
        Intent browser = Launch.nextIntent(null, 1000);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/download/portal.apk"));
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void refusedPermissionsAreExplainedAndStartUpGoesOn() {
        // Refusing brings up the missing-permission dialog; cancelling it still lets start-up go
        // on to the guide.
        ActivityController<? extends Activity> splash = start(false);
        Screen.awaitText("当前应用缺少必要权限");
        Screen.tapText("取消");
        assertEquals(".mvc.view.Main.NovicePageActivity", name(Launch.nextIntent(splash, 3000)));
    }

    @Test
    public void theSettingsOfferedForRefusedPermissionsDoNotStopTheStart() {
        ActivityController<? extends Activity> splash = start(false);
        Screen.awaitText("当前应用缺少必要权限");
        Screen.tapText("设置");
        // The app's settings screen is started, and the splash still moves on within 3 seconds.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Launch.nextIntent(null, 1000).getAction());
        assertEquals(".mvc.view.Main.NovicePageActivity", name(Launch.nextIntent(splash, 3000)));
    }
}
