/*
 * Holds a score-history reply: a status string and one DataInfo. DataInfo's list of DetailInfo
 * records each give where a change came from, the change and its time, all as strings.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of the score list models: the user's score changes.
 */
public class ScoreBean extends BaseBean {
    private String status;
    private DataInfo data;

    public String getStatus() {
        return status;
    }

    public DataInfo getData() {
        return data;
    }

    public static class DataInfo extends BaseBean {
        private ArrayList<DetailInfo> userIntegralDetails;

        /**
         * Returns the stored list itself; it is null when the reply carried no list.
         */
        public ArrayList<DetailInfo> getUserIntegralDetails() {
            return userIntegralDetails;
        }

        public static class DetailInfo extends BaseBean {
            private String integralFrom;
            /**
             * A string, so it must be parsed before it is summed or compared.
             */
            private String integralChange;
            private String integralTime;

            public String getIntegralFrom() {
                return integralFrom;
            }

            public String getIntegralChange() {
                return integralChange;
            }

            public String getIntegralTime() {
                return integralTime;
            }
        }
    }
}
