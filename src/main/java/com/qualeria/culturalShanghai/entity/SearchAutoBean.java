/*
 * Holds the reply for search suggestions: a status string and a plain list of words.
 */
package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of SearchAutoListModel: the suggested search words.
 */
public class SearchAutoBean extends BaseBean {
    private String status;
    private ArrayList<String> data;

    public String getStatus() {
        return status;
    }

    /**
     * Null when the reply carries no list, so callers check before use.
     */
    public ArrayList<String> getData() {
        return data;
    }
}
