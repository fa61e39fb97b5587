package com.qualeria.culturalShanghai.entity;

import android.graphics.Bitmap;

/**
 * A picture added to a comment or feedback: its uploaded url; bm stays null, so the grids load the
 * url.
 */
public class PicBean {
    private String pictureUrl;
    private Bitmap bm;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public Bitmap getBm() {
        return bm;
    }
}
