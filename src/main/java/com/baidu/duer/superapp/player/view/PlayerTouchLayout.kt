/*
 * Turns drags on a player frame into seek, volume and brightness gestures and reports them to a
 * GestureListener. A touch-down records the start point and clears the gesture flags. While no
 * flag is set, each move asks decideGesture to classify the drag. Once a flag is set, every move
 * reports a fraction of the screen size through handleGestureMove. Events not consumed on release
 * also go to a GestureDetector, which reports single and double taps.
 */
package com.baidu.duer.superapp.player.view

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import app.player2.GestureListener
import screen.ScreenHelper

open class PlayerTouchLayout(context: Context) : FrameLayout(context) {
    var mTouchingProgressBar: Boolean = false// 是否正在滑动状态
    var mIsChangeVolume: Boolean = false// 是否改变音量
    var mIsChangePosition: Boolean = false// 是否改变播放进度
    var mIsChangeBrightness: Boolean = false// 是否改变亮度
    private var mTapPending: Boolean = true// 决定是否处理单击事件
    private var mIsFirstMove: Boolean = false// 刚刚touch
    var mCurrentScreenWidth: Int = 0// 滑动时屏幕宽度
    var mCurrentScreenHeight: Int = 0// 滑动时屏幕高度
    /**
     * This field is never assigned here, so it stays 0 and the slop checks pass for any nonzero
     * distance.
     */
    private var mTouchSlop: Int = 0
    private var startX: Float = 0f
    private var startY: Float = 0f
    private var totalScroll: Float = 0f

    private var controllerTouchListener: GestureListener? = null
    var mIsFullScreen: Boolean = false// 用来判定是否全屏的标志
    var mEnableTouchSmall: Boolean = false
    var mEnableTouchFull: Boolean = true

    // 分辨滑动事件的阈值
    private var scrollThreshold: Int = 80

    /**
     * Read once at construction; decideGesture derives the current sizes from these values on each
     * classification.
     */
    var mScreenWidth = 0
    var mScreenHeight = 0

    // 手势控制器
    private lateinit var gestureDetector: GestureDetector

    init {
        mScreenWidth = ScreenHelper.getScreenWidth(context)
        mScreenHeight = ScreenHelper.getScreenHeight(context)
        // Single taps are forwarded only while no drag gesture is active, and a double tap is
        // reported as onLongPress.
        gestureDetector = GestureDetector(context.applicationContext, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                if (mIsChangePosition || mIsChangeVolume || mIsChangeBrightness) {
                    return super.onSingleTapConfirmed(e)
                }

                controllerTouchListener?.onSingleTap()
                return super.onSingleTapConfirmed(e)
            }

            override fun onDoubleTap(e: MotionEvent): Boolean {
                controllerTouchListener?.onLongPress()
                return super.onDoubleTap(e)
            }

        })
    }

    /**
     * 判断手势移动方向
     *
     * @param deltaX 水平方向移动距离的绝对值
     * @param deltaY 垂直方向移动距离的绝对值
     */
    fun decideGesture(deltaX: Float, deltaY: Float) {
        if (context == null) {
            return
        }
        // The sizes are swapped in landscape. For example, with a width of 1080 and a height of
        // 1920, a landscape drag uses 1920 as its current width.
        mCurrentScreenWidth = if (ScreenHelper.isLandscape(context as Activity)) mScreenHeight else mScreenWidth
        mCurrentScreenHeight = if (ScreenHelper.isLandscape(context as Activity)) mScreenWidth else mScreenHeight
        // Below the threshold on both axes no flag is set, so the next move calls decideGesture
        // again.
        if (deltaX <= scrollThreshold && deltaY <= scrollThreshold) {

            return
        }
        // Horizontal wins whenever deltaX reaches the threshold, even if deltaY is larger. For
        // example, deltaX 90 with deltaY 200 picks seeking.
        if (deltaX >= scrollThreshold) {// 当前移动为水平移动，代表播放进度改变
            // This compares the touch-down point's distance from the right edge, not the drag
            // length, against the slop.
            if (Math.abs(mScreenWidth - startX) > mTouchSlop) {
                mIsChangePosition = true
                controllerTouchListener?.onGestureStart()
            } else {
                mTapPending = true
            }
        } else {// 否则是垂直移动，首次移动时按下位置在屏幕左半边则改变亮度，否则改变音量
            val k = Math.abs(mScreenHeight - startY) > mTouchSlop
            val isChanged = k
            // The brightness or volume choice is made only on the first vertical decision. With a
            // current width of 1920, a press at x 500 picks brightness and a press at x 1200 picks
            // volume.
            if (mIsFirstMove) {
                mIsChangeBrightness = startX < 0.5f * mCurrentScreenWidth && isChanged
                mIsFirstMove = false
            }
            if (!mIsChangeBrightness) {// 改变音量
                mIsChangeVolume = isChanged
                controllerTouchListener?.onGestureEnd()
            } else {// 改变屏幕亮度
                controllerTouchListener?.onGestureCancel()
            }
            mTapPending = !isChanged
        }
    }

    /**
     * 记录按下的位置
     *
     * @param x 按下位置的横坐标
     * @param y 按下位置的纵坐标
     */
    fun recordTouchDown(x: Float, y: Float) {
        // Clearing every flag makes each new touch sequence be classified again from scratch.
        mTouchingProgressBar = true
        startX = x
        startY = y

        totalScroll = 0f
        mIsChangeVolume = false
        mIsChangePosition = false
        mIsChangeBrightness = false
        mTapPending = false
        mIsFirstMove = true
    }

    /**
     * The deltas are total offsets from touch-down, so each call reports a cumulative fraction.
     * For example, a 540-pixel rightward drag on a current width of 1080 gives 0.5 with forward
     * true. The divisors are always set here, because flags are set only after decideGesture
     * assigns the current sizes.
     */
    fun handleGestureMove(deltaX: Float, deltaY: Float) {
        if (mIsChangePosition) {// 改变播放进度
            val percent = deltaX / mCurrentScreenWidth
            val foward = deltaX > 0
            controllerTouchListener?.onSeekGesture(percent, foward)
        } else if (mIsChangeVolume) {
            val percent = deltaY / mCurrentScreenHeight
            controllerTouchListener?.onVolumeGesture(percent)
        } else if (mIsChangeBrightness) {
            val percent = deltaY / mCurrentScreenHeight
            controllerTouchListener?.onBrightnessGesture(percent)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> recordTouchDown(event.x, event.y)
            MotionEvent.ACTION_MOVE -> {
                val deltaX = event.x - startX
                val deltaY = event.y - startY

                // Defaults allow gestures in full screen only; small mode also needs
                // mEnableTouchSmall.
                if ((mIsFullScreen && mEnableTouchFull) || (mEnableTouchSmall && !mIsFullScreen)) {

                    if (!mIsChangePosition && !mIsChangeVolume && !mIsChangeBrightness) {
                        decideGesture(Math.abs(deltaX), Math.abs(deltaY))
                    }

                    handleGestureMove(deltaX, deltaY)
                }
            }
            // After a drag gesture, the release reports onDoubleTap and returns early, so the
            // GestureDetector never sees this event.
            MotionEvent.ACTION_UP -> if (mIsChangePosition || mIsChangeVolume || mIsChangeBrightness) {
                controllerTouchListener?.onDoubleTap()
                return true
            }

        }
        gestureDetector.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    fun setControllerTouchListener(controllerTouchListener: GestureListener?) {
        this.controllerTouchListener = controllerTouchListener
    }

    fun getGestureDetector(): GestureDetector {
        return gestureDetector
    }

    fun setGestureDetector(gestureDetector: GestureDetector) {
        this.gestureDetector = gestureDetector
    }
}
