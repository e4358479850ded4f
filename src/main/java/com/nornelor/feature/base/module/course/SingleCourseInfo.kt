/*
 * Carries one course's details between Android components as a Parcelable. writeToParcel flattens
 * the fields into a Parcel in a fixed order, and the CREATOR companion rebuilds the object through
 * the Parcel constructor, which reads them back in that same order. Nested covers, tag, video and
 * tag info travel as their own Parcelables, and step, stage and muscle lists as typed lists.
 */
package com.nornelor.feature.base.module.course

import android.os.Parcel
import android.os.Parcelable

data class SingleCourseInfo(
    val id: String?,
    val title: String?,
    val type: Int?,
    val desc: String?,
    val duration: String?,
    val duration_to_minutes: String?,
    val detail_cover_uri: String?,
    val cover_uri: String?,
    val cover_urls: CoverUrls?,
    val app_id: Int?,
    val course_tag: CourseTag?,
    val step_list: List<Step>?,
    val stage_list: List<Stage>?,
    val video_info: VideoInfo?,
    var is_ai: Int = 0,
    var device_resist: Int = 0,
    val tag_id: String,
    val tag_info: TagInfo?,
    val muscle_ids: String?,
    val muscle_list: List<MuscleStruct>?
) : Parcelable {
    /**
     * Each read must match the position and method of the matching write below, so adding,
     * removing or reordering a field means changing both places together. A null tag_id or
     * muscle_ids read back becomes an empty string.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readParcelable(CoverUrls::class.java.classLoader),
        parcel.readValue(Int::class.java.classLoader) as? Int,
        parcel.readParcelable(CourseTag::class.java.classLoader),
        parcel.createTypedArrayList(Step.CREATOR),
        parcel.createTypedArrayList(Stage.CREATOR),
        parcel.readParcelable(VideoInfo::class.java.classLoader),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readParcelable(TagInfo::class.java.classLoader),
        parcel.readString() ?: "",
        parcel.createTypedArrayList(MuscleStruct.CREATOR)
    ) {
    }

    /**
     * Nullable Int fields go through writeValue so null survives, while is_ai and device_resist
     * use plain writeInt because they are non-null with default 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeValue(type)
        parcel.writeString(desc)
        parcel.writeString(duration)
        parcel.writeString(duration_to_minutes)
        parcel.writeString(detail_cover_uri)
        parcel.writeString(cover_uri)
        parcel.writeParcelable(cover_urls, flags)
        parcel.writeValue(app_id)
        parcel.writeParcelable(course_tag, flags)
        parcel.writeTypedList(step_list)
        parcel.writeTypedList(stage_list)
        parcel.writeParcelable(video_info, flags)
        parcel.writeInt(is_ai)
        parcel.writeInt(device_resist)
        parcel.writeString(tag_id)
        parcel.writeParcelable(tag_info, flags)
        parcel.writeString(muscle_ids)
        parcel.writeTypedList(muscle_list)
    }

    /**
     * Zero declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android's Parcelable machinery finds the creator through a static field named CREATOR, and
     * naming the companion CREATOR supplies it.
     */
    companion object CREATOR : Parcelable.Creator<SingleCourseInfo> {
        override fun createFromParcel(parcel: Parcel): SingleCourseInfo {
            return SingleCourseInfo(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<SingleCourseInfo?> {
            return arrayOfNulls(size)
        }
    }
}
