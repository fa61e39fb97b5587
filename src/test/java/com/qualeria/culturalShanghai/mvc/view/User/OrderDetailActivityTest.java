/*
 * Drives OrderDetailActivity under Robolectric against a PortalBackend started fresh for each
 * test, with MeEntry.login run after the backend is up. Each test then reads the backend's live
 * tables to see what its taps changed. The static open helper builds the activity from an Intent
 * carrying the "id" and "type" extras and runs it through setup. PayActivityTest reuses that
 * helper to reach the pay screen. tearDown stops the server, and the next start reloads the data
 * file, so each test begins from the same rows.
 */
package com.qualeria.culturalShanghai.mvc.view.User;

import android.content.Intent;
import android.net.Uri;

import com.galreren.flutter_CultureCloud.application.StaticBean;
import com.google.gson.JsonObject;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.customView.webView.NativeWebViewActivity;
import com.qualeria.culturalShanghai.mvc.view.Me.MeEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.PortalBackend;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An order's detail, as a row of my orders opens it: cancelling after the confirmation, the certification page. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {
    /**
     * A new server per test, so writes that one test makes (a pay status, a room order flag) never
     * reach the next.
     */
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
     * Package-visible so PayActivityTest can open the same detail; these tests pass type 0 with
     * orders "o1" and "o2" and type 1 with room order "ro1".
     */
    static OrderDetailActivity open(String id, int type) {
        return Robolectric.buildActivity(OrderDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("id", id).putExtra("type", type)).setup().get();
    }

    /**
     * Scans the orders table for the row whose activityOrderId matches and returns its
     * orderPayStatus as a string, or null when no row matches; read it only once the screen is
     * idle, since the table is live.
     */
    private String payStatus(String orderId) {
        for (var o : backend.table("orders")) {
            JsonObject order = o.getAsJsonObject();
            if (orderId.equals(order.get("activityOrderId").getAsString())) return order.get("orderPayStatus").getAsString();
        }
        return null;
    }

    @Test
    public void cancelTakesTheConfirmation() {
        OrderDetailActivity detail = open("o2", 0);
        // Waiting for this text shows the detail reply has been rendered before any tap.
        Screen.awaitText("58213476");
        Screen.tapText("取消订单");
        // Dismissing the confirmation with "取消" must leave the status at "1"; only "确定" below
        // moves it to "2".
        Screen.tapText("取消");
        assertEquals("1", payStatus("o2"));

        Screen.tapText("取消订单");
        assertTrue(Screen.texts().contains("确认取消订单吗"));
        Screen.tapText("确定");
        // The cancel reply comes back from a worker thread, so the looper runs until the activity
        // finishes (up to 10 s) before the table is read.
        Screen.await(detail::isFinishing, 10000);
        assertEquals("2", payStatus("o2"));
        assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
        assertTrue(StaticBean.isneedUpdataOrderList);
    }

    @Test
    public void rowsTappedBeforeTheDetailCameDoNothing() {
        // With the server stopped no detail ever arrives, so clicking the rows must start no
        // activity.
        backend.stop();
        OrderDetailActivity detail = open("o2", 0);
        detail.findViewById(R.id.title_ll).performClick();
        detail.findViewById(R.id.address_ll).performClick();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void roomOrderOpensTheCertificationPage() {
        // The first room order is given tuserIsDisplay "3" before the screen opens, so the detail
        // offers "前往认证".
        backend.table("roomOrders").get(0).getAsJsonObject().addProperty("tuserIsDisplay", "3");
        open("ro1", 1);
        Screen.awaitText("R202400000001");
        Screen.tapText("前往认证");
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NativeWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("实名认证", next.getStringExtra("title"));
        // The expected URL names user u1, room order ro1 and the group name encoded with
        // Uri.encode; the actual URL is the assertion message, so a mismatch shows it.
        assertTrue(next.getStringExtra("url"), next.getStringExtra("url").contains("auth.do?type=app&userId=u1&roomOrderId=ro1&tuserName=" + Uri.encode("星光合唱团")));
    }
}
