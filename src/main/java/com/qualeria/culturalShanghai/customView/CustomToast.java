/*
 * Shows short toasts with an inflated custom layout, through a single lazily created instance.
 * ToastShow inflates the layout, sets the message and text color, and passes the view to
 * showToast. showToast reuses one Toast, so each new message replaces the view of the previous
 * one.
 */
package com.qualeria.culturalShanghai.customView;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualeria.culturalShanghai.R;

public class CustomToast {

	private Toast mToast;

	private static CustomToast customToast;

	public void showToast(String text, Context context,View layout) {
		// 只有mToast==null时才重新创建，否则只需更改显示的视图
		if (mToast == null) {
			// Created once, on first use. Later calls only swap the view, gravity and duration on
			// this same object.
			mToast = Toast.makeText(context, "", Toast.LENGTH_LONG);
		}
		// Centered vertically, then moved 200 px down from center.
		mToast.setGravity(Gravity.CENTER_VERTICAL, 0, 200);
		mToast.setView(layout);
		// This overrides the long duration used at creation, so every toast shows for the short
		// duration.
		mToast.setDuration(Toast.LENGTH_SHORT);
		mToast.show();
	}
	private CustomToast() {

	}

	/**
	 * Not synchronized. It assumes callers on a single thread, such as the main UI thread.
	 */
	public static CustomToast createToastConfig() {
		if (customToast == null) {
			customToast = new CustomToast();
		}
		return customToast;
	}
	/**
	 * 自定义吐司实现
	 *
	 * @param context
	 */
	public void ToastShow(Context context, ViewGroup root,String tvString) {
		// 获取LayoutInflater对象
		LayoutInflater inflater = LayoutInflater.from(context);

		// 由layout文件创建一个View对象
		View layout = inflater.inflate(R.layout.applayout_custom_toast_xml,root,false);

		// 实例化ImageView和TextView对象
		TextView text = (TextView) layout.findViewById(R.id.text);
		// The image view is looked up but left unchanged, so it shows whatever the layout defines.
		ImageView view = (ImageView)layout.findViewById(R.id.iv);
		text.setText(tvString);
		text.setTextColor(context.getResources().getColor(R.color.google_white));
		// The text argument here is not used by showToast. The message reaches the screen through
		// the inflated layout.
		showToast(tvString,context,layout);
	}
}
