/*
 * Keeps a single mutable, nullable RecordResult reachable process-wide through the companion
 * object.
 */
package com.nornelor.module.motionrecord.helper

import com.nornelor.feature.base.module.record.RecordResult

class Global {

    companion object {
        var shareRecordResult: RecordResult? = null
    }
}
