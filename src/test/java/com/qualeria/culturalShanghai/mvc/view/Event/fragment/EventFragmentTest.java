/*
 * Opens HomeActivity with a PortalBackend behind it, switches to the events tab and drives
 * EventFragment: its tag tabs and sort chips, its banners and sub-tag entries, the nearby map with
 * its markers and card, a logged-in user's own tags, a failed load, and the nearby sort without a
 * fix. openEventsTab waits for a known first row and then drains every activity start queued so
 * far, so nextStarted and awaitStarted only see intents the test itself causes. The controller is
 * kept in a field so @After can end the shell's lifecycle, and the static location fix and the
 * backend are cleared after each test.
 */
package com.qualeria.culturalShanghai.mvc.view.Event.fragment;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.entity.UserBean;
import com.google.android.material.tabs.TabLayout;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalShanghai.entity.EventDetailBean;
import com.qualeria.culturalShanghai.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalShanghai.mvc.view.Event.EventFilterActivity;
import com.qualeria.culturalShanghai.mvc.view.Event.SelectEventTagActivity;
import com.qualeria.culturalShanghai.mvc.view.Main.HomeActivity;
import com.qualeria.culturalShanghai.mvc.view.Main.SearchEventActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import backend.PortalBackend;
import support.Screen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The events tab of the native home shell. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EventFragmentTest {
    private PortalBackend backend;
    /**
     * Kept so stop() can pause, stop and destroy the shell the test opened.
     */
    private ActivityController<HomeActivity> shown;
    private HomeActivity home;
    private EventFragment events;

    @Before
    public void start() {
        backend = PortalBackend.start();
    }

    @After
    public void stop() {
        shown.pause().stop().destroy(); // its banner timer stops
        // Tests place a static fix; clearing it keeps later tests from starting with a known
        // place.
        MyApplication.locationInfo = null;
        backend.stop();
    }

    /**
     * Stores a user as the logged-in one before the shell opens, so the fragment loads that user's
     * tags.
     */
    private static void logIn(String userId) {
        UserBean.userinfo user = new UserBean.userinfo();
        user.setUserId(userId);
        MyApplication.putPref(user);
    }

    /** Opens the home shell and its events tab, as the user's tap on 活动 does. */
    private void openEventsTab(String firstRow) {
        MyApplication.sharepref.edit().putInt("windowWidth", 320).commit(); // as the native splash stores it
        // setup() brings the shell to resume; clicking the second bottom tab then switches to the
        // events page.
        shown = Robolectric.buildActivity(HomeActivity.class).setup();
        home = shown.get();
        home.findViewById(R.id.home_bottom_rv2).performClick();
        // 200 ms of main-looper time lets the tab switch and the fragment's creation run.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
        // Index 1 in the manager's fragment list is taken as the events tab; the cast fails if
        // another fragment sits there.
        events = (EventFragment) home.getSupportFragmentManager().getFragments().get(1);
        // Waits for the named row so the first page has loaded; the loop after it pops starts
        // queued during loading until none is left.
        Screen.awaitText(firstRow);
        while (nextStarted() != null) ;
    }

    private static Intent nextStarted() {
        // Each call removes the returned intent from the application's queue, so every start is
        // seen once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Intent awaitStarted() {
        // A one-element array lets the lambda keep the intent it polled; Screen.await retries
        // until one appears or 10 seconds pass.
        Intent[] next = new Intent[1];
        Screen.await(() -> (next[0] = nextStarted()) != null, 10000);
        return next[0];
    }

    @Test
    public void tabsSortChipsAndARowOpenTheDetail() {
        openEventsTab("上海交响乐团新年音乐会");
        assertTrue(Screen.texts().containsAll(List.of("音乐", "展览", "亲子", "戏剧", "讲座", "徐汇爵士之夜")));

        Screen.tap(events.getView().findViewById(R.id.tag_rv4)); // 免费
        // The free chip reloads the list; the concert row disappearing shows that the new reply
        // has arrived.
        Screen.await(() -> !Screen.texts().contains("上海交响乐团新年音乐会"), 10000);
        assertTrue(Screen.texts().contains("周末亲子音乐会"));
        assertFalse("a short page ends the paging",
                (Boolean) ReflectionHelpers.getField(events.getView().findViewById(R.id.swipeToLoadLayout), "loadMoreEnabled"));

        ((TabLayout) events.getView().findViewById(R.id.tabs)).getTabAt(1).select(); // 展览
        // Selecting tab 1 loads that tab's own list, replacing the rows of the previous sort.
        Screen.awaitText("青年艺术家油画展");
        assertFalse(Screen.texts().contains("周末亲子音乐会"));

        ((ListView) events.getView().findViewById(R.id.swipe_target)).getChildAt(1).performClick();
        // The detail may start only after a reply, so it is polled for instead of read once.
        Intent detail = awaitStarted();
        assertEquals(EventDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail receives a whole EventDetailBean, whose first entry carries the tapped row's
        // id; list child 1 here maps to e2.
        assertEquals("e2", ((EventDetailBean) detail.getSerializableExtra("bean")).getData().get(0).getActivityId());
    }

    @Test
    public void bannersAndSubTagsOpenTheirTargets() {
        openEventsTab("周末亲子音乐会");

        Intent[] opened = new Intent[1]; // the banners come in their own reply: tapped again until they are there
        Screen.await(() -> {
            events.getView().findViewById(R.id.head_iv1).performClick(); // link type 1: an event
            return (opened[0] = nextStarted()) != null;
        }, 10000);
        Intent next = opened[0];
        assertEquals(EventDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("e1", next.getStringExtra("id"));
        events.getView().findViewById(R.id.head_iv2).performClick(); // link type 0: an event search
        // Header banner taps start their targets directly, so reading the queue once is enough
        // without polling.
        next = nextStarted();
        assertEquals(SearchEventActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("爵士", next.getStringExtra("keyword"));
        events.getView().findViewById(R.id.head_iv3).performClick(); // link type 5: a filtered list
        assertEquals(EventFilterActivity.class.getName(), nextStarted().getComponent().getClassName());

        ListView list = events.getView().findViewById(R.id.swipe_target);
        list.getChildAt(3).findViewById(R.id.banner_iv).performClick(); // the banner under the third row
        // The list's banner passes its link as the url extra.
        assertEquals("http://m.portal.example/wechatStatic/music.html", nextStarted().getStringExtra("url"));

        // A sub-tag entry opens the native web view with a url built from the tag's activity type
        // and its URI-encoded title.
        Screen.tapText("非遗体验");
        next = nextStarted();
        assertEquals(NativeWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("url").contains("activityType=s3&advertTitle=" + Uri.encode("非遗体验")));
    }

    @Test
    public void nearbyMapShowsMarkersAndTheTappedEventsCard() {
        openEventsTab("上海交响乐团新年音乐会");
        // The first tap on backRv comes with no fix, so it only toasts the location failure.
        Screen.tap(home.backRv);
        assertEquals("定位失败，请稍候重试", ShadowToast.getTextOfLatestToast());

        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(31.19);
        here.setLongitude(121.44);
        // A fix placed directly in the shared static lets the second tap load nearby events.
        MyApplication.locationInfo = here;
        Screen.tap(home.backRv);
        AMap map = ((MapView) events.getView().findViewById(R.id.activity_map)).getMap();
        // Polled until the map carries three markers; the title then reads 附近.
        Screen.await(() -> map.getMapScreenMarkers().size() == 3, 10000);
        assertEquals("附近", home.titleTv.getText().toString());

        Marker jazz = null;
        // The jazz event's marker is found by exact LatLng equality with its coordinates.
        for (Marker m : map.getMapScreenMarkers()) if (m.getPosition().equals(new LatLng(31.1880, 121.4370))) jazz = m;
        map.performMarkerClick(jazz);
        List<String> card = Screen.texts();
        // The card shows name, venue and distance; from (31.19, 121.44) to (31.1880, 121.4370) is
        // about 222 m north-south and 285 m east-west, roughly 361 m, shown as 360M.
        assertTrue(card.toString(), card.containsAll(List.of("徐汇爵士之夜", "徐汇艺术馆", "360M")));

        // Tapping the card opens the detail of the marker's event, e6.
        Screen.tap(events.getView().findViewById(R.id.dialog_activity_map));
        Intent detail = awaitStarted();
        assertEquals("e6", ((EventDetailBean) detail.getSerializableExtra("bean")).getData().get(0).getActivityId());
    }

    @Test
    public void aLoggedInUserSeesHisTagsAndCanChangeThem() {
        logIn("u3"); // likes 戏剧 only
        openEventsTab("昆曲《牡丹亭》限时秒杀");
        TabLayout tabs = events.getView().findViewById(R.id.tabs);
        // Only the user's chosen tag becomes a tab.
        assertEquals(1, tabs.getTabCount());
        assertEquals("戏剧", tabs.getTabAt(0).getText().toString());

        events.getView().findViewById(R.id.select_tag_iv).performClick();
        Intent choose = nextStarted();
        assertEquals(SelectEventTagActivity.class.getName(), choose.getComponent().getClassName());
        // The tag button hands the chooser every tag, five here, not just the chosen one.
        assertEquals(5, ((List<?>) choose.getSerializableExtra("list")).size());
    }

    @Test
    public void aFailedLoadSaysSoAndClosesTheLoadingDialog() {
        openEventsTab("上海交响乐团新年音乐会");
        backend.stop(); // the server is gone
        Screen.tap(events.getView().findViewById(R.id.tag_rv3)); // 最新
        Screen.await(() -> "网络异常，请稍候重试".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // After the failure is handled, the fragment's dialog field is back to null.
        assertNull(events.dialog);
    }

    @Test
    public void theNearbySortTakesTheLastKnownPlaceWhenThereIsNoFix() {
        MyApplication.sharepref.edit().putString("lastLat", "31.19").putString("lastLon", "121.44").commit(); // left by the last fix
        openEventsTab("上海交响乐团新年音乐会");
        Screen.tap(events.getView().findViewById(R.id.tag_rv2)); // 附近
        // Passes once the jazz event, near the stored place, is listed above the concert; with no
        // fix set, the sort can only use the saved lastLat and lastLon.
        Screen.await(() -> {
            List<String> shown = Screen.texts();
            return shown.indexOf("徐汇爵士之夜") >= 0 && shown.indexOf("徐汇爵士之夜") < shown.indexOf("上海交响乐团新年音乐会");
        }, 10000);
    }
}
