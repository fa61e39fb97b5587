/*
 * A RelativeLayout that turns touches into single-tap and double-tap callbacks and, when enabled,
 * spawns a like icon at each double-tap point. Every touch event goes to a GestureDetector. Its
 * double-tap handler builds an ImageView, places it with margins and runs an AnimatorSet on it;
 * the set pops the icon in, floats it up, fades it and then removes it. setAnimShow and
 * setOnCustomClickListener set the state these handlers read.
 */
package com.galreren.flutter_CloudStation.customView

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.RelativeLayout
import com.qualeria.culturalShanghai.R
import java.util.Random

class LikeView : RelativeLayout {
    private lateinit var gestureDetector: GestureDetector
    /**
     * Side of each spawned icon in pixels, as LayoutParams take raw pixels; half of it centres the
     * icon on the tap.
     */
    private val likeViewSize = 330
    /**
     * Rotation angles in degrees, one picked at random per icon; nextInt(5) in playAnim expects
     * exactly five entries.
     */
    private val angles = intArrayOf(-30, -15, 0, 15, 30)
    /**
     * False by default, so double taps only reach the callback until setAnimShow(true) is called.
     */
    private var isAnimShow: Boolean = false//双击时是否显示动画
    private var onCustomClickListener: OnCustomClickListener? = null

    interface OnCustomClickListener {
        //双击回调
        fun onDoubleClick()

        fun onSingleClick()//单击
    }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        //gestureDetector用于监听单击与双击
        gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(event: MotionEvent): Boolean {
                if (isAnimShow) {
                    addLikeView(event)
                }
                // Fires whether or not an icon was shown.
                onCustomClickListener?.onDoubleClick()
                return true
            }

            // Runs only after the double-tap timeout passes with no second tap, so a double tap
            // never also reports a single click.
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                onCustomClickListener?.onSingleClick()
                return true
            }
        })
        // Returning true consumes every event, so children never see these touches. ACTION_UP
        // still goes through performClick so click and accessibility handling run.
        setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                performClick()
            }
            gestureDetector.onTouchEvent(event)
            true
        }
    }

    private fun addLikeView(e: MotionEvent) {
        val view = ImageView(context)
        view.setImageResource(R.mipmap.icon_like)
        //设置imageView所在父容器
        val params = RelativeLayout.LayoutParams(likeViewSize, likeViewSize)
        //水平居中于触摸点
        params.leftMargin = e.x.toInt() - likeViewSize / 2
        // Puts the icon's bottom centre on the touch point: a tap at (500, 800) gives leftMargin
        // 335 and topMargin 470, so the icon spans y 470 to 800. Taps near the left or top edge
        // give negative margins.
        params.topMargin = e.y.toInt() - likeViewSize  //y轴 在触摸点的上方
        view.layoutParams = params
        //添加到当前view里（RelativeLayout）
        addView(view)
        playAnim(view)
    }

    private fun playAnim(iv: ImageView) {
        val set = AnimatorSet()
        // All animators are joined with with(), so they start together and their delays form the
        // phases. From 0 to 100 ms the icon shrinks 2.0 to 0.9 and fades in, and the rotation
        // snaps to the angle. From 150 to 200 ms it settles to 1.0. From 400 ms it rises 600 px
        // until 1200 ms, faded out by 700 ms and grown to 3x by 1100 ms.
        set.play(scaleAni(iv, "scaleX", 2.0f, 0.9f, 100, 0))
            .with(scaleAni(iv, "scaleY", 2.0f, 0.9f, 100, 0))
            .with(rotation(iv, 0, 0, angles[Random().nextInt(5)].toLong()))
            .with(alphaAni(iv, 0.0f, 1.0f, 100, 0))

            .with(scaleAni(iv, "scaleX", 0.9f, 1.0f, 50, 150))
            .with(scaleAni(iv, "scaleY", 0.9f, 1.0f, 50, 150))
            .with(translationY(iv, 0.0f, -600.0f, 800, 400))

            .with(alphaAni(iv, 1.0f, 0.0f, 300, 400))
            .with(scaleAni(iv, "scaleX", 1.0f, 3.0f, 700, 400))
            .with(scaleAni(iv, "scaleY", 1.0f, 3.0f, 700, 400))
        set.start()
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Removes the icon once the set ends at 1200 ms, so repeated double taps don't
                // pile up views.
                removeViewInLayout(iv)
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }
        })

    }

    fun setOnCustomClickListener(listener: OnCustomClickListener?) {
        onCustomClickListener = listener
    }

    fun setAnimShow(animShow: Boolean) {
        isAnimShow = animShow
    }

    //缩放动画
    private fun scaleAni(view: ImageView, propertyName: String, from: Float, to: Float, time: Long, delayTime: Long): Animator {
        val animator = ObjectAnimator.ofFloat(view, propertyName, from, to)
        animator.interpolator = LinearInterpolator() //插值器,这里为均匀插值器
        animator.startDelay = delayTime
        animator.duration = time
        return animator
    }

    //旋转动画
    private fun rotation(view: ImageView, time: Int, delayTime: Long, values: Long): Animator {
        // With one value, the animator goes from the current rotation to this angle; the zero
        // duration from playAnim makes it jump at once.
        val animator = ObjectAnimator.ofFloat(view, "rotation", values.toFloat())
        animator.interpolator = TimeInterpolator { p0 -> p0 }
        animator.startDelay = delayTime
        animator.duration = time.toLong()
        return animator
    }

    //透明动画
    private fun alphaAni(view: ImageView, from: Float, to: Float, time: Long, delayTime: Long): Animator {
        val animator = ObjectAnimator.ofFloat(view, "alpha", from, to)
        animator.interpolator = LinearInterpolator()
        animator.startDelay = delayTime
        animator.duration = time
        return animator
    }

    //平移动画
    private fun translationY(view: ImageView, from: Float, to: Float, time: Long, delayTime: Long): Animator {
        val animator = ObjectAnimator.ofFloat(view, "translationY", from, to)
        animator.interpolator = LinearInterpolator() //匀速插值器
        animator.startDelay = delayTime
        animator.duration = time
        return animator
    }

}
