/*
 * Carries a course's difficulty level and motion type as two strings that can be written to and
 * rebuilt from an Android Parcel.
 */
package com.nornelor.feature.base.module.record

import android.os.Parcel
import android.os.Parcelable

data class CourseTag(
    val difficulty_level: String,
    val motion_type: String
) : Parcelable {
    /**
     * Reads the fields in the same order that writeToParcel writes them, and turns a null read
     * into an empty string so the non-null properties hold.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "") {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(difficulty_level)
        parcel.writeString(motion_type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CourseTag> {
        override fun createFromParcel(parcel: Parcel): CourseTag {
            return CourseTag(parcel)
        }

        override fun newArray(size: Int): Array<CourseTag?> {
            return arrayOfNulls(size)
        }
    }

}
