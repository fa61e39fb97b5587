/*
 * Opens HomeActivity on its Me tab by setting StaticBean.homeIndex to 4 before setup. The tests
 * cover the tab logged out, logging in through the login screen, a pull-to-refresh that rereads
 * the user, and the screen each row starts. setUp clears the stored preferences so each test
 * starts logged out unless it calls Login.as. tearDown destroys the home from openMeTab, so every
 * test must open it. opens() taps a row and returns the class name of the next screen started from
 * the home.
 */
package com.qualeria.culturalShanghai.mvc.view.Me.fragment;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.application.StaticBean;
import com.google.gson.JsonElement;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.customView.pullToRefresh.CustomSwipeLoadLayout;
import com.qualeria.culturalShanghai.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalShanghai.mvc.view.Account.LoginPswActivity;
import com.qualeria.culturalShanghai.mvc.view.Main.HomeActivity;
import com.qualeria.culturalShanghai.mvc.view.Me.MyCollectListActivity;
import com.qualeria.culturalShanghai.mvc.view.Me.MyCommentListActivity;
import com.qualeria.culturalShanghai.mvc.view.Me.MyOrderListActivity;
import com.qualeria.culturalShanghai.mvc.view.Me.MyScoreActivity;
import com.qualeria.culturalShanghai.mvc.view.Me.SettingActivity;
import com.qualeria.culturalShanghai.mvc.view.User.FeedbackActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import backend.PortalBackend;
import support.Login;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab of the home shell, logged out and logged in, and the screens its rows open. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {
    private PortalBackend backend;
    private ActivityController<HomeActivity> home;

    @Before
    public void setUp() {
        backend = PortalBackend.start();
        // Clears any saved login left by an earlier test.
        MyApplication.clearPref();
    }

    @After
    public void tearDown() {
        home.pause().stop().destroy(); // its banner timer stops
        backend.stop();
    }

    private HomeActivity openMeTab() {
        // Set before the activity is built, because the home picks its first tab from this value.
        StaticBean.homeIndex = 4;
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        // Lets delayed work on the main looper run for 200 ms before the test reads the tab.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        return home.get();
    }

    private String opens(String row) {
        Screen.tapText(row);
        // Reads the start from the home activity's shadow, which records the screens started from
        // the tab's rows.
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        return next.getComponent().getClassName();
    }

    @Test
    public void logsInFromTheTabAndShowsTheUser() {
        openMeTab();
        // While logged out, a row that needs a user starts the login screen, just as the login
        // entry does.
        assertEquals(LoginPswActivity.class.getName(), opens("我的订单"));
        assertEquals(LoginPswActivity.class.getName(), opens("登录 / 注册"));
        // The home is paused and stopped but not destroyed, so it can be restarted after login and
        // still destroyed in tearDown.
        home.pause().stop();
        LoginPswActivity login = Robolectric.buildActivity(LoginPswActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et1)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et2)).setText("abc123");
        Screen.tapText("登录");
        // Login is done once the login screen finishes itself, and the wait allows up to 10000 ms
        // for it.
        Screen.await(login::isFinishing, 10000);
        // Restarting the same home brings back the Me tab, which then shows the logged-in user's
        // data.
        home.restart().start().resume();
        Screen.awaitText("文化小陈");
        assertTrue(Screen.texts().containsAll(Arrays.asList("120 积分", "已认证", "已通过")));
    }

    @Test
    public void pullToRefreshFetchesTheUserAgain() {
        Login.as("13800000002", "123456a");
        HomeActivity a = openMeTab();
        Screen.awaitText("30 积分");
        // Raises the second user's stored score from 30 to 45, so only a fresh fetch can show the
        // new value.
        for (JsonElement u : backend.table("users"))
            if ("u2".equals(u.getAsJsonObject().get("userId").getAsString())) u.getAsJsonObject().addProperty("userIntegral", "45");
        // setRefreshing(true) on the tab's swipe layout starts the refresh as a pull would, and
        // the label then turns into 45 积分.
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof MeFragment) ((CustomSwipeLoadLayout) f.getView().findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        Screen.awaitText("45 积分");
    }

    @Test
    public void rowsOpenTheirScreens() {
        Login.as("13800000001", "abc123");
        openMeTab();
        assertEquals(MyOrderListActivity.class.getName(), opens("我的订单"));
        assertEquals(MyCollectListActivity.class.getName(), opens("我的收藏"));
        assertEquals(MyCommentListActivity.class.getName(), opens("我的评论"));
        assertEquals(SettingActivity.class.getName(), opens("设置"));
        assertEquals(FeedbackActivity.class.getName(), opens("帮助与反馈"));
        Screen.tapText("我的积分");
        Intent score = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(MyScoreActivity.class.getName(), score.getComponent().getClassName());
        // The score screen receives the current score, 120 for this user, as a string extra.
        assertEquals("120", score.getStringExtra("score"));
        Screen.tapText("个人信息");
        Intent info = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(NativeWebViewActivity.class.getName(), info.getComponent().getClassName());
        // The profile row opens a web page whose url ends with the user's id.
        assertTrue(info.getStringExtra("url").endsWith("userId=u1"));
    }
}
