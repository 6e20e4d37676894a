/*
 * Binds one live-course entry into a card whose layout and date display depend on a view type
 * fixed at construction: time, title or schedule. bind fills text, images and tags from a
 * CourseInfo, picks the corner sign and action button from courseStatus, and for booked courses
 * runs a once-per-second countdown on a main-looper Handler, which each bind of a non-null item
 * cancels first. A card click opens its link, while an action-button click books the course and
 * may show a dialog, opens the details, or sends a start event to the connected device. setGifInfo
 * and setRefreshCallback only take effect for binds and clicks that come after them.
 */
package com.baidu.duer.superapp.mirror.holder

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import app.util5.DateUtils
import app.util5.DensityUtils2

import analytics.DateFormatter
import analytics.DebugHelper2
import analytics.EventTracker

import com.alibaba.fastjson.JSON
import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.commonui.flowlayout.FlowLayout
import com.baidu.duer.superapp.core.dlp.DlpClientManager
import com.baidu.duer.superapp.mirror.R
import com.baidu.duer.superapp.mirror.card.creator.base.MirrorBaseCardCreator
import com.baidu.duer.superapp.mirror.card.entity.MirrorCourseCardInfo
import com.baidu.duer.superapp.mirror.card.entity.MirrorLiveCourseCardInfo
import com.baidu.duer.superapp.mirror.card.entity.MirrorLiveDialog
import com.baidu.duer.superapp.mirror.dlp.ButtonClickPayload
import com.baidu.duer.superapp.mirror.view.MirrorCourseTag
import com.baidu.evnonex.libdlp.bean.Header
import com.baidu.evnonex.libdlp.bean.ToServer
import com.bumptech.glide.Glide

import app.listener.OnRefreshListener as RefreshCallback

import router.UrlRouter
import http.Response2
import http.ResponseCallback2
import logging.Logger2

/**
 * itemWidth and itemHeight are applied only for TYPE_TIME and TYPE_SCHEDULE; type is kept as
 * viewType and steers bind, the status text and the click tracking.
 */
class MirrorLiveCourseItemViewHolder(
    itemView: View,
    itemWidth: Int,
    itemHeight: Int,
    type: Int
) : MirrorBaseCardCreator.BindViewHolder<MirrorLiveCourseCardInfo.CourseInfo>(itemView), View.OnClickListener {
    val itemBackground: ImageView = itemView.findViewById(R.id.item_background)
    val itemLiveBackground: ImageView = itemView.findViewById(R.id.item_live_background)
    val liveBackgroundIcon: ImageView = itemView.findViewById(R.id.iv_live_background)
    val courseTitleView: TextView = itemView.findViewById(R.id.course_title)
    val attrGroup: FlowLayout = itemView.findViewById(R.id.course_attr_group)
    val labelGroup: FlowLayout = itemView.findViewById(R.id.course_Labels)
    val titleLayout: LinearLayout = itemView.findViewById(R.id.ll_title)
    val timeLayout: LinearLayout = itemView.findViewById(R.id.ll_time)
    val signTagLayout: LinearLayout = itemView.findViewById(R.id.ll_sign_tag)
    val timeView: TextView = itemView.findViewById(R.id.tv_time)
    val dayView: TextView = itemView.findViewById(R.id.tv_day)
    val weekView: TextView = itemView.findViewById(R.id.tv_week)
    val coachIcon: ImageView = itemView.findViewById(R.id.coach_icon)
    val coachNameView: TextView = itemView.findViewById(R.id.coach_name)
    val descView: TextView = itemView.findViewById(R.id.tv_desc)
    val actionButton: TextView = itemView.findViewById(R.id.tv_action)
    val cornerSignLabel: TextView = itemView.findViewById(R.id.corner_sign_label)
    val cornerSignImage: ImageView = itemView.findViewById(R.id.corner_sign_image)
    val contentCard: CardView = itemView.findViewById(R.id.cv_content)
    val titleTimeView: TextView = itemView.findViewById(R.id.tv_title_time)
    val titleDayView: TextView = itemView.findViewById(R.id.tv_title_day)
    val titleWeekView: TextView = itemView.findViewById(R.id.tv_title_week)
    val inLiveIcon: ImageView = itemView.findViewById(R.id.iv_in_live)
    val scheduleTimeLayout: LinearLayout = itemView.findViewById(R.id.ll_time_schedule)
    val timeScheduleView: TextView = itemView.findViewById(R.id.tv_time_schedule)
    val dayScheduleView: TextView = itemView.findViewById(R.id.tv_day_schedule)
    /**
     * Fixed for the holder's lifetime, so a holder is never reused across view types.
     */
    private val viewType = type
    /**
     * Written by bind and read by updateRunnable on every tick, so the countdown always follows
     * the course most recently bound.
     */
    private var courseTime: String? = null

    /**
     * Read only in the IN_LIVE branch of bind; null means the live logo and animated background
     * images are not loaded.
     */
    private var gifInfo: MirrorLiveCourseCardInfo.GifInfo? = null
    /**
     * Invoked to reload data when a course has just started or after a booking response; null
     * simply skips the refresh.
     */
    private var callback: RefreshCallback? = null

    /**
     * Bound to the main looper, so the countdown ticks and the posted dialog and refresh work run
     * on the UI thread.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())

    /**
     * Reposts itself before updating so it ticks every second until removed; because the repost
     * comes first, removeCallbacks inside updateCountdown cancels the tick just scheduled and ends
     * the loop.
     */
    private val updateRunnable: Runnable = object : Runnable {
        override fun run() {
            handler.postDelayed(this, 1000L)
            updateCountdown(courseTime)
        }
    }

    /**
     * View types passed to the constructor; any other value skips the layout setup in init and
     * every view-type branch in bind.
     */
    companion object {
        const val TYPE_TIME = 1
        const val TYPE_TITLE = 2
        const val TYPE_SCHEDULE = 3
        const val TAG = "MirrorLiveCourseItemViewHolder"
    }

    /**
     * Reads itemView.layoutParams directly, so the item view must already carry layout params, as
     * it does when inflated with a parent.
     */
    init {
        if (type == TYPE_TITLE) {
            val layoutParams = itemView.layoutParams
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // setPadding takes raw pixels, so the 30 is not scaled by screen density.
            itemView.setPadding(30, 0, 30, 0)
        } else if (type == TYPE_TIME || type == TYPE_SCHEDULE) {
            // Time and schedule cards get the fixed size supplied by the caller and no padding.
            val layoutParams = itemView.layoutParams
            layoutParams.width = itemWidth
            layoutParams.height = itemHeight
            itemView.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Only stores the value; call before bind so an IN_LIVE course picks up the URLs.
     */
    fun setGifInfo(gifInfo: MirrorLiveCourseCardInfo.GifInfo?) {
        this.gifInfo = gifInfo
    }

    /**
     * Replaces any earlier callback; the one set at click or tick time is the one invoked.
     */
    fun setRefreshCallback(callback: RefreshCallback) {
        this.callback = callback
    }

    /**
     * Builds a ButtonClicked event with a START payload carrying the enter-live URL and sends it
     * over DLP to whichever device is current.
     */
    private fun sendStartClick(url: String) {
        val header = Header("dlp.fitness_control", "ButtonClicked")
        val payload = ButtonClickPayload("START", null, url)
        val toServer = ToServer(header, payload)
        DlpClientManager.getInstance().sendEventToCurrentDevice(toServer, ButtonClickCallback())
    }

    /**
     * A null item returns before anything is touched, so the views and any running countdown from
     * the previous binding stay as they were.
     */
    override fun bind(item: MirrorLiveCourseCardInfo.CourseInfo?, position: Int) {
        if (item == null) {
            return
        }
        // Stops the countdown of the previously bound course before this item may start its own,
        // so a recycled holder never runs two tickers.
        handler.removeCallbacks(updateRunnable)
        Glide.with(itemBackground).load(item.backgroundImg).into(itemBackground)
        val layoutParams = contentCard.layoutParams
        if (viewType == TYPE_TITLE) {
            // Title cards get a content height of 106 + 60 = 166 dp, converted to pixels for the
            // current density.
            layoutParams.height = DensityUtils2.dp2px(itemView.context, 106F + 60F)
        } else {
            layoutParams.height = layoutParams.height
        }
        layoutParams.width = layoutParams.width
        contentCard.layoutParams = layoutParams

        // The live overlay is shown only for IN_LIVE and hidden otherwise, so a recycled holder
        // does not keep a stale overlay.
        if ("IN_LIVE" == item.courseStatus) {
            itemLiveBackground.visibility = View.VISIBLE
        } else {
            itemLiveBackground.visibility = View.GONE
        }
        courseTime = item.courseTime
        coachNameView.text = item.coach
        courseTitleView.text = item.courseTitle

        // All three values come from the same ISO course time; the date string is later split on
        // "-" and the time string on ":".
        val date: String = DateFormatter.formatIsoToDate(item.courseTime)
        val time: String = DateFormatter.formatIsoWithPattern(item.courseTime)
        val timeInMillis: Long = DateFormatter.parseIsoToMillis(item.courseTime)
        // The split calls index fixed positions; a time without a colon or a date with fewer than
        // three dash-separated fields throws, the catch absorbs it, and the date labels keep their
        // previous text.
        try {
            when (viewType) {
                TYPE_TIME -> {
                    titleLayout.visibility = View.GONE
                    timeLayout.visibility = View.VISIBLE
                    // Keeps only the first two colon-separated fields, so a value shaped like
                    // 19:30:00 is shown as 19:30.
                    timeView.text = time.split(":")[0] + ":" + time.split(":")[1]
                    if (DateUtils.isToday(timeInMillis)) {
                        dayView.text = itemView.context.getString(R.string.mirror_live_course_today)
                        weekView.visibility = View.GONE
                    } else if (DateUtils.isTomorrow(timeInMillis)) {
                        dayView.text = itemView.context.getString(R.string.mirror_live_course_tomorrow)
                        weekView.visibility = View.GONE
                    } else {
                        // Neither today nor tomorrow: the month and day fields of a yyyy-MM-dd
                        // shaped date are joined with literal suffix characters, and the weekday
                        // is shown beside them.
                        dayView.text = date.split("-")[1] + "月" + date.split("-")[2] + "日"
                        weekView.visibility = View.VISIBLE
                        weekView.text = DateUtils.formatWeekday(timeInMillis)
                    }
                }
                TYPE_TITLE -> {
                    titleLayout.visibility = View.VISIBLE
                    timeLayout.visibility = View.GONE
                    // A live title card replaces the date with the in-live text and icon; other
                    // statuses hide the icon and show time, day and weekday.
                    if ("IN_LIVE" == item.courseStatus) {
                        titleTimeView.visibility = View.VISIBLE
                        titleDayView.visibility = View.GONE
                        titleWeekView.visibility = View.GONE
                        inLiveIcon.visibility = View.VISIBLE
                        titleTimeView.text =
                            itemView.context.getString(R.string.mirror_live_course_title_in_live)
                    } else {
                        inLiveIcon.visibility = View.GONE
                        titleTimeView.visibility = View.VISIBLE
                        titleDayView.visibility = View.VISIBLE
                        titleWeekView.visibility = View.VISIBLE

                        if (DateUtils.isToday(timeInMillis)) {
                            titleDayView.text =
                                itemView.context.getString(R.string.mirror_live_course_today)
                        } else if (DateUtils.isTomorrow(timeInMillis)) {
                            titleDayView.text =
                                itemView.context.getString(R.string.mirror_live_course_tomorrow)
                        } else {
                            titleDayView.text = date.split("-")[1] + '月' + date.split("-")[2] + '日'
                        }
                        titleTimeView.text = time.split(":")[0] + ":" + time.split(":")[1]
                        titleWeekView.text = DateUtils.formatWeekday(timeInMillis)
                    }
                }
                // Schedule cards show only the schedule time row; day text ends with a full-width
                // bar separator followed by a space.
                TYPE_SCHEDULE -> {
                    titleLayout.visibility = View.GONE
                    timeLayout.visibility = View.GONE
                    scheduleTimeLayout.visibility = View.VISIBLE
                    timeScheduleView.text = time.split(":")[0] + ":" + time.split(":")[1]
                    if (DateUtils.isToday(timeInMillis)) {
                        dayScheduleView.text =
                            itemView.context.getString(R.string.mirror_live_course_today) + " ｜ "
                    } else if (DateUtils.isTomorrow(timeInMillis)) {
                        dayScheduleView.text =
                            itemView.context.getString(R.string.mirror_live_course_tomorrow) + " ｜ "
                    } else {
                        dayScheduleView.text = date.split("-")[1] + "月" + date.split("-")[2] + "日 ｜ "
                    }
                }
            }
        } catch (error: Exception) {
        }


        // Picks the corner sign background, label and label color from the status; an unknown
        // status leaves whatever the previous binding set.
        when (item.courseStatus) {
            "APPOINTMENT" -> {
                liveBackgroundIcon.visibility = View.GONE
                cornerSignImage.visibility = View.GONE
                signTagLayout.background =
                    itemView.context.getDrawable(R.drawable.mirror_live_course_sign_appointment)
                cornerSignLabel.text =
                    itemView.context.getString(R.string.mirror_live_course_sign_appointment)
                cornerSignLabel.setTextColor(Color.parseColor("#15BA88"))
            }
            "NOT_APPOINTMENT" -> {
                liveBackgroundIcon.visibility = View.GONE
                cornerSignImage.visibility = View.GONE
                signTagLayout.background =
                    itemView.context.getDrawable(R.drawable.mirror_live_course_sign_not_appointment)
                cornerSignLabel.text =
                    itemView.context.getString(R.string.mirror_live_course_sign_not_appointment)
                cornerSignLabel.setTextColor(Color.parseColor("#FFFFFF"))
            }
            "IN_LIVE" -> {
                liveBackgroundIcon.visibility = View.VISIBLE
                cornerSignImage.visibility = View.VISIBLE
                // Each image loads only when its URL is present; with a null gifInfo or URL the
                // views are shown but keep the image from an earlier bind.
                gifInfo?.let {
                    if (it.liveLogoUrl != null) {
                        Glide.with(cornerSignImage).load(it.liveLogoUrl).into(cornerSignImage)
                    }
                }
                gifInfo?.let {
                    if (it.backgroundGifUrl != null) {
                        Glide.with(liveBackgroundIcon).load(it.backgroundGifUrl)
                            .into(liveBackgroundIcon)
                    }
                }

                signTagLayout.background =
                    itemView.context.getDrawable(R.drawable.mirror_live_course_sign_in_live)
                cornerSignLabel.text =
                    itemView.context.getString(R.string.mirror_live_course_sign_in_live)
                cornerSignLabel.setTextColor(Color.parseColor("#FFFFFF"))
            }
            "END" -> {
                liveBackgroundIcon.visibility = View.GONE
                cornerSignImage.visibility = View.GONE
                signTagLayout.background =
                    itemView.context.getDrawable(R.drawable.mirror_live_course_sign_end)
                cornerSignLabel.text =
                    itemView.context.getString(R.string.mirror_live_course_sign_end)
                cornerSignLabel.setTextColor(Color.parseColor("#191D25"))
            }
            else -> {}
        }
        // An empty or null coach icon URL hides the image rather than loading nothing into it.
        if (TextUtils.isEmpty(item.coachIcon)) {
            coachIcon.visibility = View.GONE
        } else {
            coachIcon.visibility = View.VISIBLE
            Glide.with(coachIcon).load(item.coachIcon).into(coachIcon)
        }
        // Attribute tags use text size 12 and labels size 11; each group shows at most three tags.
        bindAttributeTags(attrGroup, 12, item.courseAttributeGroup)
        bindAttributeTags(labelGroup, 11, item.courseLabelList)
        bindCourseStatus(item)
        // The card carries the link string and the action button carries the whole item; onClick
        // tells the two apart by the view and the tag's type.
        MirrorBaseCardCreator.setViewClickTag(itemView, item.link)
        itemView.setOnClickListener(this)
        MirrorBaseCardCreator.setViewClickTag(actionButton, item)
        actionButton.setOnClickListener(this)
    }

    /**
     * Updates the group in place: existing children are reused first and new tags are added only
     * when too few exist, so repeated binds in a recycled holder avoid rebuilding views.
     */
    private fun bindAttributeTags(
        tagGroup: FlowLayout,
        textSize: Int,
        infoList: List<MirrorLiveCourseCardInfo.AttributeInfo>?
    ) {
        if (infoList.isNullOrEmpty()) {
            tagGroup.removeAllViews()
        } else {
            val childCount = tagGroup.childCount
            var cardChildSize = infoList.size
            // Caps the shown tags at three; a list of 5 gives cardChildSize 3.
            if (cardChildSize > 3) {
                cardChildSize = 3
            }
            // Reuse existing tags first, hiding the ones beyond the list size
            if (childCount > 0) {
                for (index in 0 until childCount) {
                    // Casts each child, so the group must hold only MirrorCourseTag views, which
                    // holds while only this method adds to it.
                    val courseTag = tagGroup.getChildAt(index) as MirrorCourseTag
                    if (index < cardChildSize) {
                        courseTag.visibility = View.VISIBLE
                        // The four style fields are copied into a
                        // MirrorCourseCardInfo.AttributeInfo, the type setStyleAttributeInfo is
                        // given here.
                        val styleInfo = MirrorCourseCardInfo.AttributeInfo()
                        styleInfo.icon = infoList[index].icon
                        styleInfo.backgroundColor = infoList[index].backgroundColor
                        styleInfo.label = infoList[index].label
                        styleInfo.labelColor = infoList[index].labelColor
                        courseTag.setStyleAttributeInfo(styleInfo)
                        courseTag.setTextSize(textSize.toFloat())
                    } else {
                        courseTag.visibility = View.GONE
                    }
                }
            }
            // Example: 1 existing child and 4 entries gives cardChildSize 3; index 0 is reused and
            // indices 1 and 2 become new tags. With 5 children and 2 entries, children 2 to 4 are
            // hidden and none are added.
            if (childCount < cardChildSize) {
                for (index in childCount until cardChildSize) {
                    val attributeInfo: MirrorLiveCourseCardInfo.AttributeInfo = infoList[index]
                    val courseTag = MirrorCourseTag(itemView.context)
                    val styleInfo = MirrorCourseCardInfo.AttributeInfo()
                    styleInfo.icon = attributeInfo.icon
                    styleInfo.backgroundColor = attributeInfo.backgroundColor
                    styleInfo.label = attributeInfo.label
                    styleInfo.labelColor = attributeInfo.labelColor
                    courseTag.setStyleAttributeInfo(styleInfo)
                    courseTag.setTextSize(textSize.toFloat())
                    tagGroup.addView(courseTag, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
                }
            }
        }
    }

    /**
     * Sets the action button and description from the status; a null or unknown status leaves both
     * as the previous binding set them.
     */
    private fun bindCourseStatus(itemInfo: MirrorLiveCourseCardInfo.CourseInfo) {
        val courseStatus: String? = itemInfo.courseStatus
        if (courseStatus != null) {
            when (courseStatus) {
                "IN_LIVE" -> {
                    actionButton.visibility = View.VISIBLE
                    actionButton.background =
                        itemView.context.getDrawable(R.drawable.mirror_live_course_item_btn_bg2)
                    actionButton.setTextColor(Color.parseColor("#FFFFFF"))
                    actionButton.text =
                        itemView.context.getString(R.string.mirror_live_course_action_in_live)
                    // Schedule cards hide the description instead of showing the user count; the
                    // APPOINTMENT branch sets it visible again, which matters when the holder is
                    // recycled.
                    if(viewType != TYPE_SCHEDULE) {
                        descView.text = "  |  ${itemInfo.userNumberStr}"
                    }else{
                        descView.visibility = View.GONE
                    }
                }
                "APPOINTMENT" -> {
                    actionButton.visibility = View.VISIBLE
                    actionButton.background =
                        itemView.context.getDrawable(R.drawable.mirror_live_course_item_btn_bg1)
                    actionButton.setTextColor(Color.parseColor("#73757A"))
                    actionButton.text =
                        itemView.context.getString(R.string.mirror_live_course_action_appointment)
                    descView.visibility = View.VISIBLE
                    // Shows the countdown at once, then the runnable refreshes it every second.
                    updateCountdown(itemInfo.courseTime)
                    handler.postDelayed(updateRunnable, 1000L)
                }
                "NOT_APPOINTMENT" -> {
                    actionButton.visibility = View.VISIBLE
                    actionButton.background =
                        itemView.context.getDrawable(R.drawable.mirror_live_course_item_btn_bg2)
                    actionButton.setTextColor(Color.parseColor("#FFFFFF"))
                    actionButton.text =
                        itemView.context.getString(R.string.mirror_live_course_action_not_appointment)
                    if(viewType != TYPE_SCHEDULE) {
                        descView.text = "  |  ${itemInfo.userNumberStr}"
                    }else{
                        descView.visibility = View.GONE
                    }
                }
                "END" -> {
                    // Ended courses have no action; the button is hidden and the click handler has
                    // no END branch.
                    actionButton.visibility = View.GONE
                    if(viewType != TYPE_SCHEDULE) {
                        descView.text = "  |  ${itemInfo.userNumberStr}"
                    }else{
                        descView.visibility = View.GONE
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Writes the time left into descView; reached both from bind and from each tick of
     * updateRunnable.
     */
    private fun updateCountdown(courseTime: String?) {
        if (courseTime == null) return
        val courseMillis = DateFormatter.parseIsoToMillis(courseTime)
        val now = System.currentTimeMillis()
        // Once the start time has passed, the label switches to the to-live text.
        val text = if (now >= courseMillis) {
            // The course has just started: refresh shortly and stop the countdown
            if (now - courseMillis < 1000) {
                // Only in the first second after the start is a refresh scheduled one second later
                // and the ticking stopped, so the data is reloaded once.
                handler.postDelayed({ callback?.onRefresh() }, 1000L)
                handler.removeCallbacks(updateRunnable)
            }
            itemView.context.getString(R.string.mirror_live_course_to_live)
        } else {
            // Whole seconds remaining, truncated by integer division.
            val differences = (courseMillis - now) / 1000
            // Days or hours are shown truncated: 90061 s gives 1 day, 7200 s gives 2 hours; under
            // one hour the mm:ss form is used.
            if (differences >= 60 * 60 * 24) {
                "距离开始" + differences / (60 * 60 * 24) + "天"
            } else if (differences >= 60 * 60) {
                "距离开始" + differences / (60 * 60) + "小时"
            } else {
                // Pads to two digits: 125 s gives minutes 2 and seconds 5, shown as 02:05.
                val minutes =
                    if (differences / 60 >= 10) differences / 60 else "0" + differences / 60
                val seconds =
                    if (differences % 60 >= 10) differences % 60 else "0" + differences % 60
                "距离开始$minutes:$seconds"
            }
        }
        // The same separator prefix as the user-count text, so both occupy descView in the same
        // way.
        descView.text = "  |  $text"
    }

    private fun clearAttributeTags() {
        if (labelGroup.childCount != 0) {
            labelGroup.removeAllViews()
        }
    }

    /**
     * Dispatches by which view was clicked; any other view does nothing.
     */
    override fun onClick(v: View?) {
        if (v == itemView) {
            // Schedule cards send no tracking event; the link is opened either way.
            if(viewType != TYPE_SCHEDULE) {
                EventTracker.trackEvent(
                    "evnonex://appserver/app_mirror/LiveCourse",
                    "直播课",
                    "VIEWDETAILSCARD"
                )
            }
            // Opens the card only when the tag is a String, as set in bind from item.link.
            val tag = MirrorBaseCardCreator.getViewClickTag(v)
            if (tag is String) {
                UrlRouter.getInstance().open(tag)
            }
        } else if (v == actionButton) {
            // The action button's tag is the full CourseInfo, so the status checked is the one
            // from the latest bind.
            val tag = MirrorBaseCardCreator.getViewClickTag(v)
            if (tag is MirrorLiveCourseCardInfo.CourseInfo) {
                when (tag.courseStatus) {
                    "NOT_APPOINTMENT" -> {
                        if(viewType != TYPE_SCHEDULE) {
                            EventTracker.trackEvent(
                                "evnonex://appserver/app_mirror/LiveCourse",
                                "直播课",
                                "APPOINTMENT"
                            )
                        }
                        // Booking sends a request to the appointment URL; without that URL the
                        // click only records tracking.
                        tag.actionButtonClickLinks?.appointment?.let { url ->
                            DebugHelper2.request(url, object : ResponseCallback2<String> {
                                override fun onSuccess(response: Response2<String>) {
                                    try {
                                        // The dialog is nested under payload.resources[0].payload
                                        val jsonObject = JSON.parseObject(response.body())
                                        // The dialog sits under payload, then the first element of
                                        // the resources array, then its own payload; a missing key
                                        // or empty array throws and lands in the catch below.
                                        val jsonObject2 = JSON.parseObject(
                                            JSON.parseArray(
                                                JSON.parseObject(jsonObject["payload"].toString())["resources"].toString()
                                            )[0].toString()
                                        )
                                        // The inner payload is mapped onto MirrorLiveDialog; its
                                        // status and dialogInfo decide what follows.
                                        val mirrorLiveDialog = JSON.parseObject(
                                            JSON.parseObject(jsonObject2["payload"].toString()).toString(),
                                            MirrorLiveDialog::class.java
                                        )
                                        // Only status "0" leads anywhere; any other status, or a
                                        // null result, is ignored without a log line.
                                        if (TextUtils.equals(
                                                mirrorLiveDialog?.status,
                                                "0"
                                            )
                                        ) {
                                            // A successful booking with no dialog reloads the
                                            // list; with a dialog, the reload waits for the
                                            // negative button instead.
                                            handler.post {
                                                if (mirrorLiveDialog.dialogInfo == null) {
                                                    callback?.onRefresh()
                                                }
                                            }
                                            val dialogInfo = mirrorLiveDialog.dialogInfo
                                            if (dialogInfo != null) {
                                                // showDialog is posted so the dialog is built on the
                                                // main thread.
                                                handler.post { showDialog(dialogInfo) }
                                            }
                                        }
                                    } catch (e: Exception) {
                                        // Parse failures are only logged; the button's appearance
                                        // stays unchanged until the next refresh.
                                        Logger2.tag(TAG).error("parse response error: $e")
                                    }
                                }

                                override fun onFail(code: Int, e: Throwable?) {
                                    Logger2.tag(TAG).error("appointment onFail error: $e")
                                }

                                private fun showDialog(dialogInfo: MirrorLiveDialog.DialogInfo) {
                                    // Null title, message or button labels become empty strings so
                                    // the builder always gets non-null text.
                                    CommonDialog.Builder(itemView.context)
                                        .setTitle(dialogInfo.title ?: "")
                                        .setMessage(dialogInfo.content ?: "")
                                        .setPositiveButton(dialogInfo.positiveTitle ?: "") { view ->
                                            onPositiveClick(dialogInfo, view)
                                        }
                                        .setNegativeButton(
                                            dialogInfo.negativeTitle ?: ""
                                        ) { view -> onNegativeClick(view) }.show2()
                                }

                                // Dismissing with the negative button reloads data so the new
                                // booking state appears.
                                private fun onNegativeClick(view: View) {
                                    callback?.onRefresh()
                                }

                                private fun onPositiveClick(
                                    dialogInfo: MirrorLiveDialog.DialogInfo,
                                    view: View
                                ) {
                                    // The positive button opens the dialog's action through the
                                    // router and does not trigger a refresh.
                                    UrlRouter.getInstance().open(dialogInfo.action)
                                }
                            })
                        }
                    }
                    "APPOINTMENT" -> {
                        if(viewType != TYPE_SCHEDULE) {
                            EventTracker.trackEvent(
                                "evnonex://appserver/app_mirror/LiveCourse",
                                "直播课",
                                "VIEWDETAILSBUTTON"
                            )
                        }
                        // A booked course opens its details link; a null link makes the click a
                        // no-op beyond tracking.
                        tag.link?.let { url ->
                            UrlRouter.getInstance().open(url)
                        }
                    }
                    "IN_LIVE" -> {
                        if(viewType != TYPE_SCHEDULE) {
                            EventTracker.trackEvent(
                                "evnonex://appserver/app_mirror/LiveCourse",
                                "直播课",
                                "ENTERLIVE"
                            )
                        }
                        // A live course sends the START event to the connected device with the
                        // enter-live URL; without that URL nothing is sent.
                        tag.actionButtonClickLinks?.enterLive?.let { url ->
                            sendStartClick(url)
                        }
                    }
                }
            }
        }
    }
}
