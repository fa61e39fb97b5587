/*
 * Shows one destination, passed in the intent as address, lat and lon, on an AMap map with a
 * marker, and plans walk, bus or drive routes to it from the device location. initMap builds the
 * MapController, starts locating with this activity as callback, places the marker and zooms the
 * camera. Each fix is stored in myLatLng; the route buttons use it as the start point, or fall
 * back to MyApplication.locationInfo. The route search reports back to the on*RouteSearched
 * methods here, which draw the first path found or show a failure toast.
 */
package com.qualeria.culturalShanghai.mvc.view.Event;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.andexert.library.RippleView;
import com.galreren.flutter_CultureCloud.application.MyApplication;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.util.ContentUtil;
import com.qualeria.culturalShanghai.theThird.Map.map.LocationCallback;
import com.qualeria.culturalShanghai.theThird.Map.map.MapController;

public class MapActivity extends BaseMvcActivity implements LocationCallback, RouteSearch.OnRouteSearchListener {
    // 地图控制器
    private MapController mController;

    // 地图支持Fragment
    private SupportMapFragment mSupportMapFragment;
    private TextView addressTv;
    String adress;
    /**
     * Destination coordinates from the intent; they default to 0 when the extra is missing, which
     * puts the marker at 0,0.
     */
    private double lat;
    private double lon;
    // 最近一次定位
    private LatLng myLatLng;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_event_map;
    }

    @Override
    protected boolean isUseDefaultHeader() {
        return true;
    }

    @Override
    protected boolean isUseDefaultLoading() {
        return true;
    }

    @Override
    protected boolean isUseDefaultBroadCastReceiver() {
        return false;
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        adress = getIntent().getExtras().getString("address");
        lat = getIntent().getExtras().getDouble("lat",0);
        lon = getIntent().getExtras().getDouble("lon",0);
        titleTv.setText("地图");
        backRv.setVisibility(View.VISIBLE);
        backIv.setVisibility(View.VISIBLE);
        backIv.setImageResource(R.mipmap.nav_back_n);
        addressTv = (TextView) findViewById(R.id.adress_tv);

    }

    @Override
    protected void initialized() {
        initMap();
        addressTv.setText(adress);
    }

    @Override
    protected void setListeners() {
        backRv.setOnRippleCompleteListener(new RippleView.OnRippleCompleteListener() {
            @Override
            public void onComplete(RippleView rippleView) {
                finishHasAnim();
            }
        });
        View.OnClickListener routeListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // route_walk picks walking, route_bus picks bus, and any other button, here
                // route_drive, picks driving.
                int type = v.getId() == R.id.route_walk ? MapController.TYPE_WALK
                        : v.getId() == R.id.route_bus ? MapController.TYPE_BUS : MapController.TYPE_DRIVE;
                // Prefers the last fix received here, then the app-wide location; with neither,
                // the user is asked to retry and no search is made.
                LatLng from = myLatLng;
                if (from == null && MyApplication.locationInfo != null) {
                    from = new LatLng(MyApplication.locationInfo.getLatitude(), MyApplication.locationInfo.getLongitude());
                }
                if (from == null) {
                    ContentUtil.makeToast(MapActivity.this, "定位失败，请稍候重试");
                    return;
                }
                // This activity is passed as both the context and the route listener, so the
                // result arrives in the matching on*RouteSearched method below.
                mController.route(MapActivity.this, from, new LatLng(lat, lon), MapActivity.this, 0, type);
            }
        };
        findViewById(R.id.route_walk).setOnClickListener(routeListener);
        findViewById(R.id.route_bus).setOnClickListener(routeListener);
        findViewById(R.id.route_drive).setOnClickListener(routeListener);
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {

    }

    /**
     * Needs a SupportMapFragment with id map in the layout. The marker and camera use the
     * coordinates passed in; the device location is the start of the routes.
     */
    private void initMap(){
        mController = new MapController();
        mSupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mController.createMapIfNeed(mSupportMapFragment);
        mController.init();
        mController.initDefaultLocation(this,this);
        mController.addMarkersToMap(new LatLng(lat,lon));
        mController.moveTo(new LatLng(lat,lon));
        // Zooming after moveTo keeps the destination as the camera target and only changes the
        // zoom level, here 18.
        mController.mMap.moveCamera(CameraUpdateFactory.zoomTo(18));
    };

    /**
     * The last fix is kept as the start of the routes.
     */
    @Override
    public void onLcationed(AMapLocation aMapLocation) {
        // Replaced on every fix, so a route always starts from the newest position known.
        myLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
    }

    /**
     * Location errors leave myLatLng as it was; route requests then fall back to
     * MyApplication.locationInfo.
     */
    @Override
    public void onError(AMapLocation aMapLocation) {

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int code) {
        // A result is drawn only with code 1000 and at least one path; only the first path is
        // shown, from the result's own start and target points.
        if (code == 1000 && result != null && result.getPaths() != null && !result.getPaths().isEmpty()) {
            mController.addWalkRouteOverlay(this, result.getPaths().get(0), result.getStartPos(), result.getTargetPos());
        } else {
            ContentUtil.makeToast(this, "路线规划失败");
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int code) {
        if (code == 1000 && result != null && result.getPaths() != null && !result.getPaths().isEmpty()) {
            mController.addBusRouteOverlay(this, result.getPaths().get(0), result.getStartPos(), result.getTargetPos());
        } else {
            ContentUtil.makeToast(this, "路线规划失败");
        }
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int code) {
        if (code == 1000 && result != null && result.getPaths() != null && !result.getPaths().isEmpty()) {
            mController.addDriveRouteOverlay(this, result.getPaths().get(0), result.getStartPos(), result.getTargetPos());
        } else {
            ContentUtil.makeToast(this, "路线规划失败");
        }
    }

    /**
     * No button here requests a riding route, so this callback has nothing to handle.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int code) {

    }
}
