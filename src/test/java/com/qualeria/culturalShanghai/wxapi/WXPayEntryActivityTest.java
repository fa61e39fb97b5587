package com.qualeria.culturalShanghai.wxapi;

import android.content.Intent;

import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.galreren.flutter_CultureCloud.entity.UserBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.PortalBackend;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** N20: the pay result screen re-checks the order after an Alipay payment and shows the paid ticket. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    @Test
    public void paidOrderShowsItsTicket() {
        PortalBackend backend = PortalBackend.start();
        try {
            UserBean.userinfo user = new UserBean.userinfo();
            user.setUserId("u1");
            MyApplication.putPref(user);
            MyApplication.staticBean.ALI_payStatus = 1;
            Robolectric.buildActivity(WXPayEntryActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtra("id", "o3")).setup();

            Screen.awaitText("支付结果");
            assertTrue(Screen.texts().contains("徐汇爵士之夜"));
            assertTrue(Screen.texts().contains("90817263"));
            assertEquals(0, MyApplication.staticBean.ALI_payStatus);
        } finally {
            backend.stop();
        }
    }
}
