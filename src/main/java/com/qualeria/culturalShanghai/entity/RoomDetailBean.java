package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 活动室详情 (/appRoom/roomAppDetail.do): the room and its bookable sessions. status "0" is success.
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

    public static class DataInfo implements Serializable {
        private String roomId, roomName, roomPicUrl, venueName, roomArea, roomCapacity, roomFee, roomRemark;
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

        public String getVenueName() {
            return venueName;
        }

        public String getRoomArea() {
            return roomArea;
        }

        public String getRoomCapacity() {
            return roomCapacity;
        }

        /**
         * "2" is free, as in the room list.
         */
        public String getRoomFee() {
            return roomFee;
        }

        public String getRoomRemark() {
            return roomRemark;
        }

        public ArrayList<BookInfo> getBookList() {
            return bookList;
        }

        /**
         * One session of the room; bookStatus "1" means it can still be booked.
         */
        public static class BookInfo implements Serializable {
            private String bookId, curDate, openPeriod, bookStatus;

            public String getBookId() {
                return bookId;
            }

            public String getCurDate() {
                return curDate;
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
