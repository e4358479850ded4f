/*
 * One returned file entry; its filepath becomes the upload object key.
 */
package com.nornelor.feature.base.cos

data class FileInfo(
    val filename: String,
    val filepath: String
)
