/*
 * Loading dialog that shows an animated GIF and an optional message, with one shared instance kept
 * in the companion object. createDialog() builds that instance with its theme and layout and
 * stores it. setMessage() edits whatever instance the field holds, and once the field is set the
 * focus callback loads the GIF into this dialog's image view.
 */
package com.galreren.flutter_CultureCloud.customView

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.galreren.flutter_CultureCloud.R

import java.io.IOException

import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/**
 * 加载框
 */
class CustomProgressDialog : Dialog {

    private var mContext: Context? = null

    private var imageView: GifImageView? = null

    private var gifDrawable: GifDrawable? = null

    constructor(context: Context, themeResId: Int) : super(context, themeResId) {}

    constructor(context: Context) : super(context) {
        mContext = context
    }

    //当窗口焦点改变时调用,在这里直接开始动画
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        // Works on this dialog. Before createDialog() has run, it does nothing.
        if (customProgressDialog == null) {
            return
        }
        imageView = findViewById(R.id.loadingImageView)
        try {
            // Runs on every focus change, whether focus is gained or lost, so a new GifDrawable is
            // read from assets each time. A missing or unreadable file is only logged and leaves
            // the image empty.
            gifDrawable = GifDrawable(context.assets, "loading.gif")
            imageView?.setImageDrawable(gifDrawable)
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }

    fun setTitile(strTitle: String): CustomProgressDialog? {
        return customProgressDialog
    }

    //设置LoadingView文字
    fun setMessage(strMessage: String): CustomProgressDialog? {
        // Reads the shared instance, not this one. createDialog() must have run first, or !!
        // throws NullPointerException.
        val tvMsg = customProgressDialog!!
                .findViewById<View>(R.id.id_tv_loadingmsg) as TextView

        tvMsg.text = strMessage

        return customProgressDialog
    }

    companion object {

        var customProgressDialog: CustomProgressDialog? = null

        /**@param context 上下文
         * @return 自定义CustomeProgressDialog*/
        @JvmStatic fun createDialog(context: Context): CustomProgressDialog? {
            // Each call replaces the shared instance, so earlier dialogs lose this reference.
            customProgressDialog = CustomProgressDialog(context, R.style.CustomProgressDialog)
            customProgressDialog!!.setContentView(R.layout.applayout_customprogressdialog)
            customProgressDialog!!.window!!.attributes.gravity = Gravity.CENTER
            customProgressDialog!!.setCanceledOnTouchOutside(false)

            return customProgressDialog
        }
    }
}
