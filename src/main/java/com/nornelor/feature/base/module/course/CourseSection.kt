/*
 * Describes a course category by name, id, sort order and icon uri.
 */
package com.nornelor.feature.base.module.course

data class CourseSection(
    val name: String,
    val category_id: String,
    val sort: Int,
    val icon_uri: String
)
