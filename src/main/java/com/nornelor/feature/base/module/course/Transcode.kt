package com.nornelor.feature.base.module.course

import android.os.Parcel
import android.os.Parcelable

/**
 * One transcoded rendition of a course video; the player takes the first of urls.urls.
 */
data class Transcode(
    val urls: CoverUrls?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(CoverUrls::class.java.classLoader)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(urls, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Transcode> {
        override fun createFromParcel(parcel: Parcel): Transcode {
            return Transcode(parcel)
        }

        override fun newArray(size: Int): Array<Transcode?> {
            return arrayOfNulls(size)
        }
    }
}
