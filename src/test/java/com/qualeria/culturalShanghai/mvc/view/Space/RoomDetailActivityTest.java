/*
 * Robolectric tests of a room's detail, opened by room id "r1", and of its sessions. A booked
 * session shows a toast and starts nothing. A free one opens RoomOrderActivity with the room and
 * session ids for a logged-in user, or opens the password login for a logged-out one.
 */
package com.qualeria.culturalShanghai.mvc.view.Space;

import android.app.Activity;
import android.content.Intent;

import com.qualeria.culturalShanghai.mvc.view.Account.LoginPswActivity;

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
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** A room's detail (opened by id from a venue's room rows) and its sessions. */
@RunWith(RobolectricTestRunner.class)
public class RoomDetailActivityTest {
    private PortalBackend backend;
    /**
     * Set by open and read by each test to inspect the activities the room screen starts.
     */
    private Activity room;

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
    public void aFreeSessionOpensTheBookingFormAndABookedOneDoesNot() {
        Login.as("13800000001", "abc123");
        open("r1");
        Screen.tapText("已订完");
        assertEquals("该场次不可预订", ShadowToast.getTextOfLatestToast());
        // Null proves the booked session started no screen at all, not even the login.
        assertNull(shadowOf(room).getNextStartedActivity());

        Screen.tapText("预订");
        Intent next = shadowOf(room).getNextStartedActivity();
        assertEquals(RoomOrderActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("r1", next.getStringExtra("roomId"));
        // The form needs both ids: "roomId" for the room and "bookId" for the chosen session, here
        // "r1b1".
        assertEquals("r1b1", next.getStringExtra("bookId"));
    }

    @Test
    public void aLoggedOutBookingAsksForTheLogin() {
        open("r1");
        Screen.tapText("预订");
        // With no login, the same free session opens the password login in place of the booking
        // form.
        assertEquals(LoginPswActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
    }

    private void open(String roomId) {
        room = Robolectric.buildActivity(RoomDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoomDetailActivity.class).putExtra("id", roomId)).setup().get();
        // The room name appears only once the detail reply is bound, so sessions can be tapped
        // after this returns.
        Screen.awaitText("排练厅");
    }
}
