/*
 * An empty interface with no members, used only as a type.
 */
package com.nornelor.ble.sdk.api

interface ICallback {}
