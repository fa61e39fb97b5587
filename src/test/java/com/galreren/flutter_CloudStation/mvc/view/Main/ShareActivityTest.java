/*
 * Tests of ShareActivity against a PortalBackend that is started before each test and stopped
 * after it. shareFirstVideo opens the short video feed, waits for the first title and clicks the
 * first row's share button. It then builds ShareActivity from the intent the feed started.
 * Assertions read the latest toast, the intent the share screen started, and the backend's
 * "forwards" and "scores" tables. Cleanup destroys the feed and resets a static flag on
 * MyApplication.staticBean, because that state outlives each test.
 */
package com.galreren.flutter_CloudStation.mvc.view.Main;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galreren.flutter_CloudStation.entity.ShareInfoBean;
import com.galreren.flutter_CloudStation.mvc.view.ShortVideo.ShortVideoActivity;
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

import backend.PortalBackend;
import support.Login;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share screen, opened by the short video feed's share button. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private PortalBackend backend;
    /**
     * Set only by shareFirstVideo. It is null in tests that build ShareActivity directly, hence
     * the null check in the cleanup.
     */
    private ActivityController<ShortVideoActivity> feed;

    @Before
    public void startBackend() {
        backend = PortalBackend.start();
    }

    @After
    public void stopBackend() {
        if (feed != null) feed.pause().stop().destroy();
        backend.stop();
        // staticBean is static, so without this reset a forwarded-video flag left by one test
        // would still be set in the next.
        MyApplication.staticBean.setForwardVideo(false);
    }

    /** Opens the feed, taps the first video's share button and opens the screen it asks for. */
    private ShareActivity shareFirstVideo() {
        feed = Robolectric.buildActivity(ShortVideoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShortVideoActivity.class).putExtra("type", 0)).setup();
        Screen.awaitText("交响乐团排练花絮");
        RecyclerView list = feed.get().findViewById(R.id.recyclerview);
        // The row at position 0 exists only once the list has laid it out, which is why the title
        // is awaited first.
        list.getLayoutManager().findViewByPosition(0).findViewById(R.id.share_iv).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Replays the feed's own share intent, so the share screen receives exactly the extras the
        // feed supplies.
        return Robolectric.buildActivity(ShareActivity.class, share).setup().get();
    }

    @Test
    public void sharingRecordsTheForwardAndTheScore() {
        Login.as("13800000001", "abc123");
        ShareActivity share = shareFirstVideo();
        Screen.tapText("微信好友");
        // Waits up to 10 s for the share screen to finish, which it does only after the logged-in
        // share has been recorded.
        Screen.await(share::isFinishing, 10000);

        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        Intent sheet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The started intent wraps the real share intent under EXTRA_INTENT, as a chooser does.
        // The share text inside must contain the video list page.
        assertTrue(sheet.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT).contains("http://m.portal.example/sh/video/list.html"));
        // The forward is tied to the first video's id. The score's integralFrom is the word for
        // sharing, a space, then the shared link.
        JsonObject forward = backend.table("forwards").get(0).getAsJsonObject();
        assertEquals("5f0c2a9d1b7e4c3a8d6f1e2b3c4d5a6f", forward.get("forwardRelateId").getAsString());
        assertTrue(backend.table("scores").asList().stream().anyMatch(s ->
                s.getAsJsonObject().get("integralFrom").getAsString().equals("分享 http://m.portal.example/sh/video/list.html")));

        feed.pause().resume(); // back on the feed
        RecyclerView list = feed.get().findViewById(R.id.recyclerview);
        // Once the feed is back in front, the first row's share count reads 4.
        assertEquals("4", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.share_tv)).getText().toString());
    }

    @Test
    public void pageShareIsRecordedWithoutAVideo() {
        Login.as("13800000001", "abc123");
        ShareInfoBean bean = new ShareInfoBean(); // as a page's shareByApp fills it: no video, no picture
        bean.setTitle("新年音乐会");
        bean.setDesc("来听");
        bean.setImageUri("");
        bean.setLink("http://m.portal.example/sh/activity/detail.html?activityId=e1");
        Robolectric.buildActivity(ShareActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("bean", bean)).setup();
        // With no video in the bean, the record carries forwardUrl set to the page link and no
        // forwardRelateId at all.
        Screen.tapText("QQ");
        Screen.await(() -> backend.table("forwards").size() == 1, 10000);
        JsonObject forward = backend.table("forwards").get(0).getAsJsonObject();
        assertEquals(bean.getLink(), forward.get("forwardUrl").getAsString());
        assertFalse(forward.has("forwardRelateId"));
    }

    @Test
    public void guestShareRecordsNothing() {
        // No login: the success toast still shows, but the screen stays open and the "forwards"
        // table stays empty.
        ShareActivity share = shareFirstVideo();
        Screen.tapText("朋友圈");
        Screen.await(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertFalse(share.isFinishing());
        assertEquals(0, backend.table("forwards").size());
    }
}
