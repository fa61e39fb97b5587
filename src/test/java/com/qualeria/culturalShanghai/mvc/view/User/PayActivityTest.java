/*
 * Reaches PayActivity the way a user does: opens the detail of order "o1" through
 * OrderDetailActivityTest.open, taps "去付款", then launches the captured Intent with Launch.open and
 * keeps its controller. Each test then checks which channel the backend's payRequests table
 * recorded and how the screen reacts: a failed WeChat launch, an Alipay answer that sends the app
 * to WXPayEntryActivity, or an order too old to pay. Every test here calls payFromDetail, which
 * sets shown; tearDown needs it to destroy the pay screen before stopping the backend.
 */
package com.qualeria.culturalShanghai.mvc.view.User;

import android.app.Activity;
import android.content.Intent;

import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.application.StaticBean;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.mvc.view.Me.MeEntry;
import com.qualeria.culturalShanghai.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.PortalBackend;
import support.Launch;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Paying an unpaid event order, opened from its detail's 去付款; the real SDKs answer unpaid here. */
@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {
    private PortalBackend backend;
    /**
     * The pay screen's controller, kept so tearDown can pause, stop and destroy it.
     */
    private ActivityController<? extends Activity> shown;

    @Before
    public void setUp() {
        backend = PortalBackend.start();
        MeEntry.login();
    }

    @After
    public void tearDown() {
        shown.pause().stop().destroy(); // its countdown timer stops
        backend.stop();
    }

    private PayActivity payFromDetail() {
        OrderDetailActivityTest.open("o1", 0);
        Screen.awaitText("去付款");
        Screen.tapText("去付款");
        // Tapping "去付款" already sets StaticBean.isneedUpdataOrderList, before the pay screen is
        // even open.
        assertTrue(StaticBean.isneedUpdataOrderList);
        // The detail only records the Intent it started; Launch.open builds and sets up that
        // activity itself.
        shown = Launch.open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        PayActivity pay = (PayActivity) shown.get();
        // Waiting for "支付宝支付" ensures the pay screen has rendered its order reply before any test
        // taps.
        Screen.awaitText("支付宝支付");
        return pay;
    }

    /**
     * Returns the channel of the single pay request, or null when there are none or more than one,
     * so a second request also fails the equality checks.
     */
    private String channel() {
        return backend.table("payRequests").size() == 1 ? backend.table("payRequests").get(0).getAsJsonObject().get("channel").getAsString() : null;
    }

    @Test
    public void wechatGetsItsPayParameters() {
        PayActivity pay = payFromDetail();
        assertTrue(Screen.texts().contains("￥160.0"));
        Screen.tapText("立即支付");
        // This machine has no WeChat app, so the SDK refuses the request and the screen stays.
        Screen.await(() -> "微信支付调起失败".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("wechat", channel());
        assertFalse(pay.isFinishing());
        assertNull(MyApplication.staticBean.WXorderId);
    }

    @Test
    public void alipayUnpaidShowsTheFailure() {
        PayActivity pay = payFromDetail();
        // The radio switches the channel away from the default, which the first test shows to be
        // "wechat", to "alipay".
        Screen.tap(pay.findViewById(R.id.zhifubao_radio));
        Screen.tapText("立即支付");
        // The wait allows 60 s, six times the others, for the Alipay SDK's answer to come back
        // before the screen finishes.
        Screen.await(pay::isFinishing, 60000);
        assertEquals("alipay", channel());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("o1", next.getStringExtra("id"));
        // MeEntry.start runs the result screen from that Intent; it re-checks o1, which is still
        // unpaid, and so shows "支付失败".
        MeEntry.start(next);
        assertTrue(Screen.texts().contains("支付失败"));
    }

    @Test
    public void expiredOrderCannotBePaid() {
        // orderTime is in epoch seconds; setting it 16 minutes in the past makes the pay screen
        // show the expired text and disable its button.
        backend.table("orders").get(0).getAsJsonObject().addProperty("orderTime", String.valueOf(System.currentTimeMillis() / 1000 - 16 * 60));
        PayActivity pay = payFromDetail();
        assertTrue(Screen.texts().contains("时间已过,请重新下单."));
        assertFalse(pay.findViewById(R.id.pay).isEnabled());
        // Tapping the disabled button must add nothing to payRequests.
        Screen.tapText("立即支付");
        assertEquals(0, backend.table("payRequests").size());
    }
}
