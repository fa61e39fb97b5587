/*
 * A countdown display built on DigitalClock. Call setEndTime and setClockListener before the view
 * is attached. Attaching starts a ticker that runs once per second, aligned to whole seconds. Each
 * tick sets the text to the remaining hours, minutes and seconds, and fires remainFiveMinutes at
 * the five-minute mark. When the time runs out, the ticker stops itself and asks the attached
 * EventDetailActivity to refresh.
 */
package com.qualeria.culturalShanghai.customView;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.widget.DigitalClock;

import com.qualeria.culturalShanghai.mvc.view.Event.EventDetailActivity;
import com.qualeria.culturalShanghai.util.ContentUtil;

import java.util.Calendar;

public class CustomDigitalClock extends DigitalClock {
	private static final String format12Hour = "h:mm aa";
	private static final String format24Hour = "k:mm";
	Calendar mCalendar;
	public boolean mTickerStopped;
	private Handler mHandler;
	private Runnable mTicker;
	private FormatChangeObserver mFormatChangeObserver;
	private ClockListener mClockListener;
	private long endTime;
	/**
	 * This is static, so it holds the latest remaining seconds across all instances. It is read as
	 * whole seconds, not milliseconds.
	 */
	public static long distanceTime = 0;
	private EventDetailActivity act = null;
	private String mFormat;
	private static boolean isFirst;
	public interface ClockListener {
		void remainFiveMinutes();
		void timeEnd();
	}
	public CustomDigitalClock(Context context) {
		super(context);
		initClock(context);
	}
	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClock(context);
	}
	private void initClock(Context context) {
		if (mCalendar == null) {
			mCalendar = Calendar.getInstance();
		}

		mFormatChangeObserver = new FormatChangeObserver();

		setFormat();
	}
	public void setActivity(EventDetailActivity act) {
		this.act = act;

	}
	@Override
	public void onAttachedToWindow() {
		// Cleared on each attach so that the ticker can run again after a detach.
		mTickerStopped = false;
		super.onAttachedToWindow();
		// Watches every system setting, including subkeys, so that a change in time format
		// rebuilds mFormat.
		getContext().getContentResolver().registerContentObserver(
				Settings.System.CONTENT_URI, true, mFormatChangeObserver);
		//判断倒计时是否结束，如果结束则刷新当前页面；未结束，则显示希望结束的剩余时间
		ContentUtil.makeLog("倒计时1", "启动Runnable");
		mHandler = new Handler();

		mTicker = new Runnable() {
			public void run() {
				if (mTickerStopped)
					return;
				ContentUtil.makeLog("倒计时2", "mTickerStopped false");
				long curTime = System.currentTimeMillis();
				//倒计时剩余五分钟时回调提示
				if (curTime/1000 == endTime/1000 - 5*60) {
					mClockListener.remainFiveMinutes();
					ContentUtil.makeLog("倒计时3", "remainFiveMinutes");
				}
				// The milliseconds left, truncated toward zero to whole seconds. An endTime of 0
				// (never set) makes this negative, so the countdown ends on the first tick.
				distanceTime = endTime - curTime;
				distanceTime /= 1000;
				if (distanceTime <= 0) {
					ContentUtil.makeLog("倒计时4", "distanceTime<=0: " + distanceTime);
					// Reuses the detach logic to set mTickerStopped and unregister the observer.
					// No further tick is posted on this path.
					onDetachedFromWindow();
					if (null != act) {
						act.refresh(); // 回调秒杀详情页面刷新数据
					}
				} else {
					ContentUtil.makeLog("倒计时5", "正常: " + distanceTime);
					setText(dealTime(distanceTime));
					invalidate();
					// Wait until the top of the next second. This keeps our polling loop from
					// introducing more than one second of jitter.
					long now = SystemClock.uptimeMillis();
					// Rounds uptime up to the next whole second. For example, now = 12345 gives
					// next = 12345 + 655 = 13000. This keeps the display stepping at second
					// boundaries.
					long next = now + (1000 - now % 1000);
					mHandler.postAtTime(mTicker, next);
				}
			}
		};

		// Runs the first tick straight away, so the text appears without waiting one second.
		mTicker.run();
	}
	/**
	 * Formats seconds as hours, minutes and seconds, each zero-padded to two digits. For example,
	 * 3725 gives day 0, hour 1, minute 2, second 5, which produces "01小时02分钟05秒". The digits at
	 * offsets 0–2, 4–6 and 8–10 are sized 50 and the unit characters 30.
	 */
	public static Spanned dealTime(long distanceTime) {
		StringBuffer returnString = new StringBuffer();
		long day = distanceTime / (24 * 60 * 60);
		long hour = (distanceTime % (24 * 60 * 60)) / (60 * 60);
		long minute = (distanceTime % (24 * 60 * 60) % (60 * 60)) / 60;
		long second = distanceTime % (24 * 60 * 60) % (60 * 60) % 60;

		String dayStr = String.valueOf(day);
		String hourStr = String.valueOf(hour);
		String minuteStr = String.valueOf(minute);
		String secondStr = String.valueOf(second);

		// The day count is blanked, so the text never shows days. Hours are taken modulo one day.
		// The day value only chooses the span layout below.
		dayStr = "";
		hourStr = timeStrFormat(hourStr);
		minuteStr = timeStrFormat(minuteStr);
		secondStr = timeStrFormat(secondStr);

		String hourUnit = "小时";
		String minutesUnit = "分钟";
		String secondUnit = "秒";
		String dayUnit = "";
		returnString.append(hourStr).append(hourUnit)
				.append(minuteStr).append(minutesUnit)
				.append(secondStr).append(secondUnit)
				.append(dayStr).append(dayUnit);

		Spanned str = Html.fromHtml(returnString.toString());

		// Applies when ten or more days remain. It sizes the ranges 2–3, 5–7 and 9–11 at 30, and
		// leaves the rest at the default size.
		if (day >= 10) {
			((Spannable)str).setSpan(new AbsoluteSizeSpan(30), 2 ,3 ,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			((Spannable)str).setSpan(new AbsoluteSizeSpan(30), 5 ,7 ,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			((Spannable)str).setSpan(new AbsoluteSizeSpan(30), 9 ,11 ,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			((Spannable)str).setSpan(new AbsoluteSizeSpan(30), 0 ,str.length() ,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			((Spannable)str).setSpan(new AbsoluteSizeSpan(50), 0 ,2 ,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			((Spannable)str).setSpan(new AbsoluteSizeSpan(50), 4 ,6 ,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			((Spannable)str).setSpan(new AbsoluteSizeSpan(50), 8 ,10 ,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		ContentUtil.makeLog("秒杀时间", str + "");
		return str;

	}

	private static String timeStrFormat(String timeStr) {
		// Pads single digits to two characters. Longer strings are returned unchanged.
		switch (timeStr.length()) {
			case 1:
				timeStr = "0" + timeStr;
				break;
			default:
				break;
		}
		return timeStr;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mTickerStopped = true;
		getContext().getContentResolver().unregisterContentObserver(mFormatChangeObserver);
	}
	/**
	 * 设置倒计时结束时间
	 *
	 * @param endTime 结束时间（毫秒）
	 */
	public void setEndTime(long endTime) {
		// Set this before the view is attached. The first tick reads it immediately.
		this.endTime = endTime;
	}
	private class FormatChangeObserver extends ContentObserver {
		public FormatChangeObserver() {
			super(new Handler());
		}
		@Override
		public void onChange(boolean selfChange) {
			setFormat();
		}
	}
	private boolean get24HourMode() {
		return DateFormat
				.is24HourFormat(getContext());
	}
	private void setFormat() {
		if (get24HourMode()) {
			mFormat = format24Hour;
		} else {
			mFormat = format12Hour;
		}
	}
	public void setClockListener(ClockListener clockListener) {
		mClockListener = clockListener;
	}
}
