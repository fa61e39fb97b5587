/*
 * Glide transformation that rounds a bitmap's corners by radius pixels through
 * TransformationUtils.roundedCorners.
 */
package com.galreren.flutter_CultureCloud.theThird.Glide

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * Rounded corners of the given radius (px).
 */
class GlideRoundTransform(private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return TransformationUtils.roundedCorners(pool, toTransform, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The radius is part of the disk cache key, and equals and hashCode compare it as well.
        // Results for radius 8 and radius 16 are therefore cached apart, while two radius-8
        // instances share entries.
        messageDigest.update("GlideRoundTransform$radius".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is GlideRoundTransform && other.radius == radius

    override fun hashCode(): Int = "GlideRoundTransform".hashCode() * 31 + radius
}
