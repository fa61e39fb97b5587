/*
 * Holds the tag list reply: a status string and DataInfo rows with a tag id, name and reply
 * status, plus a boolean select with a setter, which starts false and can be toggled as the user
 * picks tags.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of TagEventModel: the event tags; status "1" marks one the user chose.
 */
public class EventTagBean extends BaseBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<DataInfo> getData() {
        return data;
    }

    public static class DataInfo extends BaseBean {
        private String tagId;
        private String tagName;
        private String status;
        /**
         * select and status are independent: setSelect never touches status, so code mirroring a
         * chosen tag ("1") into select must set it itself.
         */
        private boolean select;

        public String getTagId() {
            return tagId;
        }

        public String getTagName() {
            return tagName;
        }

        public String getStatus() {
            return status;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
