/*
 * Opens ShareActivity with a ShareInfoBean built the way the event detail passes it, taps a
 * platform and checks the chooser Intent, the toast and the sharer's score in the backend's users
 * table. The bean's addIntegral flag decides scoring: with "1" the stored score rises, and with
 * "0" it stays as it was.
 */
package com.qualeria.culturalShanghai.mvc.view.Main;

import android.content.Intent;
import android.view.KeyEvent;

import com.galreren.flutter_CloudStation.entity.ShareInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.PortalBackend;
import support.Launch;
import support.Login;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The native share sheet: the platforms through the sharing stand-in, and the share score. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private PortalBackend backend;

    @Before
    public void startBackend() {
        backend = PortalBackend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Opened as the event detail's share icon opens it (JumpMethod.jumpShare). */
    private ShareActivity open(String addIntegral) {
        ShareInfoBean bean = new ShareInfoBean();
        bean.setTitle("上海交响乐团新年音乐会");
        bean.setDesc("贝多芬第九交响曲");
        bean.setImageUri(backend.baseUrl() + "/img/event-e1.png");
        bean.setLink("http://m.portal.example/wechatActivity/preActivityDetail.do?activityId=e1");
        bean.setAddIntegral(addIntegral);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra("bean", bean);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private String integral(int user) {
        // Reads userIntegral straight from the backend's users table; row 1 is the row both tests
        // expect to change or stay.
        return backend.table("users").get(user).getAsJsonObject().get("userIntegral").getAsString();
    }

    @Test
    public void sharingToWechatFriendsScoresTheSharer() {
        Login.as("13800000002", "123456a");
        open("1");
        Screen.tapText("微信好友");
        Intent sheet = Launch.nextIntent(null, 5000);
        assertEquals(Intent.ACTION_CHOOSER, sheet.getAction());
        Intent send = sheet.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("activityId=e1"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The score changes after the toast, so the test polls it for up to 5000 ms: the row's 30
        // becomes 40 after a scored share.
        Screen.await(() -> "40".equals(integral(1)), 5000);
    }

    @Test
    public void aShareWithoutScoreLeavesTheScoreAndTheSheetCloses() {
        Login.as("13800000002", "123456a");
        ShareActivity share = open("0");
        Screen.tapText("朋友圈");
        Launch.nextIntent(null, 5000);
        Launch.settle();
        // With addIntegral "0" the row keeps its 30 once pending work has settled.
        assertEquals("30", integral(1));
        // Back is sent straight to onKeyDown, and the sheet must finish itself in response.
        share.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(share.isFinishing());
    }
}
