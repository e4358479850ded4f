/*
 * Name-generation reply: target bucket and file entries, with status fields from BaseResponse.
 */
package com.nornelor.feature.base.cos

import com.nornelor.feature.base.network.BaseResponse

data class FileListResp(val bucket: String, val file_list: List<FileInfo>) : BaseResponse()
