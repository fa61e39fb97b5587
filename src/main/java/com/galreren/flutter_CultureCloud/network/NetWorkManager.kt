/*
 * Builds one OkHttpClient that every NetWorkManager shares, and wraps it in Retrofit instances for
 * given base urls. Constructing a manager runs init, which creates the client the first time under
 * a class lock, and getRetrofit depends on that client existing. Every call passes through the
 * header interceptor, which tags it with user, app and device fields and forces cache-only reads
 * when offline. It then passes through the network interceptor, which rewrites the response
 * Cache-Control so the 100 MB disk cache keeps each response as its request asked. connectionStop
 * cancels every call on the shared client.
 */
package com.galreren.flutter_CultureCloud.network

import android.os.Build
import com.galreren.flutter_CultureCloud.application.MyApplication
import com.galreren.flutter_CultureCloud.network.Gson.NullStringToEmptyAdapterFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.CacheControl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 网络基础服务类
 */
class NetWorkManager {

    companion object {
        private val gson: Gson? = null

        /**
         * 此对象为okHttp对象
         */
        private var mOkHttpClient: OkHttpClient? = null
        private var instance: NetWorkManager? = null
        /**
         * 获取NetWorkManager实例
         */
        @JvmStatic fun builder(): NetWorkManager {
            // When instance is null a new manager is built. Its init reuses the companion client
            // once that client exists, so extra managers don't make extra clients.
            return instance ?: NetWorkManager()
        }

        /**
         * stop connect
         */
        @JvmStatic fun connectionStop() {
            // Before any manager has been built there is no client and this does nothing.
            // Otherwise cancelAll cancels both queued and running calls on the shared dispatcher.
            if (mOkHttpClient != null) {
                mOkHttpClient!!.dispatcher.cancelAll()
            }
        }

        val CACHE_CONTROL_NETWORK = "max-age=0" //有网络的时候读接口上的@Headers里的配置

        /**
         * 等待多久读取接口
         */
        const val CACHE_STALE_NO = 0  //无网络
        const val CACHE_STALE_SHORT = 60 //一分钟
        /**
         * 60 * 60 = 3600 seconds. NetWorkInterceptor uses it as max-stale for responses fetched
         * while offline.
         */
        const val CACHE_STALE_LONG = 60 * 60 //一小时
        /**
         * Resolves to "only-if-cached, max-stale=3600".
         */
        val CACHE_CONTROL_CACHE = "only-if-cached, max-stale=$CACHE_STALE_LONG" //在没有网络的时候 设置超时为1个小时
        /**
         * A header-line prefix: appending CACHE_STALE_SHORT gives "Cache-Control: public,
         * max-age=60".
         */
        const val CACHE_CONTROL_AGE = "Cache-Control: public, max-age="
    }

    /**
     * 创建OkHttpClient
     */
    init {
        // Runs on every construction, but the null checks in initOkHttpClient build the client
        // only once.
        initOkHttpClient()
    }

    /**
     * 头部拦截器
     */
    val headInterceptor: Interceptor
        get() = Interceptor { chain ->
            val builder = chain.request().newBuilder()

            // Logged-out users send an empty sysUserId.
            val userId = if(MyApplication.islogin()) MyApplication.getUserinfo().userId else ""
            builder.addHeader("sysUserId", userId!!)
            // Read through the version getter, so each request queries PackageManager again.
            builder.addHeader("sysVersion", version!!)
            builder.addHeader("sysPlatform", "Android")
            // Joins the SDK level string and the release name with a comma, e.g. "30,11".
            builder.addHeader("osVersion", Build.VERSION.SDK + "," + Build.VERSION.RELEASE)
            builder.addHeader("deviceModel", Build.MODEL)
            builder.addHeader("manufacturer", Build.MANUFACTURER)

            val request = builder.build()
            // Offline requests get FORCE_CACHE, so OkHttp answers only from the disk cache and
            // returns a 504 response when nothing is stored, rather than reaching the network.
            if (!NetUtil.isNetworkConnected()) {
                chain.proceed(
                    request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build()
                )
            } else {
                chain.proceed(request)
            }
        }

    /**
     * 获取App版本信息
     */
    val version: String?
        get() {
            // Any failure, such as a missing context or a failed package lookup, is printed and
            // the getter returns null.
            try {
                val packageManager = MyApplication.context!!.packageManager
                val packageInfo = packageManager.getPackageInfo(
                    MyApplication.context!!.packageName,
                    0
                )
                return packageInfo.versionName

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return null
        }

    /**
     * 创建Retrofit实例
     * @return Retrofit
     */
    fun getRetrofit(url: String): Retrofit {
        // A new Gson is built on each call with the registered adapter factory, so every model
        // this Retrofit parses goes through that factory.
        val gson = GsonBuilder().registerTypeAdapterFactory(NullStringToEmptyAdapterFactory())
            .create()
        // Retrofit requires the base url to end with '/'. mOkHttpClient is non-null here only
        // because init ran when this manager was built.
        // System property portal.base (e.g. http://127.0.0.1:8080, set by tests and starts) replaces
        // the scheme, host and port of every model's url; unset, the url stays as written.
        val base = System.getProperty("portal.base")
        return Retrofit.Builder()
            .baseUrl(if (base.isNullOrEmpty()) url else url.replaceFirst(Regex("^[A-Za-z]+://[^/]+"), base.trimEnd('/')))
            .client(mOkHttpClient!!)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(
                GsonConverterFactory.create(gson)
            )
            .build()
    }

    /**
     * 创建okhttp客户端
     */
    private fun initOkHttpClient() {
        // Double-checked: the outer test skips the lock once the client exists, and the inner test
        // stops two threads that both passed the outer one from each building a client.
        if (mOkHttpClient == null) {
            synchronized(NetWorkManager::class.java) {
                if (mOkHttpClient == null) {
                    val logInterceptor = HttpLoggingInterceptor()
                    // BODY logs the headers and bodies of requests and responses.
                    logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)
                    // 1024 * 1024 * 100 = 104,857,600 bytes, stored under cacheDir/HttpCache.
                    val cache = Cache(File(MyApplication.context!!.cacheDir, "HttpCache"), (1024 * 1024 * 100).toLong())
                    // Application interceptors run in the order they were added, before the cache.
                    // The network interceptor runs only when a request really goes out, after the
                    // cache, so the Cache-Control it writes is what the cache stores. Connecting
                    // gives up after 8 seconds, reads and writes after 60.
                    mOkHttpClient = OkHttpClient.Builder()
                        //缓存设置
                        .cache(cache)
                        //设置网络日志打印开关
                        .addInterceptor(logInterceptor)
                        //设置头部信息
                        .addInterceptor(headInterceptor)
                        //网络缓存拦截器
                        .addNetworkInterceptor(NetWorkInterceptor)
                        .addInterceptor(logInterceptor)
                        //设置连接丢失重连
                        .retryOnConnectionFailure(true)
                        .connectTimeout(8, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .writeTimeout(60, TimeUnit.SECONDS)
                        .build()
                }
            }
        }
    }

    /**
     * 此拦截器为网络缓存拦截器，按照接口中@Headers中的标注去获取有网络时获取网络中数据缓存到本地
     */
    val NetWorkInterceptor: Interceptor
        get() = Interceptor { chain ->
            val request = chain.request()
            val response = chain.proceed(request)
            if (NetUtil.isNetworkConnected()) {
                val maxAge = request.cacheControl.toString()
                response.newBuilder()
                    .header("Cache-Control", maxAge)
                    .removeHeader("Pragma")
                    .build()
            } else {
                // Offline, responses are marked usable from cache for up to 3600 seconds past
                // staleness.
                val age = CACHE_STALE_LONG
                response.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=$age")
                    .removeHeader("Pragma")
                    .build()
            }
        }
}
