package com.galreren.flutter_CultureCloud.application

import com.galreren.flutter_CloudStation.entity.PayResultEntity

object StaticBean {

    //是否已经转发视频
    var isForwardVideo = false
    @JvmField var WXorderId: String? = null
    var PayType: Int = 0

    //是否需要更新订单列表
    @JvmField var isneedUpdataOrderList = false

    //是否需要更新
    var isNeedUpdata = false

    //ali支付状态
    @JvmField var ALI_payStatus: Int = 0

    var payResultEntity: PayResultEntity? = null

    // The native screens' flags: the home tab to open (-1: the one in use), comments and login changed.
    @JvmField var homeIndex = -1
    @JvmField var isNeedUpdata_comment = false
    @JvmField var isNeedUpdataLogin = false

    // The tapped list image handed to the detail screen's header, and the interest-tag change flag.
    @JvmField var AnimationBitMap: android.graphics.Bitmap? = null
    @JvmField var isNeedUpdata_fixtag = false
}
