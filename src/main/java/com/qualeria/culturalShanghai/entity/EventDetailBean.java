/*
 * Models the full detail reply for one event. The top level carries a status string and two lists:
 * data, whose first element is the event itself, and data1, whose first element groups its tags
 * under a tag name. DataInfo keeps every event attribute, from pricing and booking to place,
 * people, credits and share link, as a string, and only the want and collect flags have setters,
 * so a screen can change them on this same object after the user acts. SubTagInfo nests its own
 * DataInfo, which holds only a tag name.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of EventDetailModel: the event in data.get(0), its tags in data1.get(0). Travels as the
 * extra "bean".
 */
public class EventDetailBean extends BaseBean {
    private String status;
    /**
     * Reading data.get(0) needs the list non-null and non-empty; get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<DataInfo> data;
    /**
     * Holds SubTagInfo entries, each with a tagName and a subList of SubTagInfo.DataInfo, not the
     * event DataInfo above.
     */
    private ArrayList<SubTagInfo> data1;

    public String getStatus() {
        return status;
    }

    public ArrayList<DataInfo> getData() {
        return data;
    }

    public ArrayList<SubTagInfo> getData1() {
        return data1;
    }

    /**
     * One event; all numbers, coordinates, flags and times arrive as strings, so price, credit,
     * count and lat/lon values must be parsed before arithmetic, and parsing null or non-numeric
     * text throws.
     */
    public static class DataInfo extends BaseBean {
        private String activityId;
        private String activityName;
        private String activityIconUrl;
        private String activityIsFree;
        private String priceType;
        /**
         * activityPrice and activityPayPrice are two separate strings; nothing here relates them,
         * so code showing a price chooses which one to read.
         */
        private String activityPrice;
        private String activityPayPrice;
        private String activityIsReservation;
        private String activitySupplementType;
        private String spikeType;
        private String activityAbleCount;
        private String activityAddress;
        private String activityLat;
        private String activityLon;
        private String activityStartTime;
        private String activityEndTime;
        private String timeQuantum;
        private String activityTimeDes;
        private String activityTel;
        private String activityMemo;
        private String activityTips;
        private String activityHost;
        private String activityOrganizer;
        private String activityCoorganizer;
        private String activityPerformed;
        private String activitySpeaker;
        private String assnId;
        /**
         * The only list field of an event; unlike the rest it holds several strings, and it stays
         * null when the reply omits it.
         */
        private ArrayList<String> assnSub;
        /**
         * activityIsWant and activityIsCollect are the only fields here with setters, so after a
         * want or collect request a screen can write the new flag on this object and any later
         * reader of the bean sees it.
         */
        private String activityIsWant;
        private String activityIsCollect;
        private String deductionCredit;
        private String lowestCredit;
        private String costCredit;
        private String integralStatus;
        private String shareUrl;
        /**
         * A second status inside the event, distinct from the reply's own status field; getStatus
         * on each class reads only its own.
         */
        private String status;

        public String getActivityId() {
            return activityId;
        }

        public String getActivityName() {
            return activityName;
        }

        public String getActivityIconUrl() {
            return activityIconUrl;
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

        public String getActivityIsReservation() {
            return activityIsReservation;
        }

        public String getActivitySupplementType() {
            return activitySupplementType;
        }

        public String getSpikeType() {
            return spikeType;
        }

        public String getActivityAbleCount() {
            return activityAbleCount;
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

        public String getActivityStartTime() {
            return activityStartTime;
        }

        public String getActivityEndTime() {
            return activityEndTime;
        }

        public String getTimeQuantum() {
            return timeQuantum;
        }

        public String getActivityTimeDes() {
            return activityTimeDes;
        }

        public String getActivityTel() {
            return activityTel;
        }

        public String getActivityMemo() {
            return activityMemo;
        }

        public String getActivityTips() {
            return activityTips;
        }

        public String getActivityHost() {
            return activityHost;
        }

        public String getActivityOrganizer() {
            return activityOrganizer;
        }

        public String getActivityCoorganizer() {
            return activityCoorganizer;
        }

        public String getActivityPerformed() {
            return activityPerformed;
        }

        public String getActivitySpeaker() {
            return activitySpeaker;
        }

        public String getAssnId() {
            return assnId;
        }

        public ArrayList<String> getAssnSub() {
            return assnSub;
        }

        public String getActivityIsWant() {
            return activityIsWant;
        }

        public void setActivityIsWant(String activityIsWant) {
            this.activityIsWant = activityIsWant;
        }

        public String getActivityIsCollect() {
            return activityIsCollect;
        }

        public void setActivityIsCollect(String activityIsCollect) {
            this.activityIsCollect = activityIsCollect;
        }

        public String getDeductionCredit() {
            return deductionCredit;
        }

        public String getLowestCredit() {
            return lowestCredit;
        }

        public String getCostCredit() {
            return costCredit;
        }

        public String getIntegralStatus() {
            return integralStatus;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * Its nested DataInfo shadows the event DataInfo inside this class, so subList elements hold
     * only a tagName; code outside must write EventDetailBean.SubTagInfo.DataInfo to tell the two
     * apart.
     */
    public static class SubTagInfo extends BaseBean {
        private String tagName;
        private ArrayList<DataInfo> subList;

        public String getTagName() {
            return tagName;
        }

        public ArrayList<DataInfo> getSubList() {
            return subList;
        }

        public static class DataInfo extends BaseBean {
            private String tagName;

            public String getTagName() {
                return tagName;
            }
        }
    }
}
