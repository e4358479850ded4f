package com.nornelor.feature.base.module.course

import android.os.Parcel
import android.os.Parcelable

/**
 * The tag a course list shows on a course's card; an empty name shows no tag.
 */
data class TagInfo(
    val name: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TagInfo> {
        override fun createFromParcel(parcel: Parcel): TagInfo {
            return TagInfo(parcel)
        }

        override fun newArray(size: Int): Array<TagInfo?> {
            return arrayOfNulls(size)
        }
    }
}
