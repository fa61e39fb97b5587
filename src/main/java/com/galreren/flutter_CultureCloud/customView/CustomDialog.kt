/*
 * Builds a themed dialog from an inflated layout. The Builder collects a title, a message or
 * custom view, and up to two button texts with listeners, and create() applies them to the
 * layout's views. Setters return the Builder for chaining and can be called in any order before
 * create(). Each create() call inflates a fresh layout and returns a new dialog, so one Builder
 * can produce several. Buttons without text are hidden, and clicks arrive through CustomRippleView
 * wrappers rather than the buttons themselves.
 */
package com.galreren.flutter_CultureCloud.customView

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import com.galreren.flutter_CultureCloud.R

/**
 * The constructors only pass through to Dialog; create() uses the theme form with
 * R.style.transcutestyle.
 */
class CustomDialog : Dialog {
    constructor(context: Context, themeResId: Int) : super(context, themeResId) {}
    constructor(context: Context) : super(context) {}

    //构建CustomDialog
    class Builder(//mContext上下文的引用
            private val context: Context) {
        //标题文字
        private var title: String? = null
        //对话框中间的信息文字
        private var message: String? = null
        //选择的item列表
        private var items: Array<String>? = null
        //积极按钮文字
        private var positiveButtonText: String? = null
        //消极按钮文字
        private var negativeButtonText: String? = null
        //积极按钮点击监听事件
        private var positiveButtonClickListener: DialogInterface.OnClickListener? = null
        //消极按钮点击事件
        private var negativeButtonClickListener: DialogInterface.OnClickListener? = null

        //定义好CustomDialog对象，用于接收Builer提供的替换组件
        private var contentView: View? = null

        //用直接设置对话框内容为字符串
        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        //用int设置对话框内容
        fun setMessage(message: Int): Builder {
            // Context.getText returns a CharSequence, which is cast to String here; the other
            // resource-id setters follow the same pattern.
            this.message = context.getText(message) as String
            return this
        }

        //用int设置对话框标题
        fun setTitle(title: Int): Builder {
            this.title = context.getText(title) as String
            return this
        }

        //用字符串直接设置对话框标题
        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        //设置一个自定义组件
        fun setContentView(v: View): Builder {
            // Used only when no message is set, because create() gives the message priority.
            contentView = v
            return this
        }

        //用对话框中的int类型常量设置PositiveButton中话框文字
        //用来设置点击事件的监听事件
        fun setPositiveButton(positiveButtonText: Int,
                              listener: DialogInterface.OnClickListener): Builder {
            this.positiveButtonText = context.getText(positiveButtonText) as String
            positiveButtonClickListener = listener
            return this
        }

        fun setPositiveButton(positiveButtonText: String,
                              listener: DialogInterface.OnClickListener): Builder {
            this.positiveButtonText = positiveButtonText
            positiveButtonClickListener = listener
            return this
        }

        /**
         * The negative setters mirror the positive ones and feed the negativeButton views in
         * create().
         */
        fun setNegativeButton(negativeButtonText: Int,
                              listener: DialogInterface.OnClickListener): Builder {
            this.negativeButtonText = context.getText(negativeButtonText) as String
            negativeButtonClickListener = listener
            return this
        }

        fun setNegativeButton(negativeButtonText: String,
                              listener: DialogInterface.OnClickListener): Builder {
            this.negativeButtonText = negativeButtonText
            negativeButtonClickListener = listener
            return this
        }

        //创建自定义对话框
        fun create(): CustomDialog {
            //获得LayoutInflater实例
            val inflater = context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            //第二个参数是dialog风格样式
            val dialog = CustomDialog(context, R.style.transcutestyle)
            // Inflated with no parent, and a new view is made on every create() call, so dialogs
            // built from one Builder share no views.
            val layout = inflater.inflate(R.layout.applayout_selfdialog, null)
            dialog.addContentView(layout, ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT))
            //设置标题
            (layout.findViewById<View>(R.id.title) as TextView).text = title
            //设置积极按钮
            if (positiveButtonText != null) {
                (layout.findViewById<View>(R.id.positiveButton) as Button).text = positiveButtonText
                if (positiveButtonClickListener != null) {
                    (layout.findViewById<View>(R.id.positiveButton_rv) as CustomRippleView).setOnRippleCompleteListener {
                        // The listener runs when the ripple animation on the wrapper finishes, not
                        // on the button press. It gets this dialog and BUTTON_POSITIVE. Nothing
                        // here dismisses the dialog, so the listener must do that when needed.
                        positiveButtonClickListener!!.onClick(dialog, DialogInterface.BUTTON_POSITIVE)
                    }
                }
            } else {
                // With no text the button is set to GONE and takes no space, so a listener alone
                // never shows it.
                layout.findViewById<View>(R.id.positiveButton).visibility = View.GONE
            }
            //设置消极按钮
            if (negativeButtonText != null) {
                (layout.findViewById<View>(R.id.negativeButton) as Button).text = negativeButtonText
                if (negativeButtonClickListener != null) {
                    (layout.findViewById<View>(R.id.negativeButton_rv) as CustomRippleView).setOnRippleCompleteListener {
                        // Same flow as the positive button, reporting BUTTON_NEGATIVE.
                        negativeButtonClickListener!!.onClick(dialog, DialogInterface.BUTTON_NEGATIVE)
                    }
                }
            } else {
                layout.findViewById<View>(R.id.negativeButton).visibility = View.GONE
            }
            //设置内容显示
            if (message != null) {
                //显示message
                (layout.findViewById<View>(R.id.message) as TextView).text = message
            } else if (contentView != null) {
                //如果设置了contentView
                (layout.findViewById<View>(R.id.content) as LinearLayout).removeAllViews()
                (layout.findViewById<View>(R.id.content) as LinearLayout).addView(contentView,
                        ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT))
            }

            // By now the message has taken priority over contentView: when both are set, only the
            // message appears. When contentView is used, the content container's inflated children
            // are removed first.
            dialog.setContentView(layout)
            return dialog
        }
    }

}
