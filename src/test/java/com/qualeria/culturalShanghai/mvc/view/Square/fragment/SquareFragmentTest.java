/*
 * Robolectric test of the square tab of the native home. It switches HomeActivity to the tab,
 * checks the URL loaded in the tab's WebView, and calls the "injs" bridge object as the page's
 * JavaScript would. It then sends a pull-down touch sequence to the refresh layout.
 */
package com.qualeria.culturalShanghai.mvc.view.Square.fragment;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.customView.webView.NativeJavascriptInterface;
import com.qualeria.culturalShanghai.mvc.view.Main.HomeActivity;
import com.qualeria.culturalShanghai.mvc.view.Space.SpaceDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import backend.PortalBackend;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The square tab of the native home: its web page, the page's injs bridge, pull to refresh. */
@RunWith(RobolectricTestRunner.class)
public class SquareFragmentTest {
    private PortalBackend backend;
    /**
     * Assigned inside the test, so tearDown can stop the banner timer that HomeActivity starts.
     */
    private ActivityController<HomeActivity> shown;

    @Before
    public void setUp() {
        backend = PortalBackend.start();
    }

    @After
    public void tearDown() {
        shown.pause().stop().destroy(); // its banner timer stops
        backend.stop();
    }

    @Test
    public void showsTheSquarePageWhoseBridgeOpensAVenueAndAPullReloadsIt() {
        shown = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = shown.get();
        Screen.tapText("广场");
        // 200 ms of virtual time lets the tab switch commit, so the SquareFragment and its view
        // exist before the lookup.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        View page = home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SquareFragment).findFirst().get().getView();
        WebView web = page.findViewById(R.id.swipe_target);
        ShadowWebView shadow = shadowOf(web);
        assertEquals("http://m.portal.example/wechatStatic/cultureSquare.do", shadow.getLastLoadedUrl());

        ((NativeJavascriptInterface) shadow.getJavascriptInterface("injs")).toVenueDetail("v3");
        // The bridge call posts its work to the main thread, so the looper is idled before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SpaceDetailActivity.class.getName(), next.getComponent().getClassName());
        // The bridge opens the venue by id only, in the "id" extra.
        assertEquals("v3", next.getStringExtra("id"));

        View swipe = page.findViewById(R.id.swipeToLoadLayout);
        // All events share one down time, and their event times step 50 ms apart.
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 200, 0));
        // The finger moves from y 10 to y 410, a 400-pixel pull in two steps, far enough to set
        // off a refresh on release.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, 410, 0));
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, 410, 0));
        // The refresh calls reload on the WebView exactly once.
        assertEquals(1, shadow.getReloadInvocations());
    }
}
