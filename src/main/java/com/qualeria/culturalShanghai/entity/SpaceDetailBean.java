/*
 * Holds the venue-detail reply: a status string and a list of DataInfo venues. Each venue has
 * position, contact, price, opening, tag and share fields and a list of SubTagInfo sub-tags. Every
 * value is a string, including coordinates and yes/no flags, so callers parse them or compare them
 * with equals. venueIsWant and venueIsCollect are the only fields with setters, so they are the
 * only values that can change after the object is filled.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of SpaceDetailModel: the venue in data.get(0). Travels as the extra "bean".
 */
public class SpaceDetailBean extends BaseBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<DataInfo> getData() {
        return data;
    }

    public static class DataInfo extends BaseBean {
        private String venueId;
        private String venueName;
        private String venueIconUrl;
        private String venueAddress;
        /**
         * Latitude and longitude are strings; they must be parsed to numbers before any map or
         * distance use.
         */
        private String venueLat;
        private String venueLon;
        private String venueMobile;
        /**
         * A flag held as a string rather than a boolean, so it is tested with equals against the
         * expected value. The same holds for venueHasAntique, venueIsWant and venueIsCollect.
         */
        private String venueIsFree;
        private String venuePrice;
        private String venuePriceNotice;
        private String venueOpenTime;
        private String venueEndTime;
        private String openNotice;
        private String venueMemo;
        private String venueHasAntique;
        private String venueIsWant;
        private String venueIsCollect;
        private String dictName;
        private String tagName;
        private String shareUrl;
        private ArrayList<SubTagInfo> subList;

        public String getVenueId() {
            return venueId;
        }

        public String getVenueName() {
            return venueName;
        }

        public String getVenueIconUrl() {
            return venueIconUrl;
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

        public String getVenueMobile() {
            return venueMobile;
        }

        public String getVenueIsFree() {
            return venueIsFree;
        }

        public String getVenuePrice() {
            return venuePrice;
        }

        public String getVenuePriceNotice() {
            return venuePriceNotice;
        }

        public String getVenueOpenTime() {
            return venueOpenTime;
        }

        public String getVenueEndTime() {
            return venueEndTime;
        }

        public String getOpenNotice() {
            return openNotice;
        }

        public String getVenueMemo() {
            return venueMemo;
        }

        public String getVenueHasAntique() {
            return venueHasAntique;
        }

        public String getVenueIsWant() {
            return venueIsWant;
        }

        /**
         * Changes the state on this object in place. Every holder of the same DataInfo instance
         * sees the new value without a fresh reply.
         */
        public void setVenueIsWant(String venueIsWant) {
            this.venueIsWant = venueIsWant;
        }

        public String getVenueIsCollect() {
            return venueIsCollect;
        }

        public void setVenueIsCollect(String venueIsCollect) {
            this.venueIsCollect = venueIsCollect;
        }

        public String getDictName() {
            return dictName;
        }

        public String getTagName() {
            return tagName;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public ArrayList<SubTagInfo> getSubList() {
            return subList;
        }

        /**
         * Each sub-tag carries its own tagName, separate from the venue's tagName field above.
         */
        public static class SubTagInfo extends BaseBean {
            private String tagName;

            public String getTagName() {
                return tagName;
            }
        }
    }
}
