/*
 * Checks, under Robolectric against a local PortalBackend, that the web screen reads the clipboard
 * when it comes back to the front. It offers to open a short video only when the copied text
 * carries a Base64 code between "##" marks whose decoded form has the expected prefix and a full
 * id. Each test starts a fresh backend in startBackend and stops it in stopBackend.
 * copyAndComeBack drives the activity through pause, stop, restart and resume around a clipboard
 * write, so the check happens on resume and not on first launch.
 */
package com.galreren.flutter_CultureCloud.base;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import com.galreren.flutter_CloudStation.mvc.view.ShortVideo.ShortVideoActivity;
import com.galreren.flutter_CultureCloud.customView.webView.NativeWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.PortalBackend;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A video share code on the clipboard, found when a host screen (here the web screen) resumes. */
@RunWith(RobolectricTestRunner.class)
public class BaseMvcActivityTest {
    /**
     * The id the share code carries; the first test expects it back unchanged as the videoId extra
     * of the started video screen.
     */
    private static final String VIDEO = "5f0c2a9d1b7e4c3a8d6f1e2b3c4d5a6f";
    private final Application app = RuntimeEnvironment.getApplication();
    private PortalBackend backend;

    @Before
    public void startBackend() {
        backend = PortalBackend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** The user leaves the web screen, copies the text elsewhere and comes back. */
    private void copyAndComeBack(String text) {
        // setup() runs create, start and resume, so the screen is already in front before the user
        // leaves it.
        ActivityController<NativeWebViewActivity> web = Robolectric.buildActivity(NativeWebViewActivity.class,
                new Intent(app, NativeWebViewActivity.class).putExtra("url", "http://m.portal.example/sh/event.html")).setup();
        web.pause().stop();
        // The clip is written while the screen is stopped, so the only point where the screen can
        // notice it is the resume that follows.
        clipboard().setPrimaryClip(ClipData.newPlainText("share", text));
        web.restart().start().resume();
        Screen.texts();
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    /**
     * NO_WRAP keeps the encoded code on one line, so it sits between the "##" marks with no line
     * break inside it.
     */
    private static String code(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void aCopiedVideoCodeOpensTheVideo() {
        // The code is embedded in surrounding share text; only the part between the two "##" marks
        // has to be recognised.
        copyAndComeBack("【文化云】看看这个视频##" + code("ahwhy:" + VIDEO) + "##复制后打开文化云");
        Screen.awaitText("确认打开视频页吗");
        Screen.tapText("确定");
        Intent video = shadowOf(app).getNextStartedActivity();
        assertEquals(ShortVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(1, video.getIntExtra("type", 0));
        assertEquals(VIDEO, video.getStringExtra("videoId"));
        // After confirming, the clipboard is overwritten with an empty string, so coming back
        // again finds nothing to offer.
        assertEquals("", clipboard().getPrimaryClip().getItemAt(0).getText().toString());

        // Building the video screen from the very Intent that was started shows that the extras
        // are enough for it to load the clip's title from the backend.
        Robolectric.buildActivity(ShortVideoActivity.class, video).setup();
        Screen.awaitText("交响乐团排练花絮");
    }

    @Test
    public void otherCopiedTextIsLeftAlone() {
        // Two near-misses: the right prefix with a short id, then a full id with a different
        // prefix; neither raises the prompt nor starts any screen.
        copyAndComeBack("##" + code("ahwhy:short") + "##");
        assertFalse(Screen.texts().contains("确认打开视频页吗"));
        copyAndComeBack("##" + code("other:" + VIDEO) + "##");
        assertFalse(Screen.texts().contains("确认打开视频页吗"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
