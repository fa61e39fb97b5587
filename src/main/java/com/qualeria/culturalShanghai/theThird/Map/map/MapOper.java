/*
 * Strategy that MapController hands map work to: location setup, markers, route search, route
 * drawing and cleanup. MapController checks arguments before each call, so implementations receive
 * a non-null map and non-null object arguments, except destory, which may receive a null map.
 */
package com.qualeria.culturalShanghai.theThird.Map.map;

import android.content.Context;
import android.os.AsyncTask;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;

public interface MapOper {

	public void initDefaultLocation(Context context, AMap map, LocationCallback locationCallback);

	public void addMarkersToMap(AMap map, LatLng latlng);

	public void addFocuseMarkersToMap(AMap map, LatLng latlng);

	public void clearMarkers(AMap map, boolean isKeepMyLocationOverlay);

	/**
	 * type arrives already limited to 0 to 2 by MapController, while mode is passed through
	 * unchecked.
	 */
	public AsyncTask<?, ?, ?> route(Context context, LatLng from, LatLng to, RouteSearch.OnRouteSearchListener listener, int mode,
			int type);

	public void addWalkRouteOverlay(Context context, AMap map, WalkPath walkPath, LatLonPoint start,
			LatLonPoint target);

	public void addBusRouteOverlay(Context context, AMap map, BusPath busPath, LatLonPoint start, LatLonPoint target);

	public void addDriveRouteOverlay(Context context, AMap map, DrivePath drivePath, LatLonPoint start,
			LatLonPoint target);

	public void destory(AMap map);

}
