/*
 * Pairs a Stat with its RecordResultListWrap; both are mutable and start null.
 */
package com.nornelor.module.motionrecord.vmodel

import com.nornelor.module.motionrecord.cloud.model.response.Stat

class ItemViewHolder(
        var state: Stat? = null,
        var recordResultListWrap: RecordResultListWrap? = null
)
