/*
 * Tests of PayActivity against a PortalBackend, with a user logged in before each test. open
 * launches the screen with an order id in the "id" extra. payChannel reads the channel of the
 * first payment request the backend received. Cleanup destroys the screen and clears two static
 * payment fields on MyApplication.staticBean, so a result left by one test cannot carry into the
 * next. Every test must call open, since the cleanup dereferences shown without a null check.
 */
package com.galreren.flutter_CloudStation.mvc.view.Order;

import android.content.Intent;

import com.galreren.flutter_CultureCloud.application.GlobalConsts;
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
import org.robolectric.shadows.ShadowToast;

import backend.PortalBackend;
import support.Login;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an event order, opened by the web page's appOrderPay with the order's id. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private PortalBackend backend;
    private ActivityController<PayActivity> shown;

    @Before
    public void startBackend() {
        backend = PortalBackend.start();
        Login.as("13800000001", "abc123");
    }

    @After
    public void stopBackend() {
        shown.pause().stop().destroy(); // its countdown timer stops
        backend.stop();
        // The Alipay test leaves ALI_payStatus at 2, and these resets put the shared static fields
        // back to their idle values.
        MyApplication.staticBean.ALI_payStatus = 0;
        MyApplication.staticBean.WXorderId = null;
    }

    private PayActivity open(String orderId) {
        shown = Robolectric.buildActivity(PayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PayActivity.class).putExtra("id", orderId)).setup();
        return shown.get();
    }

    private String payChannel() {
        // Only the first recorded request is read, so each test is expected to trigger a single
        // payment request.
        return backend.table("payRequests").get(0).getAsJsonObject().get("channel").getAsString();
    }

    @Test
    public void unpaidAlipayOrderEndsOnTheOrderList() {
        PayActivity pay = open("o1");
        // The line starting with the countdown prefix shows that the order has loaded. The checks
        // that follow cover the order's title, seats, contact, unit price, count and total, where
        // 80 × 2 gives 160.0.
        Screen.awaitText("请在2");
        assertTrue(Screen.texts().containsAll(java.util.List.of("上海交响乐团新年音乐会", "3排5座   3排6座", "陈先生  13800000001", "￥80", "X2", "￥160.0")));

        Screen.tapText("支付宝支付");
        Screen.tapText("立即支付");
        // Waits up to 20 s for the screen to finish. The unpaid result sets ALI_payStatus to 2,
        // shows the failure toast and opens the order list page from GlobalConsts.
        Screen.await(pay::isFinishing, 20000);

        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(2, MyApplication.staticBean.ALI_payStatus);
        assertEquals("alipay", payChannel());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NativeWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(GlobalConsts.INSTANCE.getH5_ORDER_LIST(), next.getStringExtra("url"));
    }

    @Test
    public void wechatIsTheDefaultAndGetsTheOrder() {
        PayActivity pay = open("o1");
        Screen.awaitText("请在2");
        // No channel is picked, so the request goes out as "wechat", which shows it is the
        // default.
        Screen.tapText("立即支付");
        // This machine has no WeChat app, so the SDK refuses the request and the screen stays.
        Screen.await(() -> "微信支付调起失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("wechat", payChannel());
        assertFalse(pay.isFinishing());
        // With the launch refused, WXorderId is never filled in.
        assertNull(MyApplication.staticBean.WXorderId);
    }

    @Test
    public void expiredOrderCannotBePaid() {
        PayActivity pay = open("o6");
        // Order o6's time has run out, so the expiry message shows and the pay button is disabled.
        Screen.awaitText("时间已过,请重新下单.");
        assertFalse(pay.findViewById(com.qualeria.culturalShanghai.R.id.pay).isEnabled());
    }
}
