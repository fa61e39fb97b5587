/*
 * Holds a venue's antique list reply: a status string, a total in data3 and a list of DataInfo
 * entries, each with an id, name and image address.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of SpaceCollectBodyListModel: a venue's antiques; data3 is their total.
 */
public class SpaceCollectBodyListBean extends BaseBean {
    private String status;
    /**
     * Arrives as a string, so it must be parsed before it is compared with data.size().
     */
    private String data3;
    private ArrayList<DataInfo> data;

    public String getStatus() {
        return status;
    }

    public String getData3() {
        return data3;
    }

    public ArrayList<DataInfo> getData() {
        // Returns the stored list itself; it is null when the reply has no list.
        return data;
    }

    public static class DataInfo extends BaseBean {
        private String antiqueId;
        private String antiqueName;
        private String antiqueImgUrl;

        public String getAntiqueId() {
            return antiqueId;
        }

        public String getAntiqueName() {
            return antiqueName;
        }

        public String getAntiqueImgUrl() {
            return antiqueImgUrl;
        }
    }
}
