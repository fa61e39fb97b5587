/*
 * Opens the order list from the Me tab and taps an order row on the first tab and another on the
 * 待支付 tab. assertOpens checks that each row starts OrderDetailActivity with that order's id and
 * type.
 */
package com.qualeria.culturalShanghai.mvc.view.Me;

import android.content.Intent;

import com.qualeria.culturalShanghai.mvc.view.User.OrderDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.PortalBackend;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My orders, opened from the Me tab: each tab's orders, and a row opening its room or event order. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderListActivityTest {
    private PortalBackend backend;

    @Before
    public void setUp() {
        backend = PortalBackend.start();
    }

    @After
    public void tearDown() {
        MeEntry.close();
        backend.stop();
    }

    @Test
    public void rowsOpenTheirOrders() {
        MeEntry.open("我的订单");
        Screen.awaitText("订单号:R202400000001");
        Screen.tapText("订单号:R202400000001");
        // The first tab's row ro1 starts the detail with type 1, while the 待支付 row o1 below uses
        // type 0.
        assertOpens("ro1", 1);

        MeEntry.tab("待支付");
        Screen.awaitText("订单号:A202400000001");
        Screen.tapText("订单号:A202400000001");
        assertOpens("o1", 0);
    }

    /**
     * Takes the next started Intent from the application; the -1 default means a missing type
     * fails instead of passing as 0.
     */
    private static void assertOpens(String id, int type) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("id"));
        assertEquals(type, next.getIntExtra("type", -1));
    }
}
