/*
 * Draws a driving path through the shared RouteOverlay helpers. drawRoute walks the path's steps.
 * For each step it may drop a marker at the step's first point, then draws either traffic-coloured
 * segments or one plain line. It finishes by marking the through points. The two setters only
 * matter if called before addToMap, since drawRoute reads the flags when it runs.
 */
package com.qualeria.culturalShanghai.theThird.Map.map.overlay;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.qualeria.culturalShanghai.R;

import java.util.List;

/**
 * A driving route on the map, optionally coloured by traffic, with a marker at each step and
 * through point when the node icons are on.
 */
public class DrivingRouteOverlay extends RouteOverlay {
	private final DrivePath path;
	private final List<LatLonPoint> throughPoints;
	/**
	 * Node markers are on unless turned off, and traffic colouring is off unless turned on.
	 */
	private boolean nodeIconVisible = true;
	private boolean colorfulLine;

	public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start, LatLonPoint end,
			List<LatLonPoint> throughPoints) {
		super(map, start, end);
		this.path = path;
		this.throughPoints = throughPoints;
	}

	public void setNodeIconVisibility(boolean visible) {
		nodeIconVisible = visible;
	}

	public void setIsColorfulline(boolean colorful) {
		colorfulLine = colorful;
	}

	@Override
	void drawRoute() {
		for (DriveStep step : path.getSteps()) {
			// A step with an empty polyline gets no marker, because get(0) would throw on it.
			if (nodeIconVisible && !step.getPolyline().isEmpty()) {
				addMarker(toLatLng(step.getPolyline().get(0)), R.mipmap.icon_map);
			}
			// Falls back to one plain line when colouring is off or when the step carries no
			// traffic segments.
			if (colorfulLine && !step.getTMCs().isEmpty()) {
				for (TMC tmc : step.getTMCs()) {
					addLine(tmc.getPolyline(), trafficColor(tmc.getStatus()));
				}
			} else {
				addLine(step.getPolyline(), BUS_COLOR);
			}
		}
		if (nodeIconVisible && throughPoints != null) {
			for (LatLonPoint point : throughPoints) {
				addMarker(toLatLng(point), R.mipmap.icon_map);
			}
		}
	}

	/**
	 * Maps each of four status strings to its own colour, the first reusing WALK_COLOR. A null or
	 * unlisted status gets BUS_COLOR, and calling equals on the literal keeps a null status from
	 * throwing.
	 */
	private static int trafficColor(String status) {
		if ("畅通".equals(status)) {
			return WALK_COLOR;
		} else if ("缓行".equals(status)) {
			return 0xFFFDD835;
		} else if ("拥堵".equals(status)) {
			return 0xFFE53935;
		} else if ("严重拥堵".equals(status)) {
			return 0xFF8E0000;
		}
		return BUS_COLOR;
	}
}
