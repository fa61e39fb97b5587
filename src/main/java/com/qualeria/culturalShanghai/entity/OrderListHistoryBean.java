package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;
import java.util.ArrayList;

/**
 * Reply of the order list models: event orders (data) and room orders (data1).
 */
public class OrderListHistoryBean extends BaseBean {
    private String status;
    private ArrayList<BaseOrderListBean> data;
    private ArrayList<BaseOrderListBean> data1;

    public String getStatus() {
        return status;
    }

    public ArrayList<BaseOrderListBean> getData() {
        return data;
    }

    public ArrayList<BaseOrderListBean> getData1() {
        return data1;
    }
}
