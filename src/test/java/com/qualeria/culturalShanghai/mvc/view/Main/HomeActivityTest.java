/*
 * Opens HomeActivity against a PortalBackend and checks the five-page pager with its toolbar
 * titles, the tab a jump intent asks for, a first back press, a login broadcast and the daily
 * check-in score. Each test opens the shell through open(), which stores the controller so @After
 * can destroy the shell. @After also writes BaseMvcActivity's static isExit back to false through
 * reflection, so a back press in one test cannot carry into the next.
 */
package com.qualeria.culturalShanghai.mvc.view.Main;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.qualeria.culturalShanghai.API.JumpMethod;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import backend.PortalBackend;
import support.Launch;
import support.Login;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The native home shell: five tabs with their toolbars, the tab asked for, back, the daily check-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private PortalBackend backend;
    private ActivityController<HomeActivity> shown;

    @Before
    public void startBackend() {
        backend = PortalBackend.start();
    }

    @After
    public void stopBackend() {
        shown.pause().stop().destroy();
        ReflectionHelpers.setStaticField(BaseMvcActivity.class, "isExit", false);
        backend.stop();
    }

    /** Opened as the splash opens it; closed after the test (its banner timer stops). */
    private HomeActivity open() {
        // setup() runs the shell to resume, and Launch.settle lets its first loads finish before
        // the test looks at it.
        shown = Robolectric.buildActivity(HomeActivity.class).setup();
        Launch.settle();
        return shown.get();
    }

    private static void tapTab(HomeActivity home, int id) {
        Screen.tap(home.findViewById(id));
        // One second of main-looper time lets the pager switch and the toolbar update before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String title(HomeActivity home) {
        return ((TextView) home.findViewById(R.id.toolbar_title_tv)).getText().toString();
    }

    @Test
    public void eachTabOpensItsPageUnderItsToolbar() {
        HomeActivity home = open();
        ViewPager pages = home.findViewById(R.id.home_main_vp);
        // The home page's title shows before any tap.
        assertEquals("文化云", title(home));
        tapTab(home, R.id.home_bottom_rv2);
        assertEquals(1, pages.getCurrentItem());
        assertEquals("文化活动", title(home));
        tapTab(home, R.id.home_bottom_rv4);
        assertEquals(3, pages.getCurrentItem());
        assertEquals("文化广场", title(home));
        // On the square tab the toolbar's commit button is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.toolbar_commit_rv).getVisibility());
        tapTab(home, R.id.home_bottom_rv5);
        assertEquals(4, pages.getCurrentItem());
        // On the user tab the toolbar is translated upward, out of view.
        assert home.findViewById(R.id.toolbar).getTranslationY() < 0;
    }

    @Test
    public void theTabAskedForOpens() {
        HomeActivity home = open();
        // jumpUserPage starts a new HomeActivity; opening that intent selects page 4, the user
        // tab.
        JumpMethod.jumpUserPage(home);
        HomeActivity again = (HomeActivity) Launch.open(Launch.nextIntent(null, 1000)).get();
        assertEquals(4, ((ViewPager) again.findViewById(R.id.home_main_vp)).getCurrentItem());
    }

    @Test
    public void oneBackAsksForASecond() {
        HomeActivity home = open();
        // onKeyDown is called directly with a back key-down event.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        // One press only warns; the shell stays open.
        assertFalse(home.isFinishing());
    }

    @Test
    public void aLoginElsewhereRefreshesTheTabs() {
        HomeActivity home = open();
        Login.as("13800000002", "123456a");
        // The hasLogin broadcast, followed by a pause and resume, must make the square tab show
        // the logged-in user's name.
        home.sendBroadcast(new Intent("hasLogin"));
        shadowOf(Looper.getMainLooper()).idle();
        shown.pause().resume();
        Launch.settle();
        assertEquals("观众小李", ((TextView) home.findViewById(R.id.square_username_tv)).getText().toString());
    }

    @Test
    public void aLoggedInUserGetsTheDailyCheckInScore() {
        // Logged in before open(), so the shell sends the check-in request as it starts.
        Login.as("13800000002", "123456a");
        open();
        // The check-in request is polled for up to five seconds.
        Screen.await(() -> backend.calls().contains("POST /integral/checkDayIntegral"), 5000);
        Launch.settle();
        // The user at index 1 of the backend's users table must hold 35 points after the check-in.
        assertEquals("35", backend.table("users").get(1).getAsJsonObject().get("userIntegral").getAsString());
    }
}
