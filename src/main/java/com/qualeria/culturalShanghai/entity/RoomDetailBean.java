/*
 * Holds the room detail reply: a status string and one DataInfo object describing a room, its
 * venue and a bookList of BookInfo periods. Each BookInfo pairs a bookId with a date, an open
 * period and a booking status, so each slot is told apart by its bookId.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of RoomDetailModel: a room and its bookable periods.
 */
public class RoomDetailBean extends BaseBean {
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
        private String roomName;
        private String roomPicUrl;
        /**
         * Area, capacity and fee arrive as text; a capacity of "30" must be parsed to 30 before
         * any numeric comparison.
         */
        private String roomArea;
        private String roomCapacity;
        private String roomFee;
        /**
         * roomIsReserve is a room-level string, separate from each slot's bookStatus.
         */
        private String roomIsReserve;
        private String venueName;
        private String venueAddress;
        /**
         * Null when the reply has no bookList, since nothing here creates it; getBookList returns
         * this list itself.
         */
        private ArrayList<BookInfo> bookList;

        public String getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getRoomPicUrl() {
            return roomPicUrl;
        }

        public String getRoomArea() {
            return roomArea;
        }

        public String getRoomCapacity() {
            return roomCapacity;
        }

        public String getRoomFee() {
            return roomFee;
        }

        public String getRoomIsReserve() {
            return roomIsReserve;
        }

        public String getVenueName() {
            return venueName;
        }

        public String getVenueAddress() {
            return venueAddress;
        }

        public ArrayList<BookInfo> getBookList() {
            return bookList;
        }

        public static class BookInfo extends BaseBean {
            private String bookId;
            private String date;
            private String openPeriod;
            /**
             * Per-slot status string, read as the reply sent it.
             */
            private String bookStatus;

            public String getBookId() {
                return bookId;
            }

            public String getDate() {
                return date;
            }

            public String getOpenPeriod() {
                return openPeriod;
            }

            public String getBookStatus() {
                return bookStatus;
            }
        }
    }
}
