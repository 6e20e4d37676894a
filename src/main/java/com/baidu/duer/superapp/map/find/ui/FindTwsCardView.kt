/*
 * Renders a bottom-sheet card for locating a pair of wireless earbuds: device name, last known
 * address, distance and travel time, last-seen time, and either the find buttons or per-ear
 * playback controls. Callers push state through updateDeviceInfo, which picks the location of the
 * selected side and then drives setNotFindState, setOnlineData, formatLocationTime and
 * updatePlayingState in that order, so later steps can override earlier ones. updateAddressContent
 * sets the route text on its own. The sheet can be dragged by changing its bottomMargin, and on
 * release animateBottomMargin snaps it to one of two limits. While that runs, the shared animating
 * flag makes the touch listener ignore input. Clicks are forwarded to the optional listener once
 * onFinishInflate has wired them.
 */
package com.baidu.duer.superapp.map.find.ui

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.util5.DensityUtils2
import com.baidu.duer.superapp.core.device.bean.BluetoothDevice
import com.baidu.duer.superapp.map.R
import com.baidu.duer.superapp.service.dma.TwsActivatedChangedEvent
import com.baidu.duer.superapp.service.map.MapProvider
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * The constructor takes a non-null AttributeSet, so the view can only be built through a
 * two-argument path such as XML inflation.
 */
class FindTwsCardView constructor(
    context: Context,
    attrs: AttributeSet
) : FrameLayout(context, attrs) {

    /**
     * Each callback is fired by exactly one click target wired in initClickListeners.
     */
    interface FindTwsCardListener {
        fun onVoiceFindClick()
        fun onAddressFindClick()
        fun onLeftEarClick()
        fun onRightEarClick()
        fun onVoicePauseClick()
    }

    /**
     * While this is null, clicks on the card are simply dropped.
     */
    var listener: FindTwsCardListener? = null
    /**
     * Each lazy lookup runs findViewById once, on first use, against the children inflated in
     * init.
     */
    private val bottomSheetLayout: ConstraintLayout by lazy { findViewById(R.id.find_bottom_sheet) }
    private val deviceNameIV: TextView by lazy { findViewById(R.id.find_bottom_device_name_iv) }
    private val addressIV: TextView by lazy { findViewById(R.id.find_bottom_device_address_iv) }
    private val time: TextView by lazy { findViewById(R.id.find_bottom_device_address_time) }
    private val voiceFind: ConstraintLayout by lazy { findViewById(R.id.map_find_card_voice) }
    private val addressFind: ConstraintLayout by lazy { findViewById(R.id.map_find_card_address) }
    private val leftEarContainer: ConstraintLayout by lazy { findViewById(R.id.find_device_left_ear) }
    private val rightEarContainer: ConstraintLayout by lazy { findViewById(R.id.find_device_right_ear) }
    private val voicePauseContainer: ConstraintLayout by lazy { findViewById(R.id.find_device_pause_container) }
    private val voicePlayIcon: ImageView by lazy { findViewById(R.id.find_device_play_icon) }
    private val voiceText: TextView by lazy { findViewById(R.id.find_device_play_text) }
    private val endTime: TextView by lazy { findViewById(R.id.find_device_time_title) }
    private val endTimeContent: TextView by lazy { findViewById(R.id.find_device_time_content) }
    private val addressIcon: ImageView by lazy { findViewById(R.id.find_device_address_icon) }
    private val addressText: TextView by lazy { findViewById(R.id.find_device_address_text) }
    private val addressContent: TextView by lazy { findViewById(R.id.find_device_address_content) }
    private val leftPlayingContent: TextView by lazy { findViewById(R.id.find_device_play_left_text) }
    private val rightPlayingContent: TextView by lazy { findViewById(R.id.find_device_play_right_text) }
    private val voiceLeftPlay: ImageView by lazy { findViewById(R.id.find_device_voice_left_play) }
    private val voiceRightPlay: ImageView by lazy { findViewById(R.id.find_device_voice_right_play) }
    private val voiceLeftDisconnect: ImageView by lazy { findViewById(R.id.find_device_left_disconnect) }
    private val voiceRightDisconnect: ImageView by lazy { findViewById(R.id.find_device_right_disconnect) }
    /**
     * These are the upper and lower limits for the sheet's bottomMargin, converted from dp once;
     * the lower one is negative, so the margin can go below zero.
     */
    private val mCardTop: Int by lazy { DensityUtils2.dpToPx(context, 18F)}
    private val mCardBottom: Int by lazy { DensityUtils2.dpToPx(context, -126F)}

    /**
     * touchDownY is the reference for both the drag offset and the release direction.
     */
    private var touchDownX = 0
    private var touchDownY = 0

    /**
     * A single animator is reused across snaps; its start and end callbacks toggle animating,
     * which blocks dragging meanwhile.
     */
    private var animator: ValueAnimator? = null
    private var animating = false

    init {
        LayoutInflater.from(context).inflate(R.layout.map_find_card, this)
    }

    /**
     * Greys out and disables both find buttons and hides the route line when no location exists;
     * otherwise it restores them, and the icon and text top margins switch between 24/6 dp and
     * 14/3 dp.
     */
    private fun setNotFindState(isNotFind: Boolean) {
        if (isNotFind) {
            voiceFind.isClickable = false
            addressFind.isClickable = false
            voicePlayIcon.setImageResource(R.drawable.find_device_play_icon_unenable)
            addressIcon.setImageResource(R.drawable.find_device_address_icon_unenable)
            voiceText.setTextColor(Color.parseColor("#A0A2A5"))
            addressText.setTextColor(Color.parseColor("#A0A2A5"))
            addressContent.visibility = View.GONE

            (addressIcon.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                DensityUtils2.dpToPx(context, 24f)
            (addressText.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                DensityUtils2.dpToPx(context, 6f)
        } else {
            // In updateDeviceInfo this runs before setOnlineData, so an offline device has
            // voiceFind made unclickable again right after this.
            voiceFind.isClickable = true
            addressFind.isClickable = true
            voicePlayIcon.setImageResource(R.drawable.find_device_play_icon)
            addressIcon.setImageResource(R.drawable.find_device_address_icon)
            voiceText.setTextColor(Color.parseColor("#191D25"))
            addressText.setTextColor(Color.parseColor("#191D25"))
            addressContent.visibility = View.VISIBLE

            (addressIcon.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                DensityUtils2.dpToPx(context, 14f)
            (addressText.layoutParams as ConstraintLayout.LayoutParams).topMargin =
                DensityUtils2.dpToPx(context, 3f)
        }
    }

    /**
     * When online, shows the voice-play icon and text and hides the last-seen time; when offline,
     * shows the last-seen time and disables voice find with a different background.
     */
    private fun setOnlineData(isOnline: Boolean) {
        if (isOnline) {
            voicePlayIcon.visibility = View.VISIBLE
            voiceText.visibility = View.VISIBLE
            endTime.visibility = View.GONE
            endTimeContent.visibility = View.GONE
            voiceFind.isClickable = true
            voiceFind.setBackgroundResource(com.baidu.duer.superapp.commonui.R.drawable.common_device_tws_tips_bg)
        } else {
            voicePlayIcon.visibility = View.GONE
            voiceText.visibility = View.GONE
            endTime.visibility = View.VISIBLE
            endTimeContent.visibility = View.VISIBLE
            voiceFind.isClickable = false
            voiceFind.setBackgroundResource(com.baidu.duer.superapp.commonui.R.drawable.map_find_card_big_button_bg)
        }
    }

    /**
     * Parses the location time with a ParsePosition, so a bad input yields null instead of an
     * exception; the output uses a 12-hour clock with 上午/下午 in front, e.g. a time of 14:05:00 ends
     * up as a second line reading 下午02:05.
     */
    fun formatLocationTime(strDate: String): String {

        // 注意格式要与日期String的格式相匹配
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        val pos = ParsePosition(0)
        //date  就是解析出来的时间
        val date = format.parse(strDate, pos)
        val calendar = Calendar.getInstance()
        calendar.time = date
        val dayHalf = if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
            "上午"
        } else {
            "下午"
        }
        // The pattern puts a line break between the date and the time; both formats and the
        // Calendar use the default locale and time zone.
        val s = SimpleDateFormat("yyyy年MM月dd日 \n ${dayHalf}hh:mm").format(date)
        return s
    }

    @SuppressLint("ClickableViewAccessibility")
    fun initClickListeners() {
        // The touch handler and animateBottomMargin both change bottomMargin on this same params
        // object, then reassign it so the layout is updated.
        val params = bottomSheetLayout.layoutParams as LayoutParams
        // Dragging moves the sheet between mCardBottom and mCardTop; on release it snaps to one of them
        bottomSheetLayout.setOnTouchListener { v, event ->
            if (animating) {
                return@setOnTouchListener false
            }
            // y is relative to the sheet itself, which moves as its margin changes.
            val y = event.y.toInt()
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchDownX = event.x.toInt()
                    touchDownY = event.y.toInt()
                }
                MotionEvent.ACTION_MOVE -> {
                    // Moving the finger up raises the margin by touchDownY - y on top of the
                    // current margin. For example, down at 200 and a move at 180 adds 20 px, then
                    // the result is clamped to the mCardBottom to mCardTop range.
                    var bottomMargin = touchDownY - y + params.bottomMargin
                    if (bottomMargin > mCardTop) bottomMargin = mCardTop
                    if (bottomMargin < mCardBottom) bottomMargin = mCardBottom
                    params.bottomMargin = bottomMargin
                    v.layoutParams = params
                }
                MotionEvent.ACTION_UP -> {
                    // Ending below the start point collapses to mCardBottom; anything else,
                    // including a tap with no movement, expands to mCardTop.
                    if (y > touchDownY) {
                        animateBottomMargin(mCardBottom)
                    } else {
                        animateBottomMargin(mCardTop)
                    }
                }
            }
            // Consuming ACTION_DOWN is what lets the later MOVE and UP events reach this listener.
            return@setOnTouchListener true
        }

        voiceFind.setOnClickListener {
            listener?.onVoiceFindClick()
        }

        addressFind.setOnClickListener {
            listener?.onAddressFindClick()
        }

        leftEarContainer.setOnClickListener {
            listener?.onLeftEarClick()
        }

        rightEarContainer.setOnClickListener {
            listener?.onRightEarClick()
        }

        voicePauseContainer.setOnClickListener {
            listener?.onVoicePauseClick()
        }
    }

    /**
     * Listeners are attached here, after the inflated children exist, rather than in init.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initClickListeners()
    }

    /**
     * distance is in metres and duration in seconds, and both are truncated, not rounded. For
     * example, 2350 and 4000 give "2.3千米  1小时6分钟", and a duration under 60 shows "0分钟".
     */
    fun updateAddressContent(distance: Int, duration: Int) {
        val address = if (distance >= 1000) {
            "${distance / 1000}.${(distance % 1000) / 100}千米"
        } else {
            "${distance}米"
        }
        val time = if (duration >= 3600) {
            "${duration / 3600}小时${duration % 3600 / 60}分钟"
        } else {
            "${duration / 60}分钟"
        }
        addressContent.text = "$address  $time"
    }

    /**
     * When both ears are about equally far away, they are treated as one device: no side suffix is
     * added, and the device counts as online if either ear is. Otherwise the selected side
     * decides, and any direction other than LEFT is treated as right.
     */
    fun updateDeviceInfo(deviceInfo: BluetoothDevice, data: TwsLocationData) {
        var isOnline = false
        val side: String
        if (data.isDistanceSimilar()) {
            side = ""
            if (data.leftOnline || data.rightOnline) {
                isOnline = true
            }
        } else {
            if (data.selectDirection == TwsActivatedChangedEvent.Direction.LEFT) {
                side = context.getString(R.string.map_find_tws_left)
                isOnline = data.leftOnline
            } else {
                side = context.getString(R.string.map_find_tws_right)
                isOnline = data.rightOnline
            }
        }
        deviceNameIV.text = "${deviceInfo.bluetoothName}$side"
        // If neither ear has a location, the card switches to the not-found state and returns
        // early; the online and playing views keep whatever they showed before.
        if (data.leftLocation == null && data.rightLocation == null) {
            setNotFindState(true)
            addressIV.text = context.getString(R.string.map_tws_not_find)
            return
        }

        setNotFindState(false)
        // The shown location always follows selectDirection, even when the distances are similar.
        val currentLocation: MapProvider.Location? = if (data.selectDirection == TwsActivatedChangedEvent.Direction.LEFT) {
            data.leftLocation
        } else {
            data.rightLocation
        }
        // If only the other ear has a location, the method stops here: the buttons are re-enabled,
        // but the address and times are left unchanged.
        if (currentLocation == null) {
            return
        }
        setOnlineData(isOnline)

        addressIV.text = currentLocation.addrStr
        // "现在" is shown only while the chosen side, or either ear in the similar-distance case, is
        // online.
        if (isOnline) {
            time.visibility = View.VISIBLE
            time.text = "现在"
        } else {
            time.visibility = View.GONE
        }

        // With similar distances, both ears offline and both located, the card shows whichever
        // last-seen time is later.
        if (data.isDistanceSimilar() && !data.leftOnline && !data.rightOnline && data.leftLocation != null && data.rightLocation != null) {
            val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val pos = ParsePosition(0)
            val leftDate: Date = format.parse(data.leftLocation!!.time, pos)
            // The first parse advanced the shared ParsePosition, so it must be reset or the second
            // parse would start past the end and fail.
            pos.index = 0
            // If the left time is not strictly earlier (including a tie), the left ear's time is
            // used.
            val time = if (leftDate.before(format.parse(data.rightLocation!!.time, pos))) {
                data.rightLocation!!.time
            } else {
                data.leftLocation!!.time
            }
            endTimeContent.text = formatLocationTime(time)
        } else {
            endTimeContent.text = formatLocationTime(currentLocation.time)
        }
        // The per-ear panel appears only when at least one ear is both online and playing.
        if (data.leftOnline && data.leftPlaying || data.rightOnline && data.rightPlaying) {
            updatePlayingState(
                true,
                data.leftOnline,
                data.rightOnline,
                data.leftPlaying,
                data.rightPlaying
            )
        } else {
            updatePlayingState(
                false,
                data.leftOnline,
                data.rightOnline,
                data.leftPlaying,
                data.rightPlaying
            )
        }
    }

    /**
     * The playing layout replaces the find buttons with left, right and pause controls. The labels
     * are reset on each call, so "播放中" appears only for an ear that is currently playing, and an
     * offline ear is greyed and shows its disconnect icon.
     */
    fun updatePlayingState(
        isPlaying: Boolean,
        leftOnline: Boolean,
        rightOnline: Boolean,
        leftPlaying: Boolean,
        rightPlaying: Boolean
    ) {
        if (isPlaying) {
            voiceFind.visibility = View.GONE
            addressFind.visibility = View.GONE
            leftEarContainer.visibility = View.VISIBLE
            rightEarContainer.visibility = View.VISIBLE
            voicePauseContainer.visibility = View.VISIBLE
            leftPlayingContent.text = "左耳"
            rightPlayingContent.text = "右耳"

            if (leftOnline) {
                voiceLeftPlay.visibility = View.VISIBLE
                voiceLeftDisconnect.visibility = View.GONE
                leftPlayingContent.setTextColor(Color.parseColor("#191D25"))
                // This cast requires the play icon's drawable to be an AnimationDrawable.
                val animation = voiceLeftPlay.drawable as AnimationDrawable
                if (leftPlaying) {
                    animation.start()
                    leftPlayingContent.text = "左耳播放中"
                } else {
                    animation.stop()
                }
            } else {
                leftPlayingContent.setTextColor(Color.parseColor("#A0A2A5"))
                voiceLeftPlay.visibility = View.GONE
                voiceLeftDisconnect.visibility = View.VISIBLE
            }

            if (rightOnline) {
                voiceRightPlay.visibility = View.VISIBLE
                voiceRightDisconnect.visibility = View.GONE
                rightPlayingContent.setTextColor(Color.parseColor("#191D25"))
                val animation = voiceRightPlay.drawable as AnimationDrawable
                if (rightPlaying) {
                    animation.start()
                    rightPlayingContent.text = "右耳播放中"
                } else {
                    animation.stop()
                }
            } else {
                voiceRightPlay.visibility = View.GONE
                voiceRightDisconnect.visibility = View.VISIBLE
                rightPlayingContent.setTextColor(Color.parseColor("#A0A2A5"))
            }
        } else {
            voiceFind.visibility = View.VISIBLE
            addressFind.visibility = View.VISIBLE
            leftEarContainer.visibility = View.GONE
            rightEarContainer.visibility = View.GONE
            voicePauseContainer.visibility = View.GONE
        }
    }

    /**
     * Animates the sheet's bottomMargin from its current value to endValue over 300 ms, reusing
     * one animator.
     */
    fun animateBottomMargin(endValue: Int) {
        val params = bottomSheetLayout.layoutParams as LayoutParams
        val animator = animator ?: ValueAnimator.ofInt(params.bottomMargin, endValue).also {
            animator = it
        }
        animator.setIntValues(params.bottomMargin, endValue)
        // Old listeners are removed before new ones are added so they do not pile up across
        // repeated snaps.
        animator.removeAllUpdateListeners()
        animator.removeAllListeners()
        animator.addUpdateListener { animator ->
            params.bottomMargin = animator.animatedValue as Int
            bottomSheetLayout.layoutParams = params
        }
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {}

            override fun onAnimationEnd(animation: Animator?) {
                animating = false
            }

            override fun onAnimationCancel(animation: Animator?) {}

            override fun onAnimationStart(animation: Animator?) {
                animating = true
            }
        })
        animator.duration = 300
        animator.start()
    }
}
