package com.galreren.flutter_CultureCloud.customView.GigPicView

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.Gallery

/**
 * Gallery of the picture viewer; its touches also go to the detector (double tap zooms).
 */
class PicGallery(context: Context, attrs: AttributeSet?) : Gallery(context, attrs) {

    private var detector: GestureDetector? = null

    fun setDetector(detector: GestureDetector) {
        this.detector = detector
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        detector?.onTouchEvent(event)
        return super.onTouchEvent(event)
    }
}
