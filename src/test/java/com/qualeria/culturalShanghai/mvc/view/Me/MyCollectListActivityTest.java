/*
 * Opens the collections screen through MeEntry, as the logged-in Me tab does, and waits for the
 * event tab's rows. It then switches to the venue tab and checks that tapping a venue starts
 * SpaceDetailActivity with that venue in its bean. tearDown closes the home that MeEntry left open
 * before stopping the backend.
 */
package com.qualeria.culturalShanghai.mvc.view.Me;

import android.content.Intent;

import com.qualeria.culturalShanghai.entity.SpaceDetailBean;
import com.qualeria.culturalShanghai.mvc.view.Space.SpaceDetailActivity;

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

/** My collections, opened from the Me tab: the collected events, then a collected venue opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class MyCollectListActivityTest {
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
    public void collectedVenueOpensItsDetail() {
        MeEntry.open("我的收藏");
        // Waiting for an event row makes sure the first tab has loaded before the tab switch.
        Screen.awaitText("徐汇爵士之夜");
        MeEntry.tab("场馆");
        Screen.awaitText("上海美术馆");
        Screen.tapText("上海美术馆");
        // Polls for up to 10000 ms until a start is queued, and only peeks so that the next line
        // can still take the Intent.
        Screen.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SpaceDetailActivity.class.getName(), next.getComponent().getClassName());
        // The venue travels inside a SpaceDetailBean, and its first data entry carries the id v2.
        assertEquals("v2", ((SpaceDetailBean) next.getSerializableExtra("bean")).getData().get(0).getVenueId());
    }
}
