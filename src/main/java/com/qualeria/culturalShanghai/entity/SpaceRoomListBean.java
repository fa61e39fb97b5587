/*
 * Holds a venue's room list reply: a status string, a pageTotal string and a list of DataInfo
 * rooms. Each room has an id, name, picture, fee, area, capacity and a reservable flag.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of SpaceRoomListModel: a venue's rooms.
 */
public class SpaceRoomListBean extends BaseBean {
    private String status;
    /**
     * A string, so it has to be parsed before it is compared with a page index.
     */
    private String pageTotal;
    private ArrayList<DataInfo> data;

    public String getStatus() {
        return status;
    }

    public String getPageTotal() {
        return pageTotal;
    }

    public ArrayList<DataInfo> getData() {
        return data;
    }

    public static class DataInfo extends BaseBean {
        private String roomId;
        private String roomName;
        private String roomPicUrl;
        /**
         * Fee, area and capacity are strings, so numeric checks such as a capacity limit need
         * parsing first.
         */
        private String roomFee;
        private String roomArea;
        private String roomCapacity;
        /**
         * A flag held as a string, tested with equals.
         */
        private String roomIsReserve;

        public String getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        public String getRoomPicUrl() {
            return roomPicUrl;
        }

        public String getRoomFee() {
            return roomFee;
        }

        public String getRoomArea() {
            return roomArea;
        }

        public String getRoomCapacity() {
            return roomCapacity;
        }

        public String getRoomIsReserve() {
            return roomIsReserve;
        }
    }
}
