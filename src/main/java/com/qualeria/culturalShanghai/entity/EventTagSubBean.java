/*
 * Holds the sub-tag reply: a status string and DataInfo rows that each pair a tagSubId with a
 * title; fields have getters only and stay null where the reply omits them.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of EventSubTagListModel: the sub-tag links.
 */
public class EventTagSubBean extends BaseBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<DataInfo> getData() {
        return data;
    }

    public static class DataInfo extends BaseBean {
        private String tagSubId;
        private String title;

        public String getTagSubId() {
            return tagSubId;
        }

        public String getTitle() {
            return title;
        }
    }
}
