/*
 * A pull-to-refresh header for SwipeToLoadLayout: each constructor calls init, which inflates the
 * header layout into this LinearLayout and keeps its refresh_tv text view. The library's trigger
 * callbacks then rewrite that text to show the current refresh phase. onMove only logs the scroll
 * offset and flags, so the label changes only on prepare, refresh, release, complete and reset.
 */
package com.galreren.flutter_CultureCloud.customView.pullToRefresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.aspsine.swipetoloadlayout.SwipeRefreshTrigger
import com.aspsine.swipetoloadlayout.SwipeTrigger
import com.galreren.flutter_CultureCloud.R
import com.galreren.flutter_CultureCloud.util.LogUtil

class CustomRefreshView : LinearLayout, SwipeRefreshTrigger, SwipeTrigger
{
    private var view:View? = null
    private var refreshTv: TextView? = null
    private lateinit var lp: LinearLayout.LayoutParams

    constructor(context:Context):super(context){
        init()
    }
    constructor(context:Context,  attrs: AttributeSet?):super(
        context,
        attrs
    ){
        init()
    }
    constructor(context:Context,  attrs: AttributeSet?, defStyleAttr:Int):super(
        context,
        attrs,
        defStyleAttr
    ){
        init()
    }
    constructor(context:Context,  attrs: AttributeSet?, defStyleAttr:Int, defStyleRes:Int):super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ){
        init()
    }

    // Runs from every constructor, so refreshTv is set before any trigger callback dereferences
    // it. The header fills the width, wraps its height and is centered.
    private fun init(){
        lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER
        view = View.inflate(context, R.layout.applayout_custom_swipehead,null)
        addView(view,lp)

        refreshTv = view!!.findViewById(R.id.refresh_tv)
    }

    override fun onRefresh() {
        refreshTv!!.text = "正在刷新"
    }

    override fun onPrepare() {
        refreshTv!!.text = "准备"
    }

    // Logs each drag step instead of updating the label, so the text stays as the last phase
    // callback set it.
    override fun onMove(yScrolled:Int, isCompleteb:Boolean, isComplete:Boolean) {
        LogUtil.makeLog("下拉刷新","yScrolled:$yScrolled isCompleteb:$isCompleteb isComplete:$isComplete")
    }

    override fun onRelease() {
        refreshTv!!.text = "正在释放"
    }

    override fun onComplete() {
        refreshTv!!.text = "完成"
    }

    override fun onReset() {
        refreshTv!!.text = "重置"
    }
}
