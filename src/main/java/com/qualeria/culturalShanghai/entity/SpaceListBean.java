/*
 * Holds a venue list reply: a status string and a list of DataInfo entries. Each entry arrives
 * with only id, name, icon and address filled. roomNum and activityNum stay null, and hasloadNum
 * stays false, until callers fill them through the setters. Those three fields are the only
 * mutable ones.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of the venue list models; the items travel as the extra "list". roomNum and activityNum
 * come later from SpaceRoomAndActivityNumModel (hasloadNum set once they have).
 */
public class SpaceListBean extends BaseBean {
    private String status;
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
        /**
         * Defaults to false by Java rules, so an entry reads as not yet loaded until
         * setHasloadNum(true) is called.
         */
        private boolean hasloadNum;
        private String roomNum;
        private String activityNum;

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

        public boolean isHasloadNum() {
            return hasloadNum;
        }

        public void setHasloadNum(boolean hasloadNum) {
            this.hasloadNum = hasloadNum;
        }

        public String getRoomNum() {
            return roomNum;
        }

        /**
         * Takes the count as a string, matching the string returned by
         * SpaceRoomAndActivityNumBean.DataInfo.getRoomNum.
         */
        public void setRoomNum(String roomNum) {
            this.roomNum = roomNum;
        }

        public String getActivityNum() {
            return activityNum;
        }

        public void setActivityNum(String activityNum) {
            this.activityNum = activityNum;
        }
    }
}
