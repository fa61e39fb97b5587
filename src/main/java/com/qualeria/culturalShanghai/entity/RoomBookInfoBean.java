/*
 * Holds the reply that confirms a room booking: a status string and a single DataInfo object with
 * the order id, room and venue names, booked date and period, the booker's name and phone, a user
 * type and the tuser fields. Fields have getters only.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;

/**
 * Reply of RoomBookInfoModel: the confirmed room booking; data travels as the extra "bean".
 */
public class RoomBookInfoBean extends BaseBean {
    private String status;
    private DataInfo data;

    public String getStatus() {
        return status;
    }

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo extends BaseBean {
        /**
         * Named cmsRoomOrderId here, while OrderDetailRoomBean calls its order id roomOrderId;
         * code moving between the two beans must map the name.
         */
        private String cmsRoomOrderId;
        private String roomName;
        private String venueName;
        private String date;
        private String openPeriod;
        private String orderName;
        private String orderTel;
        /**
         * userType is a string as sent; nothing here maps it to fixed values.
         */
        private String userType;
        private String tuserName;
        private String tuserIsDisplay;

        public String getCmsRoomOrderId() {
            return cmsRoomOrderId;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getVenueName() {
            return venueName;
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

        public String getUserType() {
            return userType;
        }

        public String getTuserName() {
            return tuserName;
        }

        public String getTuserIsDisplay() {
            return tuserIsDisplay;
        }
    }
}
