/*
 * Record payload pairing an integer spt_res with a list of DetailContent entries; both default to
 * zero or empty.
 */
package com.nornelor.feature.base.module.record

data class Content(
        var spt_res :Int = 0,
        var data : List<DetailContent> = arrayListOf()
) : BaseContent()
