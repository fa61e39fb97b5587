/*
 * Opens HomeActivity on its home tab against a fresh PortalBackend and checks what the tab shows
 * from the portal data and which screen each tapped item starts. Each test opens the screen
 * through open(), which keeps the controller in shown so tearDown can pause, stop and destroy it.
 * tearDown also clears MyApplication.locationInfo, which the nearby test sets before opening, so a
 * later test starts without a location. Started screens are read back with Launch.nextIntent and
 * checked by class name and by the id or url extra.
 */
package com.qualeria.culturalShanghai.mvc.view.Main.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.entity.EventListBean;
import com.qualeria.culturalShanghai.mvc.view.Main.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.PortalBackend;
import support.Launch;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The native home tab: what the portal holds, and each item opening its target. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private PortalBackend backend;
    /**
     * Set by open(), and tearDown relies on it, so every test here calls open().
     */
    private ActivityController<HomeActivity> shown;

    @Before
    public void startBackend() {
        backend = PortalBackend.start();
    }

    @After
    public void stopBackend() {
        shown.pause().stop().destroy();
        // This static location outlives the activity, so it is cleared here to keep the nearby
        // section hidden in later tests.
        MyApplication.locationInfo = null;
        backend.stop();
    }

    /** Opened as the splash opens it; closed after the test (its banner timer stops). */
    private HomeActivity open() {
        shown = Robolectric.buildActivity(HomeActivity.class).setup();
        Launch.settle();
        return shown.get();
    }

    /**
     * Reads titles from the child views laid out now rather than from the adapter, so it reports
     * the three rows on screen.
     */
    private static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.content_list_title_tv)).getText().toString());
        }
        return out;
    }

    @Test
    public void homeTabShowsThePortalsContentAndOpensATappedItem() {
        HomeActivity home = open();
        // With no location set, the nearby section is gone.
        assertEquals(View.GONE, home.findViewById(R.id.near_recommend_ll).getVisibility());
        List<String> shown = Screen.texts();
        for (String t : new String[]{"交响乐", "昆曲名家直播课", "新年音乐会开票", "青年画家作品展", "非遗专题"}) {
            assertTrue(t + " in " + shown, shown.contains(t));
        }
        Screen.tapText("新年音乐会开票");
        Intent detail = Launch.nextIntent(null, 1000);
        assertEquals(".mvc.view.Event.EventDetailActivity", detail.getComponent().getShortClassName());
        assertEquals("e1", detail.getStringExtra("id"));
        Screen.tapText("油画展");
        assertEquals("e2", Launch.nextIntent(null, 1000).getStringExtra("id"));

        // Climbs from content_lv until its parent has the id swipe_target; that parent is the
        // ListView that holds the header and the liked rows.
        View header = home.findViewById(R.id.content_lv);
        while (((View) header.getParent()).getId() != R.id.swipe_target) header = (View) header.getParent();
        ListView liked = (ListView) header.getParent();
        // Position 1 skips the header at position 0, and the expected id is read from that same
        // position.
        liked.performItemClick(null, 1, liked.getItemIdAtPosition(1));
        String first = ((EventListBean.DataInfo) liked.getItemAtPosition(1)).getActivityId();
        assertEquals(first, Launch.nextIntent(null, 1000).getStringExtra("id"));
    }

    @Test
    public void theToolbarOpensTheSearchAndTheAreaPickerAgainAfterAnotherTab() {
        HomeActivity home = open();
        // Switching to the second tab and back checks that the toolbar still opens its screens
        // once the home tab is shown again.
        Screen.tap(home.findViewById(R.id.home_bottom_rv2));
        Screen.tap(home.findViewById(R.id.home_bottom_rv1));
        Screen.tap(home.findViewById(R.id.toolbar_commit_rv));
        Intent search = Launch.nextIntent(null, 1000);
        assertEquals(".mvc.view.Main.SearchActivity", search.getComponent().getShortClassName());
        assertEquals("home", search.getStringExtra("from"));
        Screen.tap(home.findViewById(R.id.toolbar_back_rv));
        // The area picker receives "上海" as the current area name.
        assertEquals("上海", Launch.nextIntent(null, 1000).getStringExtra("name"));
    }

    @Test
    public void changeShowsTheNextThreeAndOpensWhatItShows() {
        HomeActivity home = open();
        ListView content = home.findViewById(R.id.content_lv);
        // The first three of four news items; 换一换 shows the next three and wraps round, giving
        // item 4, then items 1 and 2.
        assertEquals(List.of("新年音乐会开票", "美术馆春季开放时间调整", "爵士之夜加演"), rows(content));
        Screen.tapText("换一换");
        Launch.settle();
        assertEquals(List.of("社区文化节报名开始", "新年音乐会开票", "美术馆春季开放时间调整"), rows(content));
        Screen.tapText("社区文化节报名开始");
        assertTrue(Launch.nextIntent(null, 1000).getStringExtra("url").endsWith("informationId=n2"));
    }

    @Test
    public void nearbyShowsTheNearestWhenLocatedInShanghai() {
        // A Shanghai location is set before open(), because the tab reads
        // MyApplication.locationInfo when it loads.
        AMapLocation here = new AMapLocation("gps");
        here.setCity("上海市");
        here.setDistrict("黄浦区");
        here.setAdCode("310101");
        here.setLatitude(31.2336);
        here.setLongitude(121.4689);
        MyApplication.locationInfo = here;
        HomeActivity home = open();
        assertEquals(View.VISIBLE, home.findViewById(R.id.near_recommend_ll).getVisibility());
        // The three nearby names come from the backend's data; tapping the third item starts a
        // screen with id p1.
        assertEquals("上海美术馆", ((TextView) home.findViewById(R.id.recommend_name_tv1)).getText().toString());
        assertEquals("青年艺术家油画展", ((TextView) home.findViewById(R.id.recommend_name_tv2)).getText().toString());
        assertEquals("黄浦文化云", ((TextView) home.findViewById(R.id.recommend_name_tv3)).getText().toString());
        Screen.tap(home.findViewById(R.id.recommend_rl3));
        assertEquals("p1", Launch.nextIntent(null, 1000).getStringExtra("id"));
    }
}
