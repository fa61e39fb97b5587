/*
 * Declares an empty public class that has no fields, methods or state.
 */
package com.galreren.flutter_CloudStation.entity;

public class AMapLocationBean_$$ExternalSynthetic0 {
}
