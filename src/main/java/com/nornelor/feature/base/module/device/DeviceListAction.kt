/*
 * Two distinct integer action codes, 0x100 and 0x200, shared through the companion object.
 */
package com.nornelor.feature.base.module.device

class DeviceListAction {

    companion object {
        const val ACTION_DEVICE_LIST = 0x100

        const val ACTION_CHOOSE_DEVICE = 0x200
    }
}
