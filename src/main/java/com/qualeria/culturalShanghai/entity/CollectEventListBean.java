/*
 * Holds a parsed reply listing the events a user collected: a status string plus DataInfo rows,
 * each naming an event by id, name, icon, start and end time and venue. No setter or constructor
 * writes the fields, so each keeps what the reply gave, or null where the reply left it out.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of CollectEventListModel: the user's collected events.
 */
public class CollectEventListBean extends BaseBean {
    private String status;
    /**
     * getData returns this list itself rather than a copy, so a caller that edits it changes the
     * bean.
     */
    private ArrayList<DataInfo> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<DataInfo> getData() {
        return data;
    }

    public static class DataInfo extends BaseBean {
        private String activityId;
        private String activityName;
        private String activityIconUrl;
        private String activityStartTime;
        private String activityEndTime;
        private String venueName;

        public String getActivityId() {
            return activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getActivityIconUrl() {
            return activityIconUrl;
        }

        public String getActivityStartTime() {
            return activityStartTime;
        }

        public String getActivityEndTime() {
            return activityEndTime;
        }

        public String getVenueName() {
            return venueName;
        }
    }
}
