/*
 * Holds the nearby-venue reply for the map: a status string and a list of DataInfo entries with
 * id, name, address, coordinates and distance.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Venues near a point (/appVenue/appVenueListIndex.do), for the venue map. status "0" is success;
 * distance is in kilometres.
 */
public class SpaceMapListBean extends BaseBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<DataInfo> getData() {
        return data;
    }

    /**
     * Implements Serializable directly instead of extending BaseBean, unlike the outer bean.
     */
    public static class DataInfo implements Serializable {
        /**
         * All six are strings; distance must be parsed before venues can be sorted or compared by
         * it.
         */
        private String venueId, venueName, venueAddress, venueLat, venueLon, distance;

        public String getVenueId() {
            return venueId;
        }

        public String getVenueName() {
            return venueName;
        }

        public String getVenueAddress() {
            return venueAddress;
        }

        public String getVenueLat() {
            return venueLat;
        }

        public String getVenueLon() {
            return venueLon;
        }

        public String getDistance() {
            return distance;
        }
    }
}
