/*
 * Builds image URLs and edits bitmaps. checkImgUrl puts GlobalConsts.IMG_IP before relative paths,
 * and checkImgSizeUrl adds width and height query parameters to that result. The other functions
 * save, shrink, crop and round bitmaps.
 */
package com.galreren.flutter_CultureCloud.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF

import com.galreren.flutter_CultureCloud.application.GlobalConsts

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Image URL and bitmap helpers.
 */
object BitmapUtils {

    /** 图片地址补全：相对路径加上图片服务器地址，完整地址原样返回，空地址返回 "" */
    @JvmStatic
    fun checkImgUrl(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        if (url.contains("://")) return url
        // trimStart removes every leading slash, so "/upload/a.jpg" and "upload/a.jpg" give the
        // same address.
        return GlobalConsts.IMG_IP + url.trimStart('/')
    }

    /** 带宽高参数的图片地址（h <= 0 时只限定宽度） */
    @JvmStatic
    fun checkImgSizeUrl(url: String?, w: Int, h: Int): String {
        val imgUrl = checkImgUrl(url)
        if (imgUrl.isEmpty()) return imgUrl
        val size = if (h > 0) "w=$w&h=$h" else "w=$w"
        // For example, "a.jpg" with w 200 and h 0 ends in "a.jpg?w=200". An address that already
        // holds "?v=1" gets "&w=200&h=100" when h is 100.
        return imgUrl + (if (imgUrl.contains("?")) "&" else "?") + size
    }

    /** 保存图片：.png 存 PNG，其余存 JPEG */
    @JvmStatic
    @Throws(IOException::class)
    fun save(bitmap: Bitmap, file: File) {
        file.parentFile?.mkdirs()
        // The check ignores case, so ".PNG" also saves as PNG. PNG is lossless and ignores the
        // quality of 90.
        val format = if (file.name.endsWith(".png", true)) Bitmap.CompressFormat.PNG else Bitmap.CompressFormat.JPEG
        FileOutputStream(file).use { out ->
            if (!bitmap.compress(format, 90, out)) throw IOException("compress failed: $file")
        }
    }

    /** 按比例缩小到 maxWidth x maxHeight 以内，已经更小则原样返回 */
    @JvmStatic
    fun ResizeBitmap(bitmap: Bitmap, maxWidth: Int, maxHeight: Int): Bitmap {
        // For example, 4000x3000 into 1000x1000 gives scale min(0.25, 0.33) = 0.25 and a 1000x750
        // result. At scale 1 or more, the same bitmap object comes back.
        val scale = minOf(maxWidth.toFloat() / bitmap.width, maxHeight.toFloat() / bitmap.height)
        if (scale >= 1f) return bitmap
        return Bitmap.createScaledBitmap(bitmap, maxOf(1, (bitmap.width * scale).toInt()),
                maxOf(1, (bitmap.height * scale).toInt()), true)
    }

    /** 读取本地图片，读不出时为 null */
    @JvmStatic
    fun loadLocationBitmap(path: String?): Bitmap? {
        return BitmapFactory.decodeFile(path)
    }

    @JvmStatic
    fun dip2px(context: Context, dpValue: Float): Int {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10 dp at
        // density 2.75 is 27.5, giving 28 px.
        return (dpValue * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    /** 取中间的正方形并缩放为 edge x edge */
    @JvmStatic
    fun centerSquareScaleBitmap(bitmap: Bitmap, edge: Int): Bitmap {
        val side = minOf(bitmap.width, bitmap.height)
        // For example, a 300x200 bitmap keeps the 200x200 square that starts at x 50, y 0.
        val square = Bitmap.createBitmap(bitmap, (bitmap.width - side) / 2, (bitmap.height - side) / 2, side, side)
        return Bitmap.createScaledBitmap(square, edge, edge, true)
    }

    /** 圆角为短边一半的图片（正方形图即圆形头像） */
    @JvmStatic
    fun getRoundedCornerBitmap(bitmap: Bitmap): Bitmap {
        val output = Bitmap.createBitmap(bitmap.width, bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        val rect = RectF(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        val radius = minOf(bitmap.width, bitmap.height) / 2f
        canvas.drawRoundRect(rect, radius, radius, paint)
        // The rounded rectangle drawn first acts as a mask: SRC_IN keeps bitmap pixels only where
        // the mask is opaque, leaving transparent corners in the ARGB_8888 output. A 200x100
        // bitmap gets radius 50, a pill shape.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, 0f, 0f, paint)
        return output
    }
}
