/*
 * Carries one place-lookup reply as read-only values: a status string, one DataInfo and a list of
 * DataInfo, with the same nested type used for both. The class has no setters, so its fields are
 * filled only from outside it, and a getter returns null for any field the reply lacked.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of AreaListChangeModel: the place asked for (data) and its sub-places (data1).
 */
public class AreaListBean extends BaseBean {
    private String status;
    private DataInfo data;
    /**
     * May be null; AreaListAdapter treats a null list as empty, and its setDataChange keeps the
     * old rows when handed null.
     */
    private ArrayList<DataInfo> data1;

    public String getStatus() {
        return status;
    }

    public DataInfo getData() {
        return data;
    }

    public ArrayList<DataInfo> getData1() {
        return data1;
    }

    public static class DataInfo extends BaseBean {
        private String placeId;
        private String placeParentId;
        private String placeName;
        private String placeParentName;
        /**
         * Text, not a number, so compare it as a string such as "0".
         */
        private String placeGrade;
        private String placeAndroidUrl;
        private String placeWapUrl;

        public String getPlaceId() {
            return placeId;
        }

        public String getPlaceParentId() {
            return placeParentId;
        }

        public String getPlaceName() {
            return placeName;
        }

        public String getPlaceParentName() {
            return placeParentName;
        }

        public String getPlaceGrade() {
            return placeGrade;
        }

        public String getPlaceAndroidUrl() {
            return placeAndroidUrl;
        }

        public String getPlaceWapUrl() {
            return placeWapUrl;
        }
    }
}
