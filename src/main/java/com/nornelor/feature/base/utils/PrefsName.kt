/*
 * Key names for stored preferences: a connect id per device type, the upgrade dialog timestamp,
 * and a connect-handle check flag.
 */
package com.nornelor.feature.base.utils

class PrefsName {
    companion object {
        /**
         * 绑定的连接 id
         */
        const val ROWER_CONNECT_ID = "ROWER_CONNECT_ID"
        const val ELLIPTIC_CONNECT_ID = "ELLIPTIC_CONNECT_ID"
        const val BIKE_CONNECT_ID = "BIKE_CONNECT_ID"
        /**
         * app 升级时间
         */
        const val APP_UPGRADE_DIALOG_TIMESTAMP = "APP_UPGRADE_DIALOG_TIMESTAMP"

        /**
         * Its stored key differs from the constant's name, so renaming the value would orphan
         * existing saved data.
         */
        const val HAS_CHECKED_CONNECT_HANDLE = "hasCheckedConnectHandle"
    }
}
