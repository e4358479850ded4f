package com.nornelor.feature.base.module.course

import android.os.Parcel
import android.os.Parcelable

/**
 * One section of a course: duration is whole seconds as text; is_skip "1" lets the rider skip it.
 */
data class Step(
    val name: String,
    val duration: String,
    val is_skip: String
) : Parcelable {
    /**
     * Reads in writeToParcel's order; a null string becomes empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(duration)
        parcel.writeString(is_skip)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Step> {
        override fun createFromParcel(parcel: Parcel): Step {
            return Step(parcel)
        }

        override fun newArray(size: Int): Array<Step?> {
            return arrayOfNulls(size)
        }
    }
}
