package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of AreaListModel: the districts (dictName, dictCode), each with its business areas.
 */
public class AreaBean extends BaseBean {
    private String status;
    private ArrayList<DataInfo> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<DataInfo> getData() {
        return data;
    }

    public static class DataInfo extends BaseBean {
        private String dictName;
        private String dictCode;
        private ArrayList<BusinessInfo> dictList;

        public String getDictName() {
            return dictName;
        }

        public void setDictName(String dictName) {
            this.dictName = dictName;
        }

        public String getDictCode() {
            return dictCode;
        }

        public ArrayList<BusinessInfo> getDictList() {
            return dictList;
        }

        public static class BusinessInfo extends BaseBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }
    }
}
