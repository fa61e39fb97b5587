/*
 * Draws a walking path by adding one WALK_COLOR line per step through RouteOverlay.addLine,
 * between the start and end markers placed by addToMap; it adds no step markers of its own.
 */
package com.qualeria.culturalShanghai.theThird.Map.map.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

/**
 * A walking route on the map.
 */
public class WalkRouteOverlay extends RouteOverlay {
	private final WalkPath path;

	public WalkRouteOverlay(Context context, AMap map, WalkPath path, LatLonPoint start, LatLonPoint end) {
		super(map, start, end);
		this.path = path;
	}

	@Override
	void drawRoute() {
		for (WalkStep step : path.getSteps()) {
			addLine(step.getPolyline(), WALK_COLOR);
		}
	}
}
