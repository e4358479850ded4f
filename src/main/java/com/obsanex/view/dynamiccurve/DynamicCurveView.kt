package com.obsanex.view.dynamiccurve

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The live curve of the free bike ride (activity_bike_free_mode). Nothing draws into it yet: the
 * screen that would feed it is absent.
 */
class DynamicCurveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
