/*
 * Opens WXPayEntryActivity directly with an "id" extra, after setting the static
 * MyApplication.staticBean.ALI_payStatus. Each test then checks what the result screen shows. With
 * the flag at 1, the screen queries the order itself: "o3" comes back paid and "o1" unpaid. With
 * the flag at 0 and no id, it waits for a WeChat PayResp handed to onResp. Each test gets a fresh
 * PortalBackend and MeEntry.login.
 */
package com.qualeria.culturalShanghai.wxapi;

import android.content.Intent;

import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.mvc.view.Me.MeEntry;
import com.qualeria.culturalShanghai.mvc.view.User.OrderDetailActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.PortalBackend;
import support.Screen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pay result screen re-checks the order (after Alipay, or when WeChat answers) and shows the ticket or the failure. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    private PortalBackend backend;

    @Before
    public void setUp() {
        backend = PortalBackend.start();
        MeEntry.login();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds the activity from an Intent with only the "id" extra; the WeChat test passes null.
     */
    private static WXPayEntryActivity open(String id) {
        return Robolectric.buildActivity(WXPayEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtra("id", id)).setup().get();
    }

    @Test
    public void paidOrderShowsItsTicket() {
        MyApplication.staticBean.ALI_payStatus = 1;
        open("o3");

        Screen.awaitText("支付结果");
        assertTrue(Screen.texts().contains("徐汇爵士之夜"));
        assertTrue(Screen.texts().contains("90817263"));
        // Handling the order resets the static flag to 0.
        assertEquals(0, MyApplication.staticBean.ALI_payStatus);

        // "查看订单" must open OrderDetailActivity for the same id with type 0.
        Screen.tapText("查看订单");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("o3", next.getStringExtra("id"));
        assertEquals(0, next.getIntExtra("type", -1));
    }

    @Test
    public void anUnpaidOrderIsAskedAgainWithoutHoldingTheScreenThenFails() {
        MyApplication.staticBean.ALI_payStatus = 1;
        open("o1");
        // six unpaid answers, 3 s apart on the screen's clock, come within seconds when nothing sleeps
        Screen.await(() -> {
            // Each pass advances the looper's clock 3 s, so the screen's delayed re-checks run at
            // once instead of in real time.
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
            return Screen.texts().contains("支付失败");
        }, 10000);
        // Counting calls ending in /userActivityOrderDetail.do pins the re-checks at six; one more
        // or fewer fails here.
        assertEquals(6, backend.calls().stream().filter(c -> c.endsWith("/userActivityOrderDetail.do")).count());
    }

    @Test
    public void wechatFailureShowsTheFailure() {
        // With the flag at 0 and no id, nothing on open shows a failure; only onResp with errCode
        // -1 brings up "支付失败".
        MyApplication.staticBean.ALI_payStatus = 0;
        WXPayEntryActivity result = open(null);
        assertFalse(Screen.texts().contains("支付失败"));
        PayResp resp = new PayResp();
        resp.errCode = -1;
        result.onResp(resp);
        assertTrue(Screen.texts().contains("支付失败"));
    }
}
