/*
 * Receives each location result from MapController's listener: one method for a fix with error
 * code 0, the other for a failed fix.
 */
package com.qualeria.culturalShanghai.theThird.Map.map;

import com.amap.api.location.AMapLocation;

public interface LocationCallback {

    /**
     *
     * @param amapLocation 成功定位
     */
    public void onLcationed(AMapLocation amapLocation);

    /**
     *
     * @param amapLocation 定位失败
     */
    public void onError(AMapLocation amapLocation);
}
