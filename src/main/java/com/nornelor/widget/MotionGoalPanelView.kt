/*
 * Shows a seven-day range that starts on the Monday of the current week, with previous and next
 * arrows that move it by a week, and a row of MotionGoalView children whose statuses come from
 * goalList. Setting startDate updates the range label and the next arrow on a later UI pass. Arrow
 * clicks set startDate first and then send the new start and the day count to the listener. The
 * next arrow does nothing when the new start would fall after today.
 */
package com.nornelor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.get
import androidx.core.view.iterator
import com.google.android.flexbox.FlexboxLayout
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class MotionGoalPanelView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private val mFormat = SimpleDateFormat(context.getString(R.string.widget_date_pattern), Locale.getDefault())
    private val mTvDayRange: TextView
    private val mNavNext: View
    private val mNavPrevious: View
    private val mMotionGoalContainer: FlexboxLayout
    /**
     * Inflate with attachToRoot true returns the root passed in, so when contentLayout is given
     * this holds the panel itself, with that layout appended to it.
     */
    var contentView: View? = null
    private var mListener: DateRangeChangedListener? = null

    //默认展示一周7天
    private val days = 7


    fun setOnDateRangeChangedListener(listener: DateRangeChangedListener) {
        this.mListener = listener
    }

    /**
     * Each value goes by index to the child at the same position in the goal container, and that
     * child must be a MotionGoalView. A list of any other size throws before anything is stored.
     */
    var goalList: List<Int> = mutableListOf(7)
        set(value) {
            if (value.size != days) {
                throw Exception("goal size must be $days")
            }
            field = value
            value.forEachIndexed { index, status ->
                (mMotionGoalContainer[index] as MotionGoalView).status = status
            }
        }

    var startDate: Date = Date()
        set(value) {
            field = value
            // Deferred with post, so the label and arrow update after the current UI pass. This
            // also lets init set startDate before mMotionGoalContainer is assigned.
            post {
                val calendar = Calendar.getInstance()
                calendar.time = value
                calendar.add(Calendar.DATE, days - 1)
                mTvDayRange.text = "${mFormat.format(startDate.time)} - ${mFormat.format(calendar.time)}"
                refreshNextNav()
            }
        }

    /**
     * The last day shown, six days after startDate; a start of Monday the 3rd gives Sunday the
     * 9th.
     */
    val endDate: Date
        get() {
            val calendar = Calendar.getInstance()
            calendar.time = startDate
            calendar.add(Calendar.DATE, days - 1)
            return calendar.time
        }

    /**
     * The next arrow shows only when today's date is later than the range's last day. For a range
     * of the 1st to the 7th, it is hidden on the 7th and shown on the 8th.
     */
    private fun refreshNextNav() {
        val endDateCal = Calendar.getInstance()
        endDateCal.time = startDate
        endDateCal.add(Calendar.DATE, days - 1)
        val todayCal = Calendar.getInstance()
        // afterDay copies endDateCal's time of day into todayCal, so only the dates are compared.
        if (!todayCal.afterDay(endDateCal)) {
            mNavNext.visibility = View.INVISIBLE
        } else {
            mNavNext.visibility = View.VISIBLE
        }
    }

    init {
        orientation = LinearLayout.VERTICAL

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val panelView = inflater.inflate(R.layout.w_motion_goal_panel, null, false) as LinearLayout
        // Each child is removed from the inflated panel before it is added here, because a view
        // cannot have two parents.
        val iterator = panelView.iterator()
        while (iterator.hasNext()) {
            val myView = iterator.next()
            iterator.remove()
            addView(myView)
        }

        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MotionGoalPanelView, 0, 0)
        val resourceId = typedArray.getResourceId(R.styleable.MotionGoalPanelView_contentLayout, 0)
        // A resource id of 0 means the attribute was not set, so nothing extra is inflated.
        if (resourceId > 0) {
            contentView = inflater.inflate(resourceId, this, true)
        }
        typedArray.recycle()


        mNavPrevious = findViewById(R.id.nav_previous)
        mNavNext = findViewById(R.id.nav_next)
        mTvDayRange = findViewById(R.id.day_range)

        mNavPrevious.setOnClickListener {
            val calendar = Calendar.getInstance()
            calendar.time = startDate
            calendar.add(Calendar.DATE, -days)
            startDate = calendar.time
            mListener?.onChange(startDate, days)
        }
        mNavNext.setOnClickListener {
            val calendar = Calendar.getInstance()
            calendar.time = startDate
            calendar.add(Calendar.DATE, days)
            val todayCal = Calendar.getInstance()
            // afterDay writes today's time of day into calendar, so the week is accepted when its
            // start is today or earlier, and the stored startDate then carries today's clock time.
            if (!calendar.afterDay(todayCal)) {
                startDate = calendar.time
                mListener?.onChange(startDate, days)
            }
        }

        val calendar = Calendar.getInstance()
        calendar.firstDayOfWeek = Calendar.MONDAY
        // With Monday as the first day of the week, setting DAY_OF_WEEK moves to that week's
        // Monday, so a Sunday goes back six days.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY)
        startDate = calendar.time

        mMotionGoalContainer = findViewById(R.id.motion_goal_container)
    }

}
