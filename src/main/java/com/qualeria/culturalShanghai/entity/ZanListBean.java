/*
 * Holds a like-list reply: a status string, the count in pageTotal and a list of DataInfo entries.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of the like-list models: who liked, and how many (pageTotal).
 */
public class ZanListBean extends BaseBean {
    private String status;
    /**
     * A string, so it has to be parsed before any arithmetic.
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

    /**
     * Each entry carries only the liker's head image address, nothing else.
     */
    public static class DataInfo extends BaseBean {
        private String userHeadImgUrl;

        public String getUserHeadImgUrl() {
            return userHeadImgUrl;
        }
    }
}
