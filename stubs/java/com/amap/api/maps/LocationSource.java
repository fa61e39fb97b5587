// Stand-in for the AMap 3D map SDK's LocationSource (not the real thing): the interface through
// which the app feeds locations to the map.
package com.amap.api.maps;

import android.location.Location;

public interface LocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
