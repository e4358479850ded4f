/*
 * Carries optional motion type and difficulty level strings and implements Parcelable by hand.
 */
package com.nornelor.feature.base.module.course

import android.os.Parcel
import android.os.Parcelable

data class CourseTag(
    val motion_type: String?,
    val difficulty_level: String?
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them; swapping the two reads would
     * silently exchange the values.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(motion_type)
        parcel.writeString(difficulty_level)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR because the Android framework looks up this field to rebuild instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<CourseTag> {
        override fun createFromParcel(parcel: Parcel): CourseTag {
            return CourseTag(parcel)
        }

        override fun newArray(size: Int): Array<CourseTag?> {
            return arrayOfNulls(size)
        }
    }
}
