/*
 * Pairs a page number with the record list loaded up to that page.
 */
package com.nornelor.module.motionrecord.vmodel

import com.nornelor.feature.base.module.record.RecordResult

class RecordResultListWrap(
    var page: Int = 0,
    var recordResultList: List<RecordResult>? = null
)
