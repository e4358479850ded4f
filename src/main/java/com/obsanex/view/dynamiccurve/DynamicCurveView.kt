package com.obsanex.view.dynamiccurve

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * The live curve area of the bike free-mode screen; the layout only places it.
 */
class DynamicCurveView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs)
