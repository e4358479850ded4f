/*
 * Implements a vertical scroll picker. The items setter pads the list with offset blank rows at
 * each end and builds one TextView per entry in an inner LinearLayout, sizing this view to
 * displayItemCount rows. Each scroll step restyles the row nearest the centre through
 * refreshItemView, and onDraw paints a fixed marker at the visible centre. When a touch ends,
 * scrollerTask polls scrollY every newCheck milliseconds until it stops changing. It then snaps to
 * the nearest row and reports the choice to onWheelViewListener as an index into the unpadded
 * list.
 */
package com.nornelor.feature.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.blankj.utilcode.util.ConvertUtils
import com.nornelor.feature.base.R

class WheelView(context: Context, attributeSet: AttributeSet) : ScrollView(context, attributeSet) {

    /**
     * Last scrollY sampled by scrollerTask; an unchanged value on the next run means scrolling has
     * stopped.
     */
    var initialY: Int = 0

    private var newCheck = 50
    /**
     * Row height in pixels; every conversion between scroll position and row index multiplies or
     * divides by it.
     */
    private var itemHeight = ConvertUtils.dp2px(62f)
    private var viewWidth = 0

    companion object {
        const val TAG = "WheelView"
        const val OFF_SET_DEFAULT = 2
        private const val SCROLL_DIRECTION_UP = 0
        private const val SCROLL_DIRECTION_DOWN = 1
    }

    /**
     * 设置上下滚动偏移量
     */
    private var offset: Int = OFF_SET_DEFAULT

    /**
     * 设置结果数据
     */
    var items: MutableList<String> = mutableListOf()
        set(value) {
            // Example: with offset 2, setting [a, b, c] stores ["", "", a, b, c, "", ""], so both
            // the first and the last real items can reach the centre row.
            items.clear()
            items.addAll(value)

            // 前面和后面补全
            for (i in 0 until offset) {
                items.add(0, "")
                items.add("")
            }
            initData()
        }

    var selectedIndex: Int = 0
        get() = _selectedIndex - offset

    val selectedItem: String
        get() = items[_selectedIndex]

    private var _selectedIndex: Int = 1
    private val views: LinearLayout

    private var scrollDirection = -1
    private val scrollerTask: Runnable
    /**
     * Computed once from offset at construction; with the default offset of 2 the view shows five
     * rows.
     */
    private var displayItemCount = offset * 2 + 1
    var onWheelViewListener: OnWheelViewListener? = null

    private val mPaint: Paint = Paint().apply {
        isAntiAlias = true
        isDither = true
        strokeCap = Paint.Cap.ROUND
        color = Color.parseColor("#FA6400")
        strokeWidth = ConvertUtils.dp2px(2f).toFloat()
    }

    interface OnWheelViewListener {
        /**
         * Has an empty default body, so implementers may leave it out.
         */
        fun onSelected(selectedIndex: Int, item: String) {}
    }

    init {
        Log.d(TAG, "parent: ${this.parent}")
        isVerticalScrollBarEnabled = false
        views = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
        }
        addView(views)

        // Starts from startScrollerTask after a finger lift, then reposts itself every newCheck ms
        // while scrollY keeps changing, which also covers a fling still moving after the touch
        // ended.
        scrollerTask = Runnable {
            val newY = scrollY
            if (initialY - newY == 0) { // stopped
                // Example with a 124px row: initialY 300 gives remainder 52 and divided 2. Since
                // 52 is not over 62, it snaps back to 248 and reports 2 (padded 4). At 320 the
                // remainder 72 is over 62, so it snaps forward to 372 and reports 3.
                val remainder = initialY % itemHeight
                val divided = initialY / itemHeight

                when {
                    remainder == 0 -> {
                        _selectedIndex = divided + offset
                        onSelectedCallBack()
                    }
                    remainder > itemHeight / 2 -> {
                        // The snap is posted, and the index and callback are set in the same
                        // posted block without waiting for the smooth scroll to finish.
                        this@WheelView.post {
                            this@WheelView.smoothScrollTo(0, initialY - remainder + itemHeight)
                            _selectedIndex = divided + offset + 1
                            onSelectedCallBack()
                        }
                    }
                    else -> {
                        this@WheelView.post {
                            this@WheelView.smoothScrollTo(0, initialY - remainder)
                            _selectedIndex = divided + offset
                            onSelectedCallBack()
                        }
                    }
                }
            } else {
                initialY = scrollY
                // The next run compares the new scrollY against the value just stored here.
                this@WheelView.postDelayed(scrollerTask, newCheck.toLong())
            }
        }
        setWillNotDraw(false)
    }

    private fun startScrollerTask() {
        initialY = scrollY
        this.postDelayed(scrollerTask, newCheck.toLong())
    }

    private fun initData() {
        // Clears the old rows so a new list replaces the previous one instead of appending to it.
        views.removeAllViews()
        items.forEachIndexed { index, item ->
            views.addView(createView(index, item))
        }
        // Highlights as if scrolled to the top, where the centred row is padded index offset, the
        // first real item.
        refreshItemView(0)
    }

    private fun createView(index: Int, item: String) =
        TextView(context).apply {
            // item layout params
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight)
            isSingleLine = true
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
            text = item
            gravity = Gravity.CENTER
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                typeface = context.getResources().getFont(R.font.oswald_regular)
            }

            // views layout params
            val viewsLayoutParams = views.layoutParams
            viewsLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            viewsLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            views.layoutParams = viewsLayoutParams

            // this layout params
            val layoutParams = this@WheelView.layoutParams
            layoutParams.width = ConvertUtils.dp2px(160f)
            layoutParams.height = itemHeight * displayItemCount
            this@WheelView.layoutParams = layoutParams
        }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // Restyles the rows on every scroll step, so the highlight follows the centre row while
        // dragging, not only after the snap.
        refreshItemView(t)

        if (t > oldt) { // 向下滚动
            scrollDirection = SCROLL_DIRECTION_DOWN
        } else { // 向上滚动
            scrollDirection = SCROLL_DIRECTION_UP
        }
    }

    /**
     * Update item TextView
     * @param scrollY scrollY
     */
    private fun refreshItemView(scrollY: Int) {
        val remainder = scrollY % itemHeight
        val divided = scrollY / itemHeight

        // currentItem is a child index in the padded list: at scroll 0 it equals offset, the first
        // real item, because the offset blank rows fill the top of the window.
        val currentItem =  when {
            remainder == 0 -> divided + offset
            remainder > itemHeight / 2 -> divided + offset + 1
            else -> divided + offset
        }

        for (i in 0 until views.childCount) {
            (views.getChildAt(i) as TextView).apply {
                if (currentItem == i) {
                    // current selected item
                    setTextColor(Color.parseColor("#222222"))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f)
                    setTypeface(Typeface.DEFAULT, Typeface.BOLD)
                } else {
                    // default item
                    setTextColor(Color.parseColor("#999999"))
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f)
                    setTypeface(Typeface.DEFAULT, Typeface.NORMAL)
                }
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // With the 160dp width set in createView the centre is at 80dp, so the dot's centre sits
        // 4dp from the left edge and its 4dp radius reaches that edge.
        val startX = measuredWidth / 2f - ConvertUtils.dp2px(76f)
        // The canvas moves with the scrolled content, so adding scrollY keeps the marker at the
        // visible vertical centre.
        val startY = scrollY + measuredHeight / 2f

        val stopX = startX + ConvertUtils.dp2px(32f)
        val stopY = startY

        canvas.drawCircle(startX, startY, ConvertUtils.dp2px(4f).toFloat(), mPaint)
        canvas.drawLine(startX, startY, stopX, stopY, mPaint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Log.d(TAG, "w: $w, h: $h, oldw: $oldw, oldh: $oldh")
        viewWidth = w
    }

    private fun onSelectedCallBack() {
        val onWheelViewListener = onWheelViewListener
        // Reports the unpadded index together with the padded list's entry at the internal index,
        // which is the same item.
        onWheelViewListener?.onSelected(_selectedIndex - offset, items[_selectedIndex])
    }

    fun setSelection(position: Int) {
        // Scrolls so the given unpadded position lands in the centre row, posted so it runs after
        // pending layout. Neither this method nor the scroll it starts calls onWheelViewListener,
        // because the snap task only starts on a finger lift.
        _selectedIndex = position + offset
        this.post { this.smoothScrollTo(0, position * itemHeight) }
    }

    override fun fling(velocityY: Int) {
        // Passing a third of the fling speed keeps flings short, so the wheel passes fewer rows
        // before the snap task settles it.
        super.fling(velocityY / 3)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Only a finger lift starts the stop-detection polling; every event still goes on to
        // ScrollView.
        if (ev.action == MotionEvent.ACTION_UP) {
            startScrollerTask()
        }
        return super.onTouchEvent(ev)
    }

    private fun dip2px(dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
