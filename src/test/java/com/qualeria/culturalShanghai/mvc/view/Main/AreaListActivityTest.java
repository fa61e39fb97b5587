/*
 * Opens AreaListActivity with the city name in the "name" extra and waits for its first level to
 * load from a PortalBackend. The tests drill from a district into its places and check that the
 * picked place starts a page with its url and an "area" origin and closes the picker, filter the
 * list with the search box, and climb back up to the city level and pick the city. After each
 * search, Launch.settle lets the filter run and returns the texts shown.
 */
package com.qualeria.culturalShanghai.mvc.view.Main;

import android.content.Intent;
import android.widget.EditText;

import com.qualeria.culturalShanghai.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.PortalBackend;
import support.Launch;
import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The native area picker: three levels, the local search, a pick opening its target. */
@RunWith(RobolectricTestRunner.class)
public class AreaListActivityTest {
    private PortalBackend backend;

    @Before
    public void startBackend() {
        backend = PortalBackend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Opened as the home toolbar opens it. */
    private static AreaListActivity open() {
        // The "name" extra carries the city, which later shows as the entry to pick at the city
        // level.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AreaListActivity.class).putExtra("name", "上海");
        AreaListActivity picker = Robolectric.buildActivity(AreaListActivity.class, intent).setup().get();
        // Returns only after the district rows are on screen, so each test starts at the district
        // level.
        Screen.awaitText("黄浦文化云");
        return picker;
    }

    @Test
    public void pickerDrillsDownAndOpensAPlacesPage() {
        AreaListActivity picker = open();
        assertTrue(Screen.texts().containsAll(List.of("徐汇文化云", "静安文化云")));
        Screen.tapText("黄浦文化云");
        Screen.awaitText("南京东路街道文化中心");
        Screen.tapText("外滩街道文化中心");
        // Picking a place starts its page; that intent carries the place's url and from=area.
        Intent page = Launch.nextIntent(null, 1000);
        assertEquals("http://m.portal.example/hp/waitan.html", page.getStringExtra("url"));
        assertEquals("area", page.getStringExtra("from"));
        // The picker finishes once the page is started.
        assertTrue(picker.isFinishing());
    }

    @Test
    public void localSearchKeepsTheMatchesOnly() {
        AreaListActivity picker = open();
        ((EditText) picker.findViewById(R.id.search_et)).setText("徐汇");
        Screen.tapText("搜索");
        // Only the matching district remains after the search.
        List<String> shown = Launch.settle();
        assertTrue(shown.contains("徐汇文化云"));
        assertFalse(shown.contains("黄浦文化云"));
        ((EditText) picker.findViewById(R.id.search_et)).setText("浦东");
        Screen.tapText("搜索");
        // A second search for a term that does not contain 徐汇 still leaves 徐汇文化云 on screen.
        assertTrue(Launch.settle().contains("徐汇文化云"));
    }

    @Test
    public void goingUpToTheCityAndPickingItCloses() {
        AreaListActivity picker = open();
        Screen.tapText("黄浦文化云");
        Screen.awaitText("南京东路街道文化中心");
        // 返回上级 goes back from the places to the district list.
        Screen.tapText("返回上级");
        Screen.awaitText("静安文化云");
        Screen.tapText("切换城市");
        // 切换城市 brings up the city list R.id.lv, polled until it is shown.
        Screen.await(() -> picker.findViewById(R.id.lv).isShown(), 5000);
        Screen.tapText("上海");
        // Picking the current city finishes the picker.
        assertTrue(picker.isFinishing());
    }
}
