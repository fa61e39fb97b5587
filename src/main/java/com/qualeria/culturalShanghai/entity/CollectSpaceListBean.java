/*
 * Holds a parsed reply listing the venues a user collected: a status string plus DataInfo rows
 * with a venue's id, name, icon and address, all plain strings with getters only, so a missing key
 * stays null.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of CollectSpaceListModel: the user's collected venues.
 */
public class CollectSpaceListBean extends BaseBean {
    private String status;
    /**
     * Nothing in this class creates the list, so it can be null as well as empty.
     */
    private ArrayList<DataInfo> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<DataInfo> getData() {
        return data;
    }

    public static class DataInfo extends BaseBean {
        private String venueId;
        private String venueName;
        private String venueIconUrl;
        private String venueAddress;

        public String getVenueId() {
            return venueId;
        }

        public String getVenueName() {
            return venueName;
        }

        public String getVenueIconUrl() {
            return venueIconUrl;
        }

        public String getVenueAddress() {
            return venueAddress;
        }
    }
}
