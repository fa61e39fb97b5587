/*
 * Robolectric test of the antique grid of venue "v2", whose four antiques are narrowed first by
 * type and then by dynasty. It checks that a grid row opens that antique's detail, and that the
 * show-all choice restores the full list.
 */
package com.qualeria.culturalShanghai.mvc.view.Space;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.qualeria.culturalShanghai.R;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A venue's antiques, filtered by type and by dynasty, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class AntiqueListActivityTest {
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
    public void typeAndDynastyFiltersNarrowTheGridAndAnAntiqueOpensItsDetail() {
        Activity list = Robolectric.buildActivity(AntiqueListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                AntiqueListActivity.class).putExtra("id", "v2").putExtra("title", "上海美术馆")).setup().get();
        GridView grid = list.findViewById(R.id.collect_gridview);
        // The wait covers the network reply: the grid first fills with all four antiques of the
        // venue.
        Screen.await(() -> grid.getAdapter().getCount() == 4, 10000);

        Screen.tapText("藏品类型");
        Screen.tapText("瓷器");
        // The type filter leaves two of the four, and the bronze piece drops out of the shown
        // texts.
        Screen.await(() -> grid.getAdapter().getCount() == 2, 10000);
        assertTrue(Screen.texts().contains("明青花缠枝莲纹瓶"));
        assertFalse(Screen.texts().contains("商代兽面纹青铜鼎"));

        Screen.tapText("藏品年代");
        Screen.tapText("宋");
        // The dynasty filter applies on top of the type filter, taking the count from 2 to 1.
        Screen.await(() -> grid.getAdapter().getCount() == 1, 10000);
        Screen.tapText("宋汝窑天青釉盘");
        // The one remaining row starts the detail with its antique id in the "id" extra.
        assertEquals("an2", shadowOf(list).getNextStartedActivity().getStringExtra("id"));

        Screen.tapText("藏品年代");
        Screen.tapText("查看全部");
        // The count returns to 4, not to the 2 left by the type filter, so show-all clears both
        // filters.
        Screen.await(() -> grid.getAdapter().getCount() == 4, 10000);
    }
}
