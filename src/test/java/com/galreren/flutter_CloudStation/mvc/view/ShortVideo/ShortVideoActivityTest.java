/*
 * Tests of ShortVideoActivity reached the way the Flutter home reaches it: a gotoNativePage call
 * on the flutter_native channel, after which the resulting intent is launched. Each test runs
 * against a PortalBackend whose "videos", "comments", "wants" and "scores" tables are seeded, read
 * or extended. page gets a laid-out row of the feed's list. touch sends a real down/up pair, so
 * gesture handling runs rather than a click listener. Cleanup destroys the feed, stopping its
 * timers, and clears the static channel on MyApplication.Companion.
 */
package com.galreren.flutter_CloudStation.mvc.view.ShortVideo;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galreren.flutter_CultureCloud.MainActivity;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.google.gson.JsonObject;
import com.qualeria.culturalShanghai.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import backend.PortalBackend;
import support.Login;
import support.Screen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The short video feed and its comments. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoActivityTest {
    /**
     * Id of the first video in the feed. It is matched against "wants" ids and against comments'
     * commentRkId.
     */
    private static final String FIRST = "5f0c2a9d1b7e4c3a8d6f1e2b3c4d5a6f";
    private PortalBackend backend;
    private ActivityController<ShortVideoActivity> controller;

    @Before
    public void startBackend() {
        backend = PortalBackend.start();
    }

    @After
    public void stopBackend() {
        if (controller != null) controller.pause().stop().destroy(); // its score timer goes with it
        backend.stop();
        // The channel is static on the companion, so it is cleared to keep one test's Flutter
        // channel from reaching the next.
        MyApplication.Companion.setChannel(null);
    }

    /** The feed as the Flutter home's gotoNativePage opens it. */
    private ShortVideoActivity openFromFlutter(String type, String videoId) {
        // Setting up the home first starts the engine whose flutter_native channel receives the
        // gotoNativePage call below.
        Robolectric.buildActivity(MainActivity.class).setup();
        Map<String, String> args = new HashMap<>();
        args.put("pageName", "shortVideo");
        args.put("type", type);
        if (videoId != null) args.put("videoId", videoId);
        MyApplication.flutterEngine.getDartExecutor().callFromDart("flutter_native", "gotoNativePage", args);
        Intent next;
        // Pops started intents until the short video one appears, skipping any others the home
        // started first. If it was never started, next becomes null and the loop throws.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!ShortVideoActivity.class.getName().equals(next.getComponent().getClassName()));
        controller = Robolectric.buildActivity(ShortVideoActivity.class, next).setup();
        return controller.get();
    }

    private View page(ShortVideoActivity feed, int position) {
        RecyclerView list = feed.findViewById(R.id.recyclerview);
        // Returns null when the row at that position is not laid out.
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** A finger's tap: down and up, then the double-tap wait. */
    private static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 5, 5, 0));
        // 400 ms is longer than Android's default 300 ms double-tap timeout, so a single tap is
        // acted on before the next call.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    @Test
    public void feedPlaysPausesAndLikes() {
        Login.as("13800000002", "123456a"); // u2, who likes the first video
        ShortVideoActivity feed = openFromFlutter("0", null);
        Screen.awaitText("交响乐团排练花絮");
        // 241 is the view count from the video's detail, which arrives after the title.
        Screen.awaitText("241"); // the views counted by the detail
        Screen.tapText("确定"); // the mobile-data warning
        View first = page(feed, 0);
        View paused = first.findViewById(R.id.video_pause_iv);
        assertEquals(View.GONE, paused.getVisibility());

        // One tap pauses the video and shows the pause icon. A second tap resumes it and hides the
        // icon.
        touch(first.findViewById(R.id.like_view));
        assertEquals(View.VISIBLE, paused.getVisibility());
        touch(first.findViewById(R.id.like_view));
        assertEquals(View.GONE, paused.getVisibility());

        ImageView heart = first.findViewById(R.id.like_iv);
        // u2 already likes this video, so the heart starts filled. The first click unlikes it
        // (count 11, empty heart). The second click likes it again (count 12) and stores a "wants"
        // record for FIRST and u2.
        assertEquals(R.mipmap.icon_like_s, shadowOf(heart.getDrawable()).getCreatedFromResId());
        first.findViewById(R.id.like_ll).performClick();
        Screen.awaitText("11");
        assertEquals(R.mipmap.icon_like_n, shadowOf(heart.getDrawable()).getCreatedFromResId());
        first.findViewById(R.id.like_ll).performClick();
        Screen.awaitText("12");
        assertTrue(backend.table("wants").asList().stream().anyMatch(w -> FIRST.equals(w.getAsJsonObject().get("id").getAsString())
                && "u2".equals(w.getAsJsonObject().get("userId").getAsString())));
    }

    @Test
    public void nextPageLoadsNearTheEnd() {
        // Adds 20 copies of the second video with distinct ids, so the feed has more than one
        // page.
        for (int i = 0; i < 20; i++) {
            JsonObject v = backend.table("videos").get(1).getAsJsonObject().deepCopy();
            v.addProperty("videoId", "extra" + i);
            v.addProperty("videoTitle", "加映" + i);
            backend.table("videos").add(v);
        }
        ShortVideoActivity feed = openFromFlutter("0", "");
        Screen.awaitText("交响乐团排练花絮");
        RecyclerView list = feed.findViewById(R.id.recyclerview);
        // The first page holds 20 rows. Scrolling to row 17 triggers the next page, which brings
        // the count to 23.
        assertEquals(20, list.getAdapter().getItemCount());
        list.smoothScrollToPosition(17);
        Screen.await(() -> list.getAdapter().getItemCount() == 23, 10000);
    }

    @Test
    public void refusingMobileDataClosesTheFeed() {
        ShortVideoActivity feed = openFromFlutter("0", null);
        Screen.awaitText("温馨提示");
        Screen.tapText("取消");
        // Cancelling the mobile-data warning closes the feed.
        assertTrue(feed.isFinishing());
    }

    @Test
    public void sharedVideoOpensFirst() {
        // With type "1" and a video id, the shared video is the one shown first.
        openFromFlutter("1", "0f1e2d3c4b5a69788796a5b4c3d2e1f0");
        Screen.awaitText("昆曲身段教学");
    }

    @Test
    public void sharedEntryWithoutVideoFails() {
        ShortVideoActivity feed = openFromFlutter("1", "");
        // With type "1" and an empty id there is nothing to open, so the feed shows a failure
        // toast and finishes.
        assertEquals("视频打开失败", ShadowToast.getTextOfLatestToast());
        assertTrue(feed.isFinishing());
    }

    @Test
    public void commentsListMarkOwnAndTakeANewOne() {
        Login.as("13800000001", "abc123");
        ShortVideoActivity feed = openFromFlutter("0", null);
        Screen.awaitText("交响乐团排练花絮");
        page(feed, 0).findViewById(R.id.comment_ll).performClick();
        Screen.awaitText("2条评论");
        View own = Screen.viewWithText("想去现场听"), other = Screen.viewWithText("太好听了");
        // The logged-in user's own comment gets the yellow background and other users' comments
        // get the gray one.
        assertEquals(R.drawable.corner_yellow_16dp_bg, shadowOf(own.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.corner_comment_gray_bg, shadowOf(other.getBackground()).getCreatedFromResId());

        Screen.tapText("说点什么吧...");
        Screen.tapText("发送");
        // Sending with an empty input only shows a toast and adds nothing.
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        // The input is looked up from the root of the send button's view, since the comment panel
        // lives in that view tree and not in the activity's content.
        EditText input = (EditText) Screen.viewWithText("发送").getRootView().findViewById(R.id.comment_et);
        input.setText("排练也好看");
        Screen.tapText("发送");
        Screen.awaitText("3条评论");
        assertTrue(Screen.texts().contains("排练也好看"));
        // After a successful send, the panel's header, the row's comment count and the backend all
        // agree on 3 comments for FIRST.
        assertEquals("3", ((android.widget.TextView) page(feed, 0).findViewById(R.id.comment_tv)).getText().toString());
        assertEquals(3, backend.table("comments").asList().stream().filter(c -> FIRST.equals(c.getAsJsonObject().get("commentRkId").getAsString())).count());
    }

    @Test
    public void commentsLoadTheNextTwenty() {
        // Copies comment 5 nineteen times with distinct ids and seconds, for 21 comments in all.
        for (int i = 0; i < 19; i++) {
            JsonObject c = backend.table("comments").get(5).getAsJsonObject().deepCopy();
            c.addProperty("commentId", "old" + i);
            c.addProperty("commentTime", "2020-01-01 10:00:" + (10 + i));
            backend.table("comments").add(c);
        }
        ShortVideoActivity feed = openFromFlutter("0", null);
        Screen.awaitText("交响乐团排练花絮");
        page(feed, 0).findViewById(R.id.comment_ll).performClick();
        Screen.awaitText("21条评论");
        RecyclerView list = Screen.viewWithText("21条评论").getRootView().findViewById(R.id.recyclerview);
        BaseQuickAdapter<?, ?> comments = (BaseQuickAdapter<?, ?>) list.getAdapter();
        list.scrollToPosition(20);
        // Scrolling to position 20 must load the comment beyond the first page, until the adapter
        // holds all 21.
        Screen.await(() -> comments.getData().size() == 21, 10000);
    }

    @Test
    public void watchingFifteenSecondsEarnsTheDailyScore() {
        Login.as("13800000001", "abc123");
        openFromFlutter("0", null);
        Screen.awaitText("交响乐团排练花絮");
        // Waits up to 20 s for the time of the last watch-score award to be stored. The matching
        // score record's integralChange must be "+10".
        Screen.await(() -> MyApplication.sharepref.getLong("AddScoreVideoTime", 0) > 0, 20000);
        assertEquals("+10", backend.table("scores").asList().stream().filter(s -> "观看视频".equals(s.getAsJsonObject().get("integralFrom").getAsString()))
                .findFirst().get().getAsJsonObject().get("integralChange").getAsString());
    }
}
