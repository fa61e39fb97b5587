/*
 * Robolectric test of the booking result for a user whose team is not certified. It books session
 * "r2b2" through RoomOrderActivity and builds RoomBookInfoActivity from the intent that form
 * starts. Tapping the certification button must open a page whose URL carries the user, the new
 * order's id and the team name. The result screen must then finish.
 */
package com.qualeria.culturalShanghai.mvc.view.Space;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.customView.webView.NativeWebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.PortalBackend;
import support.Login;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The booking result of a user whose team is not certified offers the certification page. */
@RunWith(RobolectricTestRunner.class)
public class RoomBookInfoActivityTest {
    private PortalBackend backend;

    @Before
    public void setUp() {
        backend = PortalBackend.start();
    }

    @After
    public void tearDown() {
        Login.out();
        backend.stop();
    }

    @Test
    public void anUncertifiedUserIsSentToTheTeamCertification() {
        // This account is the one the backend knows as "u2", which the URL check below expects.
        Login.as("13800000002", "123456a");
        Activity form = Robolectric.buildActivity(RoomOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RoomOrderActivity.class).putExtra("roomId", "r2").putExtra("bookId", "r2b2")).setup().get();
        Screen.awaitText("多功能厅");
        ((EditText) form.findViewById(R.id.user_et)).setText("小李读书会");
        ((EditText) form.findViewById(R.id.todo_et)).setText("读书分享");
        Screen.tapText("提交预订");
        // Submitting is asynchronous, so the wait polls with peek, which leaves the intent in
        // place for the get that follows.
        Screen.await(() -> shadowOf(form).peekNextStartedActivity() != null, 10000);

        // Building the result screen from the form's own intent gives it exactly the extras the
        // form produced.
        Activity result = Robolectric.buildActivity(RoomBookInfoActivity.class, shadowOf(form).getNextStartedActivity()).setup().get();
        Screen.tapText("去认证");
        String url = shadowOf(result).getNextStartedActivity().getStringExtra("url");
        // The backend appends orders, so the last row of its roomOrders table is the one this
        // booking just created.
        String orderId = backend.table("roomOrders").get(backend.table("roomOrders").size() - 1)
                .getAsJsonObject().get("roomOrderId").getAsString();
        // The team name is percent-encoded in the query, and the URL is passed as the assertion
        // message so a failure shows it in full.
        assertTrue(url, url.contains("userId=u2&roomOrderId=" + orderId + "&tuserName=%E5%B0%8F%E6%9D%8E"));
        assertTrue(result.isFinishing());
    }
}
