package com.galreren.flutter_CultureCloud.application

import com.galreren.flutter_CloudStation.entity.PayResultEntity

object StaticBean {

    //是否已经转发视频
    var isForwardVideo = false
    var WXorderId: String? = null
    var PayType: Int = 0

    //是否需要更新订单列表
    var isneedUpdataOrderList = false

    //是否需要更新
    var isNeedUpdata = false

    //ali支付状态
    var ALI_payStatus: Int = 0

    var payResultEntity: PayResultEntity? = null
}
