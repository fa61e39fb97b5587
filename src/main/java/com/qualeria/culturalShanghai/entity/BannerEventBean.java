/*
 * Holds one banner reply: a status string and a list of DataInfo, each carrying a list of
 * BannerInfo plus three fixed slots, F, S and L. Each slot has the same four fields: image url,
 * link type, link flag and target url. Every field is text, the flags and types included, so
 * callers compare strings rather than numbers or booleans. Only BannerInfo has setters; the outer
 * classes cannot be changed through their own methods once filled.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of BannerEventModel: the three banner slots (F, S, L) of a tag, and its banner list.
 */
public class BannerEventBean extends BaseBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<DataInfo> getData() {
        return data;
    }

    public static class DataInfo extends BaseBean {
        /**
         * May be null when the reply has no list; nothing here replaces it with an empty one.
         */
        private ArrayList<BannerInfo> dataList;
        /**
         * F slot, in the same field order as the S and L groups below, so a change to one slot's
         * fields likely needs the same change to the other two.
         */
        private String advBannerFImgUrl;
        private String advBannerFLinkType;
        private String advBannerFIsLink;
        private String advBannerFUrl;
        private String advBannerSImgUrl;
        private String advBannerSLinkType;
        private String advBannerSIsLink;
        private String advBannerSUrl;
        private String advBannerLImgUrl;
        private String advBannerLLinkType;
        private String advBannerLIsLink;
        private String advBannerLUrl;

        public ArrayList<BannerInfo> getDataList() {
            return dataList;
        }

        public String getAdvBannerFImgUrl() {
            return advBannerFImgUrl;
        }

        public String getAdvBannerFLinkType() {
            return advBannerFLinkType;
        }

        public String getAdvBannerFIsLink() {
            return advBannerFIsLink;
        }

        public String getAdvBannerFUrl() {
            return advBannerFUrl;
        }

        public String getAdvBannerSImgUrl() {
            return advBannerSImgUrl;
        }

        public String getAdvBannerSLinkType() {
            return advBannerSLinkType;
        }

        public String getAdvBannerSIsLink() {
            return advBannerSIsLink;
        }

        public String getAdvBannerSUrl() {
            return advBannerSUrl;
        }

        public String getAdvBannerLImgUrl() {
            return advBannerLImgUrl;
        }

        public String getAdvBannerLLinkType() {
            return advBannerLLinkType;
        }

        public String getAdvBannerLIsLink() {
            return advBannerLIsLink;
        }

        public String getAdvBannerLUrl() {
            return advBannerLUrl;
        }

        /**
         * One entry of dataList; unlike the slot fields it can be changed after filling, through
         * its setters.
         */
        public static class BannerInfo extends BaseBean {
            private String advertImgUrl;
            private String advertUrl;
            /**
             * Text like the others; any ordering by it must parse it first, because a string
             * compare puts "10" before "9".
             */
            private String advertSort;

            public String getAdvertImgUrl() {
                return advertImgUrl;
            }

            public void setAdvertImgUrl(String advertImgUrl) {
                this.advertImgUrl = advertImgUrl;
            }

            public String getAdvertUrl() {
                return advertUrl;
            }

            public void setAdvertUrl(String advertUrl) {
                this.advertUrl = advertUrl;
            }

            public void setAdvertSort(String advertSort) {
                this.advertSort = advertSort;
            }
        }
    }
}
