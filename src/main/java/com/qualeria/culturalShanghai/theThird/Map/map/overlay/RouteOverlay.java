/*
 * Keeps every marker and polyline an overlay puts on the map, plus every point they cover, so the
 * route can later be removed or framed. addToMap places the start marker, lets the subclass draw
 * through drawRoute, then places the end marker. All drawing goes through addMarker and addLine,
 * which record what they add. removeFromMap removes and forgets everything, after which addToMap
 * can draw the route again.
 */
package com.qualeria.culturalShanghai.theThird.Map.map.overlay;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.qualeria.culturalShanghai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * What the route overlays share: the start and end markers, the route's lines, and zooming the map
 * to show them.
 */
abstract class RouteOverlay {
	static final int WALK_COLOR = 0xFF43A047;
	static final int BUS_COLOR = 0xFF1E88E5;

	final AMap map;
	private final LatLng start;
	private final LatLng end;
	/**
	 * These three lists grow together: markers and lines are kept for removal, points for
	 * zoomToSpan.
	 */
	private final List<Marker> markers = new ArrayList<>();
	private final List<Polyline> lines = new ArrayList<>();
	private final List<LatLng> points = new ArrayList<>();

	RouteOverlay(AMap map, LatLonPoint start, LatLonPoint end) {
		this.map = map;
		this.start = toLatLng(start);
		this.end = toLatLng(end);
	}

	/** Adds the route's lines (and markers) between the start and end markers. */
	abstract void drawRoute();

	public void addToMap() {
		addMarker(start, R.mipmap.icon_map);
		drawRoute();
		addMarker(end, R.mipmap.icon_mapon);
	}

	public void removeFromMap() {
		for (Marker marker : markers) {
			marker.remove();
		}
		for (Polyline line : lines) {
			line.remove();
		}
		markers.clear();
		lines.clear();
		points.clear();
	}

	/** Moves the camera so that the whole route shows. */
	public void zoomToSpan() {
		// Before addToMap or after removeFromMap there is nothing to frame, so the camera stays
		// where it is.
		if (points.isEmpty()) {
			return;
		}
		LatLngBounds.Builder bounds = LatLngBounds.builder();
		for (LatLng point : points) {
			bounds.include(point);
		}
		// The second argument is the padding kept between the route's bounds and the map's edges.
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(), 50));
	}

	void addMarker(LatLng position, int icon) {
		markers.add(map.addMarker(new MarkerOptions().position(position).icon(BitmapDescriptorFactory.fromResource(icon))));
		points.add(position);
	}

	void addLine(List<LatLonPoint> polyline, int color) {
		List<LatLng> line = new ArrayList<>();
		for (LatLonPoint point : polyline) {
			line.add(toLatLng(point));
		}
		lines.add(map.addPolyline(new PolylineOptions().addAll(line).color(color).width(12f)));
		points.addAll(line);
	}

	/**
	 * Converts the route search's point type to the map's point type; it is used for the two
	 * endpoints, every line point and the driving markers.
	 */
	static LatLng toLatLng(LatLonPoint point) {
		return new LatLng(point.getLatitude(), point.getLongitude());
	}
}
