/*
 * Builds one AMap route query between two LatLng points and submits it, choosing walk, bus or
 * drive by type. doInBackground only creates the RouteSearch and calls its asynchronous calculate
 * method. The result reaches the listener given to the constructor, and the task itself returns
 * null. A type other than the three MapController constants submits nothing, so the listener is
 * never called.
 */
package com.qualeria.culturalShanghai.theThird.Map.map;

import android.content.Context;
import android.os.AsyncTask;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.RouteSearch.BusRouteQuery;
import com.amap.api.services.route.RouteSearch.DriveRouteQuery;
import com.amap.api.services.route.RouteSearch.FromAndTo;
import com.amap.api.services.route.RouteSearch.OnRouteSearchListener;
import com.amap.api.services.route.RouteSearch.WalkRouteQuery;

public class RouteTask extends AsyncTask<Void, Void, Void> {

    private Context context;
    private LatLng from, to;
    private OnRouteSearchListener listener;
    private int mode, type;

    public RouteTask(Context context, LatLng from, LatLng to,
                     OnRouteSearchListener listener, int mode, int type) {
        super();
        this.context = context;
        this.from = from;
        this.to = to;
        this.listener = listener;
        this.mode = mode;
        this.type = type;
    }

    @Override
    protected Void doInBackground(Void... params) {
        // A new RouteSearch is made for each task, so each search reports only to this task's
        // listener.
        RouteSearch routeSearch = new RouteSearch(context);
        routeSearch.setRouteSearchListener(listener);

        // Converts the map-model LatLng into the LatLonPoint that the search API expects.
        LatLonPoint start = new LatLonPoint(from.latitude, from.longitude);
        LatLonPoint target = new LatLonPoint(to.latitude, to.longitude);
        FromAndTo fromAndTo = new FromAndTo(start, target);

        switch (type) {
		case MapController.TYPE_WALK: {
			WalkRouteQuery query = new WalkRouteQuery(fromAndTo, mode);
			routeSearch.calculateWalkRouteAsyn(query);
			break;
		}
		case MapController.TYPE_BUS: {
			// "021" is the Shanghai city code
			BusRouteQuery query = new BusRouteQuery(fromAndTo, mode, "021", 1);
			routeSearch.calculateBusRouteAsyn(query);
			break;
		}
		case MapController.TYPE_DRIVE: {
			DriveRouteQuery query = new DriveRouteQuery(fromAndTo, mode, null, null, "");
			routeSearch.calculateDriveRouteAsyn(query);
			break;
		}
		default:
			break;
		}

        return null;
    }
}
