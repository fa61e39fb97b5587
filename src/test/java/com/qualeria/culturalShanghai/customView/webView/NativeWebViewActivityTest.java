/*
 * Tests the in-app browser opened with a url and a title extra: the page load, the JavaScript
 * object "injs" whose methods start native screens, tel: links, file uploads and the back key.
 * PickerResult shadows WebChromeClient.FileChooserParams.parseResult so a picker result can be
 * turned into the Uri array the page's callback receives. setUp starts PortalBackend and builds a
 * fully set-up screen for each test. fromPage runs one bridge call on a separate thread and polls
 * for the Intent it starts.
 */
package com.qualeria.culturalShanghai.customView.webView;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import com.qualeria.culturalShanghai.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalShanghai.mvc.view.Main.SearchEventActivity;
import com.qualeria.culturalShanghai.mvc.view.Main.SearchSpaceActivity;
import com.qualeria.culturalShanghai.mvc.view.Space.SpaceDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import backend.PortalBackend;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The in-app browser as the Me tab's "关于文化云" opens it: the page, the injs bridge, tel: links, uploads, back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NativeWebViewActivityTest.PickerResult.class)
public class NativeWebViewActivityTest {
    /** The device's WebView provider reads a picker's result; Robolectric has none: the picked Uri, as the platform gives it. */
    @Implements(WebChromeClient.FileChooserParams.class)
    public static class PickerResult {
        @Implementation
        protected static Uri[] parseResult(int resultCode, Intent data) {
            return resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? new Uri[]{data.getData()} : null;
        }
    }


    private static final String URL = "http://m.app-server.example/wechatUser/preCulture.do?type=app&version=1.0";
    private PortalBackend backend;
    private NativeWebViewActivity a;

    @Before
    public void setUp() {
        backend = PortalBackend.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NativeWebViewActivity.class)
                .putExtra("url", URL).putExtra("title", "关于文化云");
        // setup() runs through resume, so the page URL is already loaded and the title shown when
        // each test starts.
        a = Robolectric.buildActivity(NativeWebViewActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Calls the bridge as the page's script does (on another thread) and returns the screen it opens. */
    private Intent fromPage(Consumer<NativeJavascriptInterface> call) throws InterruptedException {
        NativeJavascriptInterface injs = (NativeJavascriptInterface) shadowOf(a.webview).getJavascriptInterface("injs");
        // join() only waits for the bridge call itself; anything it passes on to the main thread
        // is picked up by the polling below.
        Thread t = new Thread(() -> call.accept(injs));
        t.start();
        t.join();
        ShadowActivity shadow = shadowOf(a);
        AtomicReference<Intent> next = new AtomicReference<>();
        Screen.await(() -> {
            // Once an Intent is taken it is kept, because getNextStartedActivity removes it from
            // the queue and a later poll would return null.
            if (next.get() == null) next.set(shadow.getNextStartedActivity());
            return next.get() != null;
        }, 10000);
        return next.get();
    }

    @Test
    public void loadsThePageWhoseBridgeOpensNativeScreens() throws InterruptedException {
        assertEquals(URL, shadowOf(a.webview).getLastLoadedUrl());
        assertTrue(Screen.texts().contains("关于文化云"));

        // toEventDetail starts the event screen with a serializable bean under "bean", not just
        // the id.
        Intent event = fromPage(j -> j.toEventDetail("e1"));
        assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
        assertNotNull(event.getSerializableExtra("bean"));
        assertEquals(SpaceDetailActivity.class.getName(), fromPage(j -> j.toVenueDetail("v1")).getComponent().getClassName());
        assertEquals(SearchEventActivity.class.getName(), fromPage(j -> j.searchEvent("音乐会")).getComponent().getClassName());
        assertEquals(SearchSpaceActivity.class.getName(), fromPage(j -> j.searchVenue("美术馆")).getComponent().getClassName());
    }

    @Test
    public void aTelLinkAsksBeforeCalling() {
        // Returning true means the WebView does not load the tel: URL; the number is shown in a
        // confirmation dialog first.
        assertTrue(shadowOf(a.webview).getWebViewClient().shouldOverrideUrlLoading(a.webview, "tel:02161234567"));
        assertTrue(Screen.texts().contains("02161234567"));
        Screen.tapText("确定");
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Uri.parse("tel:02161234567"), call.getData());
    }

    @Test
    public void anUploadGetsThePickedFileAndBackLeaves() {
        AtomicReference<Uri[]> picked = new AtomicReference<>();
        WebChromeClient.FileChooserParams params = new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        };
        ValueCallback<Uri[]> callback = picked::set;
        // Returning true tells the WebView the screen has taken over the chooser and will answer
        // the callback.
        assertTrue(shadowOf(a.webview).getWebChromeClient().onShowFileChooser(a.webview, callback, params));
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/1");
        // The result goes through the PickerResult shadow, so the callback receives exactly the
        // returned Uri.
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, picked.get()[0]);

        // With two history entries, the first back key goes back inside the WebView and leaves the
        // screen open; the second, with no earlier page left, finishes it.
        shadowOf(a.webview).pushEntryToHistory(URL);
        shadowOf(a.webview).pushEntryToHistory(URL + "&page=2");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(a.isFinishing());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(a.isFinishing());
    }
}
