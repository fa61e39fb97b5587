/*
 * Read-only holder for a WeChat pay reply: an outer status and a nested DataInfo carrying the
 * PayReq fields. Neither class has setters, so the fields are only filled from outside these
 * classes. When the reply has no data object, getData returns null.
 */
package com.galreren.flutter_CloudStation.entity;

import com.qualeria.culturalShanghai.base.BaseBean;

/**
 * WeChat pay parameters for a PayReq. getNoncestr/getPack_age are the native pages' names for
 * nonceStr/packAge.
 */
public class PayWxConfigInfo extends BaseBean {
    private String status;
    private DataInfo data;

    public String getStatus() {
        return status;
    }

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo extends BaseBean {
        private String partnerId;
        private String prepayId;
        private String nonceStr;
        private String timestamp;
        private String packAge;
        private String sign;

        public String getPartnerId() {
            return partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        /**
         * Reads the same field as getNonceStr, so the two can never differ.
         */
        public String getNoncestr() {
            return nonceStr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackAge() {
            return packAge;
        }

        /**
         * Reads the same field as getPackAge.
         */
        public String getPack_age() {
            return packAge;
        }

        public String getSign() {
            return sign;
        }

        @Override
        public String toString() {
            // Every field, sign included, is printed wrapped in quotes, so a null field shows as
            // 'null'.
            return "DataInfo{partnerId='" + partnerId + "', prepayId='" + prepayId + "', nonceStr='" + nonceStr
                    + "', timestamp='" + timestamp + "', packAge='" + packAge + "', sign='" + sign + "'}";
        }
    }
}
