package com.qualeria.culturalShanghai.mvc.view.Main;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qualeria.culturalShanghai.API.JumpMethod;
import com.qualeria.culturalShanghai.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.PortalBackend;
import support.Launch;
import support.Login;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The native home shell (N2): five tabs with their toolbars, the tab asked for, back, the daily check-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private PortalBackend backend;

    @Before
    public void startBackend() {
        backend = PortalBackend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static HomeActivity open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Launch.settle();
        return home;
    }

    private static void tapTab(HomeActivity home, int id) {
        Screen.tap(home.findViewById(id));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String title(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.toolbar_title_tv)).getText().toString();
    }

    @Test
    public void eachTabOpensItsPageUnderItsToolbar() {
        HomeActivity home = open();
        ViewPager pages = home.findViewById(R.id.home_main_vp);
        assertEquals("文化云", title(home));
        tapTab(home, R.id.home_bottom_rv2);
        assertEquals(1, pages.getCurrentItem());
        assertEquals("文化活动", title(home));
        tapTab(home, R.id.home_bottom_rv4);
        assertEquals(3, pages.getCurrentItem());
        assertEquals("文化广场", title(home));
        assertEquals(View.GONE, home.findViewById(R.id.toolbar_commit_rv).getVisibility());
        tapTab(home, R.id.home_bottom_rv5);
        assertEquals(4, pages.getCurrentItem());
        assert home.findViewById(R.id.toolbar).getTranslationY() < 0;
    }

    @Test
    public void theTabAskedForOpens() {
        HomeActivity home = open();
        JumpMethod.jumpUserPage(home);
        HomeActivity again = (HomeActivity) Launch.open(Launch.nextIntent(null, 1000)).get();
        assertEquals(4, ((ViewPager) again.findViewById(R.id.home_main_vp)).getCurrentItem());
    }

    @Test
    public void oneBackAsksForASecond() {
        HomeActivity home = open();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
    }

    @Test
    public void aLoggedInUserGetsTheDailyCheckInScore() {
        Login.as("13800000002", "123456a");
        open();
        Screen.await(() -> backend.calls().contains("POST /integral/checkDayIntegral"), 5000);
        Launch.settle();
        assertEquals("35", backend.table("users").get(1).getAsJsonObject().get("userIntegral").getAsString());
    }
}
