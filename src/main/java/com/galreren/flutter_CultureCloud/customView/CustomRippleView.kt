package com.galreren.flutter_CultureCloud.customView

import android.content.Context
import android.util.AttributeSet

import com.andexert.library.RippleView

/**
 * Ripple wrapper of toolbar and dialog buttons: a tap plays the ripple (the rv_* XML attributes
 * set it up), then the OnRippleCompleteListener runs.
 */
class CustomRippleView : RippleView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)
}
