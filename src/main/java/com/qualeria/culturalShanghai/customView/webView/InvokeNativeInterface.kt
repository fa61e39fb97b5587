/*
 * Declares a single callback that receives a CTResponseCode outcome plus a message string.
 */
package com.qualeria.culturalShanghai.customView.webView

interface InvokeNativeInterface {
    fun onInvokeCallback(code: CTResponseCode,message: String)
}
