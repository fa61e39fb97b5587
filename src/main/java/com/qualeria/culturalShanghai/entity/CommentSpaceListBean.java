/*
 * Holds a parsed reply listing the user's comments on venues: a status string plus DataInfo rows
 * with the venue name, comment text, time and images. Unlike the event version, rows carry no
 * activity name.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of CommentSpaceListModel: the user's comments on venues; commentImgUrl is a comma list.
 */
public class CommentSpaceListBean extends BaseBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<DataInfo> getData() {
        return data;
    }

    public static class DataInfo extends BaseBean {
        private String venueName;
        private String commentRemark;
        private String commentTime;
        /**
         * Split on commas to get each image url, as the images share this one string.
         */
        private String commentImgUrl;

        public String getVenueName() {
            return venueName;
        }

        public String getCommentRemark() {
            return commentRemark;
        }

        public String getCommentTime() {
            return commentTime;
        }

        public String getCommentImgUrl() {
            return commentImgUrl;
        }
    }
}
