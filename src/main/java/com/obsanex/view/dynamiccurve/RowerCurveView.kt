/*
 * Draws a scrolling line chart of timed values: a left value axis with labels, a bottom time axis
 * with minute:second labels, a gradient line with a filled area under it, and a marker on the
 * newest point. Data enters through setValue or addValue into dataItems, and each onDraw maps
 * every item to pixels through getPixelTime and getPixelValue. Those use the scales set in
 * onSizeChanged from the axis coordinate helpers. init must fill sectionList from attributes
 * before mMaxColumnValue and the left label width are derived from it. The time window slides so
 * the newest item stays near the right edge once more than 180 seconds have passed.
 */
package com.obsanex.view.dynamiccurve

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.blankj.utilcode.util.ConvertUtils
import com.obsanex.view.rulerview.R
import java.util.Collections
import kotlin.math.abs

class RowerCurveView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
  
  private var mWidth = 0
  private var mHeight = 0
  
  /**
   * 像素点，用来绘制
   */
  private var mPixelPerValue = 0f
  
  /**
   * 秒，用来计算时间
   */
  private val xAxisTimeRange = (60 * 3.5).toInt()
  private val xAxisRemainTime = 30
  /**
   * Spacing of bottom labels in seconds; 210 / 60 = 3.5 columns, so drawAxisText draws labels for
   * indices 1 to 3.
   */
  private val xAxisUnitTime = 60
  private var mPixelPerSecond = 0f
  
  // y轴
  private var sectionList: MutableList<Section> = mutableListOf()
  
  /**
   * When true, getPixelValue puts mMaxColumnValue on the bottom axis and zero at the top.
   */
  private var mReverseValue: Boolean = false
  
  // 左侧value最大宽度
  private var mLeftAxisTextMaxWidth = 30f
  // 左侧value和value text的间隔
  private val mLeftAxisTextInterval: Float = ConvertUtils.dp2px(10f).toFloat()
  // X轴底部的高度
  private var mBottomAxisTextHeight: Float = 0f // 底部 X轴的高度
  // X轴底部和rowerCurveView view的间隔
  private val mBottomAxisTextInterval: Float = 10f
  
  /**
   * Items are expected in time order, since drawing treats first and last as the time extremes;
   * getValue hands out this same list.
   */
  private val dataItems: MutableList<Item> = mutableListOf()
  
  /**
   * Overwritten in init by the largest section value and used as the divisor for mPixelPerValue.
   */
  private var mMaxColumnValue: Float = 70f
  private val mCurvePath: Path = Path()
  private val mPaint: Paint = Paint()
  private var mXAxisTextShow: Boolean = true
  private var mCurveStartColor = Color.parseColor("#FFFFFF")
  private var mCurveEndColor = Color.parseColor("#FFFFFF")
  private var mCurveBgStartColor = Color.parseColor("#FFFFFF")
  private var mCurveBgEndColor = Color.parseColor("#FFFFFF")
  private var mOutCircleColor = Color.parseColor("#7FFF7C25")
  private var mInnerCircleColor = Color.parseColor("#FF7C25")
  private var format: (Float) -> String = { it.toInt().toString() }
  
  fun setFormat(format: (Float) -> String) {
    // 1、格式化显示的刻度字符串
    // 2、计算左侧刻度字符串最大宽度，直接在leftAxisTextMaxWidth设置可替代掉
    this.format = format
    postInvalidate()
  }
  
  /**
   * A width of zero or less means measuring the shown section labels again with the current
   * format.
   */
  fun setMaxLeftWidth(maxLeftWidth: Float = 0.0f) {
    // 从外部设置项目数据前，设置此方法，代替RowerCurveView的计算
    mLeftAxisTextMaxWidth = if (maxLeftWidth <= 0) {
      calcLeftAxisTextMaxWidth()
    } else {
      maxLeftWidth
    }
    postInvalidate()
  }
  
  init {
    init(context, attrs)
  }
  
  /**
   * Example: bottom 300, max 70, 4 px per value: value 20 gives 300 - 80 = 220; reversed it gives
   * 300 - 50 * 4 = 100.
   */
  private fun getPixelValue(value: Float): Float {
    if (mReverseValue) {
      return getBottomAxisCoordinate() - (mMaxColumnValue - value) * mPixelPerValue
    }
    return getBottomAxisCoordinate() - value * mPixelPerValue
  }
  
  private fun init(context: Context, attrs: AttributeSet?) {
    context.obtainStyledAttributes(attrs, R.styleable.RowerCurveView).apply {
      mXAxisTextShow = getBoolean(R.styleable.RowerCurveView_xAxisTextShow, true)
      mCurveStartColor =
        getColor(R.styleable.RowerCurveView_rowerCurveStartColor, Color.parseColor("#FFFFFF"))
      mCurveEndColor =
        getColor(R.styleable.RowerCurveView_rowerCurveEndColor, Color.parseColor("#FFFFFF"))
      mCurveBgStartColor =
        getColor(R.styleable.RowerCurveView_rowerCurveBgStartColor, Color.parseColor("#FFFFFF"))
      mCurveBgEndColor =
        getColor(R.styleable.RowerCurveView_rowerCurveBgEndColor, Color.parseColor("#FFFFFF"))
      mInnerCircleColor =
        getColor(R.styleable.RowerCurveView_rowerCurveCircleInnerColor, Color.parseColor("#FFFFFF"))
      mOutCircleColor =
        getColor(R.styleable.RowerCurveView_rowerCurveCircleOutColor, Color.parseColor("#FFFFFF"))
      mReverseValue = getBoolean(R.styleable.RowerCurveView_rowerCurveTextValueReverse, false)
      // Each string of the array resource is parsed as a float; only entries at index 1 and at
      // size - 2 get show = true and so get a left label.
      getResourceId(R.styleable.RowerCurveView_rowerCurveTextValue, 0).also {
        if (it > 0) {
          val values = this@RowerCurveView.resources.getStringArray(it)
          values.mapIndexed { index, s ->
            Section(s.toFloat(), index == 1 || index == values.size - 2)
          }.toMutableList().also { list ->
            sectionList = list
          }
        }
      }
      // Collections.max throws on an empty list, so the attribute must supply at least one
      // section.
      mMaxColumnValue = Collections.max(sectionList).value
      recycle()
    }
    // 左侧刻度文字的最大宽度
    mLeftAxisTextMaxWidth = calcLeftAxisTextMaxWidth()
    // Measures the bottom label height so getBottomAxisCoordinate can reserve room for the time
    // labels.
    Paint().apply {
      textSize = Constant.TextSize.BOTTOM_AXIS_TEXT_SIZE
      val fontMetrics = fontMetrics
      mBottomAxisTextHeight = fontMetrics.descent - fontMetrics.ascent
    }
    mPaint.isAntiAlias = true
    mPaint.isDither = true
  }
  
  /**
   * Measures only the shown sections, formatted by the current format, at 10sp, and returns the
   * widest.
   */
  fun calcLeftAxisTextMaxWidth(): Float {
    sectionList.filter {
      it.show
    }.map {
      format(it.value)
    }.toTypedArray().let {
      return Paint().run {
        textSize = ConvertUtils.sp2px(10f).toFloat()
        getMaxTextWidth(it, this)
      }
    }
  }
  
  private fun getPixelTime(second: Int): Float {
    // Example: left axis 40, 2 px per second, window start 20: second 30 maps to 40 + 60 - 40 =
    // 60.
    return (getLeftAxisCoordinate() + second * mPixelPerSecond - getXAxisMinTime() * mPixelPerSecond)
  }
  
  private fun getXAxisMinTime(): Int {
    // With no data the window starts at zero.
    if (dataItems.size <= 0) return 0
    val last = dataItems[dataItems.size - 1].time
    // Example: newest time 300 gives a start of 300 - 180 = 120; newest time 100 gives 0, so the
    // window stays put for the first 180 seconds.
    return maxOf(0, last - (xAxisTimeRange - xAxisRemainTime))
  }
  
  fun getValue(): List<Item> = dataItems
  
  fun setValue(data: List<Item>?) {
    dataItems.clear()
    data?.also { dataItems.addAll(it) }
    postInvalidate()
  }
  
  
  fun addValue(data: Item) {
    dataItems.add(data)
    postInvalidate()
  }
  
  override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
    super.onSizeChanged(w, h, oldw, oldh)
    // Zero sizes are skipped so the scales are never computed from an empty view.
    if (w > 0 && h > 0) {
      mWidth = w
      mHeight = h
      // Example: bottom 376, top 20, max 70 gives about 5.09 px per value.
      mPixelPerValue = (getBottomAxisCoordinate() - getTopAxisCoordinate()) / mMaxColumnValue
      mPixelPerSecond = (getRightAxisCoordinate() - getLeftAxisCoordinate()) / (xAxisTimeRange)
    }
  }
  
  override fun onDraw(canvas: Canvas) {
    super.onDraw(canvas)
    // 绘制XY轴线条
    drawBackground(canvas)
    // 坐标轴刻度文字
    drawAxisText(canvas)
    // 绘制折线
    drawCurve(canvas)
  }
  
  private fun drawBackground(canvas: Canvas) {
    mPaint.reset()
    // 绘制X轴和Y轴
    mPaint.reset()
    mPaint.style = Paint.Style.STROKE
    mPaint.strokeWidth = ConvertUtils.dp2px(1f).toFloat()
    mPaint.color = Color.parseColor("#33FFFFFF")
    
    // 绘制X轴
    canvas.drawLine(
      getLeftAxisCoordinate(),
      getBottomAxisCoordinate(),
      getRightAxisCoordinate(),
      getBottomAxisCoordinate(),
      mPaint
    )
    // 绘制Y轴
    canvas.drawLine(
      getLeftAxisCoordinate(),
      getBottomAxisCoordinate(),
      getLeftAxisCoordinate(),
      0f,
      mPaint
    )
  }
  
  private fun drawAxisText(canvas: Canvas) {
    mPaint.reset()
    mPaint.isAntiAlias = true
    mPaint.isDither = true
    
    sectionList.forEach { section ->
      if (!section.show) return@forEach
      val text = format(section.value)
      val textWidth: Float
      // 绘制左侧文字
      mPaint.apply {
        textSize = Constant.TextSize.LEFT_AXIS_TEXT_SIZE
        color = Constant.Color.LEFT_AXIS_TEXT_COLOR
        val fontMetrics: Paint.FontMetrics = fontMetrics
        val mLeftAxisTextHeight: Float = fontMetrics.descent - fontMetrics.ascent
        textWidth = measureText(text)
  
        val x: Float = getLeftAxisCoordinate() - mLeftAxisTextInterval - textWidth
        // Puts the text's vertical center on the value's line: baseline = line + half text height
        // - descent.
        val y: Float =
          getPixelValue(section.value) + mLeftAxisTextHeight / 2 - fontMetrics.descent
        // If the centered text would cross the top of the view, the baseline moves so the text top
        // sits exactly on the value's line.
        if (y + fontMetrics.ascent < 0) {
          canvas.drawText(
            text, x, getPixelValue(section.value) + mLeftAxisTextHeight - fontMetrics.descent, this
          )
        } else {
          canvas.drawText(text, x, y, this)
        }
      }
    }
  
    if (mXAxisTextShow) {
      mPaint.reset()
      mPaint.textSize = Constant.TextSize.BOTTOM_AXIS_TEXT_SIZE
      mPaint.color = Constant.Color.BOTTOM_AXIS_TEXT_COLOR
      val fontMetrics: Paint.FontMetrics = mPaint.fontMetrics
      val xAxisMinTime: Int = getXAxisMinTime()
      val col = xAxisTimeRange.toFloat() / xAxisUnitTime
      val pixelPerTime = (getRightAxisCoordinate() - getLeftAxisCoordinate()) / col
      for (index in 1..col.toInt()) {
        // Labels show window start plus whole minutes; example: start 120, index 1 gives 180
        // seconds, printed as 03:00.
        val minute = ((xAxisMinTime + index * xAxisUnitTime) / 60)
        val second = ((xAxisMinTime + index * xAxisUnitTime) % 60)
        val text =
          "${if (minute < 10) "0$minute" else "$minute"}:${if (second < 10) "0$second" else "$second"}"
        val textWidth: Float = mPaint.measureText(text)
        // Each label is centered on its tick, with the baseline raised by the descent so the
        // glyphs end at the view's bottom.
        canvas.drawText(
          text,
          getLeftAxisCoordinate() + pixelPerTime * index - textWidth / 2,
          mHeight - abs(fontMetrics.descent),
          mPaint
        )
      }
    }
  }
  
  private fun drawCurve(canvas: Canvas) {
    mPaint.reset()
    
    if (dataItems.size > 0) {
      // The line gradient runs from the first to the last item, using the same time - 1 shift as
      // the path points.
      val startX: Float = getPixelTime(dataItems.first().time - 1)
      val startY: Float =
        getPixelValue(dataItems.first().value)
      val endX: Float =
        getPixelTime(dataItems.last().time - 1)
      val endY: Float =
        getPixelValue(dataItems.last().value)
      
      val linearGradient = LinearGradient(
        startX,
        startY,
        endX,
        endY,
        mCurveStartColor,
        mCurveEndColor,
        Shader.TileMode.CLAMP
      )
      mPaint.shader = linearGradient
    } else {
      mPaint.color = Color.parseColor("#FF7C25")
    }
    mPaint.apply {
      style = Paint.Style.STROKE
      strokeWidth = ConvertUtils.dp2px(3f).toFloat()
    }
    
    mCurvePath.reset()
    // firstX is overwritten on every item and ends as the last item's x; lastX is set once, at the
    // first visible item.
    var firstX = 0f
    var lastX = 0f
    var firstIn = true
    
    dataItems.forEachIndexed { index, curveInfo ->
      val x: Float = getPixelTime(curveInfo.time - 1)
      val y: Float = getPixelValue(curveInfo.value)
        .coerceAtLeast(getTopAxisCoordinate())
        .coerceAtMost(getBottomAxisCoordinate())
      
      firstX = x
      
      // Items left of the left axis have scrolled out of the window and are not added to the path.
      if (x >= getLeftAxisCoordinate()) {
        if (firstIn) {
          firstIn = !firstIn
          lastX = x
          mCurvePath.moveTo(x, y)
        } else {
          mCurvePath.lineTo(x, y)
        }
      }
    }
    
    //绘制折线
    canvas.drawPath(mCurvePath, mPaint)
    
    //绘制背景
    mPaint.reset()
    // Extends the line down under the last item, then along the axis to the first visible item,
    // closing the area to fill.
    mCurvePath.lineTo(firstX, getBottomAxisCoordinate())
    mCurvePath.lineTo(lastX, getBottomAxisCoordinate())
    mCurvePath.close()
    // The fill gradient runs vertically from the top of the view to the bottom axis.
    mPaint.shader =
    LinearGradient(
      0f, 0f, 0f, getBottomAxisCoordinate(),
      mCurveBgStartColor, mCurveBgEndColor,
      Shader.TileMode.CLAMP
    )
    mPaint.strokeWidth = getBottomAxisCoordinate()
    mPaint.style = Paint.Style.FILL
    canvas.drawPath(mCurvePath, mPaint)
    
    mPaint.reset()
    // Marker on the newest item: a 10dp outer circle and a 4dp inner circle, clamped to the plot
    // area like the line.
    if (dataItems.size > 0) {
      val lastColumnInfo = dataItems[dataItems.size - 1]
      val x: Float = getPixelTime(lastColumnInfo.time - 1)
      val y: Float = getPixelValue(lastColumnInfo.value)
        .coerceAtLeast(getTopAxisCoordinate())
        .coerceAtMost(getBottomAxisCoordinate())
      val radius = 10f
      mPaint.apply {
        style = Paint.Style.FILL
        color = mOutCircleColor
        canvas.drawCircle(x, y, ConvertUtils.dp2px(radius).toFloat(), this)
      }
      mPaint.apply {
        color = mInnerCircleColor
        canvas.drawCircle(x, y, ConvertUtils.dp2px(4f).toFloat(), this)
      }
    }
  }
  
  /**
   * 获取底部X轴的Y轴坐标
   */
  private fun getBottomAxisCoordinate(): Float {
    // Example: height 400, interval 10, label height 14 gives 376.
    return mHeight - mBottomAxisTextInterval - mBottomAxisTextHeight
  }
  
  /**
   * 获取顶部X轴的Y轴坐标
   */
  private fun getTopAxisCoordinate(): Float {
    return Constant.Dimen.TOP_AXIS_INTERVAL
  }
  
  /**
   * 获取左侧Y轴 的X轴坐标
   */
  private fun getLeftAxisCoordinate(): Float {
    return mLeftAxisTextMaxWidth + mLeftAxisTextInterval
  }
  
  /**
   * 获取右侧Y轴 的X轴坐标
   */
  private fun getRightAxisCoordinate(): Float {
    return mWidth.toFloat()
  }
  
  /**
   * Returns the largest measured width, or 0 for an empty array.
   */
  private fun getMaxTextWidth(texts: Array<String>, paint: Paint): Float {
    var leftAxisTextMaxWidth: Float = 0f
    for (text in texts) {
      paint.measureText(text).also {
        leftAxisTextMaxWidth = when {
          leftAxisTextMaxWidth < it -> {
            it
          }
          else -> leftAxisTextMaxWidth
        }
      }
    }
    return leftAxisTextMaxWidth
  }
  
  /**
   * Ordered by value only, which is what Collections.max in init relies on.
   */
  class Section(var value: Float, var show: Boolean = false) : Comparable<Section> {
    override fun compareTo(other: Section) = this.value.compareTo(other.value)
  }
  
  class Item(
    var time: Int, // 秒
    var value: Float
  ) : Comparable<Item> {
    /**
     * Compares by value, not by time, so sorting items with this order would break the time order
     * drawCurve expects.
     */
    override fun compareTo(o: Item): Int {
      return this.value.compareTo(o.value)
    }
  }
}
