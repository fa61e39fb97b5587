/*
 * Holds the booking-form reply as read-only values. The outer bean carries a status string and one
 * DataInfo. DataInfo carries the room, venue, date, opening, contact and price strings plus a list
 * of TeamInfo entries. No field has a setter, so values are set only when the object is filled
 * from the reply.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of RoomOrderModel: the booking form's data and the user's teams.
 */
public class RoomOrderBean extends BaseBean {
    /**
     * Kept as a string, so callers compare it with equals against the expected code rather than
     * numerically.
     */
    private String status;
    private DataInfo data;

    public String getStatus() {
        return status;
    }

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo extends BaseBean {
        private String roomName;
        private String roomPicUrl;
        private String cmsVenueName;
        private String date;
        private String openPeriod;
        private String orderName;
        private String orderTel;
        /**
         * A string, not a number; it has to be parsed before any arithmetic or formatting as
         * money.
         */
        private String price;
        private ArrayList<TeamInfo> teamList;

        public String getRoomName() {
            return roomName;
        }

        public String getRoomPicUrl() {
            return roomPicUrl;
        }

        public String getCmsVenueName() {
            return cmsVenueName;
        }

        public String getDate() {
            return date;
        }

        public String getOpenPeriod() {
            return openPeriod;
        }

        public String getOrderName() {
            return orderName;
        }

        public String getOrderTel() {
            return orderTel;
        }

        public String getPrice() {
            return price;
        }

        /**
         * Returns the stored list itself, not a copy. It is null when the reply had no team list,
         * so callers must check before iterating.
         */
        public ArrayList<TeamInfo> getTeamList() {
            return teamList;
        }

        public static class TeamInfo extends BaseBean {
            private String tuserId;
            private String tuserName;

            public String getTuserId() {
                return tuserId;
            }

            public String getTuserName() {
                return tuserName;
            }
        }
    }
}
