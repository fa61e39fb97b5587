/*
 * Holds one home content card parsed from an array reply: what entity it points to, its titles,
 * cover image, shop name and like count. Every field is a string with a getter only.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;

/**
 * One item of HomeContentModel's reply (a JSON array).
 */
public class HomeContentBean extends BaseBean {
    private String entityType;
    private String entityId;
    private String contentTitle;
    private String contentSecondTitle;
    private String contentCoverImg;
    private String shopName;
    /**
     * Text, not a number; parse it before any arithmetic.
     */
    private String likeSum;

    public String getEntityType() {
        return entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    public String getContentTitle() {
        return contentTitle;
    }

    public String getContentSecondTitle() {
        return contentSecondTitle;
    }

    public String getContentCoverImg() {
        return contentCoverImg;
    }

    public String getShopName() {
        return shopName;
    }

    public String getLikeSum() {
        return likeSum;
    }
}
