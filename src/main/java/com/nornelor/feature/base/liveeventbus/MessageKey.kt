/*
 * Message keys for data-claimed and motion-record-changed events.
 */
package com.nornelor.feature.base.liveeventbus

class MessageKey {
    companion object {
        const val DATA_CLAIMED = "DATA_CLAIMED"
        const val MOTION_RECORD_CHANGED = "MOTION_RECORD_CHANGED"
    }
}
