package com.galreren.flutter_CultureCloud.entity

/**
 * Common reply: status ("200" or "0" for success, by endpoint) and its data.
 */
class ResultBean<T> {
    var status: String? = null
    var data: T? = null
}
