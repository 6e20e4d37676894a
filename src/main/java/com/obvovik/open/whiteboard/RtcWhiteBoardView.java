/*
 * Hosts one whiteboard drawing child and keeps it at a fixed aspect ratio, centred inside this
 * view. Public methods either call the child controller directly or post numbered Messages to the
 * handler taken from the shared RtcWhiteBoardService instance, so most edits run later, when that
 * handler processes them. setResolution fixes the canvas size and ratio and forces a new measure.
 * onMeasure then fits that ratio into the given size, and onLayout centres the child and records
 * its bounds in the rect that getDrawRect returns. connect registers a caller listener with the
 * service before joining, and destroy unregisters it and disconnects; single taps on this view go
 * to the service's default listener.
 */
package com.obvovik.open.whiteboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.obvovik.media.log.WhiteBoardLoggerFactory;
import com.obvovik.media.whiteboard.CanvasBackground;
import com.obvovik.media.whiteboard.ContentCodec;
import com.obvovik.media.whiteboard.WhiteBoardBusinessService;
import com.obvovik.media.whiteboard.WhiteBoardContainView;
import com.obvovik.media.whiteboard.WhiteBoardController;

import java.util.logging.Logger;

public class RtcWhiteBoardView extends ViewGroup {

    private static final Logger LOGGER = WhiteBoardLoggerFactory.getLogger("RtcWhiteBoardView");
    /**
     * Default ratio used when setResolution gets a null ratio; as a float it is about 1.7778,
     * which becomes 17777 when scaled by 10000 for the comparisons below.
     */
    private final float aspectRatio = (float) 16 / 9;
    /**
     * Ratio chosen by the last accepted setResolution; it stays 0 until then, and with 0 onMeasure
     * takes the height branch and gives the child zero width.
     */
    private float currentRatio;
    private WhiteBoardController drawView;
    private int viewWidth;
    private int viewHeight;
    /**
     * Size the child is measured and laid out at, recomputed in onMeasure from
     * viewWidth/viewHeight and currentRatio.
     */
    private int viewWidthContain;
    private int viewHeightContain;
    /**
     * Set by setResolution so the next onMeasure recomputes the child size even when the parent
     * size is unchanged, because the ratio may have changed.
     */
    private boolean forceMeasure = false;
    private Handler handler;
    private WhiteBoardBusinessService service;
    /**
     * Last size passed to setResolution; because both start at 0, a first call with 0x0 returns
     * early.
     */
    private int lastWidth = 0;
    private int lastHeight = 0;
    /**
     * Child bounds in this view's coordinates, written by onLayout and handed out as this same
     * object by getDrawRect.
     */
    private final Rect rect = new Rect();
    private RtcWhiteBoardListener mListener; // 默认Listener
    private RtcWhiteBoardListener otherListener; // 用户设置的Listener
    private GestureDetector gestureDetector;


    public RtcWhiteBoardView(Context context) {
        super(context);

        init(context);
    }

    public RtcWhiteBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init(Context context) {
        // The service, its handler and its default listener all come from the one static instance,
        // so every view built this way posts to the same handler.
        this.service = (WhiteBoardBusinessService) RtcWhiteBoardService.INSTANCE;
        this.handler = service.getHandler();
        this.mListener = service.getListener();

        // onSingleTapUp reports each tap at once; onSingleTapConfirmed returns true only to
        // consume the confirmed tap with no further action.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                mListener.onSingleTapUp();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return true;
            }
        });


        // The same detector is handed to the child and also fed from this view's onTouchEvent.
        this.drawView = new WhiteBoardContainView(context, handler, gestureDetector);
        this.drawView.setListener(mListener);
        this.addView((View) drawView);
        LOGGER.info("init: this=" + this.hashCode() + ", handler=" + this.handler.hashCode());
    }

    /**
     * 获取画布边界矩形
     */
    public Rect getDrawRect() {
        // Valid only after a layout pass; before that it is the empty Rect made at construction.
        return rect;
    }

    /**
     * @param roomInfo 房间信息
     * @param listener 事件通知
     */
    public void connect(@NonNull RtcWhiteBoardInfo roomInfo, @NonNull RtcWhiteBoardListener listener) {
        LOGGER.info("connect " + roomInfo + ", self=" + this.hashCode() + ", listener=" + listener.hashCode());
        // Kept so destroy can remove it from the service. A second connect removes the earlier
        // listener before registering the new one.
        if (this.otherListener != null) {
            service.removeListener(this.otherListener);
        }
        this.otherListener = listener;
        service.addListener(listener);
        service.connect(roomInfo);
    }

    /**
     * 退出房间
     */
    public void disconnect() {
        LOGGER.info("disconnect");
        // The child's state is torn down first, then the service connection, and then code 3 with
        // arg1 0 is posted to the shared handler, so that message is handled after this method
        // returns.
        this.drawView.disconnect();
        this.service.disconnect();

        Message message = Message.obtain();
        message.what = 3;
        message.arg1 = 0;
        this.handler.sendMessage(message);
    }

    /**
     * 撤销操作
     */
    public void unDo() {
        // Posted rather than called, so the undo runs when the handler reaches code 4, after any
        // messages already queued.
        this.handler.sendEmptyMessage(4);
    }

    /**
     * 重做操作
     */
    public void reDo() {
        this.handler.sendEmptyMessage(5);
    }


    /**
     * 画布大小调整
     *
     * @param width  画布原始宽度
     * @param height 画布原始高度
     */
    public void setResolution(int width, int height) {
        setResolution(width, height, null);
    }

    /**
     * 画布大小调整
     *
     * @param width  画布原始宽度
     * @param height 画布原始高度
     * @param ratio  如果为 null,则 16:9
     */
    public void setResolution(int width, int height, Float ratio) {
        // Only width and height are compared, so a call that repeats the previous size returns
        // early even if the ratio differs.
        if (this.lastWidth == width && this.lastHeight == height) {
            return;
        }
        this.lastWidth = width;
        this.lastHeight = height;
        this.currentRatio = ratio == null ? this.aspectRatio : ratio;

        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The longer and shorter screen sides are used, so the choice below does not depend on
        // orientation.
        int screenWidth = Math.max(dm.widthPixels, dm.heightPixels);
        int screenHeight = Math.min(dm.widthPixels, dm.heightPixels);
        // Ten density-independent pixels converted to physical pixels, e.g. densityDpi 480 gives
        // (480 / 160) * 10 = 30.
        int threshold = (int) ((dm.densityDpi / 160f) * 10);
        this.drawView.setMoveThreshold(threshold);
        int rWidth, rHeight;
        // Both ratios are scaled by 10000 and truncated to int before comparing, e.g. 16:9 gives
        // 17777 and a 1920x1080 screen gives (int)(19200000 / 1080) = 17777, so equal ratios take
        // the height branch.
        int dRatio = (int) (this.currentRatio * 10000);
        int sScreen = (int) (screenWidth * 10000.0F / screenHeight);
        // When the canvas ratio is no wider than the screen, the height is kept and the width
        // derived; otherwise the width is kept. For ratio 2.0 on that screen, 20000 > 17777, so
        // width 1280 gives height 640.
        if (dRatio <= sScreen) {
            rHeight = height;
            rWidth = (int) (height * this.currentRatio);
        } else {
            rWidth = width;
            rHeight = (int) (width / this.currentRatio);
        }
        this.drawView.setCanvasSize(rWidth, rHeight);
        LOGGER.info("setResolution: (" + rWidth + "x" + rHeight + ")," +
                "(" + width + "x" + height + ")," +
                "(" + screenWidth + "x" + screenHeight + ")");
        // The flag makes onMeasure recompute the child size even if this view's own size has not
        // changed.
        this.forceMeasure = true;
        requestLayout();
    }

    /**
     * 销毁画布及相关资源
     */
    public void destroy() {
        LOGGER.info("destroy");
        // Clears the child, then removes the listener stored by connect and disconnects the
        // service; unlike disconnect, no message is posted to the handler.
        this.drawView.clear();

        service.removeListener(otherListener);
        service.disconnect();
    }

    /**
     * 获取笔类型
     */
    public RtcWhiteBoardPenType getPenType() {
        return this.drawView.getPenType();
    }

    /**
     * 设置笔类型
     *
     * @param penType 笔类型
     */
    public void setPenType(RtcWhiteBoardPenType penType) {
        this.drawView.setPenType(penType);
    }

    /**
     * 设置画笔颜色
     *
     * @param arbg 画笔颜色
     */
    public void setPenColor(long arbg) {
        this.drawView.setPenColor(arbg);
    }

    /**
     * 获取当前画笔颜色
     */
    public long getPenColor() {
        return this.drawView.getPenColor();
    }

    /**
     * 创建画布
     *
     * @param name            画布名称
     * @param backgroundColor 背景颜色，限制: 0 - 0xFFFFFFFF
     * @param backgroundId    背景ID
     * @param backgroundUri   背景URI
     */
    public void createCanvas(String name, long backgroundColor, Long backgroundId, String backgroundUri) {
        // Clamps into the 32-bit unsigned ARGB range, e.g. -5 becomes 0 and 0x1FFFFFFFFL becomes
        // 0xFFFFFFFFL.
        if (backgroundColor < 0) {
            backgroundColor = 0;
        } else if (backgroundColor > 0xFFFFFFFFL) {
            backgroundColor = 0xFFFFFFFFL;
        }
        // Id 0 is passed here, whereas updateCanvas passes the caller's id; the filled canvas
        // object reaches the handler as message.obj.
        RtcWhiteBoardCanvas canvas = new RtcWhiteBoardCanvas(null, 0);
        canvas.name = name;
        canvas.backgroundColor = backgroundColor;
        canvas.backgroundId = backgroundId;
        canvas.backgroundUri = backgroundUri;
        Message message = Message.obtain();
        message.what = 6;
        message.obj = canvas;
        this.handler.sendMessage(message);
    }

    /**
     * 修改画布信息
     *
     * @param id              画布ID
     * @param name            画布名称
     * @param backgroundColor 背景颜色，限制: 0 - 0xFFFFFFFF
     * @param backgroundId    背景ID
     * @param backgroundUri   背景URI
     */
    public void updateCanvas(int id, String name, long backgroundColor, Long backgroundId, String backgroundUri) {
        // Same clamping as createCanvas.
        if (backgroundColor < 0) {
            backgroundColor = 0;
        } else if (backgroundColor > 0xFFFFFFFFL) {
            backgroundColor = 0xFFFFFFFFL;
        }

        RtcWhiteBoardCanvas canvas = new RtcWhiteBoardCanvas(null, id);
        canvas.name = name;
        canvas.backgroundColor = backgroundColor;
        canvas.backgroundId = backgroundId;
        canvas.backgroundUri = backgroundUri;
        Message message = Message.obtain();
        message.what = 7;
        message.obj = canvas;
        this.handler.sendMessage(message);
    }

    /**
     * 切换画布
     *
     * @param id 画布ID
     */
    public void switchCanvas(int id) {
        Message message = Message.obtain();
        message.what = 8;
        message.arg1 = id;
        this.handler.sendMessage(message);
    }

    /**
     * 设置角色权限
     *
     * @param role 角色类型
     */
    public void setRolePermissions(RtcWhiteBoardRole role) {
        Message message = Message.obtain();
        message.what = 9;
        // role.role goes in arg1 and role.uri in obj, so both reach the handler in one message; a
        // null role throws here because its fields are read at once.
        message.arg1 = role.role;
        message.obj = role.uri;
        this.handler.sendMessage(message);
    }

    /**
     * 设置白板模式
     */
    public void setMode(RtcWhiteBoardMode mode) {
        Message message = Message.obtain();
        message.what = 10;
        message.obj = mode;
        this.handler.sendMessage(message);
    }

    /**
     * 设置本地画布背景信息
     *
     * @param canvasId 画布ID
     * @param aRgb     ARGB 背景颜色
     * @param bitmap   背景图片
     */
    public void setBackground(int canvasId, long aRgb, Bitmap bitmap) {
        Message message = Message.obtain();
        message.what = 100;
        message.arg1 = canvasId;
        CanvasBackground background = new CanvasBackground();
        // The ARGB value is converted by ContentCodec.toColors on the caller's thread, before code
        // 100 is posted with the canvas id in arg1.
        background.colors = ContentCodec.toColors(aRgb);
        background.image = bitmap;
        message.obj = background;
        this.handler.sendMessage(message);
    }

    /**
     * 设置自己 undo redo
     */
    public void setUnDoSelf(boolean unDoSelf) {
        Message message = Message.obtain();
        message.what = 11;
        // The boolean travels as 1 or 0 in arg1.
        message.arg1 = unDoSelf ? 1 : 0;
        this.handler.sendMessage(message);
    }

    /**
     * 设置是否状态同步
     */
    public void setTransformSync(boolean sync) {
        this.drawView.setTransformSync(sync);
    }

    /**
     * 设置可编辑
     */
    public void setEditable(boolean editable) {
        // The child is updated at once and the handler is told through code 12, so both receive
        // the same flag.
        this.drawView.setEditable(editable);

        Message message = Message.obtain();
        message.what = 12;
        message.arg1 = editable ? 1 : 0;
        this.handler.sendMessage(message);
    }

    /**
     * 获取当前画布是否可编辑的状态
     */
    public boolean isEditable() {
        return this.drawView.canUndo();
    }

    /**
     * 设置可操作
     */
    public void setOperable(boolean operable) {
        this.drawView.setOperable(operable);
    }

    /**
     * 当前画布是否可操作的状态
     */
    public boolean isOperable() {
        return this.drawView.isEmpty();
    }

    /**
     * 获取 白板是否同步状态
     */
    public boolean isTransformSync() {
        return this.drawView.canRedo();
    }

    /**
     * 清除画布上的数据
     */
    public void clear() {
        Message message = Message.obtain();
        message.what = 2;
        message.arg1 = 1;
        this.handler.sendMessage(message);
    }

    /**
     * 发送业务广播
     *
     * @param topic   广播主题,字符串,不允许为空
     * @param content 广播内容: 序列化后的 String,不允许为空
     * @param repeat  是否可重复覆盖
     */
    public void sendBusinessBroadcast(@NonNull String topic, @NonNull String content, boolean repeat) {
        // Passed straight to the service without checks here; the NonNull annotations are not
        // enforced at runtime.
        this.service.sendBusinessBroadcast(topic, content, repeat);
    }

    /**
     * 恢复原始画布
     */
    public void resetTransform() {
        this.drawView.undo();
    }

    /**
     * 屏幕截图
     */
    public void screenshot() {
        this.drawView.redo();
    }

    //////////// ViewGroup

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // Centres the child, e.g. in a 1080x1920 view with a 1080x607 child, left is 0 and top is
        // (1920 - 607) / 2 = 656.
        int left = (r - l - this.viewWidthContain) / 2;
        int top = (b - t - this.viewHeightContain) / 2;
        int right = left + this.viewWidthContain;
        int bottom = top + this.viewHeightContain;
        // The rect is set before the child is laid out, so getDrawRect matches the latest child
        // layout.
        this.rect.set(left, top, right, bottom);
        ((View) this.drawView).layout(left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // The child size is recomputed only when the given size changes or setResolution forced
        // it; otherwise the cached size is reused.
        if (this.viewWidth != width || this.viewHeight != height || this.forceMeasure) {
            if (this.forceMeasure) {
                this.forceMeasure = false;
            }
            this.viewWidth = width;
            this.viewHeight = height;
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // Unlike setResolution, width and height are used as reported, so the result depends
            // on orientation, e.g. portrait 1080x2400 gives 4500, and 16:9 (17777) then takes the
            // width branch.
            int sScreen = (int) (10000f * dm.widthPixels / dm.heightPixels);
            float ratio = this.currentRatio;
            if ((int) (ratio * 10000) <= sScreen) { // 窗口宽高比小于屏幕宽高比
                this.viewHeightContain = this.viewHeight;
                this.viewWidthContain = (int) (this.viewHeight * ratio);
            } else {
                this.viewWidthContain = this.viewWidth;
                // Example: width 1080 and ratio 16:9 give (int)(1080 / 1.7777778) = 607.
                this.viewHeightContain = (int) (this.viewWidth / ratio);
            }
        }
        ((View) this.drawView).measure(
                MeasureSpec.makeMeasureSpec(this.viewWidthContain, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(this.viewHeightContain, MeasureSpec.EXACTLY)
        );
        // Sets this view's own measured size from the specs after the child has been measured at
        // an exact size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    // 手势处理
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every event, ACTION_DOWN included, keeps the rest of each gesture
        // coming to this view and to the detector.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /**
     * 用于调试
     */
    public void debugDraw(int type, float x, float y) {
        // Feeds a touch with the given type and coordinates straight to the child, bypassing
        // onTouchEvent and the gesture detector.
        this.drawView.dispatchTouch(type, x, y);
    }
}
