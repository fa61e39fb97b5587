package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of the antique list models: the antiques (data), the type names (data1) and the dynasties (data2)
 * a venue's antiques can be filtered by.
 */
public class AntiqueListBean extends BaseBean {
    private String status;
    private ArrayList<DataInfo> data;
    private ArrayList<DataInfo1> data1;
    private ArrayList<DataInfo2> data2;

    public String getStatus() {
        return status;
    }

    public ArrayList<DataInfo> getData() {
        return data;
    }

    public ArrayList<DataInfo1> getData1() {
        return data1;
    }

    public ArrayList<DataInfo2> getData2() {
        return data2;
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

    public static class DataInfo1 extends BaseBean {
        private String antique;

        public String getAntique() {
            return antique;
        }
    }

    public static class DataInfo2 extends BaseBean {
        private String dynasty;

        public String getDynasty() {
            return dynasty;
        }
    }
}
