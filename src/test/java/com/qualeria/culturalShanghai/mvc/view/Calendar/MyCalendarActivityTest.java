package com.qualeria.culturalShanghai.mvc.view.Calendar;

import android.view.View;
import android.widget.ListView;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.mvc.view.Event.EventDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.PortalBackend;
import support.Login;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** N22: the user's own calendar (opened from the culture calendar's "我的日历"): month tabs, joined events, collect. */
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
        View row = list.getChildAt(0);
        list.performItemClick(row, 0, list.getItemIdAtPosition(0));
        assertEquals(EventDetailActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Screen.tap(row.findViewById(R.id.collect_iv));
        Screen.await(() -> !Screen.texts().contains("青年艺术家油画展"), 10000);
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
}
