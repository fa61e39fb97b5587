/*
 * Shows the launching intent's image list in a full-screen swipeable gallery, opened at a chosen
 * index. onCreate stores the display size in shared companion fields, reads the "ImgList" and
 * "position" extras, and then setViews connects a PicGallery to a GalleryAdapter. A gesture
 * detector attached to the gallery turns a double tap into a zoom change on the selected image.
 */
package com.galreren.flutter_CultureCloud.customView.GigPicView

import android.app.Activity
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import com.galreren.flutter_CultureCloud.R
import com.qualeria.culturalShanghai.customView.GigPicView.GalleryAdapter
import com.qualeria.culturalShanghai.customView.GigPicView.MyImageView

class PictureViewFra : Activity() {
    internal var position: Int = 0

    private var mTweetShow: Boolean = false
    private var gallery: PicGallery? = null
    internal var list: ArrayList<String>? = null
    var adapter: GalleryAdapter? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.applayout_bigpicture_view)
        this.window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // The size is written to companion fields on every creation, so readers see the display of
        // the most recently created instance.
        screenWidth = this.window.windowManager.defaultDisplay.width
        screenHeight = this.window.windowManager.defaultDisplay.height
        // The !! throws if the intent carries no extras, and the Int cast throws if "position" is
        // absent.
        list = intent.extras!!.get("ImgList") as  ArrayList<String>?
        position = intent.extras!!.get("position") as Int
        setViews()
        setListeners()
    }

    private fun setViews() {
        gallery = findViewById<View>(R.id.pic_gallery) as PicGallery
        gallery!!.setVerticalFadingEdgeEnabled(false)
        gallery!!.setHorizontalFadingEdgeEnabled(false)
        gallery!!.setDetector(GestureDetector(this, MySimpleGesture()))
        adapter = GalleryAdapter(this, list)
        gallery!!.setAdapter(adapter)
        // The selection is set only after the adapter is attached, since it indexes into the
        // adapter's items.
        gallery!!.setSelection(position)
        // Returning false leaves long clicks unconsumed.
        gallery!!.setOnItemLongClickListener { parent, view, position, id -> false }
    }

    private fun setListeners() {

    }


    private inner class MySimpleGesture : GestureDetector.SimpleOnGestureListener() {
        // Double tap toggles the selected image between minimum and maximum zoom
        override fun onDoubleTap(e: MotionEvent): Boolean {
            val view = gallery!!.selectedView
            // A selected view that is not a MyImageView is ignored, yet the tap is still reported
            // as handled.
            if (view is MyImageView) {
                val zoomView = view
                if (zoomView.getScale() > zoomView.getMiniZoom()) {
                    zoomView.zoomTo(zoomView.getMiniZoom())
                } else {
                    zoomView.zoomTo(zoomView.getMaxZoom())
                }
            }
            return true
        }

        /**
         * Confirmed single taps are consumed with no action.
         */
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            return true
        }
    }

    companion object {

        private val TAG = "PictureViewFra"

        var screenWidth: Int = 0
        var screenHeight: Int = 0
    }
}
