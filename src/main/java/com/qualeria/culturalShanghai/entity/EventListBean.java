/*
 * Models one page of an event list reply: a status string, a pageTotal string and the page's
 * DataInfo rows. Each row carries an event's identity, times, place and coordinates, a distance,
 * booking, flash-sale and price strings, a collect flag, two count strings, a tag name and a
 * subList of tagInfo entries with further tag names. Only activityAbleCount has a setter, so it is
 * the one value a screen can overwrite on a row after parsing.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of the event list models; the items travel as the extra "list".
 */
public class EventListBean extends BaseBean {
    private String status;
    /**
     * Kept as a string, so paging code must parse it, and Integer.parseInt throws
     * NumberFormatException on null or non-digit text.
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
        private String activityId;
        private String activityName;
        private String activityIconUrl;
        private String activityStartTime;
        private String activityEndTime;
        private String activityLocationName;
        private String activityAddress;
        private String activityLat;
        private String activityLon;
        /**
         * distance arrives ready-made from the reply; nothing here computes it from activityLat
         * and activityLon.
         */
        private String distance;
        private String activityIsReservation;
        private String spikeType;
        private String activityIsFree;
        private String priceType;
        private String activityPrice;
        private String activityPayPrice;
        private String activityIsCollect;
        /**
         * Two count strings side by side; nothing here keeps availableCount in step when
         * setActivityAbleCount changes the other.
         */
        private String availableCount;
        private String activityAbleCount;
        /**
         * The row's own tag name, separate from the names held in subList.
         */
        private String tagName;
        /**
         * Null when the reply omits it, since nothing here creates the list.
         */
        private ArrayList<tagInfo> subList;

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

        public String getActivityLocationName() {
            return activityLocationName;
        }

        public String getActivityAddress() {
            return activityAddress;
        }

        public String getActivityLat() {
            return activityLat;
        }

        public String getActivityLon() {
            return activityLon;
        }

        public String getDistance() {
            return distance;
        }

        public String getActivityIsReservation() {
            return activityIsReservation;
        }

        public String getSpikeType() {
            return spikeType;
        }

        public String getActivityIsFree() {
            return activityIsFree;
        }

        public String getPriceType() {
            return priceType;
        }

        public String getActivityPrice() {
            return activityPrice;
        }

        public String getActivityPayPrice() {
            return activityPayPrice;
        }

        public String getActivityIsCollect() {
            return activityIsCollect;
        }

        public String getAvailableCount() {
            return availableCount;
        }

        public String getActivityAbleCount() {
            return activityAbleCount;
        }

        /**
         * Overwrites the parsed value in place, so every holder of this same DataInfo sees the new
         * count.
         */
        public void setActivityAbleCount(String activityAbleCount) {
            this.activityAbleCount = activityAbleCount;
        }

        public String getTagName() {
            return tagName;
        }

        public ArrayList<tagInfo> getSubList() {
            return subList;
        }

        public static class tagInfo extends BaseBean {
            private String tagName;

            public String getTagName() {
                return tagName;
            }
        }
    }
}
