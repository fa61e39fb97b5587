package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;

import java.io.Serializable;

/**
 * Counts of one venue (/appVenue/appVenueCountInfo.do): rooms and online events. status "0" is
 * success.
 */
public class SpaceRoomAndActivityNumBean extends BaseBean {
    private String status;
    private DataInfo data;

    public String getStatus() {
        return status;
    }

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo implements Serializable {
        private String roomNum, activityNum;

        public String getRoomNum() {
            return roomNum;
        }

        public String getActivityNum() {
            return activityNum;
        }
    }
}
