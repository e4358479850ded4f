package com.nornelor.feature.base.module.course

import android.os.Parcel
import android.os.Parcelable

/**
 * A muscle group a course trains, with its highlight images for the front and back body views.
 */
data class MuscleStruct(
    val name: String?,
    val front_img: String?,
    val back_img: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(front_img)
        parcel.writeString(back_img)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MuscleStruct> {
        override fun createFromParcel(parcel: Parcel): MuscleStruct {
            return MuscleStruct(parcel)
        }

        override fun newArray(size: Int): Array<MuscleStruct?> {
            return arrayOfNulls(size)
        }
    }
}
