/*
 * Response carrying the option lists for evaluations: content options with their values, plain
 * effect and exit texts, and satisfaction options.
 */
package com.nornelor.feature.base.module.main

import com.nornelor.feature.base.network.BaseResponse

data class EvaluateWordsResp(val content_option: List<ContentOption>,
                             val effect_option: List<String>,
                             val exit_option: List<String>,
                             val satisfy_option: List<SatisfyOption>) : BaseResponse()
