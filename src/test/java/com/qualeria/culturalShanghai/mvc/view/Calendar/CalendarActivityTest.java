/*
 * Tests the culture calendar with a backend started and preferences cleared for each test, so no
 * user is logged in at the start. One test checks that the first day tab lists one event but not
 * another. It then taps the tab labelled with the date two days ahead and waits for the missing
 * event. The other test checks that "我的日历" opens password login until a user logs in, and
 * afterwards opens the user's own calendar.
 */
package com.qualeria.culturalShanghai.mvc.view.Calendar;

import android.view.View;

import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.mvc.view.Account.LoginPswActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.PortalBackend;
import support.Login;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The culture calendar (JumpMethod.jumpCalendar, from the events tab's calendar banner): day tabs, and the way to the user's own calendar. */
@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
    private PortalBackend backend;

    @Before
    public void setUp() {
        backend = PortalBackend.start();
        MyApplication.clearPref();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void eachDayTabListsThatDaysEvents() {
        Robolectric.buildActivity(CalendarActivity.class).setup();
        Screen.awaitText("青年艺术家油画展");
        assertFalse(Screen.texts().contains("上海交响乐团新年音乐会"));
        // Builds the tab label as month-day two days from now; 86,400,000 ms is one day, so on
        // 03-30 the label is 04-01. The L suffix keeps the product in long.
        String inTwoDays = new SimpleDateFormat("MM-dd").format(new Date(System.currentTimeMillis() + 2 * 86_400_000L));
        // Taps the label's parent, the tab view that holds the text.
        Screen.tap((View) Screen.viewWithText(inTwoDays).getParent());
        Screen.awaitText("上海交响乐团新年音乐会");
    }

    @Test
    public void myCalendarNeedsALogin() {
        CalendarActivity a = Robolectric.buildActivity(CalendarActivity.class).setup().get();
        Screen.tapText("我的日历");
        assertEquals(LoginPswActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // The login happens while the calendar is still open, so the next tap sees the logged-in
        // state without a rebuild.
        Login.as("13800000001", "abc123");
        Screen.tapText("我的日历");
        assertEquals(MyCalendarActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
