/*
 * Drives MapActivity under Robolectric with an intent that carries an address and coordinates,
 * then inspects the AMap behind the layout's map fragment: the single marker, the camera target
 * and zoom, the location layer, the walk-route button with and without a fix, and a route result
 * handed straight to the activity. Fixes are injected by fetching the controller's location
 * listener through reflection and calling onLocationChanged, so no location client has to produce
 * them. The shared MyApplication.locationInfo is blanked before each test and put back after it,
 * so a fix stored elsewhere cannot start a route search.
 */
package com.qualeria.culturalShanghai.mvc.view.Event;

import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.theThird.Map.map.MapController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import support.Screen;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** The place of an event on the map, with the user's location layer on. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    /**
     * Whatever fix the application held before the test, kept so restore() can put it back after
     * noStoredFix() clears it.
     */
    private AMapLocation stored;

    @Before
    public void noStoredFix() {
        stored = MyApplication.locationInfo;
        // Cleared so the activity starts with no known position; the route test relies on this to
        // get the failure toast instead of a search.
        MyApplication.locationInfo = null;
    }

    @After
    public void restore() {
        // Runs even when a test fails, so the static fix does not leak into later test classes.
        MyApplication.locationInfo = stored;
    }

    // As the event detail's address row opens it.
    private MapActivity open() {
        // setup() takes the activity through create, start and resume, so the map fragment and its
        // marker exist when this returns; the extras are the same coordinates the assertions
        // compare against.
        return Robolectric.buildActivity(MapActivity.class, new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("address", "黄浦区延安东路523号").putExtra("lat", 31.2291).putExtra("lon", 121.4762)).setup().get();
    }

    private static AMap mapOf(MapActivity screen) {
        // The fragment is looked up by the layout's R.id.map and cast, so this fails if that id no
        // longer holds a SupportMapFragment.
        return ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
    }

    @Test
    public void theAddressIsMarkedOnTheMap() {
        MapActivity screen = open();
        assertTrue(Screen.texts().containsAll(List.of("地图", "黄浦区延安东路523号")));
        AMap map = mapOf(screen);
        // Exactly one marker, at the extras' latitude and longitude, with the camera centred on
        // the same point.
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(new LatLng(31.2291, 121.4762), map.getMapScreenMarkers().get(0).getPosition());
        assertEquals(new LatLng(31.2291, 121.4762), map.getCameraPosition().target);
        // Compared with a delta of 0, so any zoom other than exactly 18 fails.
        assertEquals(18, map.getCameraPosition().zoom, 0);
        assertTrue("the location layer asks the location client for fixes", map.isMyLocationEnabled());
    }

    @Test
    public void aRouteWithoutAFixOnlyToasts() throws Exception {
        open();
        Screen.tapText("步行");
        // With locationInfo null the tap must toast at once, before any search starts.
        assertEquals("定位失败，请稍候重试", ShadowToast.getTextOfLatestToast());
        // The sleep plus idling the main looper gives any started search time to post its own
        // toast; a count of one proves only the failure toast appeared.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals("no search was made", 1, ShadowToast.shownToastCount());
    }

    @Test
    public void aWalkFromTheLastFixAsksTheSearchWhichFailsOffline() {
        MapActivity screen = open();
        // the fix as the map's location layer hands it on
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(31.2397);
        fix.setLongitude(121.4998);
        // The listener is pulled from the controller's mMapOper by field name, so renaming
        // mController, mMapOper or mAMapLocationListener breaks this test before any assertion.
        MapController controller = ReflectionHelpers.getField(screen, "mController");
        AMapLocationListener layer = ReflectionHelpers.getField(controller.mMapOper, "mAMapLocationListener");
        // Feeds the fix as the location layer would, giving the walk button a start point.
        layer.onLocationChanged(fix);
        Screen.tapText("步行");
        // With no route service reachable the search fails; the failure toast is polled for up to
        // 20 seconds.
        Screen.await(() -> "路线规划失败".equals(ShadowToast.getTextOfLatestToast()), 20000);
    }

    @Test
    public void aWalkResultIsDrawnOnTheMap() {
        MapActivity screen = open();
        // A one-step walk from the fix's point to the event, built by hand so no search is needed.
        WalkStep step = new WalkStep();
        step.setPolyline(List.of(new LatLonPoint(31.2397, 121.4998), new LatLonPoint(31.2291, 121.4762)));
        WalkPath path = new WalkPath();
        path.setSteps(List.of(step));
        WalkRouteResult result = new WalkRouteResult();
        result.setPaths(List.of(path));
        result.setStartPos(new LatLonPoint(31.2397, 121.4998));
        result.setTargetPos(new LatLonPoint(31.2291, 121.4762));
        // 1000 is passed as the result code; the polyline being drawn shows the activity treats
        // that code as success.
        screen.onWalkRouteSearched(result, 1000);
        assertFalse(mapOf(screen).getPolylines().isEmpty());
    }

    @Test
    public void eachFixShowsTheUserAndTheFirstMovesTheCameraThere() {
        MapActivity screen = open();
        MapController controller = ReflectionHelpers.getField(screen, "mController");
        AMapLocationListener layer = ReflectionHelpers.getField(controller.mMapOper, "mAMapLocationListener");
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(31.2397);
        fix.setLongitude(121.4998);
        // First fix: the location layer shows it and the camera moves to it.
        layer.onLocationChanged(fix);
        AMap map = mapOf(screen);
        assertEquals(31.2397, map.getMyLocation().getLatitude(), 0);
        assertEquals(new LatLng(31.2397, 121.4998), map.getCameraPosition().target);

        AMapLocation next = new AMapLocation("gps");
        next.setLatitude(31.25);
        next.setLongitude(121.5);
        // A second fix updates the user's position, but the camera stays on the first fix.
        layer.onLocationChanged(next);
        assertEquals(31.25, map.getMyLocation().getLatitude(), 0);
        assertEquals(new LatLng(31.2397, 121.4998), map.getCameraPosition().target);
    }
}
