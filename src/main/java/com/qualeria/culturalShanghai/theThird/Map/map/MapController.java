/*
 * Wraps an AMap map taken from a SupportMapFragment and forwards marker, location, route-search
 * and route-drawing work to a MapOper strategy, which is DefaultMapOper unless another is passed
 * in. createMapIfNeed must run first: every public method other than the constructors,
 * createMapIfNeed and destroy checks mMap through Utils.check and throws NullPointerException if
 * it is missing. A route search reports to the caller's OnRouteSearchListener. The caller then
 * hands the chosen path to an add...RouteOverlay method, which clears the map before drawing. The
 * default location listener shares mFirstLocationed with this class, so only the first good fix
 * moves the camera.
 */
package com.qualeria.culturalShanghai.theThird.Map.map;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMap.OnInfoWindowClickListener;
import com.amap.api.maps.AMap.OnMarkerClickListener;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.LocationSource.OnLocationChangedListener;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.WalkPath;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.theThird.Map.map.overlay.BusRouteOverlay;
import com.qualeria.culturalShanghai.theThird.Map.map.overlay.DrivingRouteOverlay;
import com.qualeria.culturalShanghai.theThird.Map.map.overlay.WalkRouteOverlay;

public class MapController {

	public static final boolean DEBUG = false;

	/**
	 * Cleared by the location listener after the first fix with error code 0 and never set back,
	 * so later fixes move the blue dot but leave the camera where it is.
	 */
	private boolean mFirstLocationed = true;

	/**
	 * Zoom level used by init and moveTo; addFocuseMarkersToMap keeps the current zoom instead.
	 */
	private static final float DEFAULT_ZOOM = 11.0f;
	/**
	 * Starting camera centre, used only by init.
	 */
	private static final double LAT = 31.279182;
	private static final double LNG = 121.438095;

	public static final int TYPE_WALK = 0; // 步行
	public static final int TYPE_BUS = 1; // 公交
	public static final int TYPE_DRIVE = 2; // 自驾

	/**
	 * Null until createMapIfNeed succeeds, and null again after destroy.
	 */
	public AMap mMap;
	public MapOper mMapOper;

	public MapController() {
		mMapOper = new DefaultMapOper();
	}

	/**
	 * A null strategy falls back to DefaultMapOper, so mMapOper is set after either constructor.
	 */
	public MapController(MapOper mapOper) {
		if (mapOper == null) {
			mMapOper = new DefaultMapOper();
		} else {
			mMapOper = mapOper;
		}
	}

	/**
	 * Fetches the map only once: a second call with another fragment keeps the first map, and the
	 * fragment is checked only while the map is still missing.
	 */
	public void createMapIfNeed(SupportMapFragment fragment) {
		if (null == mMap) {
			Utils.check(fragment != null, "fragment is null");
			mMap = fragment.getMap();
		}
	}

	public void enableCompass() {
		Utils.check(mMap != null, "mMap is null");
		mMap.getUiSettings().setCompassEnabled(true);
	}

	public void init() {
		Utils.check(mMap != null, "mMap is null");
		// Centres on the starting point at DEFAULT_ZOOM before the zoom buttons are hidden.
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom((new LatLng(LAT, LNG)), DEFAULT_ZOOM));

		mMap.getUiSettings().setZoomControlsEnabled(false);// 设置缩放按钮
	}

	public void setOnMarkClickListener(OnMarkerClickListener listener) {
		Utils.check(mMap != null, "mMap is null");
		Utils.check(listener != null, "listener is null");
		mMap.setOnMarkerClickListener(listener);
	}

	public void setOnInfoWindowListener(OnInfoWindowClickListener listener) {
		Utils.check(mMap != null, "mMap is null");
		Utils.check(listener != null, "listener is null");
		mMap.setOnInfoWindowClickListener(listener);
	}

	/**
	 * The strategy's cleanup runs before mMap is dropped, so it can still clear the map. A second
	 * call does nothing, because both fields are already null.
	 */
	public void destroy() {
		if (mMapOper != null) {
			mMapOper.destory(mMap);
			mMapOper = null;
		}
		if (mMap != null) {
			mMap = null;
		}
	}

	public void setMapType(int type) {
		Utils.check(mMap != null, "mMap is null");
		// Only types 1 to 4 pass; any other value throws IllegalArgumentException before the map
		// sees it.
		Utils.checkArgument((1 <= type && 4 >= type), "type is error");
		mMap.setMapType(type);
	}

	/**
	 * The callback must be non-null, because the location listener calls it on every fix without
	 * checking.
	 */
	public void initDefaultLocation(Context context, LocationCallback locationCallback) {
		Utils.check(mMap != null, "mMap is null");
		Utils.check(context != null, "context is null");
		Utils.check(locationCallback != null, "locationCallback is null");

		mMapOper.initDefaultLocation(context, mMap, locationCallback);
	}

	public void moveTo(LatLng latlng) {
		Utils.check(mMap != null, "mMap is null");
		Utils.check(latlng != null, "latlng is null");
		mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, DEFAULT_ZOOM));
	}

	public void addMarkersToMap(LatLng latlng) {
		Utils.check(mMap != null, "mMap is null");
		Utils.check(latlng != null, "latlng is null");
		mMapOper.addMarkersToMap(mMap, latlng);
	}

	/**
	 * Moves only the camera centre to the point and keeps the current zoom, unlike moveTo, which
	 * also resets the zoom to DEFAULT_ZOOM.
	 */
	public void addFocuseMarkersToMap(LatLng latlng) {
		Utils.check(mMap != null, "mMap is null");
		Utils.check(latlng != null, "latlng is null");
		mMapOper.addFocuseMarkersToMap(mMap, latlng);
		mMap.moveCamera(CameraUpdateFactory.changeLatLng(latlng));
	}

	/**
	 * true keeps the my-location layer after clearing; false removes it along with the markers.
	 */
	public void clearMarkers(boolean isKeepMyLocationOverlay) {
		Utils.check(mMap != null, "mMap is null");
		mMapOper.clearMarkers(mMap, isKeepMyLocationOverlay);
	}

	/**
	 * type must be TYPE_WALK, TYPE_BUS or TYPE_DRIVE (0 to 2), while mode goes to the query
	 * unchecked. With DefaultMapOper the returned task has already been started, and results
	 * arrive later through listener rather than the return value.
	 */
	public AsyncTask<?, ?, ?> route(Context context, LatLng from, LatLng to, OnRouteSearchListener listener, int mode,
			int type) {
		Utils.check(mMap != null, "mMap is null");
		Utils.check(context != null, "context is null");
		Utils.check(from != null, "from is null");
		Utils.check(to != null, "to is null");
		Utils.check(listener != null, "listener is null");
		Utils.checkArgument((type >= 0 && 2 >= type), "type is error");
		return mMapOper.route(context, from, to, listener, mode, type);
	}

	public void addWalkRouteOverlay(Context context, WalkPath walkPath, LatLonPoint start, LatLonPoint target) {
		Utils.check(mMap != null, "mMap is null");
		Utils.check(context != null, "context is null");
		Utils.check(walkPath != null, "walkPath is null");
		Utils.check(start != null, "start is null");
		Utils.check(target != null, "target is null");

		// Clears everything except the my-location layer, so only the new route shows along with
		// the user's position.
		mMap.clear(true);
		mMapOper.addWalkRouteOverlay(context, mMap, walkPath, start, target);
	}

	public void addBusRouteOverlay(Context context, BusPath busPath, LatLonPoint start, LatLonPoint target) {
		Utils.check(mMap != null, "mMap is null");
		Utils.check(context != null, "context is null");
		Utils.check(busPath != null, "walkPath is null");
		Utils.check(start != null, "start is null");
		Utils.check(target != null, "target is null");

		mMap.clear(true);
		mMapOper.addBusRouteOverlay(context, mMap, busPath, start, target);
	}

	public void addDriveRouteOverlay(Context context, DrivePath drivePath, LatLonPoint start, LatLonPoint target) {
		Utils.check(mMap != null, "mMap is null");
		Utils.check(context != null, "context is null");
		Utils.check(drivePath != null, "walkPath is null");
		Utils.check(start != null, "start is null");
		Utils.check(target != null, "target is null");

		mMap.clear(true);
		mMapOper.addDriveRouteOverlay(context, mMap, drivePath, start, target);
	}

	/**
	 * Non-static inner class, so its location listener can read and clear the controller's
	 * mFirstLocationed. It holds the location client from activate until deactivate or destory.
	 * mLocationCallback is set by initDefaultLocation and receives every result.
	 */
	class DefaultMapOper implements MapOper {

		private OnLocationChangedListener mOnLocationChangedListener;
		private AMapLocationClient mAMapLocationClient;
		private AMapLocationClientOption mAMapLocationClientOption;
		private AMapLocationListener mAMapLocationListener;
		private LocationCallback mLocationCallback;

		/**
		 * Alpha 180 of 255 for the ring and 10 for the fill, so the accuracy circle is drawn faint
		 * around the location icon.
		 */
		final int STROKE_COLOR = Color.argb(180, 3, 145, 255);
		final int FILL_COLOR = Color.argb(10, 0, 0, 180);

		@Override
		public void initDefaultLocation(Context context, final AMap map, LocationCallback locationCallback) {
			// 设置定位监听
			map.setLocationSource(getDefaultLocationSource(context, map));
			// The built-in location button is turned off, so only the source set above drives
			// location on this map.
			map.getUiSettings().setMyLocationButtonEnabled(false); // 设置默认定位按钮是否显示
			map.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
			map.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
			etupLocationStyle(map);

			mLocationCallback = locationCallback;
		}

		private void etupLocationStyle(AMap map) {
			// 自定义系统定位小蓝点
			MyLocationStyle myLocationStyle = new MyLocationStyle();
			myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map));// 设置小蓝点的图标
			myLocationStyle.strokeColor(STROKE_COLOR);// 设置圆形的边框颜色
			myLocationStyle.strokeWidth(5.0f);// 设置圆形的边框粗细
			myLocationStyle.radiusFillColor(FILL_COLOR);// 设置圆形的填充颜色
			map.setMyLocationStyle(myLocationStyle);
		}

		private LocationSource getDefaultLocationSource(final Context context, final AMap map) {
			LocationSource locationSource = new LocationSource() {

				@Override
				public void activate(OnLocationChangedListener onLocationChangedListener) {
					mOnLocationChangedListener = onLocationChangedListener;
					// A client is created only when none exists, so a repeated activate keeps the
					// running client and only swaps in the new OnLocationChangedListener.
					if (mAMapLocationClient == null) {
						mAMapLocationClient = new AMapLocationClient(context);
						mAMapLocationClientOption = new AMapLocationClientOption();
						// Reads mAMapLocationListener when the map activates the source.
						// getDefaultLocationSource assigns it before returning, so it is set for
						// any activation after setLocationSource.
						mAMapLocationClient.setLocationListener(mAMapLocationListener);
						// 高精度定位模式：会同时使用网络定位和GPS定位，优先返回最高精度的定位结果，以及对应的地址描述信息。
						mAMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
						// 每隔30秒更新一次
						mAMapLocationClientOption.setInterval(30000L);
						mAMapLocationClient.setLocationOption(mAMapLocationClientOption);
						mAMapLocationClient.startLocation();
					}
				}

				@Override
				public void deactivate() {
					// Clearing the listener makes onLocationChanged drop any late results.
					// Destroying the client lets the next activate build a fresh one.
					mOnLocationChangedListener = null;
					if (mAMapLocationClient != null) {
						mAMapLocationClient.stopLocation();
						mAMapLocationClient.onDestroy();
					}
					mAMapLocationClient = null;
					mAMapLocationClientOption = null;
				}
			};

			mAMapLocationListener = new AMapLocationListener() {

				@Override
				public void onLocationChanged(AMapLocation amapLocation) {
					// Results are ignored while the source is deactivated, when the
					// OnLocationChangedListener is null.
					if (mOnLocationChangedListener != null && amapLocation != null) {
						if (amapLocation != null && amapLocation.getErrorCode() == 0) {

							mOnLocationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
							if (mFirstLocationed) {
								double latitude = amapLocation.getLatitude();
								double longitude = amapLocation.getLongitude();

								CameraUpdate cameraUpdate = CameraUpdateFactory
										.changeLatLng(new LatLng(latitude, longitude));
								map.moveCamera(cameraUpdate);// 移到定位点

								mFirstLocationed = false;
							}

							// Called for every successful fix, including the first one that moved
							// the camera.
							mLocationCallback.onLcationed(amapLocation);
						} else {
							// Any non-zero error code lands here, and the blue dot is not updated.
							mLocationCallback.onError(amapLocation);
						}
					}
				}

			};

			return locationSource;
		}

		@Override
		public void addMarkersToMap(AMap map, LatLng latlng) {
			MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_map))
					.position(latlng);
			map.addMarker(markerOption);
		}

		@Override
		public void addFocuseMarkersToMap(AMap map, LatLng latlng) {
			MarkerOptions markerOption = new MarkerOptions()
					.icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_mapon)).position(latlng);
			map.addMarker(markerOption);
		}

		@Override
		public void clearMarkers(AMap map, boolean isKeepMyLocationOverlay) {
			map.clear(isKeepMyLocationOverlay);
		}

		@Override
		public AsyncTask<?, ?, ?> route(Context context, LatLng from, LatLng to, OnRouteSearchListener listener,
				int mode, int type) {
			// Starts the task at once with no parameters; RouteTask only builds and submits the
			// query, and the search result goes straight to listener.
			return new RouteTask(context, from, to, listener, mode, type).execute();
		}

		@Override
		public void addWalkRouteOverlay(Context context, AMap map, WalkPath walkPath, LatLonPoint start,
				LatLonPoint target) {
			// Each call builds a new overlay for the given path, then draws it and fits the camera
			// to it.
			WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(context, map, walkPath, start, target);
			walkRouteOverlay.removeFromMap();
			walkRouteOverlay.addToMap();
			walkRouteOverlay.zoomToSpan();
		}

		@Override
		public void addBusRouteOverlay(Context context, AMap map, BusPath busPath, LatLonPoint start,
				LatLonPoint target) {
			BusRouteOverlay busRouteOverlay = new BusRouteOverlay(context, map, busPath, start, target);
			busRouteOverlay.removeFromMap();
			busRouteOverlay.addToMap();
			busRouteOverlay.zoomToSpan();
		}

		@Override
		public void addDriveRouteOverlay(Context context, AMap map, DrivePath drivePath, LatLonPoint start,
				LatLonPoint target) {
			DrivingRouteOverlay drivingRouteOverlay = new DrivingRouteOverlay(context, map, drivePath, start, target,
					null);
			// Route node markers are hidden and traffic colouring is turned on before the route is
			// drawn.
			drivingRouteOverlay.setNodeIconVisibility(false);// 设置节点marker是否显示
			drivingRouteOverlay.setIsColorfulline(true);// 是否用颜色展示交通拥堵情况
			drivingRouteOverlay.removeFromMap();
			drivingRouteOverlay.addToMap();
			drivingRouteOverlay.zoomToSpan();
		}

		@Override
		public void destory(AMap map) {
			if (map != null) {
				map.clear();
			}
			if (mAMapLocationClient != null) {
				mAMapLocationClient.onDestroy();
				mAMapLocationClient = null;
				mAMapLocationClientOption = null;
				mAMapLocationListener = null;
			}
		}
	}
}
