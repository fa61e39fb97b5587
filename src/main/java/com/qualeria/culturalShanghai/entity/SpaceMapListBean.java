package com.qualeria.culturalShanghai.entity;

import com.qualeria.culturalShanghai.base.BaseBean;

/**
 * Reply of SpaceMapListModel.
 */
public class SpaceMapListBean extends BaseBean {
}
