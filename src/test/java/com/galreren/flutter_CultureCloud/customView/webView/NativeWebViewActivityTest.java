/*
 * Exercises the web screen as Flutter's home opens it, driving the page side through the
 * JavaScript object registered as "whySDK". It watches the replies the screen writes back as
 * javascript: URLs or evaluated script on the shadow WebView. openFromFlutter starts MainActivity,
 * sends a toWebView method call over the "flutter_native" channel and builds the web screen from
 * the Intent that call starts, and every test begins with it. The payment tests log in first and
 * read the "payRequests" table PortalBackend keeps. stopBackend also clears the static channel,
 * pay result and WeChat order id on MyApplication.
 */
package com.galreren.flutter_CultureCloud.customView.webView;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.galreren.flutter_CloudStation.customView.webView.FlutterJavascriptInterface;
import com.galreren.flutter_CloudStation.entity.ShareInfoBean;
import com.galreren.flutter_CloudStation.mvc.view.Main.ShareActivity;
import com.galreren.flutter_CloudStation.mvc.view.Order.PayActivity;
import com.galreren.flutter_CultureCloud.MainActivity;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.Map;

import backend.PortalBackend;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import support.Login;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The host's web screen, its whySDK bridge and the in-page payment. */
@RunWith(RobolectricTestRunner.class)
public class NativeWebViewActivityTest {
    private static final String PAGE = "http://m.portal.example/sh/activity/detail.html?activityId=e1";
    private PortalBackend backend;
    private NativeWebViewActivity screen;
    private ActivityController<NativeWebViewActivity> controller;

    @Before
    public void startBackend() {
        backend = PortalBackend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
        // These values live in static fields, so they are reset after each test to keep a WeChat
        // order id or pay result set by one test from being read by the next.
        MyApplication.Companion.setChannel(null);
        MyApplication.staticBean.setPayResultEntity(null);
        MyApplication.staticBean.WXorderId = null;
    }

    /** The web screen as Flutter's toWebView opens it from the running home. */
    private NativeWebViewActivity openFromFlutter(String url) {
        // The home screen is started first; the toWebView call below goes through the Flutter
        // engine held on MyApplication.
        Robolectric.buildActivity(MainActivity.class).setup();
        Map<String, String> args = new HashMap<>();
        args.put("url", url);
        args.put("sessionId", "");
        args.put("timestamp", String.valueOf(System.currentTimeMillis()));
        args.put("shopPath", "sh");
        dart().callFromDart("flutter_native", "toWebView", args);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other activities may be started before the web screen, so started Intents are drained
        // until the first one naming NativeWebViewActivity; if the queue runs out first, next
        // becomes null and the loop throws a NullPointerException.
        while (!NativeWebViewActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The controller is kept so the WeChat test can pause, stop and resume this same screen
        // instance.
        controller = Robolectric.buildActivity(NativeWebViewActivity.class, next).setup();
        screen = controller.get();
        return screen;
    }

    private static DartExecutor dart() {
        return MyApplication.flutterEngine.getDartExecutor();
    }

    private ShadowWebView web() {
        // getWebView() returns a wrapper; getView() gives the platform WebView, whose shadow
        // records loaded URLs, evaluated script and registered JavaScript interfaces.
        return shadowOf((WebView) screen.getWebView().getView());
    }

    /** The page's window.whySDK. */
    private FlutterJavascriptInterface bridge() {
        // Bridge methods are then called directly from the test thread, as if the page script had
        // called them.
        return (FlutterJavascriptInterface) web().getJavascriptInterface("whySDK");
    }

    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pageNamesTheScreenAndAsksForTheLocation() {
        String location = "{\"latitude\":31.2291,\"longitude\":121.4762,\"city\":\"上海市\"}";
        // The location is stored as Base64 of a JSON string under a "flutter."-prefixed key, the
        // form Flutter's shared_preferences plugin uses, so the screen reads what the Dart side
        // would have saved.
        MyApplication.sharepref.edit().putString("flutter.ct_geo_location", Base64.encodeToString(location.getBytes(), Base64.NO_WRAP)).commit();

        openFromFlutter(PAGE);
        screen.getWebView().getWebChromeClient().onReceivedTitle(screen.getWebView(), "新年音乐会");
        assertTrue(Screen.texts().contains("新年音乐会"));
        bridge().invokeNative("changeNavTitle", "{\"navTitle\":\"活动详情\"}");
        assertTrue(Screen.texts().contains("活动详情"));
        // Each bridge call is answered by loading a javascript: URL that names the call and passes
        // its result, here an empty string.
        assertEquals("javascript:app.ct_commonCallbackFromNative(\"changeNavTitle\",\"\")", web().getLastLoadedUrl());

        bridge().invokeNative("getUserGeoLocation", "");
        // The reply nests a JSON string inside a JavaScript string argument, so its quotes arrive
        // escaped; the stored latitude 31.2291 comes back as the string "31.2291" under userLat.
        assertTrue(web().getLastLoadedUrl(), web().getLastLoadedUrl().contains("\\\"userLat\\\":\\\"31.2291\\\""));
    }

    @Test
    public void pageWindowsAndExits() {
        openFromFlutter(PAGE);
        bridge().invokeNative("openNewWindow", "{\"url\":\"http://m.portal.example/sh/venue.html\"}");
        Intent window = nextStarted();
        assertEquals(NativeWebViewActivity.class.getName(), window.getComponent().getClassName());
        assertEquals("http://m.portal.example/sh/venue.html", window.getStringExtra("url"));

        bridge().invokeNative("rootPage", "");
        // The effects of rootPage are only seen after the main looper is idled, so the call to
        // Dart and the finish are queued there.
        shadowOf(Looper.getMainLooper()).idle();
        MethodCall home = dart().getCallsToDart("flutter_native").get(0);
        assertEquals("home", home.method);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shareButtonSharesWhatThePageGives() {
        openFromFlutter(PAGE);
        // An isShow of "1" shows the share button (commitRv); tapping it asks the page for its
        // share info by evaluating getShareInfo().
        bridge().invokeNative("setAppShareButtonStatus", "{\"isShow\":\"1\"}");
        Screen.tap(screen.commitRv);
        assertEquals("javascript:getShareInfo()", web().getLastEvaluatedJavascript());
        // evaluateJavascript hands back the result JSON-encoded, hence the outer quotes and
        // escaped inner quotes. The page gives an empty link, and the bean's link comes out as the
        // screen's own url.
        web().getLastEvaluatedJavascriptCallback().onReceiveValue(
                "\"{\\\"title\\\":\\\"新年音乐会\\\",\\\"desc\\\":\\\"来听\\\",\\\"imgUrl\\\":\\\"\\\",\\\"link\\\":\\\"\\\",\\\"addIntegral\\\":\\\"1\\\"}\"");

        Intent share = nextStarted();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        ShareInfoBean bean = (ShareInfoBean) share.getSerializableExtra("bean");
        assertEquals("新年音乐会", bean.getTitle());
        assertEquals(screen.getUrl(), bean.getLink());
    }

    @Test
    public void telLinkAsksBeforeCalling() {
        openFromFlutter(PAGE);
        // Returning true means the WebView does not load the tel: URL itself; a confirmation
        // dialog showing the number appears instead.
        assertTrue(screen.getWebView().getWebViewClient().shouldOverrideUrlLoading(screen.getWebView(), "tel:021-53866666"));
        Screen.awaitText("021-53866666");
        Screen.tapText("确定");
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_VIEW, call.getAction());
        assertEquals("tel:021-53866666", call.getDataString());
    }

    @Test
    public void pickedPictureGoesBackToThePage() {
        openFromFlutter(PAGE);
        Uri[] given = new Uri[1];
        screen.getWebView().getWebChromeClient().openFileChooser(uri -> given[0] = uri, "image/*", "");
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("image/*", chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());

        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Delivering RESULT_OK with a data Uri must hand that same Uri to the page's callback.
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(photo));
        assertEquals(photo, given[0]);
    }

    @Test
    public void backOnTheFirstPageGoesToTheFlutterHome() {
        openFromFlutter(PAGE);
        // On the first page there is no history to go back in, so back starts the Flutter home and
        // finishes the web screen.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void orderPayOpensThePaymentScreen() {
        openFromFlutter(PAGE);
        // appOrderPay opens the native payment screen with the order id under "id" and closes the
        // web screen.
        bridge().invokeNative("appOrderPay", "{\"orderId\":\"o1\"}");
        Intent pay = nextStarted();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("o1", pay.getStringExtra("id"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void inPageAlipayTellsThePageItIsUnpaid() {
        Login.as("13800000001", "abc123");
        openFromFlutter(PAGE);
        // The reply comes asynchronously after the request to the backend, so the test polls up to
        // 20000 ms for a loaded URL mentioning appPay.
        bridge().appPay("{\"payMethod\":\"alipay\",\"orderId\":\"o1\",\"orderType\":0}");
        Screen.await(() -> String.valueOf(web().getLastLoadedUrl()).contains("appPay"), 20000);

        // The expected outcome here is a "fail" reply to the page and a failure toast, while the
        // backend has still recorded a pay request on the alipay channel.
        assertEquals("javascript:ct_commonCallbackFromNative(\"appPay\",\"fail\")", web().getLastLoadedUrl());
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals("alipay", backend.table("payRequests").get(0).getAsJsonObject().get("channel").getAsString());
    }

    @Test
    public void inPageWechatPaySendsTheOrderToWechat() {
        Login.as("13800000001", "abc123");
        openFromFlutter(PAGE);
        bridge().appPay("{\"payMethod\":\"wechat\",\"orderId\":\"o1\",\"orderType\":0}");
        // The WeChat path counts as sent once the static WXorderId holds the order id.
        Screen.await(() -> "o1".equals(MyApplication.staticBean.WXorderId), 10000);
        assertEquals("wechat", backend.table("payRequests").get(0).getAsJsonObject().get("channel").getAsString());
    }

    @Test
    public void wechatsAnswerReachesThePageWhenItResumes() {
        Login.as("13800000001", "abc123");
        openFromFlutter(PAGE);
        // errCode 0 and -2 are replayed in turn: 0 must reach the page as "success" and -2 as
        // "cancel".
        for (int errCode : new int[]{0, -2}) {
            // Cleared on each pass so the await below waits for this pass's request and is not
            // satisfied by the previous one.
            MyApplication.staticBean.WXorderId = null;
            bridge().appPay("{\"payMethod\":\"wechat\",\"orderId\":\"o1\",\"orderType\":0}");
            Screen.await(() -> "o1".equals(MyApplication.staticBean.WXorderId), 10000);
            controller.pause().stop(); // WeChat in front, then its reply Intent opens the app's WeChat entry
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            Bundle reply = new Bundle();
            resp.toBundle(reply);
            // onResp is handed the response directly; the page only hears the outcome after the
            // web screen below is restarted and resumed.
            Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    WXPayEntryActivity.class).putExtras(reply)).setup().get().onResp(resp); // as the SDK's handleIntent hands it on
            controller.restart().start().resume();
            String told = "javascript:ct_commonCallbackFromNative(\"appPay\",\"" + (errCode == 0 ? "success" : "cancel") + "\")";
            Screen.await(() -> told.equals(web().getLastLoadedUrl()), 10000);
        }
    }

    @Test
    public void otherPayMethodIsRefused() {
        openFromFlutter(PAGE);
        // An unknown payMethod is refused with a toast before any request reaches the backend, so
        // payRequests stays empty.
        bridge().appPay("{\"payMethod\":\"unionpay\",\"orderId\":\"o1\",\"orderType\":0}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("不支持的支付类型", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.table("payRequests").size());
    }
}
