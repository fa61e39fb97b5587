/*
 * Holds the home banner reply: a status string and DataInfo rows with a title, image, target url,
 * sort key and two link strings that decide how the target opens. All are strings with getters
 * only.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of HomeBannerModel: banners; advertLink "1" opens advertUrl in the web view, else
 * advertLinkType says what advertUrl names.
 */
public class HomeBannerBean extends BaseBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<DataInfo> getData() {
        return data;
    }

    public static class DataInfo extends BaseBean {
        private String advertTitle;
        private String advertImgUrl;
        private String advertUrl;
        /**
         * advertSort is a string, so ordering by it numerically needs parsing first; compared as
         * text, "10" sorts before "9".
         */
        private String advertSort;
        private String advertLink;
        private String advertLinkType;

        public String getAdvertTitle() {
            return advertTitle;
        }

        public String getAdvertImgUrl() {
            return advertImgUrl;
        }

        public String getAdvertUrl() {
            return advertUrl;
        }

        public String getAdvertSort() {
            return advertSort;
        }

        public String getAdvertLink() {
            return advertLink;
        }

        public String getAdvertLinkType() {
            return advertLinkType;
        }
    }
}
