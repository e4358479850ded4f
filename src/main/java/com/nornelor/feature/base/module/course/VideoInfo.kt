package com.nornelor.feature.base.module.course

import android.os.Parcel
import android.os.Parcelable

/**
 * The video of a course: the original file and its transcoded renditions. A player takes the
 * first URL of the last transcode and falls back to the first original URL.
 */
data class VideoInfo(
    val ori_urls: CoverUrls?,
    val transcode_list: List<Transcode>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(CoverUrls::class.java.classLoader),
        parcel.createTypedArrayList(Transcode.CREATOR)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(ori_urls, flags)
        parcel.writeTypedList(transcode_list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoInfo> {
        override fun createFromParcel(parcel: Parcel): VideoInfo {
            return VideoInfo(parcel)
        }

        override fun newArray(size: Int): Array<VideoInfo?> {
            return arrayOfNulls(size)
        }
    }
}
