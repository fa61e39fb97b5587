/*
 * Tests the event detail screen with a backend started for each test and a tall screen, so all
 * sections lay out. open() builds the screen as an id-only jump would, then waits for the title
 * and for the screen's own detailBean field. next() pops the application's next started intent,
 * and has() scans a backend table for a user-and-event row. The tests cover the displayed fields,
 * links to other events, the map, the dialer and sharing. They also cover the login gate and
 * server effects of like, collect and booking, flash-sale sessions with the points check, the
 * countdown to the next session, and a new comment appearing after the user returns.
 */
package com.qualeria.culturalShanghai.mvc.view.Event;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.galreren.flutter_CloudStation.entity.ShareInfoBean;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalShanghai.mvc.view.Account.LoginPswActivity;
import com.qualeria.culturalShanghai.mvc.view.Main.ShareActivity;
import com.qualeria.culturalShanghai.mvc.view.User.ReleaseCommentActivity;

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

import java.util.List;

import backend.PortalBackend;
import support.Login;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An event's detail, with like, collect, booking, flash sale, share, map and call. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class EventDetailActivityTest {
    private PortalBackend backend;
    private EventDetailActivity screen;
    private ActivityController<EventDetailActivity> controller;

    @Before
    public void start() {
        backend = PortalBackend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** As JumpMethod.jumpEventDetail opens it: the id only, the detail fetched first. */
    private void open(String id, String title) {
        controller = Robolectric.buildActivity(EventDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EventDetailActivity.class).putExtra("id", id)).setup();
        screen = controller.get();
        Screen.awaitText(title);
        // an earlier detail may show the same title: wait for this screen's own reply
        Screen.await(() -> org.robolectric.util.ReflectionHelpers.getField(screen, "detailBean") != null, 10000);
    }

    private static Intent next() {
        // Reads from the application's shadow rather than one activity, so no activity reference
        // is needed.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A row must match both userId and id; returns false when no row matches.
     */
    private boolean has(String table, String user, String id) {
        for (JsonElement e : backend.table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("userId").getAsString().equals(user) && o.get("id").getAsString().equals(id)) return true;
        }
        return false;
    }

    @Test
    public void theDetailShowsTheEventItsCountsCommentsAndOtherEvents() {
        open("e1", "上海交响乐团新年音乐会");
        Screen.awaitText("357 人浏览");
        Screen.awaitText("去年听过一次，现场效果非常震撼！");
        assertTrue(Screen.texts().containsAll(List.of("黄浦区延安东路523号", "19:30-21:30", "021-53866666", "上海市文化和旅游局",
                "共 2 人赞过", "感谢支持，今年见！", "共2个活动", "立即预约")));

        GridView others = screen.findViewById(R.id.grid_view);
        // Taps the second grid item, which opens the second related event, e5.
        others.performItemClick(others.getChildAt(1), 1, 1);
        assertEquals("e5", next().getStringExtra("id"));

        screen.findViewById(R.id.venue_didian).performClick();
        Intent map = next();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // Compared with a tolerance of 1e-9 because the latitude is a double.
        assertEquals(31.2291, map.getDoubleExtra("lat", 0), 1e-9);

        screen.findViewById(R.id.phone_rl).performClick();
        // The phone tap first asks for confirmation; "确定" confirms, and then a dial intent with a
        // tel: URI is started.
        Screen.tapText("确定");
        Intent dial = next();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-53866666", dial.getData().toString());

        screen.findViewById(R.id.share).performClick();
        Intent share = next();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("上海交响乐团新年音乐会", ((ShareInfoBean) share.getSerializableExtra("bean")).getTitle());
    }

    @Test
    public void likeCollectAndBookNeedAUserAndReachTheServer() {
        open("e1", "上海交响乐团新年音乐会");
        // Without a login, the like tap opens password login instead.
        screen.findViewById(R.id.activity_comment_zan_iv).performClick();
        assertEquals(LoginPswActivity.class.getName(), next().getComponent().getClassName());

        Login.as("13800000001", "abc123"); // u1 has collected e1 and not liked it
        // A new detail screen is opened after the login.
        open("e1", "上海交响乐团新年音乐会");
        screen.findViewById(R.id.activity_comment_zan_iv).performClick();
        Screen.await(() -> "已点赞".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertTrue(has("wants", "u1", "e1"));
        screen.findViewById(R.id.collect).performClick();
        // u1 had already collected e1, so this tap removes the collect and the toast reads "取消收藏".
        Screen.await(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(has("collects", "u1", "e1"));

        Screen.tapText("立即预约");
        Intent order = next();
        assertEquals(NativeWebViewActivity.class.getName(), order.getComponent().getClassName());
        // Booking opens a web view on the order page, with the event id as the activityId query
        // parameter.
        assertTrue(order.getStringExtra("url").endsWith("/wechatActivity/preActivityOrder.do?activityId=e1"));
    }

    @Test
    public void aFlashSaleShowsItsSessionsAndRefusesTooFewPoints() {
        Login.as("13800000002", "123456a"); // u2 has 30 points; e4 asks for 100
        open("e4", "昆曲《牡丹亭》限时秒杀");
        Screen.awaitText("正在秒杀");
        assertTrue(Screen.texts().containsAll(List.of("即将开始", "尚未开始", "秒杀", "预订需要达到100积分,且每张需抵扣20积分")));
        Screen.tapText("秒杀");
        // Read right after the tap, so the points shortfall is reported at once.
        assertEquals("您的积分未达到最低要求！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNextSessionCountsDownWhenNoneIsRunning() {
        JsonArray sessions = null;
        for (JsonElement e : backend.table("events"))
            if (e.getAsJsonObject().get("activityId").getAsString().equals("e4")) sessions = e.getAsJsonObject().getAsJsonArray("_sessions");
        sessions.remove(0); // the running session is over; the next starts in ten minutes
        // spikeTime is in seconds: the current milliseconds divided by 1000, plus 600, is ten
        // minutes ahead.
        sessions.get(0).getAsJsonObject().addProperty("spikeTime", String.valueOf(System.currentTimeMillis() / 1000 + 600));
        open("e4", "昆曲《牡丹亭》限时秒杀");
        // Accepts 09 or 10 minutes because seconds pass before the text is drawn: 600 s shows
        // 00小时10分钟00秒, and 599 s shows 00小时09分钟59秒.
        Screen.await(() -> Screen.texts().stream().anyMatch(t -> t.matches("00小时(09|10)分钟\\d\\d秒")), 10000);
        // No "秒杀" button is offered while the countdown runs.
        assertFalse(Screen.texts().contains("秒杀"));
    }

    @Test
    public void theFirstCommentOfAnEventShowsWhenTheUserComesBack() {
        Login.as("13800000001", "abc123");
        open("e3", "非遗剪纸亲子体验课");
        Screen.await(() -> screen.findViewById(R.id.comment_rl).getVisibility() == View.GONE, 10000); // no comments yet
        screen.findViewById(R.id.activity_comment_tv).performClick();
        // The comment writer is built from the intent the detail screen started.
        ActivityController<ReleaseCommentActivity> write = Robolectric.buildActivity(ReleaseCommentActivity.class, next()).setup();
        ((EditText) write.get().findViewById(R.id.comment_et)).setText("剪了一只小兔子");
        Screen.tapText("发布");
        Screen.await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        write.pause().stop().destroy();
        // The writer is torn down and the detail goes through pause and resume, the return path
        // after which the new comment must appear.
        controller.pause().resume();
        Screen.awaitText("剪了一只小兔子");
    }
}
