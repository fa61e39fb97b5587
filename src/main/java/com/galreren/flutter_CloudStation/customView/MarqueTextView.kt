/*
 * A TextView that always reports itself focused. TextView runs a marquee only while focused or
 * selected, so the marquee keeps scrolling even when another view holds focus.
 */
package com.galreren.flutter_CloudStation.customView

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

class MarqueTextView : AppCompatTextView {

    /**
     * Each constructor forces the context non-null with !!, throwing on null.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context!!, attrs, defStyle
    )

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?) : super(context!!)

    override fun isFocused(): Boolean {
        return true
    }

}
