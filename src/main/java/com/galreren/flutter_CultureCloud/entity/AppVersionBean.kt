package com.galreren.flutter_CultureCloud.entity

import com.qualeria.culturalShanghai.base.BaseBean

/**
 * Every field is a nullable String and stays null unless a value is assigned.
 */
class AppVersionBean : BaseBean() {

    var msg: String? = null
    var machineCode: String? = null
    var venueId: String? = null
    var versionNo: String? = null
    var shopProvince: String? = null
    var machineType: String? = null
    var updateType: String? = null
    var updateLink: String? = null
    var updateDescription: String? = null
    // The native app's reply shape: status, the message (data) and the download link (data1).
    var status: String? = null
    var data: String? = null
    var data1: String? = null
}
