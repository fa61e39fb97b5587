/*
 * Robolectric tests for AdvertActivity. Each test writes a small PNG into the app's external cache
 * and launches the screen with that file's path and a link. It then advances the main looper's
 * virtual clock and checks which activity the application was asked to start next. The countdown
 * label, the skip tap, the ad tap and the clipboard are each checked against the application's
 * queue of started intents, which nextStarted drains one entry at a time.
 */
package com.galreren.flutter_CloudStation.mvc.view.Main;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import com.galreren.flutter_CloudStation.mvc.view.ShortVideo.ShortVideoActivity;
import com.galreren.flutter_CultureCloud.MainActivity;
import com.galreren.flutter_CultureCloud.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalShanghai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import support.Screen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ad screen, opened by the splash with the cached ad's path and its link. */
@RunWith(RobolectricTestRunner.class)
public class AdvertActivityTest {
    /**
     * Passed to the screen as the "link" extra, and expected back unchanged as the web screen's
     * "url" extra when the ad is tapped.
     */
    private static final String LINK = "http://m.portal.example/wechatActivity/preActivityDetail.do?activityId=e1";

    /**
     * Writes a real 4×4 ARGB bitmap as PNG so the "path" extra names a file that can be decoded.
     * setup() runs create, start and resume, so the countdown is already running when this
     * returns.
     */
    private ActivityController<AdvertActivity> open() throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        File ad = new File(app.getExternalCacheDir(), "ad.png");
        // try-with-resources closes the stream, so the PNG is fully written before the activity is
        // built and reads the file.
        try (FileOutputStream out = new FileOutputStream(ad)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Robolectric.buildActivity(AdvertActivity.class, new Intent(app, AdvertActivity.class)
                .putExtra("path", ad.getAbsolutePath()).putExtra("link", LINK)).setup();
    }

    /**
     * Each call removes one intent from the started queue. It returns that intent's class name, or
     * null when nothing new was started, so two calls in a row see two different starts.
     */
    private String nextStarted() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void countsDownThenOpensTheFlutterHome() throws IOException {
        // The label starts at 5. 4500 ms of virtual time brings it to 1 with nothing started yet.
        // One more second makes 5.5 s in all, which is past the end, so the Flutter home has been
        // started and the ad screen is finishing.
        ActivityController<AdvertActivity> ad = open();
        assertTrue(Screen.texts().contains("跳过 5"));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertTrue(Screen.texts().contains("跳过 1"));
        assertNull(nextStarted());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), nextStarted());
        assertTrue(ad.get().isFinishing());
    }

    @Test
    public void skipOpensTheFlutterHomeOnce() throws IOException {
        open();
        // Skipping starts the home at once. The six idle seconds that follow must start nothing,
        // which shows the countdown does not open the home a second time.
        Screen.tapText("跳过 5");
        assertEquals(MainActivity.class.getName(), nextStarted());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(nextStarted());
    }

    @Test
    public void tappingTheAdOpensItsLink() throws IOException {
        ActivityController<AdvertActivity> ad = open();
        // Tapping the ad image opens the web screen with LINK. The six idle seconds afterwards
        // must not start the home as well.
        Screen.tap(ad.get().findViewById(R.id.start_img));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NativeWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(LINK, next.getStringExtra("url"));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(nextStarted());
    }

    @Test
    public void ordinaryCopiedTextStaysOnTheClipboard() throws IOException {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text without the ## markers that the next test wraps around its code.
        // After the screen opens and the looper settles, the clip must be unchanged.
        clipboard.setPrimaryClip(ClipData.newPlainText("note", "上海音乐厅 19:30"));
        open();
        shadowOf(getMainLooper()).idle();
        assertEquals("上海音乐厅 19:30", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aCopiedCodesVideoStaysInFrontAndTheCountdownGoesOnOnReturn() throws IOException {
        ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
                ClipData.newPlainText("share", "##" + Base64.encodeToString("ahwhy:5f0c2a9d1b7e4c3a8d6f1e2b3c4d5a6f".getBytes(), Base64.NO_WRAP) + "##"));
        ActivityController<AdvertActivity> ad = open();
        // With the marked clip present, the screen offers a confirm button, and tapping it opens
        // the short video screen.
        Screen.tapText("确定");
        assertEquals(ShortVideoActivity.class.getName(), nextStarted());
        ad.pause().stop(); // the video covers the ad screen
        // While the ad screen is stopped, six seconds start nothing. After restart and resume,
        // another six seconds bring the home, so the countdown resumes rather than restarting or
        // ending early.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertNull(nextStarted());
        ad.restart().start().resume();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(MainActivity.class.getName(), nextStarted());
    }
}
