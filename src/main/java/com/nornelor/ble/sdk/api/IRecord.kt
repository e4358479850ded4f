/*
 * Marker interface with no members, used as a common record type.
 */
package com.nornelor.ble.sdk.api

interface IRecord
