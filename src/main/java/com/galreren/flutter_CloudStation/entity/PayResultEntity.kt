package com.galreren.flutter_CloudStation.entity

import com.qualeria.culturalShanghai.customView.webView.CTResponseCode

/**
 * Result of an in-page payment, handed back to the web page.
 */
class PayResultEntity {
    var code: CTResponseCode = CTResponseCode.Error
    var data: String = ""
}
