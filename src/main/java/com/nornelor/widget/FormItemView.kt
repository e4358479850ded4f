/*
 * Builds one form row as a horizontal FlexboxLayout from ItemView attributes: an optional required
 * marker, an optional icon, a name label, then either an EditText or a one-line TextView for the
 * value, and a trailing arrow only on non-editable rows. The editValue flag, fixed at
 * construction, decides which value child exists, and setValue, getValue and focus route through
 * it. Optional top and bottom divider lines are drawn in onDraw with one shared paint.
 */
package com.nornelor.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.InputFilter
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout

class FormItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FlexboxLayout(context, attrs, defStyleAttr) {
    private var dividerTop = false
    /**
     * The bottom divider is on unless the dividerBottom attribute turns it off; the top one is off
     * by default.
     */
    private var dividerBottom = true

    private var editValue = false
    private var showArrow = false

    /**
     * 0 means no length filter is installed on the EditText.
     */
    private var maxLength = 0

    var tvName: TextView? = null

    /**
     * Only one of tvValue and mEtValue is created, chosen by editValue; the other stays null.
     */
    var tvValue: TextView? = null

    var mEtValue: EditText? = null

    private val mLinePaint: Paint = Paint()

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.ItemView)
        dividerTop = array.getBoolean(R.styleable.ItemView_dividerTop, false)
        dividerBottom = array.getBoolean(R.styleable.ItemView_dividerBottom, true)
        editValue = array.getBoolean(R.styleable.ItemView_editValue, false)
        maxLength = array.getInt(R.styleable.ItemView_maxLength, 0)
        // The attribute defaults to true, so non-editable rows show the arrow unless showArrow is
        // set to false.
        showArrow = array.getBoolean(R.styleable.ItemView_showArrow, true)
        val required = array.getBoolean(R.styleable.ItemView_required, false)


        flexDirection = FlexDirection.ROW
        alignItems = AlignItems.CENTER

        if (required) {
            val requiredView = ImageView(context)
            requiredView.setPadding(0, 0, ConvertUtils.dp2px(2f), 0)
            requiredView.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            requiredView.setImageResource(R.drawable.ic_widget_required)
            addView(requiredView)
        }

        val iconId = array.getResourceId(R.styleable.ItemView_icon, 0)
        if (iconId > 0) {
            val iconView = ImageView(context)
            val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            layoutParams.setMargins(0, 0, ConvertUtils.dp2px(2f), 0)
            iconView.layoutParams = layoutParams
            iconView.setImageResource(iconId)
            addView(iconView)
        }

        tvName = TextView(context)
        tvName?.text = array.getString(R.styleable.ItemView_name)
        // flexGrow 1 lets the name take the free width, pushing the value and arrow to the end of
        // the row.
        tvName?.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            flexShrink = 0f
            flexGrow = 1f
        }

        val nameColor = array.getColor(R.styleable.ItemView_nameColor, Color.parseColor("#222222"))
        tvName?.setTextColor(nameColor)

        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
        // avoid scaling it a second time.
        val nameSize = array.getDimension(R.styleable.ItemView_nameTextSize, resources.getDimension(R.dimen.sp_16))
        tvName?.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize)

        addView(tvName)

        if (editValue) {
            mEtValue = EditText(context)
            mEtValue?.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            mEtValue?.minWidth = ConvertUtils.dp2px(96f)
            mEtValue?.setLines(1)
            // Drops the default EditText background drawable so the field blends into the row.
            mEtValue?.background = null

            if (maxLength > 0) {
                mEtValue?.filters = arrayOf(InputFilter.LengthFilter(maxLength))
            }

            mEtValue?.hint = array.getString(R.styleable.ItemView_hint)
            mEtValue?.setHintTextColor(Color.parseColor("#BBBBBB"))
            mEtValue?.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)

            val valueColor = array.getColor(R.styleable.ItemView_valueColor, Color.parseColor("#666666"))
            mEtValue?.setTextColor(valueColor)

            val valueSize = array.getDimension(R.styleable.ItemView_valueTextSize, resources.getDimension(R.dimen.sp_16))
            mEtValue?.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize)

            mEtValue?.setText(array.getString(R.styleable.ItemView_value))

            addView(mEtValue)
        } else {
            tvValue = TextView(context)
            val valueColor = array.getColor(R.styleable.ItemView_valueColor, Color.parseColor("#666666"))
            tvValue?.setTextColor(valueColor)

            val valueSize = array.getDimension(R.styleable.ItemView_valueTextSize, resources.getDimension(R.dimen.sp_16))
            tvValue?.setTextSize(TypedValue.COMPLEX_UNIT_PX, valueSize)

            tvValue?.text = array.getString(R.styleable.ItemView_value)

            tvValue?.setLines(1)
            tvValue?.ellipsize = TextUtils.TruncateAt.END

            // Left padding keeps at least 10dp between the name and the value text.
            tvValue?.setPadding(ConvertUtils.dp2px(10f), 0, 0, 0)

            mEtValue?.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                flexShrink = 0f
                flexGrow = 1f
            }

            addView(tvValue)
        }

        if (!editValue && showArrow) {
            val arrow = ImageView(context)
            arrow.setImageResource(R.drawable.ic_widget_form_clickable)
            arrow.layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
                flexShrink = 0f
                flexGrow = 0f
            }
            addView(arrow)
        }

        // All attribute reads happen above; the TypedArray must not be used after recycle.
        array.recycle()

        mLinePaint.isAntiAlias = true
        mLinePaint.isDither = true
        // 0.5dp stroke for the divider lines drawn in onDraw.
        mLinePaint.strokeWidth = ConvertUtils.dp2px(0.5f).toFloat()
        mLinePaint.color = Color.parseColor("#EBEBEB")

        // ViewGroups skip onDraw by default; without this the divider lines would never be drawn.
        setWillNotDraw(false)
    }

    fun setName(text: String) {
        tvName?.text = text
    }

    fun setValue(text: String) {
        // Writes to whichever value child exists for this row's editValue mode.
        if (editValue) {
            mEtValue?.setText(text)
        } else {
            tvValue?.text = text
        }
    }

    /**
     * Same routing as setValue(String), with the text loaded from a string resource id.
     */
    fun setValue(resId: Int) {
        val str = context.getString(resId)
        if (editValue) {
            mEtValue?.setText(str)
        } else {
            tvValue?.text = str
        }
    }

    fun getValue(): String {
        // The template turns the child's text into a String; an empty field yields an empty
        // string.
        return if (editValue) {
            "${mEtValue?.text}"
        } else {
            "${tvValue?.text}"
        }
    }

    /**
     * Does nothing on read-only rows, where mEtValue is null.
     */
    fun focus() {
        mEtValue?.requestFocus()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val width = measuredWidth.toFloat()
        val height = measuredHeight.toFloat()
        // Both lines start at the left padding and run to the full measured width, ignoring right
        // padding; the bottom one sits at y equal to the height.
        if (dividerBottom) {
            canvas.drawLine(paddingLeft.toFloat(), height, width, height, mLinePaint)
        }
        if (dividerTop) {
            canvas.drawLine(paddingLeft.toFloat(), 0f, width, 0f, mLinePaint)
        }
    }
}
