package com.galreren.flutter_CultureCloud.customView.GigPicView

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.appcompat.widget.AppCompatImageView

/**
 * Zoomable picture: the image is fitted into the view at scale 1 (getMiniZoom) and can be zoomed
 * around the view centre up to getMaxZoom.
 */
class MyImageView(context: Context) : AppCompatImageView(context) {

    private val baseMatrix = Matrix()      //图片适配控件
    private val suppMatrix = Matrix()      //缩放和平移
    private val displayMatrix = Matrix()
    private val values = FloatArray(9)

    init {
        scaleType = ScaleType.MATRIX
    }

    fun getScale(): Float {
        suppMatrix.getValues(values)
        return values[Matrix.MSCALE_X]
    }

    fun getMiniZoom(): Float = 1f

    fun getMaxZoom(): Float = 3f

    fun zoomTo(scale: Float) {
        val delta = scale / getScale()
        suppMatrix.postScale(delta, delta, width / 2f, height / 2f)
        center(true, true)
    }

    /** 图片比控件小的方向居中，比控件大的方向不留空白 */
    fun center(horizontal: Boolean, vertical: Boolean) {
        val d = drawable ?: return
        val rect = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        imageViewMatrix().mapRect(rect)
        val dx = if (horizontal) offset(rect.left, rect.right, width) else 0f
        val dy = if (vertical) offset(rect.top, rect.bottom, height) else 0f
        suppMatrix.postTranslate(dx, dy)
        imageMatrix = imageViewMatrix()
    }

    private fun offset(start: Float, end: Float, size: Int): Float = when {
        end - start < size -> (size - (end - start)) / 2 - start
        start > 0 -> -start
        end < size -> size - end
        else -> 0f
    }

    private fun imageViewMatrix(): Matrix {
        displayMatrix.set(baseMatrix)
        displayMatrix.postConcat(suppMatrix)
        return displayMatrix
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        fitBase()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        fitBase()
    }

    private fun fitBase() {
        val d = drawable ?: return
        if (width == 0 || height == 0 || d.intrinsicWidth <= 0 || d.intrinsicHeight <= 0) return
        baseMatrix.setRectToRect(RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
                RectF(0f, 0f, width.toFloat(), height.toFloat()), Matrix.ScaleToFit.CENTER)
        imageMatrix = imageViewMatrix()
    }
}
