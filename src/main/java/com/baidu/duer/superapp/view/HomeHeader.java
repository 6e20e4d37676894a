/*
 * Draws a pull-down header for a refresh layout: a filled tab shape hangs below the status-bar
 * area and widens as the user pulls, and it shows either a device-list icon or a state-dependent
 * prompt text. The refresh layout reports drag and state changes through onMoving, onStateChanged
 * and onReleased, which store pullOffset, refreshState and the scroll position and then request a
 * redraw. dispatchDraw reads that shared state and passes it through getPullLimit, buildPath and
 * drawContent. A sibling AppBarAlphaLayout reports collapse progress, which fades and shifts the
 * icon. Releasing past a threshold, or tapping the icon, notifies the HomeStateMonitor to open the
 * device list.
 */
package com.baidu.duer.superapp.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.duer.superapp.R;
import com.baidu.duer.superapp.core.statistics.HomeStatistics;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import app.util5.DensityUtils2;

public class HomeHeader extends SimpleComponent implements RefreshHeader, AppBarAlphaLayout.OffsetListener {


    /**
     * Taken from the system display metrics once, when the class loads, so every dp() result uses
     * the screen density rather than the view's own resources.
     */
    public static final float density = Resources.getSystem().getDisplayMetrics().density;

    /**
     * Distance from an endpoint to its control point, as a fraction of the radius, for a cubic
     * curve that approximates a quarter circle; buildPath scales it by arcRadius.
     */
    public static final float BEZIER_KAPPA = 0.551915024494f;

    /**
     * Rounds to the nearest pixel; at density 3, dp(42) is (int)(126 + 0.5) = 126.
     */
    public static int dp(int dp) {
        return (int) (dp * density + 0.5f);
    }

    public int viewWidth;
    public int centerX;
    public int releaseThreshold;

    /**
     * Last drag distance from onMoving; it drives the release decision, the release-text choice
     * and the extra width in getTopMoveDownDistanceZoom.
     */
    public int pullOffset;
    /**
     * 小圆半径
     */
    public final int smallSize = dp(4);
    /**
     * 头部高度
     */
    public final int headerHeight = dp(42);
    /**
     * 拉伸时两端圆的半径
     */
    public final int radius = (headerHeight - smallSize) >> 1;
    /**
     * 总的头顶圆的半径
     */
    public final int arcRadius = radius;
    /**
     * 三个圆弧的边距
     */
    public final int arcInset = smallSize;
    /**
     * 贝塞尔曲线控制点的偏移
     */
    public final float controlOffset = arcRadius * BEZIER_KAPPA;

    public final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final AllDevicesListDarawable devicesDrawable;
    /**
     * 显示在中间的图标的y坐标
     */
    public final int iconY;
    /**
     * 圆弧半径的一半
     */
    public final int halfRadius = arcRadius >> 1;
    /**
     * Reused by buildPath on every frame, so the Path returned there is shared and is overwritten
     * by the next call.
     */
    public final Path clipPath = new Path();
    /**
     * 绘制的刷新文字的基线位置
     */
    public final int textBaseline;

    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final String refreshText;
    public final String refreshingText;
    public final String refreshedText;
    public final String upRefreshText;
    public final String downDropInText;
    public final String upDropInText;

    /**
     * When false, every release counts as entering the device list and the refresh texts are never
     * shown.
     */
    public boolean supportRefreshModule = false;

    public final Bitmap arrowBitmap;

    public RefreshLayout refreshLayout;
    public HomeStateMonitor stateMonitor;
    /**
     * Horizontal shift of the curve, from -contentWidth when the bar is collapsed to 0 when it is
     * open; calcCurveWidth adds it to the curve width.
     */
    public int alphaOffset;
    /**
     * Set as a side effect of drawing in the ReleaseToRefresh state, then read when drawing the
     * later Refreshing and RefreshFinish states to keep the release text showing.
     */
    public boolean readyToRefresh;
    public RefreshState refreshState = RefreshState.None;
    /**
     * A one-shot flag: when a release has already opened the device list it is false, so the next
     * refresh callback is swallowed and the flag goes back to true.
     */
    public boolean pendingRefresh;
    /**
     * True from an ACTION_DOWN inside the icon bounds until the finger moves outside them; while
     * true, this view intercepts and consumes the gesture.
     */
    public boolean touchOnIcon;

    public interface HomeStateMonitor {

        void onRefresh(RefreshLayout refreshLayout);

        void onDeviceListOpen(boolean fromClick);

        void onBarStateChanged(boolean expand);
    }


    public HomeHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HomeHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Context ctx = getContext();
        backgroundPaint.setColor(0xFFDDE3F4);
        devicesDrawable = new AllDevicesListDarawable(ctx);
        setMinimumHeight(getRefreshHeight());
        textPaint.setTextSize(dp(14));
        textPaint.setColor(0xFF191D25);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Centres the icon vertically in the header: at density 3, with a 60px-high icon, iconY is
        // (126 - 60) >> 1 = 33.
        iconY = (headerHeight - devicesDrawable.getIntrinsicHeight()) >> 1;
        // ascent is negative, so subtracting half of (descent + ascent) moves the baseline down
        // enough to centre the glyphs on the header's midline.
        textBaseline = (int) ((headerHeight >> 1) - (textPaint.descent() + textPaint.ascent()) / 2);
        // 左侧预留（圆弧半径+图标高度）的位置
        int paddingLeft = arcRadius + devicesDrawable.getIntrinsicHeight();
        // The top padding equals the status bar height, and dispatchDraw uses it as the y where
        // the tab shape starts.
        setPadding(paddingLeft, DensityUtils2.getStatusBarHeight(ctx), 0, 0);

        Resources res = ctx.getResources();
        refreshText = res.getString(R.string.app_home_header_refresh);
        refreshingText = res.getString(R.string.app_home_header_refreshing);
        refreshedText = res.getString(R.string.app_home_header_refreshed);
        upRefreshText = res.getString(R.string.app_home_header_up_refresh);
        downDropInText = res.getString(R.string.app_home_header_down_drop_in);
        upDropInText = res.getString(R.string.app_home_header_up_drop_in);

        // Passes the bitmap's own width as its source density, so the decoded width is scaled
        // toward the screen's dpi value.
        arrowBitmap = decodeBitmap(getResources(), R.mipmap.app_home_pull_down, DensityUtils2.getDensityDpi(ctx));
        pendingRefresh = true;
        alphaOffset = 0;
        readyToRefresh = false;
        touchOnIcon = false;
    }

    /**
     * One tenth of the screen height, rounded: on a 2400px-tall screen it returns 240, which
     * becomes the minimum height.
     */
    private int getRefreshHeight() {
        return (int) (1.0f * Resources.getSystem().getDisplayMetrics().heightPixels / 10 + 0.5f);
    }

    /**
     * Called with open true when the bar is expanded: the icon is disabled and alphaOffset is
     * reset to 0; when the bar is collapsed, the curve is pulled in by the icon's full content
     * width.
     */
    @Override
    public void onStateChanged(AppBarAlphaLayout layout, boolean open) {
        // 图标是否需要显示
        if (devicesDrawable.setEnabledState(!open)) {
            postInvalidateOnAnimation();
        }
        if (stateMonitor != null) {
            stateMonitor.onBarStateChanged(open);
        }

        if (open) {
            alphaOffset = 0;
        } else {
            alphaOffset = -devicesDrawable.getContentWidth();
        }
    }

    /**
     * offset runs from -1 (collapsed) to 0 (open); at -0.5 the icon alpha is (int)(0.5 * 255) =
     * 127 and alphaOffset is half the content width, negative.
     */
    @Override
    public void onOffsetChanged(AppBarAlphaLayout layout, float offset, int halfOffset, int maxOffset) {
        alphaOffset = (int) (offset * devicesDrawable.getContentWidth());
        devicesDrawable.setAlpha((int) ((1 + offset) * 255));
        // 图标是否需要显示
        if (devicesDrawable.setEnabledState(false)) {
            if (stateMonitor != null) {
                stateMonitor.onBarStateChanged(true);
            }
        }
        // 需要重绘
        postInvalidateOnAnimation();
    }

    public final void drawText(Canvas canvas, String text, int height) {
        canvas.drawText(text, centerX, height + textBaseline, textPaint);
    }

    /**
     * 绘制刷新的文字和图标
     */
    public final void drawContent(Canvas canvas, int curveWidth, int height, boolean showIcon) {
        // When showIcon is true the curve spans the whole width, so a prompt text replaces the
        // icon; in the other pull-down case the icon is still drawn.
        switch (refreshState) {
            case PullDownToRefresh:
                if (!showIcon) {
                    drawIcon(canvas, curveWidth, height);
                } else {
                    if (supportRefreshModule) {
                        drawText(canvas, refreshText, height);
                    } else {
                        drawText(canvas, downDropInText, height);
                    }
                }
                break;
            case ReleaseToRefresh:
                if (supportRefreshModule) {
                    // Crossing releaseThreshold switches the prompt from refresh to entering the
                    // device list, and the result is remembered in readyToRefresh.
                    if (pullOffset >= releaseThreshold) {
                        readyToRefresh = true;
                        drawText(canvas, upDropInText, height);
                    } else {
                        readyToRefresh = false;
                        drawText(canvas, upRefreshText, height);
                    }
                } else {
                    drawText(canvas, upDropInText, height);
                }
                break;
            // After a release, the text chosen during ReleaseToRefresh stays on screen; with
            // refresh unsupported nothing is drawn here.
            case RefreshReleased:
                // fall through
            case Refreshing:
                if (supportRefreshModule) {
                    if (readyToRefresh) {
                        drawText(canvas, upDropInText, height);
                    } else {
                        drawText(canvas, refreshingText, height);
                    }
                }
                break;
            case RefreshFinish:
                if (supportRefreshModule) {
                    if (readyToRefresh) {
                        drawText(canvas, upDropInText, height);
                    } else {
                        drawText(canvas, refreshedText, height);
                    }
                }
                break;
            // When idle, or in any state not listed, the icon is drawn.
            case None:
            default:
                drawIcon(canvas, curveWidth, height);
                break;
        }
    }

    /**
     * 绘制中间的图标
     */
    public final void drawIcon(Canvas canvas, int curveWidth, int height) {
        // While the drawable is active, the icon sits at a fixed spot near the left arc; otherwise
        // it is centred on the stretched part of the curve.
        final int iconX;
        if (devicesDrawable.isActive()) {
            iconX = arcRadius - halfRadius;
        } else {
            // For example, with arcRadius 57, curveWidth 200 and an icon 60 wide, iconX = 57 + 100
            // - 30 = 127.
            iconX = arcRadius + (curveWidth >> 1) - (devicesDrawable.getIntrinsicWidth() >> 1);
        }
        devicesDrawable.drawAt(canvas, iconX, height + iconY);
    }

    /**
     * Decodes twice: the first pass reads only the bounds (outWidth), and the second decodes the
     * pixels with the density ratio derived from them.
     */
    public Bitmap decodeBitmap(Resources res, @DrawableRes int id, int targetDensity) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, id, options);

        options.inTargetDensity = targetDensity;
        options.inDensity = options.outWidth;

        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, id, options);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.centerX = this.viewWidth >> 1;
        // A release counts as entering the device list once the pull reaches a fifth of the view
        // height, for example 80px for a 400px view.
        this.releaseThreshold = (int) (h / 5f);
    }

    /**
     * 绘制刷新头
     */
    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // scrollY is -offset while dragging, so the rectangle runs from above the top edge down to
        // the status-bar line and fills the area revealed by the pull.
        int height = getPaddingTop(); // 头部固定高度
        canvas.drawRect(0, getScrollY(), getRight(), height, backgroundPaint);

        // 视图上可以显示出来的曲线部分的宽度
        int curveWidth = getPullLimit();

        Path path = buildPath(curveWidth, height);
        canvas.drawPath(path, backgroundPaint);
        // The icon gives way to text and the down arrow once the curve plus both end arcs fill the
        // view width.
        boolean showIcon = arcRadius * 2 + curveWidth >= viewWidth;
        // The arrow's bottom edge is placed at the header's bottom, headerHeight below the
        // status-bar line.
        if (showIcon) {
            //绘制向下箭头
            canvas.drawBitmap(arrowBitmap, 0, -arrowBitmap.getHeight() + headerHeight + height, null);
        }
        // Clipping to the tab shape keeps the icon or text inside it; save/restore keeps the clip
        // from reaching later drawing.
        canvas.save();
        canvas.clipPath(path);
        drawContent(canvas, curveWidth, height, showIcon);
        canvas.restore();
    }

    /**
     * Finds the layout lazily from the parent and caches it; it stays null if the parent is not a
     * RefreshLayout.
     */
    public RefreshLayout getRefreshLayout() {
        if (refreshLayout == null) {
            ViewParent parent = getParent();
            if (parent instanceof RefreshLayout) {
                refreshLayout = (RefreshLayout) parent;
            }
        }
        return refreshLayout;
    }

    /**
     * 可显示曲线宽度
     */
    public final int getPullLimit() {
        // The curve can grow at most to the view width less the two end radii.
        int width = this.viewWidth - arcRadius * 2;
        if (refreshState == RefreshState.PullDownToRefresh
                || refreshState == RefreshState.None
                || refreshState == RefreshState.PullDownCanceled) {
            int topDistanceZoom = getTopMoveDownDistanceZoom();
            // While idle or pulling down, the curve is capped at the icon's measured width plus
            // the bounce term, so it stays compact until the pull is large.
            width = Math.min(devicesDrawable.measureWidth(false) - (halfRadius << 1) + topDistanceZoom, width);
        }
        return width;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        if (parent != null) {
            // Searches the parent's subtree for the app bar and registers this header for its
            // offset and state callbacks.
            AppBarAlphaLayout appBarAlphaLayout = ((ViewGroup) parent).findViewById(R.id.app_bar_alpha_layout);
            if (appBarAlphaLayout != null) {
                appBarAlphaLayout.setListener(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Bounds are those last set on the drawable when it was drawn, so hit testing follows
            // the icon's current position.
            touchOnIcon = devicesDrawable.getBounds().contains((int) event.getX(), (int) event.getY());
        }
        // Once the down lands on the icon, the whole gesture is taken from the refresh layout so
        // it does not start a drag.
        return touchOnIcon || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            // A click needs both the down and the up inside the icon, with no move outside in
            // between.
            case MotionEvent.ACTION_UP:
                if (touchOnIcon) {
                    if (devicesDrawable.getBounds().contains((int) event.getX(), (int) event.getY())) {
                        onClickEntrance();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touchOnIcon && !devicesDrawable.getBounds().contains((int) event.getX(), (int) event.getY())) {
                    touchOnIcon = false;
                }
                break;
            default:
                break;
        }
        return touchOnIcon || super.onTouchEvent(event);
    }

    /**
     * 构造头部控件绘制路径
     *
     * @param curveWidth 弧度中间部分的宽度，不含半径
     * @param height     距离顶部的高度
     */
    public final Path buildPath(int curveWidth, int height) {
        // The shape starts at the left edge on the status-bar line. It goes down, turns right
        // through a quarter arc and runs across the curve width, then climbs through a second
        // quarter arc and the inset. A third quarter arc brings it back to the starting height.
        // Total width is 3 * arcRadius plus calcCurveWidth.
        clipPath.reset();
        clipPath.moveTo(0, height);
        //移动到左侧半径部分
        clipPath.rLineTo(0, arcRadius + arcInset);
        //绘制左侧半径部分
        clipPath.rCubicTo(0, controlOffset, arcRadius - controlOffset, arcRadius, arcRadius, arcRadius);
        //移动到拉伸部分
        clipPath.rLineTo(calcCurveWidth(curveWidth), 0);
        //绘制右侧半径部分,向上路径
        clipPath.rCubicTo(controlOffset, 0, arcRadius, -(arcRadius - controlOffset), arcRadius, -arcRadius);
        //移动到第三个路径的起点
        clipPath.rLineTo(0, -arcInset);
        //绘制右侧半径部分
        clipPath.rCubicTo(0, -controlOffset, arcRadius - controlOffset, -arcRadius, arcRadius, -arcRadius);
        // The path already ends at the starting y, so closing adds the straight top edge back to
        // the start.
        clipPath.close();
        return clipPath;
    }

    /**
     * 弧度部分宽度
     */
    public final int calcCurveWidth(int curveWidth) {
        // The lower bound keeps the curve at least as wide as the icon height less 2 * halfRadius,
        // even when a negative alphaOffset would shrink it further.
        return Math.max(curveWidth + alphaOffset, devicesDrawable.getIntrinsicHeight() - (halfRadius << 1));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // The header stays fixed behind the content, which slides down to reveal it.
        return SpinnerStyle.FixedBehind;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Stored unconditionally; a redraw is requested only when the state actually changes.
        refreshState = newState;
        if (oldState != newState) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        pullOffset = offset;
        // A negative scrollY shifts the drawing down with the pull, and dispatchDraw reads it back
        // through getScrollY.
        setScrollY(-offset); //这里设置scrollY,在dispatchDraw方法中获取
        postInvalidateOnAnimation();
    }

    @Override
    public void onReleased(@NonNull RefreshLayout layout, int height, int maxDragHeight) {
        super.onReleased(layout, height, maxDragHeight);
        // Past the threshold, or whenever refresh is unsupported, the release opens the device
        // list. The refresh is finished after 800ms, marked successful with no-more-data false,
        // and pendingRefresh is cleared so the refresh callback is skipped.
        if (pullOffset >= releaseThreshold) {
            pendingRefresh = false;
            refreshLayout.finishRefresh(800, true, Boolean.FALSE);
            onPullDownEnter();
        } else if (!supportRefreshModule) {
            pendingRefresh = false;
            refreshLayout.finishRefresh(800, true, Boolean.FALSE);
            onPullDownEnter();
        } else {
            // A short pull while refresh is supported leaves the refresh callback free to do a
            // real refresh.
            pendingRefresh = true;
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        super.onInitialized(kernel, height, maxDragHeight);
        refreshLayout = kernel.getRefreshLayout();
        // Auto load-more is turned off, and the refresh listener goes through onRefreshCallback so
        // that a pull-to-enter release can suppress it.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefreshCallback);
    }

    private void onRefreshCallback(RefreshLayout refreshLayout) {
        // The hook and the monitor run only for a real refresh; otherwise this call only rearms
        // the flag for next time.
        if (pendingRefresh) {
            onRefreshAttached(refreshLayout);
            if (stateMonitor != null) {
                stateMonitor.onRefresh(refreshLayout);
            }
        } else {
            pendingRefresh = true;
        }
    }

    /**
     * 在此处可以加载数据
     */
    public void onRefreshAttached(@NonNull RefreshLayout refreshLayout) {

    }

    /**
     * 点击显示设备列表
     */
    public final void onClickEntrance() {
        // Nothing is opened or reported when no monitor is set.
        if (stateMonitor != null) {
            stateMonitor.onDeviceListOpen(true);
            HomeStatistics.reportHomePageAction(
                    "EnterDeviceList",
                    "ClickEntrance");
        }
    }

    /**
     * Same path as a click, but opens the list with fromClick false and reports the pull-down
     * source.
     */
    public final void onPullDownEnter() {
        if (stateMonitor != null) {
            stateMonitor.onDeviceListOpen(false);
            HomeStatistics.reportHomePageAction(
                    "EnterDeviceList",
                    "PullDown");
        }
    }

    /**
     * 是否支持刷新
     */
    public void setSupportRefreshModule(boolean supportRefreshModule) {
        this.supportRefreshModule = supportRefreshModule;
    }

    /**
     * 获取回弹偏移量
     */
    private int getTopMoveDownDistanceZoom() {
        int v = 0;
        // Beyond smallSize the pull adds 32 times the offset (pullOffset << 5), so the curve soon
        // reaches the view-width cap in getPullLimit; a smaller pull above 5px adds half of it.
        if (pullOffset > smallSize) {
            v = pullOffset << 5;
        } else if (pullOffset > 5) {
            v = pullOffset >> 1;
        }
        return v;
    }

    public void setHomeStateMonitor(HomeStateMonitor callback) {
        stateMonitor = callback;
    }
}
