/*
 * Tests the tag event list opened with a tag id and a title, against a backend started for each
 * test. Both tests store windowWidth in preferences first, then build the screen with tag t1. The
 * first narrows the list by area, reorders it by newest, keeps only free events and opens a row,
 * checking the bean the detail intent carries. The second adds a non-free event that needs no
 * booking. It checks that picking "免预约" after "免费" replaces the first choice rather than combining
 * with it.
 */
package com.qualeria.culturalShanghai.mvc.view.Event;

import android.content.Intent;
import android.widget.ListView;

import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.entity.EventDetailBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import backend.PortalBackend;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A tag's events, narrowed by area, sort and type. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EventFilterActivityTest {
    private PortalBackend backend;

    @Before
    public void start() {
        backend = PortalBackend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    @Test
    public void areaSortAndTypeNarrowTheListAndARowOpensTheDetail() {
        // Committed before the screen is built, so its setup finds the width.
        MyApplication.sharepref.edit().putInt("windowWidth", 320).commit(); // as the native splash stores it
        // As the events tab's banner opens it (JumpMethod.jumpFilterEventList).
        EventFilterActivity screen = Robolectric.buildActivity(EventFilterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventFilterActivity.class).putExtra("id", "t1").putExtra("title", "文化活动")).setup().get();
        Screen.awaitText("上海交响乐团新年音乐会");
        assertTrue(Screen.texts().containsAll(List.of("文化活动", "徐汇爵士之夜", "周末亲子音乐会")));

        Screen.tapText("全上海");
        Screen.tapText("徐汇区");
        // Opens the area menu, picks a district and then a sub-area; the area label then shows the
        // sub-area.
        Screen.tapText("徐家汇");
        Screen.await(() -> !Screen.texts().contains("上海交响乐团新年音乐会"), 10000);
        assertEquals("徐家汇", screen.areas_tv.getText().toString());

        Screen.tapText("热门");
        Screen.tapText("最新发布");
        // The sort takes effect once the newer event's text comes before the other's in the
        // visible texts.
        Screen.await(() -> {
            List<String> shown = Screen.texts();
            return shown.indexOf("周末亲子音乐会") < shown.indexOf("徐汇爵士之夜");
        }, 10000);

        Screen.tapText("筛选");
        Screen.tapText("免费");
        Screen.await(() -> !Screen.texts().contains("徐汇爵士之夜"), 10000);
        assertTrue(Screen.texts().contains("周末亲子音乐会"));

        ListView list = screen.findViewById(R.id.swipe_target);
        // The row's click leads to a detail intent that carries a serialized bean, not just an id.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda store the intent it found; polling continues until
        // a start is recorded.
        Screen.await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 10000);
        assertEquals("e8", ((EventDetailBean) next[0].getSerializableExtra("bean")).getData().get(0).getActivityId());
    }

    @Test
    public void eachTypeChoiceReplacesTheOtherOne() {
        MyApplication.sharepref.edit().putInt("windowWidth", 320).commit();
        JsonObject talk = null;
        for (JsonElement e : backend.table("events"))
            if ("e8".equals(e.getAsJsonObject().get("activityId").getAsString())) talk = e.getAsJsonObject().deepCopy();
        talk.addProperty("activityId", "x1");
        talk.addProperty("activityName", "社区公益讲座");
        talk.addProperty("activityIsFree", "2");
        talk.addProperty("activityIsReservation", "1"); // no booking, not free
        backend.table("events").add(talk);
        EventFilterActivity screen = Robolectric.buildActivity(EventFilterActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventFilterActivity.class).putExtra("id", "t1").putExtra("title", "文化活动")).setup().get();
        Screen.awaitText("社区公益讲座");

        // select_tv reopens the type menu before each choice.
        Screen.tap(screen.select_tv);
        Screen.tapText("免费");
        Screen.await(() -> !Screen.texts().contains("社区公益讲座"), 10000);
        Screen.tap(screen.select_tv);
        Screen.tapText("免预约");
        Screen.awaitText("社区公益讲座");
        // Under "免预约", the talk shows again and the family concert is excluded, so the free choice
        // no longer applies.
        assertFalse(Screen.texts().contains("周末亲子音乐会"));
    }
}
