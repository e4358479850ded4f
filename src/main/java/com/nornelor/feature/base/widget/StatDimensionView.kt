/*
 * Shows a labelled figure as three text views (a name, a value and a unit) taken from a generated
 * layout binding and styled from XML attributes. At construction the binding's layout is inflated
 * without being attached, and its children are moved into this RelativeLayout. The styleable
 * attributes then set each text view's text, size and colour. After that, only setValue changes
 * what is shown.
 */
package com.nornelor.feature.base.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.view.iterator
import com.blankj.utilcode.util.ConvertUtils
import com.nornelor.feature.base.R
import com.nornelor.feature.base.databinding.MotionStatDimensionItemBinding

class StatDimensionView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * Inflated with attachToParent false, so the binding's root is never added here and only its
     * children are kept, moved over in the init block. The binding's dimensionName, dimensionValue
     * and dimensionUnit fields still point at those moved views.
     */
    private val mBinding = MotionStatDimensionItemBinding.inflate(
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater,
        this,
        false
    )

    private var mName = ""
    private var mValue = ""
    private var mUnit = ""

    init {
        mBinding.root.apply {
            val iterator = iterator()
            // A view that still has a parent cannot be added to another, so each child is detached
            // through the iterator before addView takes it.
            while (iterator.hasNext()) {
                val view = iterator.next()
                // Remove child from original parent
                iterator.remove()
                // Add child to the current view
                this@StatDimensionView.addView(view)
            }
        }

        context.obtainStyledAttributes(attrs, R.styleable.StatDimensionView).apply {
            // Name
            mName = getString(R.styleable.StatDimensionView_statDName) ?: ""
            // getDimension returns pixels, and the 11sp default is converted to pixels too, which
            // is why the size is applied with COMPLEX_UNIT_PX.
            val textSize = getDimension(
                R.styleable.StatDimensionView_statDName_textSize,
                ConvertUtils.sp2px(11f).toFloat()
            )
            val textColor = getColor(
                R.styleable.StatDimensionView_statDName_textColor,
                Color.parseColor("#999999")
            )
            mBinding.dimensionName.apply {
                setTextColor(textColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            }

            // Value
            mValue = getString(R.styleable.StatDimensionView_statDValue) ?: ""
            val valueTextSize = getDimension(
                R.styleable.StatDimensionView_statDValue_textSize,
                ConvertUtils.sp2px(22f).toFloat()
            )
            val valueTextColor = getColor(
                R.styleable.StatDimensionView_statDValue_textColor,
                Color.parseColor("#222222")
            )
            // Read as a plain integer and handed to Typeface.defaultFromStyle, so the attribute is
            // expected to hold one of the Typeface style flags; without it the style stays NORMAL.
            val valueTextStyle = getInteger(R.styleable.StatDimensionView_statDValue_textStyle, Typeface.NORMAL)
            mBinding.dimensionValue.apply {
                setTextColor(valueTextColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, valueTextSize)
                typeface = Typeface.defaultFromStyle(valueTextStyle)
            }
            // Unit
            mUnit = getString(R.styleable.StatDimensionView_statDUnit) ?: ""
            val unitTextSize = getDimension(
                R.styleable.StatDimensionView_statDUnit_textSize,
                ConvertUtils.sp2px(12f).toFloat()
            )
            val unitTextColor = getColor(
                R.styleable.StatDimensionView_statDUnit_textColor,
                Color.parseColor("#999999")
            )
            mBinding.dimensionUnit.apply {
                setTextColor(unitTextColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, unitTextSize)
            }
            // Returns the TypedArray, so it has to come after the last attribute read.
            recycle()
        }

        // A missing string attribute was turned into an empty string above, so the matching text
        // view shows nothing.
        mBinding.dimensionName.text = mName
        mBinding.dimensionValue.text = mValue
        mBinding.dimensionUnit.text = mUnit
    }

    /**
     * Replaces only the shown value; mValue keeps the text from XML, and the name and unit are
     * left as they are.
     */
    fun setValue(value: String) {
        mBinding.dimensionValue.text = value
    }
}
