package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of KillListModel: the flash-sale sessions of an event. A session's status is the screen's
 * own int mark, set from spikeDifference (seconds to start) and availableCount.
 */
public class KillListBean extends BaseBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<DataInfo> getData() {
        return data;
    }

    public static class DataInfo extends BaseBean {
        private String eventId;
        private String spikeType;
        private String spikeTime;
        private String spikeDifference;
        private String availableCount;
        private int status;

        public String getEventId() {
            return eventId;
        }

        public String getSpikeType() {
            return spikeType;
        }

        public String getSpikeTime() {
            return spikeTime;
        }

        public String getSpikeDifference() {
            return spikeDifference;
        }

        public String getAvailableCount() {
            return availableCount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
