/*
 * Holds the login-by-code reply: an outer status string and one DataInfo object, not a list.
 * DataInfo carries its own status, which tells whether userId or errorMsg applies.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;

/**
 * Reply of LoginCheckMsgModel: data.status "success" with the user's id, else an errorMsg.
 */
public class LoginBean extends BaseBean {
    /**
     * Reply-level status, distinct from data.status.
     */
    private String status;
    private DataInfo data;

    public String getStatus() {
        return status;
    }

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo extends BaseBean {
        private String status;
        private String userId;
        private String errorMsg;

        public String getStatus() {
            return status;
        }

        public String getUserId() {
            return userId;
        }

        public String getErrorMsg() {
            return errorMsg;
        }
    }
}
