/*
 * Immutable holder for one location fix: coordinates, accuracy, altitude, bearing, speed,
 * timestamps and address parts from country down to street number.
 */
package com.galreren.flutter_CloudStation.entity

/**
 * Every property is non-null, so a caller must pass all nineteen values; times stay strings.
 */
data class AMapLocationBean(
    val accuracy: Double,
    val adCode: String,
    val address: String,
    val altitude: Double,
    val bearing: Double,
    val callbackTime: String,
    val city: String,
    val cityCode: String,
    val country: String,
    val description: String,
    val district: String,
    val latitude: Double,
    val locationTime: String,
    val locationType: Int,
    val longitude: Double,
    val province: String,
    val speed: Double,
    val street: String,
    val streetNumber: String
)
