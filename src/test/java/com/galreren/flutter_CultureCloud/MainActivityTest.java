package com.galreren.flutter_CultureCloud;

import android.app.Application;
import android.content.Intent;
import android.util.Base64;

import com.galreren.flutter_CloudStation.mvc.view.ShortVideo.ShortVideoActivity;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.customView.webView.NativeWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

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

/** F3-F6: the Flutter home, the calls Dart makes on its channels and the calls made toward Dart. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private PortalBackend backend;
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<MainActivity> home;
    private DartExecutor dart;
    private Intent flutter;

    @Before
    public void startHome() {
        backend = PortalBackend.start();
        home = Robolectric.buildActivity(MainActivity.class).setup();
        dart = FlutterEngineCache.getInstance().get("my_flutterEngine_id").getDartExecutor();
        flutter = nextStarted();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static Map<String, String> args(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) map.put(keyValues[i], keyValues[i + 1]);
        return map;
    }

    @Test
    public void startsTheCachedEngineWithItsChannelsAndOpensFlutter() {
        FlutterEngine engine = FlutterEngineCache.getInstance().get("my_flutterEngine_id");
        assertTrue(engine.getDartExecutor().isExecutingDart());
        assertTrue(home.get().isFinishing());
        assertTrue(engine.getPlugins().has(cn.galreren.ct_flutter_aes.CTFlutterAesPlugin.class));
        assertTrue(engine.getPlugins().has(com.galreren.flutter_CultureCloud.api.FlutterPluginJumpToActivity.class));

        Robolectric.buildActivity(FlutterActivity.class, flutter).setup();
        assertTrue(Screen.texts().contains("Flutter /myApp"));
        assertTrue(dart.callFromDart("flutter_native", "getHomeTopImage", null).answered);
    }

    @Test
    public void toWebViewOpensTheWebScreenWithTheStoredLocation() {
        String geo = "{\"latitude\":31.23,\"longitude\":121.47}";
        MyApplication.sharepref.edit().putString("flutter.ct_geo_location",
                Base64.encodeToString(geo.getBytes(), Base64.NO_WRAP)).commit();
        DartExecutor.Reply reply = dart.callFromDart("flutter_native", "toWebView", args("url", "http://m.portal.example/sh/event.html?id=e1",
                "sessionId", "s1", "userId", "u1", "timestamp", "1700000000000", "shopPath", "sh"));
        assertTrue(reply.answered);
        Intent web = nextStarted();
        assertEquals(NativeWebViewActivity.class.getName(), web.getComponent().getClassName());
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
        assertEquals("http://m.portal.example/sh/a.html?lat=0&lon=0", web.getStringExtra("url"));
        assertFalse(web.hasExtra("userId"));
    }

    @Test
    public void gotoNativePageOpensTheSharedShortVideo() {
        DartExecutor.Reply reply = dart.callFromDart("flutter_native", "gotoNativePage",
                args("pageName", "shortVideo", "type", "1", "videoId", "v1", "channelId", "c1"));
        assertTrue(reply.answered);
        Intent video = nextStarted();
        assertEquals(ShortVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(1, video.getIntExtra("type", 0));
        assertEquals("v1", video.getStringExtra("videoId"));
        assertTrue(dart.callFromDart("flutter_native", "gotoNativePage", args("pageName", "other")).answered);
        assertNull(nextStarted());
    }

    @Test
    public void homeTopImageAndCookiesAndUnknownCalls() {
        MyApplication.sharepref.edit().putString("fileName_homeTopImg", "/cache/top.png").commit();
        assertEquals("{\"imgPath\":\"/cache/top.png\"}", dart.callFromDart("flutter_native", "getHomeTopImage", null).value);
        assertTrue(dart.callFromDart("flutter_native", "deleteWebCookiesCache", null).answered);
        assertTrue(dart.callFromDart("flutter_native", "noSuchMethod", null).notImplemented);
    }

    @Test
    public void aesEncryptsAndDecryptsWhatDartHandsIt() {
        Map<String, String> plain = args("data", "手机号13800000001", "key", "0123456789abcdef", "iv", "fedcba9876543210");
        String secret = (String) dart.callFromDart("ct_flutter_aes", "encrypt", plain).value;
        assertFalse(secret.contains("13800000001"));
        Map<String, String> cipher = args("data", secret, "key", "0123456789abcdef", "iv", "fedcba9876543210");
        assertEquals("手机号13800000001", dart.callFromDart("ct_flutter_aes", "decrypt", cipher).value);
        assertEquals("Android 15", dart.callFromDart("ct_flutter_aes", "getPlatformVersion", null).value);
        assertTrue(dart.callFromDart("ct_flutter_aes", "sign", cipher).notImplemented);
    }
}
