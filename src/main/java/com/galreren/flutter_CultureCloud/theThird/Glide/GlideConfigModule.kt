/*
 * Sets the app-wide Glide defaults: a placeholder and error image, source-data disk caching and
 * RGB_565 decoding for every request, plus the sizes of the memory cache, bitmap pool and internal
 * disk cache. Glide's annotation processor finds this @GlideModule class and applies these options
 * once, when the Glide singleton is first built.
 */
package com.galreren.flutter_CultureCloud.theThird.Glide

import android.content.Context
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.galreren.flutter_CultureCloud.R

/**
 * 任何继承AppGlideModule类的代码必须打上@GlideModule注解
 */

@GlideModule
class GlideConfigModule : AppGlideModule() {

    /**
     * Adds no components beyond Glide's own.
     */
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 第一步操作：设置默认的请求配置
        val requestOptions = RequestOptions()
            .placeholder(R.mipmap.app_default_image)
            .error(R.mipmap.app_default_image)
            .diskCacheStrategy(DiskCacheStrategy.DATA) //DATA 在返回数据并且解码之前，资源被加载到缓存中
            .encodeQuality(90)   //这里压缩Bitmap质量
            .format(DecodeFormat.PREFER_RGB_565)

        // These defaults sit under every request, and options applied per request, as in
        // GlideUtil, override them field by field. RGB_565 uses 2 bytes per pixel against 4 for
        // ARGB_8888 and has no alpha channel.
        builder.setDefaultRequestOptions(requestOptions)

        // 第二步操作：设置内存缓存大小
        val memoryCacheSizeBytes = 1024 * 1024 * 30 // 30mb
        // 1024 * 1024 * 30 = 31,457,280 bytes of decoded resources are held in memory and evicted
        // least recently used first.
        builder.setMemoryCache(LruResourceCache(memoryCacheSizeBytes.toLong()))

        // 设置图片池的大小
        builder.setBitmapPool(LruBitmapPool(1024 * 1024 * 50)) // 50mb

        // 设置缓存文件大小
        val diskCacheSizeBytes = 1024 * 1024 * 100 // 100mb
        // 104,857,600 bytes in the app's internal cache directory, which the system may clear when
        // storage runs low.
        builder.setDiskCache(InternalCacheDiskCacheFactory(context, diskCacheSizeBytes.toLong()))

        // 重新定义Log的级别
        builder.setLogLevel(Log.VERBOSE)
    }
}
