package com.galreren.flutter_CultureCloud.entity

/**
 * Paged list reply: status and one page of items.
 */
class ListPageBean<T> {
    var status: String? = null
    var data: List<T>? = null
}
