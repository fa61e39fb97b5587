package com.qualeria.culturalShanghai.mvc.view.Event;

import android.content.Intent;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.qualeria.culturalShanghai.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import support.Screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** N11: the place of an event on the map, with the user's location layer on. */
@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void theAddressIsMarkedOnTheMap() {
        // As the event detail's address row opens it.
        MapActivity screen = Robolectric.buildActivity(MapActivity.class, new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("address", "黄浦区延安东路523号").putExtra("lat", 31.2291).putExtra("lon", 121.4762)).setup().get();
        assertTrue(Screen.texts().containsAll(List.of("地图", "黄浦区延安东路523号")));
        AMap map = ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
        assertEquals(1, map.getMapScreenMarkers().size());
        assertEquals(new LatLng(31.2291, 121.4762), map.getMapScreenMarkers().get(0).getPosition());
        assertEquals(new LatLng(31.2291, 121.4762), map.getCameraPosition().target);
        assertEquals(18, map.getCameraPosition().zoom, 0);
        assertTrue("the location layer asks the location client for fixes", map.isMyLocationEnabled());
    }
}
