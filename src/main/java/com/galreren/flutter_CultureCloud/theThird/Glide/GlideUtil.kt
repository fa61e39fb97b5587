/*
 * Loads images into ImageViews through one of three shared RequestOptions: plain, rounded-corner
 * and circle-cropped. The url overloads first pass the url, with the target width and height,
 * through BitmapUtils.checkImgSizeUrl; the resource-id overloads load the drawable directly. The
 * rounded and circle methods set their transform or placeholder on the shared options object
 * itself before applying it, so those settings carry over to later calls. Only the defaultImage
 * variant of loadImage works on a clone.
 */
package com.galreren.flutter_CultureCloud.theThird.Glide

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.galreren.flutter_CultureCloud.R
import com.galreren.flutter_CultureCloud.util.BitmapUtils

object GlideUtil {
    /**
     * Placeholder and error are both default_head. CircleCrop crops each image to a circle, and
     * ALL caches both the fetched data and the cropped result on disk.
     */
    private var sCircleOptions = RequestOptions()
        .placeholder(R.mipmap.default_head)
        .error(R.mipmap.default_head)
        .transform(CircleCrop())
        .diskCacheStrategy(DiskCacheStrategy.ALL)

    /**
     * Has no transformation until loadImageRounded sets one.
     */
    private var sRoundedOptions = RequestOptions()
        .placeholder(R.mipmap.app_default_image)
        .error(R.mipmap.app_default_image)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)

    private var sOptions = RequestOptions()
        .placeholder(R.mipmap.app_default_image)
        .error(R.mipmap.app_default_image)
        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
    /////////////////////////////////////////////////////////////////////////////
    // Glide.with (Context or Activity or v4.Fragment or app.Fragment or FragmentActivity ) // 任何你看到的视图或Activity，都要绑定到它上面，
    //    这意味着如果你是在一个Activity或Fragment中，在Activity/Fragment的声明周期结束之后去load
    //    图片就会被取消避免了不必要的内存消耗。在进行网络请求的时候这一步尤为重要
    // 指定图片的缓存策略
    //    DiskCacheStrategy.NONE 什么都不缓存
    //    DiskCacheStrategy.DATA 在 资源解码之前（网络获取）就保存资源
    //    DiskCacheStrategy.RESOURCE 在资源解码之后保存数据（保存是修改后的数据）
    //    DiskCacheStrategy.ALL 使用DATA并且RESOURCE
    //    DiskCacheStrategy.AUTOMATIC 它会尝试对本地和远程图片使用最佳的策略
    //    这个决定于数据的来源。如果你正在加载一个本地图片，则不会缓存到磁盘
    //    当然你可以直接将前面几个缓存自行修改，如果还有不能达到的，那就只能采取自定义图片框架了，
    //////////////////////////////////////////////////////////////////////////////

    fun loadImage(context: Context, imageView: ImageView, url: String?, width: Int, height: Int){
        // sOptions sits on top of the GlideConfigModule defaults, and its RESOURCE strategy
        // replaces DATA, so the decoded result is what goes to disk.
        Glide.with(context)
            .load(BitmapUtils.checkImgSizeUrl(url, width, height))
            .apply(sOptions)
            .into(imageView)
    }

    /**
     * Resource ids skip the size check and load as they are.
     */
    fun loadImage(context: Context, imageView: ImageView, resId: Int){
        Glide.with(context)
            .load(resId)
            .apply(sOptions)
            .into(imageView)
    }

    /**
     * 加上radius参数，支持圆角矩形化处理
     * @param radius 圆角半径
     */
    fun loadImageRounded(context: Context, imageView: ImageView, url: String?, radius:Int, width: Int, height: Int){
        // transforms replaces any earlier transformation on sRoundedOptions, so this call's radius
        // stays on the shared object until the next call sets another.
        sRoundedOptions.transforms(GlideRoundTransform(radius))
        Glide.with(context)
            .load(BitmapUtils.checkImgSizeUrl(url, width, height))
            .apply(sRoundedOptions)
            .into(imageView)
    }

    /**
     * 支持圆形头像
     */
    fun loadImageCircleCrop(context: Context, imageView: ImageView, url: String?, width: Int, height: Int){
        // Resets the shared options to default_head, undoing any custom image left by the
        // defaultImage overload.
        sCircleOptions.placeholder(R.mipmap.default_head)
            .error(R.mipmap.default_head)
        Glide.with(context)
            .load(BitmapUtils.checkImgSizeUrl(url, width, height))
            .apply(sCircleOptions)
            .into(imageView)
    }

    fun loadImageCircleCrop(context: Context, imageView: ImageView, resId: Int){
        // The same reset as the url overload, for loads from a resource id.
        sCircleOptions.placeholder(R.mipmap.default_head)
            .error(R.mipmap.default_head)
        Glide.with(context)
            .load(resId)
            .apply(sCircleOptions)
            .into(imageView)
    }

    fun loadImageCircleCrop(context: Context, imageView: ImageView, url: String?, defaultImage: Int, width: Int, height: Int){
        // Writes defaultImage into the shared sCircleOptions, where it stays for later circle
        // loads until one of the other overloads resets it.
        sCircleOptions.placeholder(defaultImage)
                .error(defaultImage)
        Glide.with(context)
            .load(BitmapUtils.checkImgSizeUrl(url, width, height))
            .apply(sCircleOptions)
            .into(imageView)
    }

    fun loadImage(context: Context, imageView: ImageView, url: String?, defaultImage: Int, width: Int, height: Int){
        // The clone carries defaultImage for this request only and leaves sOptions unchanged for
        // other calls.
        Glide.with(context)
            .load(BitmapUtils.checkImgSizeUrl(url, width, height))
            .apply(sOptions.clone().placeholder(defaultImage).error(defaultImage))
            .into(imageView)
    }

}
