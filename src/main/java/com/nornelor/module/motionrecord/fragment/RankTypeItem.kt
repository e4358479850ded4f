/*
 * Rank category with a type code and a title, made Parcelable so it can be passed through a
 * Parcel.
 */
package com.nornelor.module.motionrecord.fragment

import android.os.Parcel
import android.os.Parcelable

/**
 * 榜单分类
 */
data class RankTypeItem(val rankType: String, val title: String) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes, rankType then title; a null string becomes
     * empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(rankType)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR, as Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<RankTypeItem> {
        override fun createFromParcel(parcel: Parcel): RankTypeItem {
            return RankTypeItem(parcel)
        }

        override fun newArray(size: Int): Array<RankTypeItem?> {
            return arrayOfNulls(size)
        }
    }
}
