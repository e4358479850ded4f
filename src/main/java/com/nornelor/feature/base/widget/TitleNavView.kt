/*
 * Builds a header bar in code: a back icon at the start, a centred single-line title, an optional
 * text or image action at the end, and an optional divider along the bottom edge. Every child is
 * created in init from the TitleNavView styleable attributes. Their clicks go to whichever
 * OnNavClickListener was last passed to setOnNavClickListener, so clicks made before any listener
 * is set do nothing. The divider flag is read once during init and consulted by onDraw on each
 * draw.
 */
package com.nornelor.feature.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.StringUtils
import com.nornelor.feature.base.R

class TitleNavView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {

    private var mListener: OnNavClickListener? = null
    private val mTitleTextView: TextView
    /**
     * Reused by onDraw for the divider; its settings are applied again on each draw.
     */
    private val mPaint = Paint()
    private val mIvImageBack: ImageView
    private val mDividerShow: Boolean

    init {
        // Every read from this TypedArray has to happen before ta.recycle() at the end of init.
        val ta = context.obtainStyledAttributes(attributeSet, R.styleable.TitleNavView)

        val showNav = ta.getBoolean(R.styleable.TitleNavView_showBack, true)

        // Image Back
        mIvImageBack = ImageView(context)

        val tintColor = ta.getColor(R.styleable.TitleNavView_tintColor, Color.parseColor("#747676"))
        mIvImageBack.setImageResource(R.drawable.b_ic_navbar_back)
        // The colour filter tints the bundled back drawable, so the icon is drawn in the
        // configured tint colour.
        mIvImageBack.setColorFilter(tintColor)

        val backParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        backParams.setMargins(ConvertUtils.dp2px(15f), 0, 0, 0)
        backParams.gravity = Gravity.CENTER_VERTICAL
        mIvImageBack.layoutParams = backParams

        mIvImageBack.setOnClickListener {
            mListener?.onBackNavClicked()
        }

        // Children are added in order and FrameLayout draws later children on top, so the title
        // and the right-side views overlay the back icon wherever they meet.
        addView(mIvImageBack)

        // default show back button
        if (showNav) {
            mIvImageBack.visibility = View.VISIBLE
        } else {
            mIvImageBack.visibility = View.GONE
        }

        // Title
        mTitleTextView = TextView(context)
        val titleParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        titleParams.gravity = Gravity.CENTER
        mTitleTextView.layoutParams = titleParams
        mTitleTextView.setTextColor(ta.getColor(R.styleable.TitleNavView_titleColor, Color.parseColor("#222222")))

        mTitleTextView.isSingleLine = true
        // Together with single-line mode and end ellipsis, a title wider than eight ems is cut
        // short with an ellipsis.
        mTitleTextView.maxEms = 8
        mTitleTextView.ellipsize = TextUtils.TruncateAt.END
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)

        mTitleTextView.text = ta.getString(R.styleable.TitleNavView_title)

        addView(mTitleTextView)

        // Right Text(optional)
        val rightText = ta.getString(R.styleable.TitleNavView_rightText)
        // StringUtils.isEmpty is true for both null and empty text, so without the attribute no
        // right text view is created at all.
        if (!StringUtils.isEmpty(rightText)) {
            val rightTv = TextView(context)
            val rightTextParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            rightTextParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            rightTextParams.setMargins(0, 0, ConvertUtils.dp2px(16f), 0)
            rightTv.layoutParams = rightTextParams

            rightTv.text = rightText
            rightTv.setTextColor(resources.getColor(R.color.black))
            rightTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)

            rightTv.setOnClickListener {
                // Passes the clicked view itself, so the listener can tell the text action from
                // the image action, since both use the same callback.
                mListener?.onRightNavClicked(rightTv)
            }

            addView(rightTv)
        }

        // right image(optional)
        val rightImg = ta.getResourceId(R.styleable.TitleNavView_rightImage, 0)
        // getResourceId returns the given default 0 when the attribute is absent, so only a real
        // resource id creates the right image.
        if (rightImg > 0) {
            val rightIv = ImageView(context)
            val rightImageParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            rightImageParams.gravity = Gravity.END or Gravity.CENTER_VERTICAL
            rightImageParams.setMargins(0, 0, ConvertUtils.dp2px(16f), 0)
            rightIv.layoutParams = rightImageParams

            rightIv.setImageResource(rightImg)
            rightIv.setOnClickListener {
                mListener?.onRightNavClicked(rightIv)
            }

            addView(rightIv)
        }


        // Divider
        mDividerShow = ta.getBoolean(R.styleable.TitleNavView_dividerShow, true)

        ta.recycle()

        // ViewGroups skip onDraw by default; this turns drawing on so the divider below can be
        // painted.
        setWillNotDraw(false)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // The paint is set up on every draw. A 1dp line is drawn along the bottom edge, inset by
        // half its stroke width so it stays fully inside the view.
        if (mDividerShow) {
            mPaint.isAntiAlias = true
            mPaint.isDither = true
            mPaint.strokeWidth = ConvertUtils.dp2px(1f).toFloat()
            mPaint.color = Color.parseColor("#EBEBEB")

            val measuredWidth = this.measuredWidth.toFloat()
            // Example: where 1dp is 2px, the stroke is 2px and the line's centre sits 1px above
            // the bottom, so it covers the last two pixel rows.
            val measuredHeight = this.measuredHeight.toFloat() - mPaint.strokeWidth / 2f
            canvas.drawLine(0f, measuredHeight, measuredWidth, measuredHeight, mPaint)
        }
    }

    fun setOnNavClickListener(listener: OnNavClickListener) {
        // Replaces any earlier listener, since only one is held.
        mListener = listener
    }

    /**
     * Dynamic set title
     */
    fun setTitle(title: String) {
        mTitleTextView.text = title
    }

    /**
     * The title keeps its centre gravity, so hiding the back icon with GONE does not move the
     * title.
     */
    fun showBack(show: Boolean) {
        if (show) {
            mIvImageBack.visibility = View.VISIBLE
        } else {
            mIvImageBack.visibility = View.GONE
        }
    }
}
