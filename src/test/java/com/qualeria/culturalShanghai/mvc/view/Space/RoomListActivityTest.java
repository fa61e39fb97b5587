/*
 * Robolectric test of the room list of venue "v4". It checks that each room shows its name, area,
 * capacity and price texts, and that a row opens RoomDetailActivity with that room's id.
 */
package com.qualeria.culturalShanghai.mvc.view.Space;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.PortalBackend;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A venue's rooms (its room_more_tv opens them by venue id), each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class RoomListActivityTest {
    private PortalBackend backend;

    @Before
    public void setUp() {
        backend = PortalBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void listsTheVenuesRoomsAndARowOpensItsDetail() {
        Activity rooms = Robolectric.buildActivity(RoomListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RoomListActivity.class).putExtra("id", "v4")).setup().get();
        // Waits for the reply because the list is empty until the rooms arrive.
        Screen.awaitText("多功能厅");
        // The list shows both a free room and a paid one, and the size and capacity line is
        // printed as one text.
        assertTrue(Screen.texts().containsAll(java.util.List.of("排练厅", "面积120平方 容纳40人", "免费", "收费")));
        Screen.tapText("多功能厅");
        Intent next = shadowOf(rooms).getNextStartedActivity();
        assertEquals(RoomDetailActivity.class.getName(), next.getComponent().getClassName());
        // The row tapped is room "r2", passed by id only, so the detail screen fetches it again.
        assertEquals("r2", next.getStringExtra("id"));
    }
}
