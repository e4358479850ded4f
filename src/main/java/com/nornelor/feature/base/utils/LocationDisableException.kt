/*
 * Error type that BaseHelper.isLocationEnabled emits when location services are off.
 */
package com.nornelor.feature.base.utils

class LocationDisableException(message: String) : Exception(message)
