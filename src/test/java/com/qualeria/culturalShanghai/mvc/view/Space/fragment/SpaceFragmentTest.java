/*
 * Robolectric tests of the venues tab of the native home. setUp opens HomeActivity, switches to
 * the tab, keeps the SpaceFragment and waits for the first list. One test narrows the list by area
 * and type and opens a venue, and the other checks that map mode needs the static location in
 * MyApplication.locationInfo. shown reads only the tab's own visible texts, because other tabs'
 * pages share the window.
 */
package com.qualeria.culturalShanghai.mvc.view.Space.fragment;

import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.entity.SpaceDetailBean;
import com.qualeria.culturalShanghai.mvc.view.Main.HomeActivity;
import com.qualeria.culturalShanghai.mvc.view.Space.SpaceDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.PortalBackend;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The venues tab of the native home, its filters and its map of nearby venues. */
@RunWith(RobolectricTestRunner.class)
public class SpaceFragmentTest {
    private PortalBackend backend;
    /**
     * The controller is kept so tearDown can run the pause, stop and destroy sequence on it.
     */
    private ActivityController<HomeActivity> shownHome;
    private HomeActivity home;
    private SpaceFragment tab;

    @Before
    public void setUp() {
        backend = PortalBackend.start();
        shownHome = Robolectric.buildActivity(HomeActivity.class).setup();
        home = shownHome.get();
        Screen.tapText("空间");
        // 200 ms of virtual time lets the tab switch and its fragment transaction finish before
        // the fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        tab = (SpaceFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SpaceFragment).findFirst().get();
        Screen.await(() -> shown().contains("上海音乐厅"), 10000);
    }

    @After
    public void tearDown() {
        shownHome.pause().stop().destroy(); // its banner timer stops
        // The location is static and shared by all tests, so it is cleared to let the next test
        // start without one.
        MyApplication.locationInfo = null;
        backend.stop();
    }

    @Test
    public void areaAndTypeFiltersNarrowTheListAndARowOpensTheVenue() {
        Screen.tapText("全上海");
        Screen.tapText("静安区");
        Screen.tapText("静安寺");
        // The list is refreshed by a reply, so the wait is for the previous venue to disappear.
        Screen.await(() -> !shown().contains("上海音乐厅"), 10000);
        assertTrue(shown().contains("静安文化馆"));
        // The chosen area also shows up as text in the tab, so its name is counted among the shown
        // texts.
        assertTrue(shown().contains("静安寺"));

        Screen.tapText("筛选");
        Screen.tapText("剧场");
        // Adding the theatre type to the area leaves no venue, so the empty notice appears.
        Screen.await(() -> shown().contains("暂无相关场馆"), 10000);
        assertTrue(!shown().contains("静安文化馆"));
        Screen.tapText("剧场");
        Screen.tapText("全部");
        // The type reset brings back the area's venues.
        Screen.await(() -> shown().contains("静安文化馆"), 10000);

        Screen.tapText("静安文化馆");
        Screen.await(() -> shadowOf(home).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SpaceDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row passes the whole detail bean as a Serializable, and the venue id sits in its
        // first data entry.
        assertEquals("v4", ((SpaceDetailBean) next.getSerializableExtra("bean")).getData().get(0).getVenueId());
    }

    @Test
    public void mapModeNeedsALocationThenShowsNearbyVenuesAndOpensOne() {
        View mapButton = home.findViewById(R.id.toolbar_back_rv);
        Screen.tap(mapButton);
        // With no location yet, map mode refuses with a toast and stays in the list.
        assertEquals("定位失败，请稍候重试", ShadowToast.getTextOfLatestToast());

        AMapLocation here = new AMapLocation(new Location("gps"));
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        // Setting the static location is all map mode reads, so the second tap switches to the
        // map.
        MyApplication.locationInfo = here;
        Screen.tap(mapButton);
        AMap map = ((MapView) tab.getView().findViewById(R.id.activity_map)).getMap();
        // Four nearby venues give four markers on the map.
        Screen.await(() -> map.getMapScreenMarkers().size() == 4, 10000);
        assertTrue(Screen.texts().contains("附近"));

        // Clicking the fourth marker fills the info card, whose title is read below.
        map.performMarkerClick(map.getMapScreenMarkers().get(3));
        TextView card = tab.getView().findViewById(R.id.dialog_activity_map_title);
        // The tap goes to the title's parent, which opens the venue.
        Screen.tap((View) card.getParent());
        Screen.await(() -> shadowOf(home).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(card.getText().toString(),
                ((SpaceDetailBean) next.getSerializableExtra("bean")).getData().get(0).getVenueName());
    }

    /** The texts the venues tab shows (the other tabs' pages share its window). */
    private List<String> shown() {
        List<String> out = new ArrayList<>();
        collect(tab.getView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A hidden view ends its whole branch, so texts inside a hidden parent are never
        // collected.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.add(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }
}
