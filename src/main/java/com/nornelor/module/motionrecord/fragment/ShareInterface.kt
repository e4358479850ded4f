/*
 * Lets the share fragment request its share bitmap from the host activity.
 */
package com.nornelor.module.motionrecord.fragment

import android.graphics.Bitmap

import io.reactivex.Single

interface ShareInterface {

    fun createShareBitmap(): Single<Bitmap>

}
