/*
 * Holds the detail reply for one room booking: a status string and a single DataInfo object.
 * DataInfo bundles the room with its picture and QR code image, the venue with its coordinates,
 * the order's ids, time, code, date and period, the booker and tuser fields, and booking and check
 * status strings. Every value is a string with a getter only, so the bean is read-only after
 * parsing.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;

/**
 * Reply of RoomOrderDetailModel: one room booking.
 */
public class OrderDetailRoomBean extends BaseBean {
    private String status;
    private DataInfo data;

    public String getStatus() {
        return status;
    }

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo extends BaseBean {
        private String roomId;
        /**
         * roomOrderId and orderNumber are distinct fields, so neither can be assumed equal to the
         * other.
         */
        private String roomOrderId;
        private String roomName;
        private String roomPicUrl;
        private String roomQrcodeUrl;
        private String venueName;
        private String venueAddress;
        /**
         * Coordinates as text; both need parsing before they can place the venue on a map.
         */
        private String venueLat;
        private String venueLon;
        private String orderNumber;
        private String orderTime;
        private String orderValidateCode;
        /**
         * date and openPeriod come as separate strings, like the same pair in RoomBookInfoBean and
         * RoomDetailBean.BookInfo.
         */
        private String date;
        private String openPeriod;
        private String orderName;
        private String orderTel;
        private String tuserId;
        private String tuserName;
        /**
         * A string flag kept as the reply sends it; nothing here turns it into a boolean.
         */
        private String tuserIsDisplay;
        /**
         * bookStatus and checkStatus are independent strings; nothing here derives one from the
         * other.
         */
        private String bookStatus;
        private String checkStatus;

        public String getRoomId() {
            return roomId;
        }

        public String getRoomOrderId() {
            return roomOrderId;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getRoomPicUrl() {
            return roomPicUrl;
        }

        public String getRoomQrcodeUrl() {
            return roomQrcodeUrl;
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

        public String getOrderNumber() {
            return orderNumber;
        }

        public String getOrderTime() {
            return orderTime;
        }

        public String getOrderValidateCode() {
            return orderValidateCode;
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

        public String getTuserId() {
            return tuserId;
        }

        public String getTuserName() {
            return tuserName;
        }

        public String getTuserIsDisplay() {
            return tuserIsDisplay;
        }

        public String getBookStatus() {
            return bookStatus;
        }

        public String getCheckStatus() {
            return checkStatus;
        }
    }
}
