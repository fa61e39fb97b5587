/*
 * Robolectric tests of a venue's detail, opened by venue id. They cover the shown texts, the like
 * and collect requests, the screens its rows open, the phone dialog, the logged-out login
 * redirect, a volume key, and a first comment shown on return. open waits for the screen's own
 * reply, opened taps a text and returns the intent it started, and has looks for a venue row in a
 * backend table. Tests that need a user log in before opening, and tearDown logs out.
 */
package com.qualeria.culturalShanghai.mvc.view.Space;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.mvc.view.Account.LoginPswActivity;
import com.qualeria.culturalShanghai.mvc.view.Event.EventDetailActivity;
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
import org.robolectric.shadows.ShadowToast;

import backend.PortalBackend;
import support.Login;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A venue's detail, opened by id as the app's links open it. */
@RunWith(RobolectricTestRunner.class)
public class SpaceDetailActivityTest {
    private PortalBackend backend;
    /**
     * The open helper sets it, and the opened and has checks read the activity it holds.
     */
    private Activity detail;

    @Before
    public void setUp() {
        backend = PortalBackend.start();
    }

    @After
    public void tearDown() {
        Login.out();
        backend.stop();
    }

    @Test
    public void showsTheVenueAndALikeAndACollectReachTheServer() {
        Login.as("13800000002", "123456a");
        open("v2");
        // The wait asks for all parts at once because each arrives in its own reply and in no
        // fixed order.
        Screen.await(() -> Screen.texts().containsAll(java.util.List.of("上海美术馆", "黄浦区南京西路325号", "021-63272829",
                "青年艺术家油画展", "商代兽面纹青铜鼎", "学术报告厅", "共 2 人赞过")), 10000); // each part comes in its own reply

        Screen.tap(detail.findViewById(R.id.activity_comment_zan_iv));
        Screen.tap(detail.findViewById(R.id.collect));
        // A like lands in the wants table and a collect in the collects table, each as a venue row
        // for "u2" and "v2".
        Screen.await(() -> has("wants", "u2", "v2") && has("collects", "u2", "v2"), 10000);
        Screen.await(() -> "已收藏".equals(ShadowToast.getTextOfLatestToast()), 10000);
    }

    @Test
    public void eventsAntiquesRoomsShareAndCallOpenTheirScreens() {
        Login.as("13800000002", "123456a");
        open("v2");
        // The room row passes only the room id, while the event row, checked below, passes a whole
        // "bean".
        assertEquals("r3", opened("学术报告厅", RoomDetailActivity.class).getStringExtra("id"));
        assertEquals("an1", opened("商代兽面纹青铜鼎", AntiqueDetailActivity.class).getStringExtra("id"));
        // The total antiques label opens the full list for the venue, not a single antique.
        assertEquals("v2", opened("共4个藏品", AntiqueListActivity.class).getStringExtra("id"));
        assertTrue(opened("青年艺术家油画展", EventDetailActivity.class).hasExtra("bean"));
        Screen.tap(detail.findViewById(R.id.share));
        assertEquals(ShareActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        Screen.tapText("021-63272829");
        // Tapping the number first asks for confirmation, and only the confirm button starts the
        // dial intent with a tel: URI.
        Screen.tapText("确定");
        assertEquals("tel:021-63272829", shadowOf(detail).getNextStartedActivity().getDataString());
    }

    @Test
    public void aLoggedOutLikeOrEventAsksForTheLoginAndSendsNothing() {
        open("v2");
        Screen.tap(detail.findViewById(R.id.activity_comment_zan_iv));
        // The like asks for the login before anything is sent.
        assertEquals(LoginPswActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        Screen.tapText("青年艺术家油画展");
        assertEquals(LoginPswActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Neither the like request nor the event detail request reaches the backend while logged
        // out.
        assertTrue(backend.calls().stream().noneMatch(c -> c.contains("appAddVenueUserWantgo") || c.contains("cmsActivityAppDetail")));
    }

    @Test
    public void aVolumeKeyLeavesTheVenueOpen() {
        open("v2");
        detail.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // The volume key is handled without closing the screen.
        assertFalse(detail.isFinishing());
    }

    @Test
    public void theFirstCommentOfAVenueShowsWhenTheUserComesBack() {
        Login.as("13800000001", "abc123");
        ActivityController<SpaceDetailActivity> venue = Robolectric.buildActivity(SpaceDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpaceDetailActivity.class).putExtra("id", "v1")).setup();
        detail = venue.get();
        // Venue "v1" has no comments, so the comment area stays hidden until one is written.
        Screen.await(() -> detail.findViewById(R.id.comment_rl).getVisibility() == View.GONE, 10000); // no comments yet
        Screen.tap(detail.findViewById(R.id.activity_comment_tv));
        // The comment screen is built from the intent the venue started, so it carries the venue's
        // extras.
        ActivityController<ReleaseCommentActivity> write = Robolectric.buildActivity(ReleaseCommentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup();
        ((EditText) write.get().findViewById(R.id.comment_et)).setText("第一次来，音响很好");
        Screen.tapText("发布");
        Screen.await(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        // The comment screen is closed and the venue paused and resumed, so the new comment must
        // come from the venue's reload on resume.
        write.pause().stop().destroy();
        venue.pause().resume();
        Screen.awaitText("第一次来，音响很好");
    }

    private void open(String venueId) {
        detail = Robolectric.buildActivity(SpaceDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SpaceDetailActivity.class).putExtra("id", venueId)).setup().get();
        // Both texts come from separate replies, the view count and the room section.
        Screen.awaitText("人浏览");
        Screen.awaitText("活动室");
        // an earlier detail may show the same texts: wait for this screen's own reply
        Screen.await(() -> org.robolectric.util.ReflectionHelpers.getField(detail, "detailBean") != null, 10000);
    }

    /** Taps the text and returns the screen it opened, which must be of the given class. */
    private Intent opened(String text, Class<?> screen) {
        Screen.tapText(text);
        // Some rows start their screen only after a reply, so the wait uses peek and the get below
        // removes the intent.
        Screen.await(() -> shadowOf(detail).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private boolean has(String table, String userId, String id) {
        // Each row must carry userId, kind and id, and only a row of kind "venue" with the
        // matching ids counts.
        for (JsonElement e : backend.table(table)) {
            JsonObject o = e.getAsJsonObject();
            if (userId.equals(o.get("userId").getAsString()) && "venue".equals(o.get("kind").getAsString())
                    && id.equals(o.get("id").getAsString())) return true;
        }
        return false;
    }
}
