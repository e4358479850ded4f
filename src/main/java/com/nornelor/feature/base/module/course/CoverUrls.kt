/*
 * Describes a cover image by uri, a list of url strings, width and height, with hand-written
 * Parcelable support.
 */
package com.nornelor.feature.base.module.course

import android.os.Parcel
import android.os.Parcelable

data class CoverUrls(
    val uri: String = "",
    val urls: List<String>,
    val width: Int = 0,
    val height: Int = 0
) : Parcelable {
    /**
     * Reads in the order writeToParcel writes: uri, urls, width, height; a null uri or list
     * becomes empty, matching the constructor defaults.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.createStringArrayList() ?: emptyList(),
        parcel.readInt(),
        parcel.readInt(),
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(uri)
        // writeStringList also records the list length, which createStringArrayList reads back.
        parcel.writeStringList(urls)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CoverUrls> {
        override fun createFromParcel(parcel: Parcel): CoverUrls {
            return CoverUrls(parcel)
        }

        override fun newArray(size: Int): Array<CoverUrls?> {
            return arrayOfNulls(size)
        }
    }
}
