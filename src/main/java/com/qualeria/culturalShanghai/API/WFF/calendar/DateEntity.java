/*
 * Plain serializable holder for one calendar day, with flags for today and for belonging to the
 * shown month.
 */
package com.qualeria.culturalShanghai.API.WFF.calendar;

import java.io.Serializable;

/**
 * 日期实体
 */
public class DateEntity implements Serializable {

	private static final long serialVersionUID = -6053739977785155088L;
	public boolean isNowDate = false; // 是否是当天日期
    public boolean isSelfMonthDate; // 是否是这个月的日期
    public int year; // 年
    public int month; // 月
    public int day; // 日
    public String weekDay; // 前台显示的这一天是星期的第几天
}
