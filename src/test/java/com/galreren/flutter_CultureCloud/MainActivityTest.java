/*
 * Tests of MainActivity, the engine it caches under "my_flutterEngine_id", and the methods Dart
 * calls on the "flutter_native" and "ct_flutter_aes" channels. Before each test, the home is set
 * up, the cached engine's DartExecutor is taken, and the first intent the home started is kept as
 * the Flutter screen. Each call goes through dart.callFromDart, and its reply is checked for
 * answered, value or notImplemented. The effects are read from the started intents, the backend's
 * tables and the calls recorded toward Dart. The web screen and short video helpers open the
 * native screens exactly as Dart does.
 */
package com.galreren.flutter_CultureCloud;

import android.app.Application;
import android.app.ProgressDialog;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.content.Intent;
import android.util.Base64;

import com.galreren.flutter_CloudStation.mvc.view.ShortVideo.ShortVideoActivity;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.customView.webView.NativeWebViewActivity;
import com.galreren.flutter_CultureCloud.entity.UserBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import backend.PortalBackend;
import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Flutter home, the calls Dart makes on its channels and the calls made toward Dart. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private PortalBackend backend;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> home;
    private DartExecutor dart;
    private ActivityController<ShortVideoActivity> videos;
    private Intent flutter;

    @Before
    public void startHome() {
        backend = PortalBackend.start();
        home = Robolectric.buildActivity(MainActivity.class).setup();
        dart = FlutterEngineCache.getInstance().get("my_flutterEngine_id").getDartExecutor();
        // The first start popped here is the Flutter screen. Later nextStarted calls therefore see
        // only what each test's own calls start.
        flutter = nextStarted();
    }

    @After
    public void stopBackend() {
        if (videos != null) videos.destroy(); // with its 15 s score timer, which would post during a later test
        backend.stop();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static Map<String, String> args(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        // Pairs alternating arguments, so args("a","1","b","2") gives {a=1, b=2}. An odd count
        // throws when the last key has no value.
        for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        return map;
    }

    @Test
    public void startsTheCachedEngineWithItsChannelsAndOpensFlutter() {
        FlutterEngine engine = FlutterEngineCache.getInstance().get("my_flutterEngine_id");
        assertTrue(engine.getDartExecutor().isExecutingDart());
        // The home finishes as soon as it has started the engine and launched the Flutter screen.
        assertTrue(home.get().isFinishing());
        assertTrue(engine.getPlugins().has(cn.galreren.ct_flutter_aes.CTFlutterAesPlugin.class));
        assertTrue(engine.getPlugins().has(com.galreren.flutter_CultureCloud.api.FlutterPluginJumpToActivity.class));

        Robolectric.buildActivity(FlutterActivity.class, flutter).setup();
        // The Flutter screen built from the kept intent shows the route text, and the home's
        // handler answers getHomeTopImage.
        assertTrue(Screen.texts().contains("Flutter /myApp"));
        assertTrue(dart.callFromDart("flutter_native", "getHomeTopImage", null).answered);
    }

    @Test
    public void toWebViewOpensTheWebScreenWithTheStoredLocation() {
        String geo = "{\"latitude\":31.23,\"longitude\":121.47}";
        // The stored location is a Base64-encoded JSON object read from the Flutter preferences
        // key.
        MyApplication.sharepref.edit().putString("flutter.ct_geo_location",
                Base64.encodeToString(geo.getBytes(), Base64.NO_WRAP)).commit();
        DartExecutor.Reply reply = dart.callFromDart("flutter_native", "toWebView", args("url", "http://m.portal.example/sh/event.html?id=e1",
                "sessionId", "s1", "userId", "u1", "timestamp", "1700000000000", "shopPath", "sh"));
        assertTrue(reply.answered);
        Intent web = nextStarted();
        assertEquals(NativeWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The URL already has a query, so lat and lon are appended with &. The stored numbers also
        // come back from getlocation_by_android as doubles.
        assertEquals("http://m.portal.example/sh/event.html?id=e1&lat=31.23&lon=121.47", web.getStringExtra("url"));
        assertEquals("u1", web.getStringExtra("userId"));

        Map<?, ?> location = (Map<?, ?>) dart.callFromDart("flutter_native", "getlocation_by_android", null).value;
        assertEquals(31.23, location.get("lat"));
        assertEquals(121.47, location.get("lon"));
    }

    @Test
    public void toWebViewWithAnEmptySessionSendsNoUser() {
        dart.callFromDart("flutter_native", "toWebView", args("url", "http://m.portal.example/sh/a.html",
                "sessionId", "", "userId", "u1", "timestamp", "", "shopPath", "sh"));
        Intent web = nextStarted();
        // With an empty sessionId, no userId extra is sent. With no stored location, lat and lon
        // are 0, appended with ? because the URL had no query.
        assertEquals("http://m.portal.example/sh/a.html?lat=0&lon=0", web.getStringExtra("url"));
        assertFalse(web.hasExtra("userId"));
        assertEquals(0.0, ((Map<?, ?>) dart.callFromDart("flutter_native", "getlocation_by_android", null).value).get("lat"));
    }

    @Test
    public void updateDownloadsTheApkWithProgressThenInstallsIt() throws Exception {
        Robolectric.buildActivity(FlutterActivity.class, flutter).setup();
        // The update call is answered at once, and the download then runs in the background.
        assertTrue(dart.callFromDart("flutter_native", "flutter_updata_by_android",
                args("versionNo", "2.0", "updateType", "1", "updateLink", backend.baseUrl() + "/download/portal.apk")).answered);
        Screen.await(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog, 5000);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // A one-element array lets the polling lambda keep the intent it popped, since a lambda
        // cannot assign a local variable.
        Intent[] install = new Intent[1];
        Screen.await(() -> (install[0] = nextStarted()) != null, 10000);

        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // When the install intent is sent, the dialog has reached 100 and is closed. update.apk in
        // the files dir holds exactly the bytes the backend served.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        File apk = new File(app.getFilesDir(), "update.apk");
        assertEquals("portal-apk-stand-in", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void gotoNativePageOpensTheSharedShortVideo() {
        DartExecutor.Reply reply = dart.callFromDart("flutter_native", "gotoNativePage",
                args("pageName", "shortVideo", "type", "1", "videoId", "v1", "channelId", "c1"));
        assertTrue(reply.answered);
        Intent video = nextStarted();
        assertEquals(ShortVideoActivity.class.getName(), video.getComponent().getClassName());
        // The string type "1" arrives as an int extra of 1.
        assertEquals(1, video.getIntExtra("type", 0));
        assertEquals("v1", video.getStringExtra("videoId"));
        // An unknown pageName is still answered, but no screen is started.
        assertTrue(dart.callFromDart("flutter_native", "gotoNativePage", args("pageName", "other")).answered);
        assertNull(nextStarted());
    }

    @Test
    public void homeTopImageAndCookiesAndUnknownCalls() {
        MyApplication.sharepref.edit().putString("fileName_homeTopImg", "/cache/top.png").commit();
        // getHomeTopImage wraps the stored path in a JSON object under imgPath.
        assertEquals("{\"imgPath\":\"/cache/top.png\"}", dart.callFromDart("flutter_native", "getHomeTopImage", null).value);
        assertTrue(dart.callFromDart("flutter_native", "deleteWebCookiesCache", null).answered);
        // A method this handler does not know gets a notImplemented reply rather than an error.
        assertTrue(dart.callFromDart("flutter_native", "noSuchMethod", null).notImplemented);
    }

    @Test
    public void aesEncryptsAndDecryptsWhatDartHandsIt() {
        // The key and iv are 16 characters each, the size AES-128 takes. Encrypting and then
        // decrypting must return the original text, and the ciphertext must not contain the plain
        // digits.
        Map<String, String> plain = args("data", "手机号13800000001", "key", "0123456789abcdef", "iv", "fedcba9876543210");
        String secret = (String) dart.callFromDart("ct_flutter_aes", "encrypt", plain).value;
        assertFalse(secret.contains("13800000001"));
        Map<String, String> cipher = args("data", secret, "key", "0123456789abcdef", "iv", "fedcba9876543210");
        assertEquals("手机号13800000001", dart.callFromDart("ct_flutter_aes", "decrypt", cipher).value);
        assertEquals("Android 15", dart.callFromDart("ct_flutter_aes", "getPlatformVersion", null).value);
        // sign is not handled by the aes channel.
        assertTrue(dart.callFromDart("ct_flutter_aes", "sign", cipher).notImplemented);
    }

    private MethodCall lastCallToDart() {
        java.util.List<MethodCall> calls = dart.getCallsToDart("flutter_native");
        // Returns the latest method sent toward Dart on flutter_native, or null when none was
        // sent.
        return calls.isEmpty() ? null : calls.get(calls.size() - 1);
    }

    /** The web screen as Dart opens it, for a session that began minutesAgo. */
    private NativeWebViewActivity openWebScreen(int minutesAgo) {
        // The session start is set minutesAgo before now. For example, 29 gives now − 1,740,000
        // ms.
        String sessionStart = String.valueOf(System.currentTimeMillis() - minutesAgo * 60_000L);
        dart.callFromDart("flutter_native", "toWebView", args("url", "http://m.portal.example/sh/event.html",
                "sessionId", "s1", "userId", "u1", "timestamp", sessionStart, "shopPath", "sh"));
        return Robolectric.buildActivity(NativeWebViewActivity.class, nextStarted()).setup().get();
    }

    @Test
    public void theWebScreenHandsTheAppsOwnPagesToDart() {
        NativeWebViewActivity web = openWebScreen(29);
        WebView page = (WebView) web.getWebView().getView();
        // A touch-up makes the screen check the session's age. At 29 minutes it sends nothing.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        WebViewClient client = shadowOf(page).getWebViewClient();
        // An ordinary page is loaded in the web view itself (the method returns false) and nothing
        // goes to Dart. The index page is intercepted and sent as "home" with the current URL, and
        // the screen finishes.
        assertFalse(client.shouldOverrideUrlLoading(page, "http://m.portal.example/sh/venue.html?id=v1"));
        assertNull(lastCallToDart());

        assertTrue(client.shouldOverrideUrlLoading(page, "http://m.portal.example/sh/index.html"));
        MethodCall home = lastCallToDart();
        assertEquals("home", home.method);
        assertEquals("home", ((Map<?, ?>) home.arguments).get("pushType"));
        assertEquals(page.getUrl(), ((Map<?, ?>) home.arguments).get("nowUrlStr"));
        assertTrue(web.isFinishing());
    }

    @Test
    public void aWebSessionOverHalfAnHourOldAsksDartToLogIn() {
        NativeWebViewActivity web = openWebScreen(31);
        // At 31 minutes the session is past half an hour, so the touch-up sends "login" and closes
        // the screen.
        web.getWebView().getView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        assertEquals("login", lastCallToDart().method);
        assertTrue(web.isFinishing());
    }

    /** The short videos as Dart opens them, once the first video's buttons are bound. */
    private ShortVideoActivity openVideos() {
        dart.callFromDart("flutter_native", "gotoNativePage", args("pageName", "shortVideo", "type", "0", "videoId", "", "channelId", ""));
        videos = Robolectric.buildActivity(ShortVideoActivity.class, nextStarted()).setup();
        // Waits up to 10 s until the like button has a click listener, which means the first
        // video's data is bound.
        Screen.await(() -> {
            View like = videos.get().findViewById(R.id.like_ll);
            return like != null && like.hasOnClickListeners();
        }, 10000);
        return videos.get();
    }

    private static void logIn(String userId) {
        UserBean.userinfo user = new UserBean.userinfo();
        // Stores a user that has only a userId, which is enough for the short video screen to
        // treat someone as logged in.
        user.setUserId(userId);
        MyApplication.putPref(user);
    }

    @Test
    public void likingAVideoWithNobodyLoggedInAsksDartToLogIn() {
        ShortVideoActivity videos = openVideos();
        // With no stored user, liking sends "login" (pushType "login") to Dart and closes the
        // videos.
        Screen.tap(videos.findViewById(R.id.like_ll));
        MethodCall login = lastCallToDart();
        assertEquals("login", login.method);
        assertEquals("login", ((Map<?, ?>) login.arguments).get("pushType"));
        assertTrue(videos.isFinishing());
    }

    @Test
    public void theStoredUserIsReadBackForTheLike() {
        logIn("u1");
        ShortVideoActivity videos = openVideos();
        Screen.tap(videos.findViewById(R.id.like_ll));
        // The stored user's like reaches the backend as a "wants" record for u1 of kind "24". Dart
        // is not called, and the screen stays open.
        Screen.await(() -> backend.table("wants").toString().contains("{\"userId\":\"u1\",\"kind\":\"24\""), 10000);
        assertNull(lastCallToDart());
        assertFalse(videos.isFinishing());
    }
}
