/*
 * Holds a per-venue count reply: a status string and one DataInfo with the number of rooms and of
 * events, both as strings. The strings match the string setters on SpaceListBean.DataInfo.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;

/**
 * Reply of SpaceRoomAndActivityNumModel: how many rooms and events a venue has.
 */
public class SpaceRoomAndActivityNumBean extends BaseBean {
    private String status;
    private DataInfo data;

    public String getStatus() {
        return status;
    }

    /**
     * Null when the reply has no data object.
     */
    public DataInfo getData() {
        return data;
    }

    public static class DataInfo extends BaseBean {
        private String roomNum;
        private String activityNum;

        public String getRoomNum() {
            return roomNum;
        }

        public String getActivityNum() {
            return activityNum;
        }
    }
}
