/*
 * Opens the score screen from the Me tab and checks it in order: the recent records, the rules
 * page, then the full list. The first screen shows the score 120 and recent records, but not an
 * older deduction. That deduction appears only on the all-records screen started by 查看更多.
 */
package com.qualeria.culturalShanghai.mvc.view.Me;

import android.content.Intent;

import com.qualeria.culturalShanghai.customView.webView.NativeWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.PortalBackend;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My score, opened from the Me tab: the recent records, all records, the rules page. */
@RunWith(RobolectricTestRunner.class)
public class MyScoreActivityTest {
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
    public void recentRecordsThenAllAndTheRules() {
        MeEntry.open("我的积分");
        Screen.awaitText("每日签到");
        assertTrue(Screen.texts().contains("120"));
        // The older deduction is left off the recent list, and it is the marker the full list is
        // checked for below.
        assertFalse(Screen.texts().contains("预订昆曲《牡丹亭》抵扣"));

        Screen.tapText("积分规则");
        Intent rules = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NativeWebViewActivity.class.getName(), rules.getComponent().getClassName());
        // The rules open in the web view with the user's id, u1, in the query.
        assertTrue(rules.getStringExtra("url").endsWith("/wechatUser/preIntegralRule.do?type=app&userId=u1"));

        Screen.tapText("查看更多");
        // MeEntry.start builds the started screen so that its records load and its texts can be
        // awaited.
        MeEntry.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        Screen.awaitText("预订昆曲《牡丹亭》抵扣");
        assertTrue(Screen.texts().contains("所有积分明细"));
    }
}
