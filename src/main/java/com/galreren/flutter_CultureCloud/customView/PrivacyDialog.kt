/*
 * Builds a full-screen privacy prompt. The Builder stores agree and cancel listeners, and create()
 * inflates the tip layout, wires two text views to those listeners, and turns two bracketed titles
 * in the prompt text into clickable, underlined links. Each link calls JumpMethod.openBrowser with
 * the Builder's context and a fixed page address. Both listeners are optional; a missing one
 * leaves its text view with no click handler.
 */
package com.galreren.flutter_CultureCloud.customView

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.galreren.flutter_CloudStation.api.JumpMethod
import com.galreren.flutter_CultureCloud.R

class PrivacyDialog : Dialog {
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {}
    constructor(context: Context) : super(context) {}

    //构建PrivacyDialog
    class Builder(//mContext上下文的引用
            private val context: Context) {

        //积极按钮点击监听事件
        private var positiveButtonClickListener: DialogInterface.OnClickListener? = null
        //消极按钮点击事件
        private var negativeButtonClickListener: DialogInterface.OnClickListener? = null

        //定义好CustomDialog对象，用于接收Builer提供的替换组件
        private var contentView: View? = null

        //设置同意按钮的点击监听事件
        fun setPositiveButton(listener: DialogInterface.OnClickListener): Builder {
            // Only stored here. create() reads the listeners at the moment it runs, so both
            // setters must be called before it.
            positiveButtonClickListener = listener
            return this
        }

        fun setNegativeButton(listener: DialogInterface.OnClickListener): Builder {
            negativeButtonClickListener = listener
            return this
        }

        //创建自定义对话框
        fun create(): PrivacyDialog {
            //获得LayoutInflater实例
            val inflater = context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            //第二个参数是dialog风格样式
            val dialog = PrivacyDialog(context, R.style.transcutestyle)
            val layout = inflater.inflate(R.layout.dialog_privacy_tip, null)
            // Match-parent params fill the window, unlike the wrap-content sizing in CustomDialog.
            dialog.addContentView(layout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            //同意按钮
            if (positiveButtonClickListener != null) {
                // The click passes the dialog and BUTTON_POSITIVE, and dismissing is left to the
                // listener.
                layout.findViewById<TextView>(R.id.agreement_tv).setOnClickListener({ positiveButtonClickListener!!.onClick(dialog, DialogInterface.BUTTON_POSITIVE) })
            }
            //取消按钮
            if (negativeButtonClickListener != null) {
                layout.findViewById<TextView>(R.id.cancel_tv).setOnClickListener({ negativeButtonClickListener!!.onClick(dialog, DialogInterface.BUTTON_NEGATIVE) })
            }
            //内容
            val textView: TextView = layout.findViewById(R.id.privacy_tv)
            // Must run after inflation so the text already holds the layout's prompt, which has to
            // contain both titles.
            callService("《隐私政策》", "《用户协议》", textView)
            dialog.setContentView(layout)
            return dialog
        }

        fun callService(content: String, agreement: String, textView: TextView) {
            // Built from the current text so both spans index into the same characters.
            // SPAN_EXCLUSIVE_EXCLUSIVE below keeps text inserted at a title's edges out of the
            // link.
            val spannableString = SpannableStringBuilder(textView.text.toString())
            // indexOf finds only the first occurrence. If a title is absent it returns -1 and
            // setSpan throws IndexOutOfBoundsException, so the prompt text must contain both
            // titles exactly.
            val privacyIndex = textView.text.toString().indexOf(content)
            val agreementIndex = textView.text.toString().indexOf(agreement)
            //设置规则,实现那部分文字能够点击响应事件
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    //点击响应的事件
                    JumpMethod.openBrowser(context, "https://static.example/app/user_privacy.html")
                }

                // super sets the default link color and underline first, then the color is
                // replaced with system_main_color.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    //设置文字颜色并加下划线
                    ds.color = textView.resources.getColor(R.color.system_main_color)
                    ds.isUnderlineText = true
                }
            }, privacyIndex, privacyIndex + content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // The second span covers the agreement title in the same way, with its own page.
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    //点击响应的事件
                    JumpMethod.openBrowser(context, "https://static.example/app/user_agreement.html")
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    //设置文字颜色并加下划线
                    ds.color = textView.resources.getColor(R.color.system_main_color)
                    ds.isUnderlineText = true
                }
            }, agreementIndex, agreementIndex + agreement.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            // set it to the spannable textView
            textView.highlightColor = Color.TRANSPARENT
            textView.text = spannableString
            // Without LinkMovementMethod, ClickableSpans get no taps; the transparent highlight
            // color set above hides the tap highlight.
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
    }

}
