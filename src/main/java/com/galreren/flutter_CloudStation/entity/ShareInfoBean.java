/*
 * Serializable holder of what gets shared, filled field by field through setters. addIntegral and
 * shareId are kept as text and are not checked here.
 */
package com.galreren.flutter_CloudStation.entity;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * What the share screen shares (extra "bean"). addIntegral "1" asks for the share score; shareId
 * is the shared video's id. The bitmap does not travel with the extra.
 */
public class ShareInfoBean implements Serializable {
    private String title;
    private String desc;
    private String imageUri;
    private String link;
    private String addIntegral;
    private String shareId;
    /**
     * Has a getter but no setter in this class.
     */
    private transient Bitmap bitmap;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAddIntegral() {
        return addIntegral;
    }

    public void setAddIntegral(String addIntegral) {
        this.addIntegral = addIntegral;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public String toString() {
        // Leaves out desc, addIntegral and bitmap.
        return "ShareInfoBean{title='" + title + "', link='" + link + "', imageUri='" + imageUri + "', shareId='" + shareId + "'}";
    }
}
