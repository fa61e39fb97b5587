package com.qualeria.culturalShanghai.mvc.view.Event;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.SupportMapFragment;
import com.amap.api.maps.model.LatLng;
import com.andexert.library.RippleView;
import com.qualeria.culturalShanghai.R;
import com.qualeria.culturalShanghai.base.BaseMvcActivity;
import com.qualeria.culturalShanghai.theThird.Map.map.LocationCallback;
import com.qualeria.culturalShanghai.theThird.Map.map.MapController;

public class MapActivity extends BaseMvcActivity implements LocationCallback {
    // 地图控制器
    private MapController mController;

    // 地图支持Fragment
    private SupportMapFragment mSupportMapFragment;
    private TextView addressTv;
    String adress;
    private double lat;
    private double lon;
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
        // Missing coordinates default to 0, placing the marker at latitude 0, longitude 0.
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
    }

    @Override
    public void loadDataSuccess(Object data, String requestTag) {

    }

    /**
     * Needs a SupportMapFragment with id map in the layout. The marker and camera use only the
     * coordinates passed in, not the device location.
     */
    private void initMap(){
        mController = new MapController();
        mSupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mController.createMapIfNeed(mSupportMapFragment);
        mController.init();
        mController.initDefaultLocation(this,this);
        mController.addMarkersToMap(new LatLng(lat,lon));
        mController.moveTo(new LatLng(lat,lon));
        // Zoom is applied after moveTo, so the camera stays centred on the marker at level 18.
        mController.mMap.moveCamera(CameraUpdateFactory.zoomTo(18));
    };

    /**
     * Location results are ignored; the map shows only the passed position.
     */
    @Override
    public void onLcationed(AMapLocation aMapLocation) {

    }

    @Override
    public void onError(AMapLocation aMapLocation) {

    }
}
