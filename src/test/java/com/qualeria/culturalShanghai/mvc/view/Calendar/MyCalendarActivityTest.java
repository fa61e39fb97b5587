/*
 * Tests the logged-in user's own calendar. The current month lists the events the user collected,
 * and the joined tab lists past booked events. Tapping a row's collect icon changes the backend's
 * collects table and the list. The last test adds 24 booked copies of an event, loads a first page
 * of 20 and then a second by simulating a pull-up. It then collects and uncollects the last row,
 * checking after each reload that every event appears exactly once with the new collect flag.
 */
package com.qualeria.culturalShanghai.mvc.view.Calendar;

import android.view.View;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.entity.EventListBean;
import com.qualeria.culturalShanghai.mvc.view.Event.EventDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import backend.PortalBackend;
import support.Login;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The user's own calendar (opened from the culture calendar's "我的日历"): month tabs, joined events, collect. */
@RunWith(RobolectricTestRunner.class)
public class MyCalendarActivityTest {
    private PortalBackend backend;

    @Before
    public void setUp() {
        backend = PortalBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void thisMonthListsTheCollectedEventAndItsIconUncollectsIt() {
        Login.as("13800000002", "123456a");
        MyCalendarActivity a = Robolectric.buildActivity(MyCalendarActivity.class).setup().get();
        Screen.awaitText("青年艺术家油画展");
        ListView list = a.findViewById(R.id.swipe_target);
        // getChildAt(0) is the first laid-out row; performItemClick is given its position and
        // adapter id, as a real tap would be.
        View row = list.getChildAt(0);
        list.performItemClick(row, 0, list.getItemIdAtPosition(0));
        assertEquals(EventDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The same row's collect icon uncollects the event, which then leaves this month's list.
        Screen.tap(row.findViewById(R.id.collect_iv));
        Screen.await(() -> !Screen.texts().contains("青年艺术家油画展"), 10000);
        // No collects row remains for u2 afterwards.
        assertEquals(0, backend.table("collects").asList().stream()
                .filter(c -> "u2".equals(c.getAsJsonObject().get("userId").getAsString())).count());
    }

    @Test
    public void joinedTabListsThePastBookedEvents() {
        Login.as("13800000001", "abc123");
        Robolectric.buildActivity(MyCalendarActivity.class).setup();
        Screen.tap((View) Screen.viewWithText("已参加").getParent());
        Screen.awaitText("江南园林摄影展");
        assertFalse(Screen.texts().contains("上海交响乐团新年音乐会"));
    }

    @Test
    @Config(qualifiers = "h20000dp") // every row in view: the list's smooth scroll to the next page ends at once
    public void aCollectAndACancelOnTheSecondPageListEveryEventOnce() {
        Login.as("13800000002", "123456a");
        JsonObject e2 = null;
        // Finds event e2 in the backend table to serve as the template for the copies.
        for (JsonElement e : backend.table("events"))
            if ("e2".equals(e.getAsJsonObject().get("activityId").getAsString())) e2 = e.getAsJsonObject();
        // 24 copies alone exceed one page of 20, so a second page has to be loaded.
        for (int i = 1; i <= 24; i++) { // booked this month, not collected
            // deepCopy lets each copy take a new activityId without changing e2 itself.
            JsonObject copy = e2.deepCopy();
            copy.addProperty("activityId", "x" + i);
            backend.table("events").add(copy);
            JsonObject order = new JsonObject();
            order.addProperty("userId", "u2");
            order.addProperty("activityId", "x" + i);
            backend.table("orders").add(order);
        }
        MyCalendarActivity a = Robolectric.buildActivity(MyCalendarActivity.class).setup().get();
        ListView list = a.findViewById(R.id.swipe_target);
        // The first page holds 20 rows.
        Screen.await(() -> list.getAdapter().getCount() == 20, 10000);
        ((SwipeToLoadLayout) a.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true); // pulled up
        Screen.await(() -> list.getAdapter().getCount() > 20, 10000);
        // all is the total after both pages, and every later reload must reach exactly this count.
        int all = list.getAdapter().getCount();

        // The first pass collects, so the expected flag is "1"; the second uncollects, so it is
        // "0". Each pass acts on whichever row is last at that moment.
        for (String collect : new String[]{"1", "0"}) {
            int last = list.getAdapter().getCount() - 1;
            String id = item(list, last).getActivityId();
            // Asks the adapter for a row view at the last position and taps its collect icon.
            Screen.tap(list.getAdapter().getView(last, null, list).findViewById(R.id.collect_iv));
            // The change reloads the list from the first page, so it falls back to 20 rows.
            Screen.await(() -> list.getAdapter().getCount() == 20, 10000); // the first page again
            ((SwipeToLoadLayout) a.findViewById(R.id.swipeToLoadLayout)).setLoadingMore(true);
            // Waits for at least the old total; the two equality checks below then catch a surplus
            // or a duplicate.
            Screen.await(() -> list.getAdapter().getCount() >= all, 10000);
            Set<String> ids = new HashSet<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                ids.add(item(list, i).getActivityId());
                if (item(list, i).getActivityId().equals(id)) assertEquals(collect, item(list, i).getActivityIsCollect());
            }
            // Matching the row count and the distinct-id count to all means no event is missing or
            // listed twice across the two pages.
            assertEquals(all, list.getAdapter().getCount());
            assertEquals(all, ids.size());
        }
    }

    private static EventListBean.DataInfo item(ListView list, int position) {
        return (EventListBean.DataInfo) list.getAdapter().getItem(position);
    }
}
