/*
 * Holds one home square post parsed from an array reply: its type, an outside id, the poster's
 * name and head image, the post text, its publish time and four spare ext strings. Fields have
 * getters only.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;

/**
 * One item of HomeSquareModel's reply (a JSON array); ext0 holds ";"-separated image urls.
 */
public class HomeSquareBean extends BaseBean {
    private String type;
    private String outId;
    private String userName;
    private String headUrl;
    private String contextDec;
    private String publishTime;
    /**
     * Split on ";" to list the images; "a.jpg;b.jpg" yields two urls.
     */
    private String ext0;
    private String ext1;
    private String ext2;
    private String ext3;

    public String getType() {
        return type;
    }

    public String getOutId() {
        return outId;
    }

    public String getUserName() {
        return userName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getContextDec() {
        return contextDec;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getExt0() {
        return ext0;
    }

    public String getExt1() {
        return ext1;
    }

    public String getExt2() {
        return ext2;
    }

    public String getExt3() {
        return ext3;
    }
}
