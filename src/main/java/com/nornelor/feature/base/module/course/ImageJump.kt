/*
 * Pairs a cover image with the jump_uri it links to.
 */
package com.nornelor.feature.base.module.course

data class ImageJump(
    val jump_uri: String,
    val cover_urls: CoverUrls
)
