/*
 * Hosts a shared whiteboard inside a call as a RelativeLayout cell: it connects the embedded
 * whiteboard view to a session, acts as that view's listener for canvas, status and undo events,
 * and keeps editing state in step with the whiteboard manager singleton. Whether the local user is
 * the creator decides several things: who creates canvases, who turns drawing on, whether
 * backgrounds come from a local bitmap or a download, and whether closing stops the session. In
 * full-screen mode touches reach the whiteboard, while in the small mode the cell intercepts them
 * for dragging and taps. Usage counters go into a shared statistics record throughout, and
 * disconnect finishes that record and releases the view and callbacks.
 */
package com.baidu.duer.superapp.rtc.whiteboard

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.Toast

import com.baidu.duer.superapp.commonui.CommonDialog
import com.baidu.duer.superapp.core.R
import com.baidu.evnonex.common.utils.DensityUtils
import com.obvovik.call.databinding.WhiteBoardCellViewBinding
import com.obvovik.open.RtcGlobalConfig
import com.obvovik.open.call.RtcCallMode
import com.obvovik.open.video.RtcConfereeLayout
import com.obvovik.open.whiteboard.RtcWhiteBoardBusiness
import com.obvovik.open.whiteboard.RtcWhiteBoardCanvas
import com.obvovik.open.whiteboard.RtcWhiteBoardInfo
import com.obvovik.open.whiteboard.RtcWhiteBoardListener
import com.obvovik.open.whiteboard.RtcWhiteBoardMessage
import com.obvovik.open.whiteboard.RtcWhiteBoardMode
import com.obvovik.open.whiteboard.RtcWhiteBoardPenType
import com.obvovik.open.whiteboard.RtcWhiteBoardRole
import com.obvovik.open.whiteboard.RtcWhiteBoardStatus
import com.obvovik.open.whiteboard.RtcWhiteBoardView

import app.crypto2.DragHelper
import app.crypto2.PhotoShareManager
import app.crypto2.WhiteBoardManager
import app.crypto2.WhiteBoardStatistics
import app.util5.SystemUtils

import com.baidu.duer.superapp.rtc.view.call.CellView

import logging.Logger2

/**
 * Passes itself to the whiteboard view in connect, so the listener overrides below receive that
 * view's events; the cell contract lets the call layout size, drag and query it like other cells.
 */
class WhiteBoardCellView(context: Context?, attrs: AttributeSet?) : RelativeLayout(context, attrs)
    , RtcWhiteBoardListener, CellView {
    /**
     * Implemented by the hosting call screen, which learns when a draw, scale or move begins and
     * ends, and when the cell is tapped.
     */
    interface WhiteBoardCellViewListener {
        fun onOperateStateChanged(isStart: Boolean)
        fun onCellTap(view: WhiteBoardCellView?)
    }

    /**
     * Inflated and attached at construction; initViews, called from init, copies its views into
     * the lateinit fields below before anything else uses them.
     */
    private val binding = WhiteBoardCellViewBinding.inflate(LayoutInflater.from(context), this, true)
    private lateinit var whiteBoardView: RtcWhiteBoardView
    private lateinit var loadingView: WhiteBoardLoadingView
    private lateinit var toolBar: WhiteBoardToolBar
    private lateinit var closeButton: ImageButton

    /**
     * URI of the whiteboard creator, set in connect; isCreator compares it with the local URI, and
     * getPeerUri returns it.
     */
    var creator: String? = null
    /**
     * Photo shared by the local creator, set by createPhotoCanvas and shown as the background when
     * the canvas callback arrives; disconnect clears it.
     */
    var localBitmap: Bitmap? = null
    private var fullScreen: Boolean = true
    /**
     * Set by the drag listener on any drag, and read or reset by the host through isDragged and
     * setDragged.
     */
    private var dragged: Boolean = false
    /**
     * True during the window after a draw, scale or move ends while the delayed end notice is
     * still pending; a tap in that window ends it at once instead of counting as a cell tap.
     */
    private var operateDelay = false
    /**
     * Set when the close dialog is confirmed, which has already stopped the whiteboard, so
     * disconnect does not stop it again.
     */
    private var closeClicked = false
    /**
     * Id of the canvas from the last onCanvasCreated, or 0 if there is none; createPhotoCanvas
     * updates when it is positive and creates otherwise.
     */
    private var canvasId = 0
    /**
     * Milliseconds spent with drawing enabled, added to by recordEditTime(false) and by disconnect
     * for a period still open.
     */
    private var drawDuration = 0L

    /**
     * Makes disconnect run its teardown and statistics once; later calls return early.
     */
    private var disconnected = false

    var whiteBoardCellViewListener: WhiteBoardCellViewListener? = null
    private val tag = "WhiteBoardCellView"
    private val dragDetector: DragHelper = DragHelper(this)
    /**
     * Main-looper handler used only for the delayed operate-end notice;
     * removeCallbacksAndMessages(null) drops everything it holds.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Shared statistics record for the current whiteboard; counters are written into it directly
     * throughout this class.
     */
    private var data = WhiteBoardStatistics.getOrCreateCurrentData()
    private val startTime = System.currentTimeMillis()
    private var editStartTime = System.currentTimeMillis()
    var localCallMode = RtcCallMode.CallMode_AudioVideo

    /**
     * Applies editable and type changes that come through the manager and mirrors them locally
     * without calling sendEditable, unlike the toolbar path.
     */
    private val controlListener = object : WhiteBoardManager.WhiteBoardCallback {
        override fun onEditableChanged(editable: Boolean) {
            Logger2.withTag(tag).e("onWhiteBoardControlEditable >>> editable: $editable")
            whiteBoardView.setEditable(editable)
            toolBar.isEditable = editable
            showDrawToast(editable)
            recordEditTime(editable)
        }

        override fun onTypeChanged(whiteBoardType: WhiteBoardType?) {
            Logger2.withTag(tag).e("onWhiteBoardControlType >>> whiteBoardType: $whiteBoardType")
            whiteBoardType ?: return
            // Photo mode keeps the loading cover until a background image has been applied.
            if (whiteBoardType == WhiteBoardType.TYPE_PHOTO) {
                // 添加幕布
                loadingView.show(whiteBoardType)
            }
            data.type = whiteBoardType
        }
    }

    init {
        initViews()
        // Registered at construction and removed only in disconnect.
        WhiteBoardManager.getInstance().addCallback(controlListener)
        dragDetector.setListener { _, _ ->
            dragged = true
        }
    }

    /**
     * Applies a canvas background. The creator already holds the photo and only finishes the view;
     * other users download and decrypt the canvas background URI and apply the result in the
     * callback. In photo mode the result is also counted as a receive success or failure,
     * depending on whether the bitmap is null.
     */
    private fun setBackgroundImage(canvas: RtcWhiteBoardCanvas?) {
        canvas ?: return
        whiteBoardView.setBackground(canvas.id, canvas.backgroundColor, localBitmap)
        if (isCreator()) { // 发起人
            // Without a local photo, as in draw mode, the cover is left here and the draw-mode
            // branch of the canvas callbacks hides it.
            localBitmap ?: return

            // 发送方
            post {
                whiteBoardView.setBackgroundColor(Color.BLACK)
                loadingView.hide()
            }
        } else {
            PhotoShareManager.getInstance().downloadAndDecrypt(canvas.backgroundUri) { bitmap ->
                // 接收方
                whiteBoardView.setBackground(canvas.id, canvas.backgroundColor, bitmap)
                whiteBoardView.setBackgroundColor(Color.BLACK) // 给边框设置背景颜色
                loadingView.hide()
                if (WhiteBoardManager.getInstance().isPhotoMode) {
                    bitmap?.also {
                        data.photoReceiveResultSuccess ++
                    } ?: run {
                        data.photoReceiveResultFail ++
                    }
                }
            }
        }
    }

    /**
     * Puts a new shared photo on the board. An existing canvas (canvasId > 0) is reused by
     * clearing its strokes and updating it with the new URL; otherwise a new canvas is requested.
     * Its id then arrives in onCanvasCreated, where the stored bitmap becomes the background.
     */
    fun createPhotoCanvas(cdnUrl: String, bitmap: Bitmap) {
        Logger2.withTag(tag).e("createCanvas >>> cdnUrl: $cdnUrl")
        whiteBoardView.resetTransform()
        if (canvasId > 0) {
            if (whiteBoardView.isEditable) {
                whiteBoardView.clear()
            } else {
                // 暂时改变编辑状态，清屏后再改回来
                whiteBoardView.setEditable(true)
                whiteBoardView.clear()
                whiteBoardView.setEditable(false)
            }
            whiteBoardView.updateCanvas(canvasId, "photo_share", 0xff000000, 0, cdnUrl)
        } else {
            whiteBoardView.createCanvas("photo_share", 0xff000000, 0, cdnUrl)
        }
        localBitmap = bitmap
    }

    /**
     * Called at the end of the session. The creator stops the whiteboard unless the close dialog
     * already did so, then the view is destroyed and every listener link is dropped before the
     * statistics are filled in.
     */
    fun disconnect() {
        Logger2.withTag(tag).e("disconnect")
        if (disconnected) {
            return
        } else {
            disconnected = true
        }
        Logger2.withTag(tag).e("isDisconnected")
        if (!closeClicked && isCreator()) {
            WhiteBoardManager.getInstance().stopWhiteBoard2()
        }
        whiteBoardView.destroy()
        WhiteBoardManager.getInstance().removeCallback(controlListener)
        whiteBoardCellViewListener = null
        toolBar.listener = null
        localBitmap = null
        // 记录统计数据
        data.callSessionCount = (WhiteBoardManager.getInstance().getPeerCount())
        // Only counted if the drag helper saw a drag start during the session.
        if (dragDetector.dragStarted) {
            data.addMiniCellDragged()
        }
        data.isClose = true
        data.isCreator = isCreator()
        data.callType = localCallMode.name
        data.duration = System.currentTimeMillis() - startTime
        // Closes an edit period that is still open, as recordEditTime(false) would, so
        // drawDuration includes it.
        if (whiteBoardView.isEditable) {
            drawDuration += (System.currentTimeMillis() - editStartTime)
        }
        data.drawDuration = drawDuration
    }

    /**
     * Board starts with a default pen and drawing off; drawing is enabled later by onCanvasCreated
     * for the creator in draw mode, or by the toolbar or manager.
     */
    private fun initViews() {
        whiteBoardView = binding.whiteBoardView
        toolBar = binding.whiteBoardToolBar
        loadingView = binding.whiteBoardLoadingView
        closeButton = binding.closeBtn
        whiteBoardView.setPenColor(0xFF0000L)
        whiteBoardView.setPenType(RtcWhiteBoardPenType.PENTYPE_5)
        whiteBoardView.setUnDoSelf(true)
        whiteBoardView.setEditable(false)
        toolBar.listener = object : WhiteBoardToolBar.ToolBarListener {
            override fun onUndo() {
                whiteBoardView.unDo()
                data.undoCount ++
            }

            override fun onClear() {
                showClearDialog()
                // Counted when the confirmation dialog opens, whether or not the clear is
                // confirmed.
                data.clearCount ++
            }

            override fun onSaveClicked() {
                // 保存画布
                if (SystemUtils.isFastClick()) {
                    return
                }
                // The captured image is delivered to onScreenshot.
                whiteBoardView.screenshot()
            }

            override fun onPenTypeSelected(type: RtcWhiteBoardPenType) {
                whiteBoardView.setPenType(type)
                data.penTypeCount ++
            }

            // A local toggle is sent to the other side through the manager first, then applied
            // here the same way controlListener applies remote changes.
            override fun onEditableChanged(isEditable: Boolean) {
                WhiteBoardManager.getInstance().sendEditable(isEditable)
                whiteBoardView.setEditable(isEditable)
                toolBar.isEditable = isEditable
                showDrawToast(isEditable)
                recordEditTime(isEditable)
            }

            override fun onColorSelected(color: Long) {
                whiteBoardView.setPenColor(color)
            }

            override fun onColorPanelOpened() {
                data.colorPickCount ++
            }

            override fun onCloseClicked() {
                showCloseDialog()
            }
        }
        closeButton.setOnClickListener {
            showCloseDialog()
        }
    }

    /**
     * Compares the local URI with creator using the nullable-receiver equals.
     */
    fun isCreator(): Boolean {
        return RtcGlobalConfig.getLocalUri()?.uri.equals(creator)
    }

    fun showClearDialog() {
        val showDialog: CommonDialog.Builder = CommonDialog.Builder(context)
        showDialog.setTitle(com.obvovik.call.R.string.rtc_wb_clear_draw_title)
            .setMessage(" ")
            .setPositiveButton(com.obvovik.call.R.string.rtc_wb_clear_draw_confirm) {
                whiteBoardView.clear()
            }
            .setNegativeButton(R.string.cancel) {}
        showDialog.show()
    }

    /**
     * In small mode both the board and the loading cover get a 10dp end and top inset, and the
     * board stops taking gestures. In full screen both margins are 0 and the board is operable.
     * Only the creator's close button changes visibility here; for example, isShow=true on the
     * creator makes it VISIBLE and uses dip2px(10).
     */
    private fun updateLayoutForShow(isShow: Boolean) {
        val margin = if (isCreator()) {
            closeButton.visibility = if (isShow) VISIBLE else GONE
            if (isShow) {
                DensityUtils.dip2px(context, 10f)
            } else {
                0
            }
        } else if (isShow) {
            DensityUtils.dip2px(context, 10f)
        } else {
            0
        }
        whiteBoardView.layoutParams = (whiteBoardView.layoutParams as? LayoutParams)?.apply {
            marginEnd = margin
            topMargin = margin
        }
        whiteBoardView.setOperable(!isShow)

        loadingView.layoutParams = (loadingView.layoutParams as? LayoutParams)?.apply {
            marginEnd = margin
            topMargin = margin
        }
    }

    /**
     * The title depends on whether the manager is in draw or photo mode. Confirming records the
     * click, sets closeClicked and stops the whiteboard.
     */
    private fun showCloseDialog() {
        val resId = if (WhiteBoardManager.getInstance().isDrawMode) {
            com.obvovik.call.R.string.rtc_wb_close_title_draw
        } else {
            com.obvovik.call.R.string.rtc_wb_close_title_photo
        }
        val showDialog: CommonDialog.Builder = CommonDialog.Builder(context)
        showDialog.setTitle(resId)
            .setMessageRes(com.obvovik.call.R.string.rtc_wb_close_msg)
            .setPositiveButton(com.obvovik.call.R.string.rtc_wb_close_confirm) {
                data.isCloseClick = true
                closeClicked = true
                WhiteBoardManager.getInstance().stopWhiteBoard2()
            }
            .setNegativeButton(R.string.cancel) {}
        showDialog.show()
    }

    private fun showDrawToast(isEditable: Boolean) {
        if (isEditable) {
            Toast.makeText(context, com.obvovik.call.R.string.rtc_wb_draw_on, Toast.LENGTH_SHORT).show()
        } else {
            Toast.makeText(context, com.obvovik.call.R.string.rtc_wb_draw_off, Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * When the toolbar is shown, the creator's board is also put back into Freedom mode.
     */
    fun updateToolBar(isShow: Boolean) {
        toolBar.showToolBar(isShow)
        if (isShow && isCreator()) {
            whiteBoardView.setMode(RtcWhiteBoardMode.Freedom)
        }
    }

    /**
     * The id is stored whether or not the request succeeded. The creator in draw mode turns
     * drawing on and sends that to peers. In draw mode the cover is hidden even on failure, while
     * in photo mode setBackgroundImage hides it.
     */
    override fun onCanvasCreated(msg: RtcWhiteBoardMessage<RtcWhiteBoardCanvas>?) {
        // 创建画布
        Logger2.withTag(tag).e("onCanvasCreated >>> msg: $msg, isDrawType: ${WhiteBoardManager.getInstance().isDrawMode}")
        // A null message or body sets canvasId to 0, so the next createPhotoCanvas creates a
        // canvas instead of updating one.
        canvasId = msg?.body?.id ?: 0

        if (msg != null && (msg.notify || msg.reqSuccess)) {
            toolBar.isEnable = true
            setBackgroundImage(msg.body)

            if (isCreator() && WhiteBoardManager.getInstance().isDrawMode) {
                WhiteBoardManager.getInstance().sendEditable(true)
                whiteBoardView.setEditable(true)
                toolBar.isEditable = true
                post {
                    showDrawToast(true)
                }
                recordEditTime(true)
            }
        }
        if (WhiteBoardManager.getInstance().isDrawMode) {
            post {
                loadingView.hide()
            }
        }
        if (isCreator()) {
            whiteBoardView.setMode(RtcWhiteBoardMode.Freedom)
        }
    }
    /**
     * On success the toolbar is enabled and the new canvas's background is applied.
     */
    override fun onCanvasSwitch(msg: RtcWhiteBoardMessage<RtcWhiteBoardCanvas>?) {
        // 画布切换成功
        Logger2.withTag(tag).e("onCanvasSwitch >>> msg: $msg")
        msg ?: return
        if (msg.notify || msg.reqSuccess) {
            // In photo mode the cover stays until setBackgroundImage applies the image.
            if (!WhiteBoardManager.getInstance().isPhotoMode) {
                // 非照片模式直接关闭幕布
                post {
                    loadingView.hide()
                }
            }

            toolBar.isEnable = true
            setBackgroundImage(msg.body)
        }
    }

    override fun onScreenshot(bitmap: Bitmap?) {
        // 截图 bitmap 返回
        Logger2.withTag(tag).e("onScreenshot")
    }

    override fun onBusinessBroadcast(msg: RtcWhiteBoardMessage<ArrayList<RtcWhiteBoardBusiness>>?) {
        // 业务消息
        Logger2.withTag(tag).e("onBusinessBroadcast >>> msg: $msg")
    }

    override fun onModeChanged(msg: RtcWhiteBoardMessage<RtcWhiteBoardMode>?) {
        // 模式切换
        Logger2.withTag(tag).e("onModeChanged >>> msg: $msg")
    }

    override fun onCanvasUpdated(msg: RtcWhiteBoardMessage<RtcWhiteBoardCanvas>?) {
        Logger2.withTag(tag).e("onCanvasUpdated >>> msg: $msg")
        msg ?: return

        if (msg.notify || msg.reqSuccess) {
            setBackgroundImage(msg.body)
        }
        // 画布更新
    }

    override fun onRoleChanged(msg: RtcWhiteBoardMessage<RtcWhiteBoardRole>?) {
        // 角色切换
        Logger2.withTag(tag).e("onRoleChanged >>> msg: $msg")
    }

    override fun onRedoStatusChanged(status: Boolean) {
    }

    override fun onUndoStatusChanged(status: Boolean) {
        Logger2.withTag(tag).e("onUndoStatusChanged >>> status: $status")
        // UnDo 按钮切换
        toolBar.isUndoable = status
    }

    /**
     * Each status first cancels any pending end notice. A new start inside the window keeps the
     * host in the operating state; for example, DrawEnd at 0s and DrawStart at 1s drop the delayed
     * false and send true again.
     */
    override fun onOperateStatusChange(status: RtcWhiteBoardStatus?) {
        // 操作状态改变
        Logger2.withTag(tag).e("onOperateStatusChange >>> status: $status")
        status ?: return

        operateDelay = false
        handler.removeCallbacksAndMessages(null)
        when (status) {
            RtcWhiteBoardStatus.DrawStart, // 触摸事件
            RtcWhiteBoardStatus.ScaleStart, // 缩放
            RtcWhiteBoardStatus.MoveStart -> { // 滚动
                whiteBoardCellViewListener?.onOperateStateChanged(true)
                when (status) {
                    RtcWhiteBoardStatus.DrawStart -> {
                        data.drawCount ++
                    }
                    RtcWhiteBoardStatus.ScaleStart -> {
                        data.scaleCount ++
                    }
                    RtcWhiteBoardStatus.MoveStart ->  {
                        data.moveCount ++
                    }
                    else -> {

                    }
                }
            }
            RtcWhiteBoardStatus.DrawEnd,
            RtcWhiteBoardStatus.ScaleEnd,
            RtcWhiteBoardStatus.MoveEnd -> {
                operateDelay = true
                // Ends the operating state 3000 ms after the last end status, unless a tap or
                // another status cancels it first.
                handler.postDelayed({
                    whiteBoardCellViewListener?.onOperateStateChanged(false)
                }, 3000)
            }
            else -> {

            }
        }
    }

    /**
     * On success the last canvas in the list sets the background, so a joining user sees the
     * current canvas. A creator in draw mode then requests a new canvas, which comes back in
     * onCanvasCreated.
     */
    override fun onConnected(msg: RtcWhiteBoardMessage<ArrayList<RtcWhiteBoardCanvas>>?) {
        // 白板组连接成功
        Logger2.withTag(tag).e("onConnected >>> msg: $msg")
        msg ?: return

        if (msg.reqSuccess) {
            // 取最后一个画布设置背景
            msg.body?.lastOrNull()?.let {
                setBackgroundImage(it)
            }
            if (isCreator() && WhiteBoardManager.getInstance().isDrawMode) {
                whiteBoardView.createCanvas("photo_draw", 0xffffffff, 0, null)
            }
        }
    }

    override fun onDisConnected(code: Int) {
        // 白板组断线
        Logger2.withTag(tag).e("onDisConnected >>> code: $code")
    }

    /**
     * Full screen shows the toolbar with no insets, while the small cell hides it and applies the
     * 10dp insets.
     */
    override fun setFullScreen(isFullScreen: Boolean) {
        fullScreen = isFullScreen
        updateToolBar(isFullScreen)
        updateLayoutForShow(!isFullScreen)
    }

    override fun isFullScreen(): Boolean {
        return fullScreen
    }

    override fun isDragged(): Boolean {
        return dragged
    }

    override fun setDragged(dragged: Boolean) {
        this.dragged = dragged
    }

    override fun setToolbarShow(show: Boolean) {

    }

    override fun getView(): ViewGroup {
        return this
    }

    override fun getPeerUri(): String? {
        return creator
    }

    override fun getRtcConfereeLayout(): RtcConfereeLayout? {
        return null
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        Logger2.withTag(tag).e("onLayout")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        Logger2.withTag(tag).e("onMeasure")
    }

    fun setOperable(isOperable: Boolean) {
        whiteBoardView.setOperable(isOperable)
    }

    fun isOperable(): Boolean = whiteBoardView.isOperable()

    /**
     * In small mode every touch outside the close button's bounds is intercepted and goes to
     * onTouchEvent and the drag helper, while the close button still gets its own touches.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        val closeBtnRect = Rect()
        closeButton.getHitRect(closeBtnRect)
        if (!fullScreen && !closeBtnRect.contains(ev.x.toInt(), ev.y.toInt())) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }
    
    /**
     * Only the small cell is dragged; in full screen normal handling applies.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (fullScreen) {
            super.onTouchEvent(event)
        } else {
            dragDetector.onTouchEvent(event)
        }
    }

    /**
     * Registers this cell as the whiteboard listener and records the creator and whiteboard id.
     * For the creator, it shows the loading cover for the manager's current type and records that
     * type.
     */
    fun connect(info: RtcWhiteBoardInfo) {
        Logger2.withTag(tag).e("connect >>> $whiteBoardView")
        whiteBoardView.connect(info, this)
        creator = info.creator
        toolBar.isCreator = isCreator()
        data.whiteboardId = info.whiteboardId
        if (isCreator()) {
            val type = WhiteBoardManager.getInstance().type
            data.type = type
            loadingView.show(WhiteBoardManager.getInstance().type)
        }
    }

    fun setResolution(width: Int, height: Int) {
        whiteBoardView.setResolution(width, height)
    }

    /**
     * A tap during the window after an operation ends just ends the operating state at once and is
     * not passed on as a cell tap.
     */
    override fun onSingleTapUp() {
        Logger2.withTag(tag).e("onSingleTapUp")
        if (operateDelay) {
            Logger2.withTag(tag).e("operateStatusChangeDelay")
            operateDelay = false
            handler.removeCallbacksAndMessages(null)
            whiteBoardCellViewListener?.onOperateStateChanged(false)
        } else {
            whiteBoardCellViewListener?.onCellTap(this)
        }
    }

    /**
     * Calls are paired: true stores the start time, and false adds the time elapsed since then.
     * For example, enabled at 10,000 ms and disabled at 25,000 ms adds 15,000 ms to drawDuration.
     */
    private fun recordEditTime(editable: Boolean) {
        if (editable) {
            // 开始编辑
            editStartTime = System.currentTimeMillis()
        } else {
            drawDuration += (System.currentTimeMillis() - editStartTime)
        }
    }
}
