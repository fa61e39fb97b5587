/*
 * Pairs each response outcome with a fixed integer status code held in value.
 */
package com.qualeria.culturalShanghai.customView.webView

enum class CTResponseCode(val value: Int) {
    Success(200),
    Error(500),
    Cancel(700),
    Unsupported(999)
}
