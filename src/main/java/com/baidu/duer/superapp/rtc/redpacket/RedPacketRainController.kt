/*
 * Runs the red packet rain on top of the call screen and shows the result overlays. start, which
 * must run on the main thread, adds a TextureView to the call_content group and prepares a new
 * RedPacketRenderThread. When the surface becomes available, the packets, the counter sprite and a
 * countdown packet are spawned. Each packet tap increments count and updates the counter text.
 * When the countdown fires, every item is removed, a special item is added if anything was tapped,
 * and the total is sent to the listener on the main thread. The award and stretch views are
 * separate overlays added to and removed from the same group.
 */
package com.baidu.duer.superapp.rtc.redpacket

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.MotionEvent
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import com.baidu.duer.superapp.rtc.R
import java.lang.ref.WeakReference

class RedPacketRainController(activity: Activity) : RedPacketManager {
    private var textureView: TextureView? = null
    /**
     * Replaced with a fresh RedPacketRenderThread on each start. It is lateinit, so the surface
     * and touch callbacks must not fire before the first start.
     */
    private lateinit var mRender: RedPacketContainer
    var countSprite: RedPacketCountSprite? = null

    private var stretchView: RedPacketStretchView? = null
    private var awardView: RedPacketAwardView? = null

    /**
     * Number of packets tapped in the current run; start resets it, and itemListener formats it
     * for countSprite.
     */
    private var count = 0
    /**
     * Volatile so that a read of running from another thread sees the latest write from start or
     * stop.
     */
    @Volatile
    private var running = false
    private var listener: RedPacketManager.RedPacketListener? = null
    private val handler = Handler(Looper.getMainLooper())

    override fun setRedPacketListener(listener: RedPacketManager.RedPacketListener?) {
        this.listener = listener
    }

    override fun isRunning(): Boolean {
        return running
    }

    /**
     * Skips the call when the view is already at index 0 or absent (-1), or when the group is
     * null, which the elvis operator treats as 0.
     */
    fun bringAwardViewToFront() {
        val contentGroup = getContentGroup()
        if ((contentGroup?.indexOfChild(awardView) ?: 0) > 0) {
            awardView?.apply {
                bringToFront()
            }
        }
    }

    private val itemListener = object : RedPacketItem.RedPacketItemClickListener {
        override fun onItemClick(item: RedPacketItem?) {
            // Two-digit text: count 7 shows "07" and count 12 shows "12".
            count++
            countSprite?.setText(if (count < 10) "0$count" else "$count")
        }
    }

    private val surfaceListener = object : TextureView.SurfaceTextureListener {
        override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
            if (mRender is RedPacketRenderThread) {
                (mRender as RedPacketRenderThread).onSurfaceAvailable(surface, width, height)
                // Spawning only when the renderer has no items keeps a repeated surface callback
                // from adding a second set of packets.
                if (mRender.getItems().isNullOrEmpty()) {
                    spawnItems()
                }
            }
        }

        override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
            if (mRender is RedPacketRenderThread) {
                (mRender as RedPacketRenderThread).onSurfaceSizeChanged(surface, width, height)
            }
        }


        override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
            if (mRender is RedPacketRenderThread) {
                (mRender as RedPacketRenderThread).onSurfaceDestroyed(surface)
            }
            // Returning true lets the TextureView release the SurfaceTexture itself after this
            // callback.
            return true
        }

        override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {

        }

    }
    /**
     * Only ACTION_DOWN is offered to the items, in list order. The loop stops at the first item
     * that reports a hit, so overlapping packets register one tap per touch.
     */
    @SuppressLint("ClickableViewAccessibility")
    private val touchListener = View.OnTouchListener { _, event ->
        if (event.action == MotionEvent.ACTION_DOWN) {
            for (item in mRender.getItems()) {
                if (item!!.onTouchEvent(event)) {
                    break
                }
            }
        }
        //消费所有触摸事件
        true
    }
    private val factory: RedPacketItemFactory = RedPacketGenerator()
    /**
     * A weak reference, so the controller does not keep the activity alive; every method that
     * needs the activity returns early once it has been collected.
     */
    var activityRef: WeakReference<Activity> = WeakReference(activity)

    override fun start() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw RuntimeException(" start run on Main thread")
        }
        if (isRunning()) {
            return
        }
        count = 0
        running = true
        val localActivity = activityRef.get() ?: return
        val contentGroup = getContentGroup() ?: return
        // The TextureView is created once and reused on later starts, while a new renderer is
        // built every time.
        if (textureView == null) {
            textureView = TextureView(localActivity).also {
                it.id = R.id.rtc_red_packet_rain_view
            }
        }

        textureView?.apply {
            isOpaque = false
            visibility = View.VISIBLE
        }
        contentGroup.addView(textureView)
        // mRender is assigned before the surface listener is attached, because
        // onSurfaceTextureAvailable reads it.
        mRender = RedPacketRenderThread()
        textureView?.setOnTouchListener(touchListener)
        textureView?.surfaceTextureListener = surfaceListener

        mRender.prepare()
        listener?.onStart()
    }

    override fun stop() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw RuntimeException(" stop run on Main thread")
        }
        if (!isRunning()) {
            return
        }
        mRender.update()
        textureView?.visibility = View.GONE
        // The listeners are detached before the view is removed, so this controller's surface and
        // touch callbacks no longer reach the old renderer.
        textureView?.surfaceTextureListener = null
        textureView?.setOnTouchListener(null)
        textureView?.accessibilityDelegate = null
        getContentGroup()?.removeView(textureView)
        // Dropping countSprite lets the next spawn create a fresh one.
        countSprite = null
        running = false
        listener?.onStop()
    }

    private fun spawnItems() {
        // Sized from the renderer's width and height, which are available here because this runs
        // from onSurfaceTextureAvailable after onSurfaceAvailable.
        val items = factory.createItems(mRender.getWidth(), mRender.getHeight(), itemListener)
        countSprite = factory.createItem() as RedPacketCountSprite
        val downPacket = factory.createDefaultItem() as CountDownPacket
        downPacket.setCountDownListener(object : CountDownPacket.OnCountDownListener {
            override fun onCountDown(time: Int) {
                // When the countdown ends, every item is removed; the special item is added only
                // if at least one packet was tapped.
                for (item in mRender.getItems()) {
                    mRender.removeItem(item)
                }
                if (count > 0) {
                    val packet = factory.createSpecialItem()
                    mRender.addItem(packet)
                }
                if (listener != null) {
                    // Posted to the main looper so that stop passes its main-thread check. With
                    // count 0 the rain stops here; otherwise this callback does not stop it. With
                    // no listener set, neither the callback nor this stop happens.
                    handler.post {
                        listener!!.onRedPacketNumChanged(count)
                        if (count == 0) {
                            stop()
                        }
                    }

                }
            }
        })
        mRender.addItems(items)
        mRender.addItem(countSprite)
        mRender.addItem(downPacket)
    }

    fun showAwardList(
        data: List<RedPacketBean>?, title: String?,
        redPacketAwardListener: OnCloseListener
    ) {
        // Any previous award view is removed first so only one is in the group; a null title
        // becomes empty HTML.
        val localActivity = activityRef.get() ?: return
        val contentGroup = getContentGroup()
        contentGroup?.removeView(awardView)
        awardView = RedPacketAwardView(localActivity, null).also {
            it.id = R.id.rtc_red_packet_award_view
        }
        awardView?.setRedPacketAwardListener(redPacketAwardListener)
        contentGroup?.addView(awardView)
        awardView?.show(data, Html.fromHtml(title ?: ""))
    }

    fun showAwardAmount(redPacketNum: Int, redPacketAwardListener: OnCloseListener) {
        val localActivity = activityRef.get() ?: return
        val contentGroup = getContentGroup()
        contentGroup?.removeView(awardView)
        awardView = RedPacketAwardView(localActivity, null).also {
            it.id = R.id.rtc_red_packet_award_view
        }
        awardView?.setRedPacketAwardListener(redPacketAwardListener)
        contentGroup?.addView(awardView)
        awardView?.show(null, buildAwardTitle(redPacketNum))
    }

    fun showStretchView(onRedPacketSwitchCloseListener: RedPacketStretchView.OnCloseListener) {
        val localActivity = activityRef.get() ?: return
        val contentGroup = getContentGroup()
        contentGroup?.removeView(stretchView)
        stretchView = RedPacketStretchView(localActivity, null)
        stretchView?.apply {
            setRedPacketSwitchCloseListener(onRedPacketSwitchCloseListener)
        }
        contentGroup?.addView(stretchView)
        // The forward animation starts 1000 ms after the view is added. stretchView is read when
        // the post runs, so a removeStretchView call in between skips the animation.
        handler.postDelayed({
            stretchView?.apply {
                playForwardAnimation()
            }
        }, 1000)
    }

    /**
     * Returns null once the activity is gone.
     */
    fun buildAwardTitle(redPacketNum: Int): String? {
        val localActivity = activityRef.get() ?: return null
        val countString = redPacketNum.toString()
        val text = localActivity.getString(R.string.rtc_red_packet_award_title_empty, redPacketNum)
        //放大区间：从第3个字符起，长度为数字长度+2
        val num1 = 3 + 2 + countString.length
        val spannableStringBuilder = SpannableStringBuilder(text)
        val end = spannableStringBuilder.length - 1
        // For redPacketNum 12 the digit string is 2 long, so num1 is 7. Indices 0 to 3 get white,
        // 3 to 7 are scaled by 1.2, and 7 up to end (length - 1, which excludes the last
        // character) get white again.
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFFFFFFF")), 0, 3,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        spannableStringBuilder.setSpan(
            RelativeSizeSpan(1.2f), 3, num1,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(Color.parseColor("#FFFFFFFF")), num1, end,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        return spannableStringBuilder.toString()
    }

    /**
     * The listener is cleared before removal and release, so the view no longer holds the caller's
     * listener.
     */
    fun removeAwardView() {
        val contentGroup = getContentGroup()
        awardView?.setRedPacketAwardListener(null)
        contentGroup?.removeView(awardView)
        awardView?.release()
        awardView = null
        //释放位图缓存
        RedPacketResMgr.ins.recycleBitmaps()
    }

    fun removeStretchView() {
        val contentGroup = getContentGroup()
        stretchView?.setRedPacketSwitchCloseListener(null)
        contentGroup?.removeView(stretchView)
        stretchView?.release()
        stretchView = null
    }

    /**
     * Finds call_content in the activity window; returns null when the activity has been collected
     * or that view is not a ViewGroup.
     */
    fun getContentGroup(): ViewGroup? {
        val localActivity = activityRef.get()
        return localActivity?.window?.findViewById<View>(R.id.call_content) as? ViewGroup
    }
}
