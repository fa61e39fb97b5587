package com.qualeria.culturalShanghai.theThird.Map.map.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.WalkStep;

/**
 * A bus route on the map: its walks in the walking colour, its bus rides in the bus colour.
 */
public class BusRouteOverlay extends RouteOverlay {
	private final BusPath path;

	public BusRouteOverlay(Context context, AMap map, BusPath path, LatLonPoint start, LatLonPoint end) {
		super(map, start, end);
		this.path = path;
	}

	@Override
	void drawRoute() {
		for (BusStep step : path.getSteps()) {
			if (step.getWalk() != null) {
				for (WalkStep walk : step.getWalk().getSteps()) {
					addLine(walk.getPolyline(), WALK_COLOR);
				}
			}
			for (RouteBusLineItem bus : step.getBusLines()) {
				addLine(bus.getPolyline(), BUS_COLOR);
			}
		}
	}
}
