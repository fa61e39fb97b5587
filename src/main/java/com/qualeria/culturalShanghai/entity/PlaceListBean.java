/*
 * Holds the nearby place reply: a status string and DataInfo rows with a place id, name, image and
 * two link urls, one for Android and one for the wap page. Fields have getters only.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of NearPlaceModel: the places near a city code.
 */
public class PlaceListBean extends BaseBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<DataInfo> getData() {
        return data;
    }

    public static class DataInfo extends BaseBean {
        private String placeId;
        private String placeName;
        private String placeImgUrl;
        /**
         * Both link urls are kept, and either may be null if the reply leaves it out.
         */
        private String placeAndroidUrl;
        private String placeWapUrl;

        public String getPlaceId() {
            return placeId;
        }

        public String getPlaceName() {
            return placeName;
        }

        public String getPlaceImgUrl() {
            return placeImgUrl;
        }

        public String getPlaceAndroidUrl() {
            return placeAndroidUrl;
        }

        public String getPlaceWapUrl() {
            return placeWapUrl;
        }
    }
}
