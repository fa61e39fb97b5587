package com.galreren.flutter_CloudStation.util;

import com.galreren.flutter_CloudStation.entity.AMapLocationBean;
import com.galreren.flutter_CultureCloud.application.MyApplication;

/**
 * 定位: the location the Flutter side stores (flutter.ct_geo_location), null when unknown.
 */
public class MyLocationUtil {

    public static AMapLocationBean getMyLocation() {
        return MyApplication.Companion.getGeoLocation();
    }
}
