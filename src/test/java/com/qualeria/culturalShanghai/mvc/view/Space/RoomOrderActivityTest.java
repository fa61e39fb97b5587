/*
 * Robolectric tests of the room booking form for room "r1". Each test logs in first, so the name
 * and phone come prefilled. The helpers share the form field: open waits for the prefill, submit
 * taps send and returns the result intent, and lastOrder reads the backend's newest roomOrders
 * row. The tests cover a team chosen from the list, an empty purpose and a team name edited by
 * hand.
 */
package com.qualeria.culturalShanghai.mvc.view.Space;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.mvc.view.Me.MyOrderListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.PortalBackend;
import support.Login;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The room booking form (opened by a room's free session) and the booking it sends. */
@RunWith(RobolectricTestRunner.class)
public class RoomOrderActivityTest {
    private PortalBackend backend;
    private Activity form;

    @Before
    public void setUp() {
        backend = PortalBackend.start();
        // The login must come before open, since the form fills name and phone from the logged-in
        // user.
        Login.as("13800000001", "abc123");
    }

    @After
    public void tearDown() {
        Login.out();
        backend.stop();
    }

    @Test
    public void bookingForATeamUserRecordsTheOrderAndShowsTheResult() {
        open("r1b2");
        assertEquals("文化小陈", text(R.id.name_et));
        assertEquals("13800000001", text(R.id.phone_et));
        // Picking from the team list fills the name field and also remembers that team's id for
        // the order.
        Screen.tapText("选择团体");
        Screen.tapText("星光合唱团");
        assertEquals("星光合唱团", text(R.id.user_et));
        ((EditText) form.findViewById(R.id.todo_et)).setText("合唱排练");
        // submit also checks that the screen started is RoomBookInfoActivity.
        Intent next = submit();

        JsonObject order = lastOrder();
        assertEquals("r1b2", order.get("bookId").getAsString());
        assertEquals("tu1", order.get("tuserId").getAsString());
        // The order carries the session, the chosen team's id "tu1" and the typed purpose.
        assertEquals("合唱排练", order.get("purpose").getAsString());
        assertEquals("tu1", next.getStringExtra("tuserId"));
        // The form closes itself after it hands over to the result screen.
        assertTrue(form.isFinishing());

        Activity result = Robolectric.buildActivity(RoomBookInfoActivity.class, next).setup().get();
        // The contact line joins name and phone with two spaces as one text.
        assertTrue(Screen.texts().containsAll(java.util.List.of("预订已提交", "排练厅", "文化小陈  13800000001", "星光合唱团")));
        Screen.tapText("查看我的订单");
        assertEquals(MyOrderListActivity.class.getName(), shadowOf(result).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyPurposeIsRefusedAndAnEditedTeamNameSendsNoTeamId() {
        open("r1b1");
        Screen.tapText("选择团体");
        Screen.tapText("星光合唱团");
        Screen.tapText("提交预订");
        assertEquals("请填写活动室用途", ShadowToast.getTextOfLatestToast());
        // The refusal happens before any request: the backend log has no roomOrderConfirm call.
        assertTrue(backend.calls().stream().noneMatch(c -> c.contains("roomOrderConfirm")));

        ((EditText) form.findViewById(R.id.user_et)).setText("星光合唱团二队");
        ((EditText) form.findViewById(R.id.todo_et)).setText("排练");
        // Editing the name after picking a team drops its id: both the intent and the stored order
        // carry an empty tuserId, not "tu1".
        assertEquals("", submit().getStringExtra("tuserId"));
        assertEquals("", lastOrder().get("tuserId").getAsString());
    }

    private void open(String bookId) {
        form = Robolectric.buildActivity(RoomOrderActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RoomOrderActivity.class).putExtra("roomId", "r1").putExtra("bookId", bookId)).setup().get();
        // The name field is empty until the user's details arrive, so a non-empty name marks the
        // form as ready.
        Screen.await(() -> text(R.id.name_et).length() > 0, 10000);
    }

    private Intent submit() {
        Screen.tapText("提交预订");
        // The peek leaves the intent queued, and the get below then removes it so later checks see
        // only newer screens.
        Screen.await(() -> shadowOf(form).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(RoomBookInfoActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private String text(int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }

    private JsonObject lastOrder() {
        // The newest order is the last element because the backend appends each confirmed booking.
        return backend.table("roomOrders").get(backend.table("roomOrders").size() - 1).getAsJsonObject();
    }
}
