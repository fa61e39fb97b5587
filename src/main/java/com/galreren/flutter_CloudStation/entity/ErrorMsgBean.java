package com.galreren.flutter_CloudStation.entity;

import com.qualeria.culturalShanghai.base.BaseBean;

/**
 * The "msg" object of a reply; no field of it is read.
 */
public class ErrorMsgBean extends BaseBean {
}
