package com.nornelor.feature.base.module.course

import android.os.Parcel
import android.os.Parcelable

/**
 * A span of a machine course video. interval_range is "mm:ss,mm:ss"; cadence_range is "min,max";
 * resistance and cadence_value are whole numbers as text; full_prompt is the tip shown meanwhile.
 */
data class Stage(
    val interval_range: String,
    val resistance: String,
    val cadence_range: String,
    val cadence_value: String,
    val full_prompt: String
) : Parcelable {
    /**
     * Reads in writeToParcel's order; a null string becomes empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(interval_range)
        parcel.writeString(resistance)
        parcel.writeString(cadence_range)
        parcel.writeString(cadence_value)
        parcel.writeString(full_prompt)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Stage> {
        override fun createFromParcel(parcel: Parcel): Stage {
            return Stage(parcel)
        }

        override fun newArray(size: Int): Array<Stage?> {
            return arrayOfNulls(size)
        }
    }
}
