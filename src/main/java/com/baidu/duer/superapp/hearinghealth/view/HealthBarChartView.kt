/*
 * Draws a horizontally scrolling decibel bar chart. A right-to-left RecyclerView holds one bar per
 * BarData in mDataList, while this FrameLayout paints the dashed decibel grid, the right-hand
 * labels and an 80 dB warning line under the bars, and a vertical marker over them. Bar height is
 * the plot height times BarData.ratio, and chartType picks the bars per page, the bar padding, and
 * which positions get bottom time labels or divider lines. Consecutive NOT_EXACT bars are drawn as
 * one joined block; tapping a bar or block computes its centre x, stores it in clickPosition and
 * passes it to onBarClickedCallBack. Scrolling clears the marker, reports page changes and calls
 * loadMoreCallBack, whose results callers append with addData.
 */
package com.baidu.duer.superapp.hearinghealth.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.hearing.health.HearingHealthCalc
import com.baidu.duer.superapp.hearinghealth.R

import java.util.Calendar

/**
 * Receives the adapter position, the marker x in this view's coordinates, the plot width (view
 * width minus the label column and right padding, not one bar's width) and the tapped bar's data.
 */
typealias onBarClickListener = (index: Int, x: Int, itemWidth: Int, data: HealthBarChartView.BarData) -> Unit

class HealthBarChartView : FrameLayout {
    /*************************************     attribute    ******************************************/
    private val axisLabels = arrayOf("125分贝", "100分贝", "75分贝", "50分贝", "25分贝", "0分贝")
    /**
     * Drawn 36% of the way down the plot, since (125 - 80) / 125 = 0.36 on the 125-to-0 scale.
     */
    private val warningLabel: String = "80分贝(预警)"
    private val gridColor: Int = Color.parseColor("#4D7C809E")
    private val labelColor = Color.parseColor("#7C809E")
    private val axisColor = Color.parseColor("#CBCCD8")
    private val dashedLineColor = Color.parseColor("#CCF5A623")
    private val warningColor = Color.parseColor("#F5A623")
    /**
     * Width of the right-hand label column, measured from the first axis label in the constructor;
     * it also sets the RecyclerView's right margin and the plot width.
     */
    private val labelTextWidth: Float
    /**
     * Half of this is the inset above the 125 line, and a full one sits below the baseline
     * together with bottomPadding, so the plot height is measuredHeight - 1.5 * labelHeight -
     * bottomPadding. toPixels can use context here because Kotlin runs property initializers after
     * the FrameLayout super constructor.
     */
    private val labelHeight: Float = toPixels(context, 18f)
    private val bottomPadding = toPixels(context, 25f)
    private val rightPadding = toPixels(context, 15f)
    private var dayBarPadding = toPixels(context, 3f)
    private var weekBarPadding = toPixels(context, 10f)
    private var monthBarPadding = toPixels(context, 1.75f)
    /**
     * Gap on each side of a bar for the current chartType; a bar is itemWidth - 2 * barPadding
     * wide, e.g. 3 dp per side for DAILY.
     */
    val barPadding: Float
        get() {
            return when (chartType) {
                ChartType.DAILY -> {
                    dayBarPadding
                }
                ChartType.WEEKLY -> {
                    weekBarPadding
                }
                ChartType.MONTHLY -> {
                    monthBarPadding
                }
            }
        }
    /*************************************     paint    ***********************************************/
    private val gridPaint: Paint = Paint()
    private val labelPaint: Paint = Paint()
    private val dashedPaint: Paint = Paint()
    private val axisPaint: Paint = Paint()
    /*************************************   recyclerview    ******************************************/
    private val recyclerView: RecyclerView
    /**
     * Indexed by adapter position; position 0 is drawn at the right edge and higher positions lie
     * further left. setData replaces it and addData extends it.
     */
    var mDataList: ArrayList<BarData> = ArrayList()
    /*************************************     status    **********************************************/
    private var currentPage = 0
    var chartType = ChartType.DAILY
    /**
     * x of the vertical marker in this view's coordinates, or -1 when no marker is drawn.
     */
    var clickPosition: Float = -1f
    /**
     * Only read in this class: while it is true, reaching the last item does not call
     * loadMoreCallBack; callers set and reset it around their load.
     */
    var isLoadingMore = false
    /**
     * Width of one column in pixels, set in onMeasure and read when view holders are created.
     */
    private var itemWidth: Float = 0f
    /**
     * Number of bars in one visible page for chartType; it divides the plot width into itemWidth
     * and the scroll position into pages.
     */
    val onePageItemCount: Int
        get() {
            return HearingHealthCalc.getBarCount(chartType)
        }
    /*************************************     adapter    **********************************************/
    private val barAdapter: BarGraphAdapter = BarGraphAdapter()

    /**
     * Binds each BarData to a column that holds one bottom-anchored bar view; the bar's height,
     * margins and corner shape are set at bind time from its ratio and its neighbours.
     */
    inner class BarGraphAdapter : RecyclerView.Adapter<BarGraphAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // The column takes itemWidth as it is at creation; binding never resizes it, so a
            // holder keeps that width if itemWidth changes later.
            val view = FrameLayout(parent.context)
            val itemLayoutParams = ViewGroup.LayoutParams(itemWidth.toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
            view.layoutParams = itemLayoutParams
            val childView = View(parent.context)
            // Height 0 here; onBindViewHolder sets the real height. Gravity.BOTTOM makes the bar
            // grow upward from the baseline.
            val layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0, Gravity.BOTTOM
            )
            childView.layoutParams = layoutParams
            // RTL makes marginStart the bar's right margin and marginEnd its left margin, which
            // matches the right-to-left list order used when NOT_EXACT runs are joined.
            childView.layoutDirection = View.LAYOUT_DIRECTION_RTL
            view.addView(childView)
            return ViewHolder(view)
        }

        // Separate view types keep holders of each BarType in their own recycle pool, although all
        // of them are built the same way.
        override fun getItemViewType(position: Int): Int {
            val data = mDataList[position]
            return when (data.barType) {
                BarType.EXACT -> BarType.EXACT.ordinal
                BarType.NOT_EXACT -> BarType.NOT_EXACT.ordinal
                BarType.EMPTY -> BarType.EMPTY.ordinal
            }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            if (mDataList.isEmpty()) {
                return
            }
            val data = mDataList[position]
            val clickedData = data
            // The listener captures the position at bind time and is replaced on every rebind.
            holder.itemView.setOnClickListener {
                onBarClick(clickedData, this@HealthBarChartView, position, it)
                Unit
            }
            val layoutParams = holder.barView.layoutParams
            // Bar width after the padding on both sides, used as the radius of every rounded top
            // corner.
            val calculateLayoutParams = (itemWidth.toFloat() - barPadding * 2f)
            val barLayoutParams = layoutParams as MarginLayoutParams
            // Scales the plot height by ratio: a 196 px plot and an average of 60 dB (ratio 0.48)
            // give 94 px. This params object is the same one the margins below change.
            layoutParams.height = ((measuredHeight - labelHeight / 2f - labelHeight - bottomPadding) * (data.ratio)).toInt()
            when (data.barType) {
                BarType.EXACT -> {
                    barLayoutParams.marginStart = barPadding.toInt()
                    barLayoutParams.marginEnd = barPadding.toInt()
                    holder.barView.layoutParams = layoutParams
                    val barGradientDrawable = GradientDrawable()
                    barGradientDrawable.setColor(barColor)
                    // GradientDrawable radii come in x/y pairs for top-left, top-right,
                    // bottom-right and bottom-left; only the two top corners are rounded.
                    barGradientDrawable.cornerRadii =
                            floatArrayOf(calculateLayoutParams, calculateLayoutParams, calculateLayoutParams, calculateLayoutParams, 0f, 0f, 0f, 0f)
                    holder.barView.background = barGradientDrawable
                }
                BarType.NOT_EXACT -> {
                    // Position 0 has no position - 1 to compare with, so it counts as a run boundary.
                    // With the RTL list, position - 1 is the neighbour drawn to the right. The
                    // boundary flags decide which side of a NOT_EXACT run this bar forms.
                    val leftBoundary = position == 0 || mDataList[position - 1].barType != BarType.NOT_EXACT
                    // The last position has no position + 1, so it also closes the run on its left
                    // side.
                    var rightBoundary = true
                    if (position < mDataList.size - 1) {
                        val rightData = mDataList[position + 1]
                        rightBoundary = (rightData.barType != BarType.NOT_EXACT)
                    }
                    when {
                        // A NOT_EXACT bar with no NOT_EXACT neighbour is shaped like an EXACT bar
                        // but uses the light colour.
                        leftBoundary && rightBoundary -> {
                            barLayoutParams.marginStart = barPadding.toInt()
                            barLayoutParams.marginEnd = barPadding.toInt()
                            holder.barView.layoutParams = layoutParams
                            val barGradientDrawable = GradientDrawable()
                            barGradientDrawable.setColor(barColorLight)
                            barGradientDrawable.cornerRadii = floatArrayOf(
                                    calculateLayoutParams, calculateLayoutParams, calculateLayoutParams, calculateLayoutParams,
                                    0f, 0f, 0f, 0f
                            )
                            holder.barView.background = barGradientDrawable
                        }
                        // Right end of a run: the right margin is kept and the left margin is 0,
                        // so the bar touches the next bar, and only the top-right corner is
                        // rounded.
                        leftBoundary && !rightBoundary -> {
                            // start
                            barLayoutParams.marginStart = barPadding.toInt()
                            barLayoutParams.marginEnd = 0
                            holder.barView.layoutParams = layoutParams
                            val barGradientDrawable = GradientDrawable()
                            barGradientDrawable.setColor(barColorLight)
                            barGradientDrawable.cornerRadii = floatArrayOf(
                                    0f, 0f, calculateLayoutParams, calculateLayoutParams,
                                    0f, 0f, 0f, 0f
                            )
                            holder.barView.background = barGradientDrawable
                        }
                        // Left end of a run: the mirror of the case above, with only the top-left
                        // corner rounded and only the left margin kept.
                        !leftBoundary && rightBoundary -> {
                            // end
                            barLayoutParams.marginStart = 0
                            barLayoutParams.marginEnd = barPadding.toInt()
                            holder.barView.layoutParams = layoutParams
                            val barGradientDrawable = GradientDrawable()
                            barGradientDrawable.setColor(barColorLight)
                            barGradientDrawable.cornerRadii = floatArrayOf(
                                    calculateLayoutParams, calculateLayoutParams, 0f, 0f,
                                    0f, 0f, 0f, 0f
                            )
                            holder.barView.setBackgroundDrawable(barGradientDrawable)
                        }
                        else -> {
                            // middle
                            barLayoutParams.marginStart = 0
                            barLayoutParams.marginEnd = 0
                            // Interior bars fill the whole column with a flat colour, so
                            // consecutive columns join into one block.
                            holder.barView.background = null
                            holder.barView.setBackgroundColor(barColorLight)
                        }
                    }
                }
                else -> return
            }

            // Requests a new layout of the column after its bar's params have changed; the middle
            // branch changes them without reassigning them.
            holder.itemView.requestLayout()
        }

        override fun getItemCount(): Int {
            return mDataList.size
        }

        // Finds the marker x for a tap. An EXACT bar uses its own centre, a NOT_EXACT bar uses the
        // centre of its whole run, and EMPTY does nothing.
        private fun onBarClick(data: BarData, chart: HealthBarChartView, index: Int, view: View) {
            when (data.barType) {
                BarType.EXACT -> {
                    // The column's left and right are in RecyclerView coordinates, which match
                    // this view's coordinates because the RecyclerView has no left margin.
                    chart.onBarClicked(index, (view.left + view.right).toFloat() / 2f, data)
                }
                BarType.NOT_EXACT -> {
                    // Walks to higher positions, leftward, until the run's last index. E.g. with
                    // NOT_EXACT at 3..6 and a tap on 4, this loop ends at 6 and the loop below
                    // ends at 3.
                    var startPositin: Int = index + 1
                    while (chart.mDataList.size > startPositin && chart.mDataList[startPositin].barType == BarType.NOT_EXACT) {
                        startPositin++
                    }
                    startPositin -= 1

                    var endPosition = index - 1
                    while (endPosition >= 0 && chart.mDataList[endPosition].barType == BarType.NOT_EXACT) {
                        endPosition--
                    }
                    endPosition += 1

                    // Gives the run's time span: startPosition comes from its leftmost index (6 in
                    // the example), and endPosition from index 2, the neighbour just right of the
                    // run.
                    data.startPosition = HearingHealthCalc.getChartStartTimestamp(startPositin, chart.chartType)
                    data.endPosition = HearingHealthCalc.getChartStartTimestamp(endPosition - 1, chart.chartType)

                    // findViewByPosition returns null for columns that are not laid out. The
                    // centre then falls back to the visible edge: the RecyclerView's right edge
                    // when the run's right end is off screen, x 0 when its left end is, and the
                    // RecyclerView's centre when both are.
                    val findViewByPosition1 = chart.recyclerView.layoutManager?.findViewByPosition(startPositin)
                    val findViewByPosition2 = chart.recyclerView.layoutManager?.findViewByPosition(endPosition)
                    val middleX: Float = if (findViewByPosition1 != null && findViewByPosition2 != null) {
                        (findViewByPosition1.left + findViewByPosition2.right) / 2f
                    } else if (findViewByPosition1 != null && findViewByPosition2 == null) {
                        (chart.measuredWidth - chart.rightPadding - chart.labelTextWidth + findViewByPosition1.left) / 2
                    } else if (findViewByPosition1 == null && findViewByPosition2 != null) {
                        (findViewByPosition2.right) / 2f
                    } else {
                        (chart.measuredWidth - chart.rightPadding - chart.labelTextWidth) / 2
                    }

                    chart.onBarClicked(
                            index,
                            middleX,
                            data
                    )
                }
                else -> {
                    // do nothing
                }
            }
        }


        // Expects the FrameLayout built in onCreateViewHolder and takes its only child as the bar.
        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val barView: View

            init {
                val itemContainer = itemView as ViewGroup
                barView = itemContainer.getChildAt(0)
            }
        }

    }

    /*************************************    color    ******************************************/
    val barColor = Color.parseColor("#3C77FC")
    /**
     * Same blue as barColor with alpha 4D, used for NOT_EXACT runs.
     */
    val barColorLight = Color.parseColor("#4D3C77FC")

    /*************************************    listener    ******************************************/
    var onPageChanged: ((page: Int) -> Unit)? = null
    /**
     * Called on every scroll state change, after the marker has been cleared.
     */
    var onScrollStateChanged: (() -> Unit)? = null
    var onBarClickedCallBack: onBarClickListener? = null
    /**
     * Called during scrolling whenever the last item is fully visible and isLoadingMore is false,
     * so it can fire on many scroll events until the caller sets isLoadingMore.
     */
    var loadMoreCallBack: (() -> Unit)? = null

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        gridPaint.apply {
            isAntiAlias = true
            color = gridColor
            strokeWidth = toPixels(context, 0.5f)
            style = Paint.Style.STROKE
            // Dashes of 20 px on and 20 px off; the same paint draws the horizontal grid lines and
            // BottomTimeLine's vertical dividers.
            pathEffect = DashPathEffect(floatArrayOf(20f, 20f), 0f)
        }
        labelPaint.apply {
            isAntiAlias = true
            textSize = toPixels(context, 9f)
            color = labelColor
        }
        // Measured after textSize is set, because the width depends on it.
        labelTextWidth = labelPaint.measureText(axisLabels[0])

        axisPaint.apply {
            isAntiAlias = true
            color = axisColor
            strokeWidth = toPixels(context, 1f)
        }
        // Shared by the warning line and its label; drawGrid switches its style, colour and path
        // effect before each use.
        dashedPaint.apply {
            isAntiAlias = true
            textAlign = Paint.Align.RIGHT
            textSize = toPixels(context, 9f)
            strokeWidth = toPixels(context, 0.5f)
        }

        recyclerView = RecyclerView(context)
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.HORIZONTAL
        // RTL puts position 0 at the right edge, so higher positions, including those appended by
        // addData, lie further left.
        recyclerView.layoutDirection = View.LAYOUT_DIRECTION_RTL
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        recyclerView.adapter = barAdapter
        // Draws the bottom time labels and the dividers, and reserves space under each column for
        // them.
        recyclerView.addItemDecoration(BottomTimeLine())

        recyclerView.addOnScrollListener(scrollListener)
        val layoutParams = FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        // Keeps the bars out of the label column, so the RecyclerView spans from x 0 to
        // measuredWidth - rightPadding - labelTextWidth.
        layoutParams.rightMargin = (rightPadding + labelTextWidth).toInt()
        addView(recyclerView, layoutParams)
    }

    /**
     * The grid is drawn before the children so bars cover the grid lines, and the marker is drawn
     * after them so it sits on top.
     */
    override fun dispatchDraw(canvas: Canvas) {
        // 绘制横向虚线 和分贝标签
        drawGrid(canvas)
        super.dispatchDraw(canvas)
        if (clickPosition != -1f) {
            // 绘制点击位置的竖线
            drawClickLine(canvas)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }

    /**
     * Runs for every event on the way down, so ancestors stop intercepting drags that start on the
     * chart.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        //通知外层不要拦截触摸事件
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(ev)
    }

    private fun drawClickLine(canvas: Canvas) {
        // Runs from the top of the view down to the plot baseline at x = clickPosition.
        canvas.drawLine(
                clickPosition,
                0f,
                clickPosition,
                measuredHeight - bottomPadding - labelHeight,
                axisPaint
        )
    }

    private fun drawGrid(canvas: Canvas) {
        // 绘制所有分分贝等级的标签
        val gridLineSpace = (measuredHeight.toFloat() - labelHeight / 2 - labelHeight - bottomPadding) / (axisLabels.size - 1)
        val topOffset = labelHeight / 2
        var i = 0
        val textLeft = (measuredWidth - labelTextWidth - rightPadding)
        // Starts centred on y = labelHeight / 2, the first line, and moves down by gridLineSpace
        // for each label, so every label stays centred on its line.
        val labelRect = RectF(
                textLeft,
                0f,
                textLeft + labelTextWidth,
                0f + labelHeight
        )
        val gridPath = Path()
        for (item in axisLabels) {
            val y = i * gridLineSpace + topOffset
            gridPath.moveTo(0f, y)
            // Grid lines stop at the label column; the warning line below runs the full width.
            gridPath.lineTo(textLeft, y)
            labelPaint.textAlign = Paint.Align.RIGHT
            drawAlignedText(item, labelRect, canvas, labelPaint)
            labelRect.offset(0f, gridLineSpace)
            i++
        }
        canvas.drawPath(gridPath, gridPaint)

        //draw warning label
        val warningY: Float = topOffset + (measuredHeight.toFloat() - labelHeight / 2 - labelHeight - bottomPadding) * 0.36f
        val path = Path()
        path.moveTo(0f, warningY)
        path.lineTo(measuredWidth.toFloat(), warningY)

        dashedPaint.color = dashedLineColor
        dashedPaint.style = Paint.Style.STROKE
        dashedPaint.pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
        canvas.drawPath(path, dashedPaint)

        // The label box ends at the line, so its centred text sits just above the warning line.
        val labelTop = warningY - labelHeight
        val warningLabelRect = RectF(
                textLeft,
                labelTop,
                textLeft + labelTextWidth,
                warningY
        )
        // The same paint has just stroked the dashed line, so its dash effect is removed and its
        // style switched to FILL before the text is drawn; the next drawGrid sets the line values
        // again.
        dashedPaint.pathEffect = null
        dashedPaint.color = warningColor
        dashedPaint.style = Paint.Style.FILL
        drawAlignedText(warningLabel, warningLabelRect, canvas, dashedPaint)
    }

    /**
     * Centres text vertically in rect and anchors it horizontally according to paint.textAlign;
     * drawText also applies that alignment, so the chosen x matches it.
     */
    fun drawAlignedText(text: String, rect: RectF, canvas: Canvas, paint: Paint) {
        val fontMetrics = paint.fontMetrics
        val bottom = fontMetrics.descent
        // Offset from the rect's centre down to the baseline. ascent is negative: with ascent -10
        // and descent 3 the offset is 6.5 - 3 = 3.5, which places the glyphs from 6.5 above the
        // centre to 6.5 below it.
        val baseline = (fontMetrics.descent - fontMetrics.ascent) / 2 - bottom
        val y = rect.centerY() + baseline
        when (paint.textAlign) {
            Paint.Align.LEFT -> {
                canvas.drawText(text, rect.left, y, paint)
            }
            Paint.Align.CENTER -> {
                canvas.drawText(text, rect.centerX(), y, paint)
            }
            Paint.Align.RIGHT -> {
                canvas.drawText(text, rect.right, y, paint)
            }
        }
    }

    /**
     * Reserves a strip below every column and draws time labels and vertical dividers for the
     * columns that are laid out.
     */
    inner class BottomTimeLine : RecyclerView.ItemDecoration() {
        var labelRect = RectF()
        var bottomOffset: Int = 0

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // Stored for onDraw, which depends on a layout pass having run this first. Columns
            // match the RecyclerView's height, so this offset makes every bar end at the plot
            // baseline.
            bottomOffset = (labelHeight + bottomPadding).toInt()
            outRect.bottom = bottomOffset
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            super.onDraw(c, parent, state)
            for (i in 0 until parent.childCount) {
                val child = parent.getChildAt(i)
                val position = parent.getChildAdapterPosition(child)

                // 绘制底部时间标签
                if (isLabelPosition(position)) {
                    labelRect.left = child.left.toFloat()
                    labelRect.right = child.right.toFloat()

                    // The box spans from labelHeight above the baseline to bottomOffset below it,
                    // so its centre is bottomPadding / 2 under the baseline, e.g. 25 px at density
                    // 2.
                    labelRect.bottom = (child.bottom + bottomOffset).toFloat()
                    labelRect.top = (child.bottom - labelHeight)

                    labelPaint.textAlign = Paint.Align.CENTER
                    drawAlignedText(getLabelText(position), labelRect, c, labelPaint)
                }

                if (isDividerPosition(position)) {
                    // Dashed line through the column centre, from the top grid line down to the
                    // plot baseline.
                    val lineX = (child.left + child.right) / 2f
                    val lineTopY: Float = labelHeight / 2
                    val lineBottomY: Float = measuredHeight - labelHeight - bottomPadding
                    val dividerPath = Path()
                    dividerPath.moveTo(lineX, lineTopY)
                    dividerPath.lineTo(lineX, lineBottomY)
                    c.drawPath(dividerPath, gridPaint)
                }
            }
        }
    }

    /**
     * Label text for a position, with a leading space. DAILY counts hours back from position 0
     * with 24 - (position + 1) % 24, so position 3 shows 20 and position 23 shows 0 instead of 24,
     * followed by the hour unit string.
     */
    fun getLabelText(index: Int): String {
        return when (chartType) {
            ChartType.DAILY -> {
                val hourLabel = 24 - (index + 1) % 24
                " ${if (hourLabel == 24) 0 else hourLabel}${context.resources.getString(R.string.hearinghealth_chart_hour_unit)}"
            }
            ChartType.WEEKLY -> {
                // Steps index days back from the date HearingHealthCalc returns. Calendar is
                // lenient by default, so a day of 0 or below rolls into the previous month. MONTH
                // is zero-based, hence the + 1.
                val calendar = HearingHealthCalc.toStartOfWeek(Calendar.getInstance())
                calendar.set(Calendar.DAY_OF_MONTH, calendar[Calendar.DAY_OF_MONTH] - index)
                " ${calendar[Calendar.MONTH] + 1}/${calendar[Calendar.DAY_OF_MONTH]}"
            }
            ChartType.MONTHLY -> {
                // Uses the same date arithmetic as WEEKLY; only the label positions differ.
                val calendar = HearingHealthCalc.toStartOfWeek(Calendar.getInstance())
                calendar.set(Calendar.DAY_OF_MONTH, calendar[Calendar.DAY_OF_MONTH] - index)
                " ${calendar[Calendar.MONTH] + 1}/${calendar[Calendar.DAY_OF_MONTH]}"
            }
        }
    }

    /**
     * Replaces the whole list and rebinds every item. An empty list is ignored, so this cannot
     * clear the chart.
     */
    fun setData(list: List<BarData>) {
        if (list.isEmpty()) {
            return
        }
        mDataList.clear()
        mDataList.addAll(list)
        barAdapter.notifyDataSetChanged()
    }

    /**
     * Appends after the current last position, which is further left on screen, and notifies only
     * the inserted range.
     */
    fun addData(list: List<BarData>) {
        if (list.isEmpty()) {
            return
        }
        val start = mDataList.size
        mDataList.addAll(list)
        barAdapter.notifyItemRangeInserted(start, list.size)
    }

    private val scrollListener: RecyclerView.OnScrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            // The marker's x is fixed in view coordinates, so it would no longer line up with its
            // bar once the list moves.
            clearClickPosition()
            onScrollStateChanged?.invoke()
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val linearLayoutManager = recyclerView.layoutManager as LinearLayoutManager?
            val lastCompleteItem = linearLayoutManager!!.findLastCompletelyVisibleItemPosition()
            // 获取到最后一条数据后再开始加载
            if (!isLoadingMore && lastCompleteItem == linearLayoutManager.itemCount - 1) {
                loadMoreCallBack?.invoke()
            }
            val itemPerPage = onePageItemCount
            // Page of the last fully visible item, shifted by half a page. With 7 items per page,
            // item 10 gives (10 - 3) / 7 = 1, and item 2 gives -1 / 7 = 0 because Kotlin division
            // truncates toward zero; -1, returned when no item is fully visible, also gives 0.
            val page = (lastCompleteItem - itemPerPage / 2) / itemPerPage
            if (page != currentPage) {
                currentPage = page
                onPageChanged?.invoke(currentPage)
            }
        }
    }

    /**
     * EXACT bars are solid, NOT_EXACT bars are light and join adjacent NOT_EXACT bars, and EMPTY
     * bars get no background and no click action.
     */
    enum class BarType {
        EXACT,
        NOT_EXACT,
        EMPTY
    }

    /**
     * Of these values only barType, average and ratio affect drawing here; onBarClick writes
     * timestamps into startPosition and endPosition for NOT_EXACT runs.
     */
    class BarData(var barType: BarType = BarType.EMPTY) {
        var time: String = ""
        var timestamp: Int = 0
        var startPosition: Int = 0
        var endPosition: Int = 0
        var needCalculate: Boolean = false
        var duration: Int = 0
        var totalDb = 0
        /**
         * Integer mean in decibels, e.g. totalDb 600 over duration 10 gives 60; it is 0 when
         * duration is 0.
         */
        val average: Int
            get() = if (duration == 0) 0 else totalDb / duration
        var minDb = Integer.MAX_VALUE
        var itemCount: Int = 0

        /**
         * Fraction of the bar height on the 125 dB scale, capped at 1: an average of 60 gives 0.48
         * and an average of 150 gives 1.
         */
        val ratio: Float
            get() {
                val ratio = average.toFloat() / 125
                return if (ratio > 1f) 1f else ratio
            }

        override fun toString(): String {
            return "timestamp = $timestamp bartype = $barType " +
                    "duration = $duration totalDb = $totalDb time = $time isNeedCalculate = $needCalculate"
        }
    }

    /**
     * DAILY labels every fourth hour at positions 3, 7, ..., 23, 27 and so on; WEEKLY labels every
     * bar; MONTHLY labels every seventh bar, at 6, 13, 20 and so on.
     */
    fun isLabelPosition(position: Int): Boolean {
        return when (chartType) {
            ChartType.DAILY -> {
                position != 0 && ((position + 1) % 24) % 4 == 0
            }
            ChartType.WEEKLY -> {
                true
            }
            ChartType.MONTHLY -> {
                position % 7 == 6
            }
        }
    }


    /**
     * DAILY puts a divider at positions 23, 47 and so on, the columns labelled 0; WEEKLY at 0, 7,
     * 14 and so on; MONTHLY at the same positions it labels.
     */
    fun isDividerPosition(position: Int): Boolean {
        return when (chartType) {
            ChartType.DAILY -> {
                position != 0 && ((position + 1) % 24) == 0
            }
            ChartType.WEEKLY -> {
                position % 7 == 0
            }
            ChartType.MONTHLY -> {
                position % 7 == 6
            }
        }
    }

    enum class ChartType {
        DAILY, // 按天 24小时
        WEEKLY, // 按照7天为一组
        MONTHLY; // 按照整月每天的数据
    }

    /**
     * Redraws only when a marker was showing.
     */
    fun clearClickPosition() {
        if (clickPosition != -1f) {
            clickPosition = -1f
            invalidate()
        }
    }

    /**
     * A bar with a zero average gets no marker, but the callback still runs, so listeners also see
     * taps on such bars.
     */
    fun onBarClicked(index: Int, x: Float, data: BarData) {
        if (data.average != 0) {
            clickPosition = x
        } else {
            clickPosition = -1f
        }
        invalidate()
        onBarClickedCallBack?.invoke(
                index,
                x.toInt(),
                (measuredWidth - labelTextWidth - rightPadding).toInt(),
                data
        )
    }

    /**
     * Converts dp to pixels with the display density, e.g. 18 dp at density 3 is 54 px.
     */
    internal fun toPixels(context: Context, dp: Float): Float {
        return dp * context.resources.displayMetrics.density
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Splits the grandparent's width, minus the label column and right padding, into
        // onePageItemCount columns. This needs a ViewGroup grandparent, and holders created before
        // this runs keep the earlier itemWidth.
        itemWidth = ((parent.parent as ViewGroup).measuredWidth.toFloat() - labelTextWidth - rightPadding) / onePageItemCount
    }
}
