package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of AntiqueDetailModel: the antique in data.get(0).
 */
public class AntiqueDetailBean extends BaseBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<DataInfo> getData() {
        return data;
    }

    public static class DataInfo extends BaseBean {
        private String antiqueName;
        private String antiqueImgUrl;
        private String antiqueVideoUrl;
        private String antiqueVoiceUrl;
        private String antiqueSpectfication;
        private String antiqueRemark;
        private String venueName;

        public String getAntiqueName() {
            return antiqueName;
        }

        public String getAntiqueImgUrl() {
            return antiqueImgUrl;
        }

        public String getAntiqueVideoUrl() {
            return antiqueVideoUrl;
        }

        public String getAntiqueVoiceUrl() {
            return antiqueVoiceUrl;
        }

        /**
         * Named as its caller spells it (with the "ﬁ" ligature); the JSON key is antiqueSpectfication.
         */
        public String getAntiqueSpectﬁcation() {
            return antiqueSpectfication;
        }

        public String getAntiqueRemark() {
            return antiqueRemark;
        }

        public String getVenueName() {
            return venueName;
        }
    }
}
