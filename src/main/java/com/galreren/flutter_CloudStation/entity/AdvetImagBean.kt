/*
 * Describes a start-screen image entry tied to one city: the outer bean carries the city name and
 * code plus one optional nested image record. Both classes extend BaseBean, and every property is
 * a mutable nullable field that starts as null until something assigns it.
 */
package com.galreren.flutter_CloudStation.entity

import com.qualeria.culturalShanghai.base.BaseBean

class AdvetImagBean: BaseBean() {

    /**
     * Each field is a String, including the wait time, status and default flag, so readers must
     * parse numbers or flags themselves.
     */
    class AdverImageInfo : BaseBean() {
        var imageId : String? = null
        var imageTitle : String? = null
        var backgroudImgUrl : String? = null
        var normalImgUrl : String? = null
        var xphoneImgUrl : String? = null
        var recommendImgUrl : String? = null
        var recommendLinkUrl : String? = null
        var imageCreateUser : String? = null
        var imageUpdateUser : String? = null
        var imageStatus : String? = null
        var isDefaultImage : String? = null
        var shopPath : String? = null
        var waitSecound : String? = null
        var centerBackgroudColor : String? = null
        var imageColor : String? = null
        var imageSecondTitle : String? = null
        var imageSecondColor : String? = null
        var imageSupplementTitle : String? = null
        var imageSupplementColor : String? = null
        var imageSupplementTitle2 : String? = null
        var imageSupplementColor2 : String? = null
    }

    var cityName : String? = null
    var cityCode : String? = null
    /**
     * Stays null until assigned, so callers must check it before reading any image fields.
     */
    var wapStartimage : AdverImageInfo? = null



}
