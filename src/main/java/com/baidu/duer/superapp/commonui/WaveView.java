/*
 * Draws a voice-status indicator: nine rounded bars centred in the view, flanked by two gradient
 * lines at the vertical centre, each animated differently per asrStatus. setAsrStatus goes through
 * resetAnimation, which restarts the clock in lastUpdateTime, resets bar colours and heights, sets
 * the listening phase and requests a frame. onDraw then sends each frame to the routine for the
 * current state. That routine derives elapsed time from lastUpdateTime, updates barHeights and
 * barColors, draws them and schedules the next frame. onSizeChanged must run before drawing, since
 * it computes the pixel geometry and paints, and setVolume feeds the target heights used by the
 * recognizing animation.
 */
package com.baidu.duer.superapp.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class WaveView extends View {

    /**
     * 整体高度默认值
     */
    public static final int DEFAULT_HEIGHT = 56;
    /**
     * 矩形默认宽度
     */
    public static final int DEFAULT_BAR_WIDTH = 8;
    /**
     * 矩形默认间距，首尾是左右线条的位置
     */
    public static final int DEFAULT_BAR_MARGIN = 16;
    /**
     * 左右两边直线的高度默认值
     */
    public static final int DEFAULT_LINE_COUNT = 2;
    public static final float DEFAULT_SPEED_SCALE = 0.5F;
    /**
     * Hex `#33EEFF`
     */
    public static final int COLOR_MID = -13373697;
    /**
     * Hex `#33CCFF`
     */
    public static final int COLOR_ACCENT = -13382401;
    /**
     * Hex `#3388FF`
     */
    public static final int COLOR_BASE = -13399809;
    /**
     * Hex `#FFFFFF`
     */
    public static final int COLOR_WHITE = -1;
    /**
     * Hex `#000000`
     */
    public static final int COLOR_BLACK = -16777216;
    /**
     * Hex `#FF8B00`
     */
    public static final int COLOR_ORANGE = -29952;
    /**
     * 录音时默认动画首次循环周期（矩形从低到高变化周期）
     */
    public static final int DEFAULT_PERIOD_1_IN_MILLIS = 680;
    /**
     * 录音时默认动画二次循环周期（矩形交替变化周期）
     */
    public static final int DEFAULT_PERIOD_2_IN_MILLIS = 4000;
    public static final int STYLE_DEFAULT_VALUE = 1;
    public static final int STYLE_ALTERNATE_VALUE = 2;
    /**
     * 默认麦克风录音时刻矩形变化速率值
     */
    public static final float DEFAULT_LISTENING_BAR_SPEED = 0.15F;
    /**
     * 默认思考时动画循环周期
     */
    public static final int DEFAULT_THINKING_PERIOD_IN_MILLIS = 1000;
    /**
     * 矩形(上)高度与控件高度的比例
     */
    public static final float[] HEIGHT_RATIOS_TOP = new float[]{1 / 7F, 1 / 7F, 2 / 7F, 3 / 7F, 5 / 7F, 3 / 7F, 2 / 7F,
            1 / 7F, 1 / 7F};
    /**
     * 矩形(中)高度与控件高度的比例
     */
    public static final float[] HEIGHT_RATIOS_MID = new float[]{1 / 7F, 1 / 7F, 3 / 14F, 9 / 28F, 7 / 14F, 9 / 28F,
            3 / 14F, 1 / 7F, 1 / 7F};
    /**
     * 识别状态，矩形高度与控件高度的比例
     */
    public static final float[] HEIGHT_RATIOS_RECOGNIZING = new float[]{3 / 7F, 2 / 7F, 4 / 7F, 3 / 7F, 7 / 7F,
            4 / 7F, 3 / 7F, 5 / 7F, 3 / 7F};
    /**
     * 思考状态，矩形高度与控件高度的比例
     */
    public static final float[] HEIGHT_RATIOS_THINKING = new float[]{3 / 7F, 2 / 7F, 3 / 14F, 1 / 7F, 1 / 7F, 1
            / 7F, 3 / 14F, 2 / 7F, 3 / 7F};
    /**
     * 矩形最小高度
     */
    public float minBarHeight;
    /**
     * 矩形(上)高度值，单位 px
     */
    public float[] topBarHeights;
    /**
     * 矩形(中)高度值，单位 px
     */
    public float[] midBarHeights;
    /**
     * 识别状态，矩形高度值，单位 px
     */
    public float[] recognizingBarHeights;
    /**
     * 根据录音音量实时变化的每个矩形的目标高度值
     */
    public float[] targetBarHeights;
    /**
     * 思考状态，矩形高度值，单位 px
     */
    public float[] thinkingBarHeights;
    /**
     * 中间矩形组每个矩形的实际高度值，单位 px
     */
    public float[] barHeights;
    /**
     * 识别时中间矩形组每个矩形的实际变化速度，单位 px/ms
     */
    public float listeningSpeedPerFrame;
    /**
     * 录音时(麦克风有输入)矩形变化速率值
     */
    public float listeningBarSpeed;
    /**
     * 中间矩形组矩形的动画方向，true 变高，false 变低
     */
    public boolean[] barGrowing;
    /**
     * 中间矩形组每个矩形的实际颜色
     */
    public int[] barColors;
    /**
     * 上次动画执行的时间戳，用于计算循环动画
     */
    public long lastUpdateTime;
    /**
     * 动画第一次上升循环阶段周期值
     */
    public int period1InMillis;
    /**
     * 动画第二次交替循环阶段周期值
     */
    public int period2InMillis;
    /**
     * 录音动画阶段，1 为上升阶段，2 为交替循环阶段
     */
    public int listeningPhase;
    /**
     * 思考状态的动画循环周期，默认 1 秒，控制颜色、高度与线条的变化。
     */
    public int thinkingPeriodInMillis;
    /**
     * 左边直线终点坐标
     */
    public float leftLineEndX;
    /**
     * 右边直线起点坐标
     */
    public float rightLineStartX;
    /**
     * 线条渐变色的起始、结束颜色值
     */
    public int gradientStartColor;
    public int gradientEndColor;
    /**
     * 当前状态，参考 {@link AsrStatus}
     */
    @AsrStatus.Status
    public int asrStatus;
    /**
     * 当前样式，见 {@link Style}
     */
    @Style.Styles
    public int waveStyle;
    /**
     * 两边直线高度
     */
    public float horizontalLineHeight;

    /**
     * 矩形宽度，单位 px
     */
    public float barWidth;
    /**
     * 矩形间距，单位 px
     */
    public float barMargin;
    /**
     * 两侧水平线y坐标
     */
    public float centerY;
    /**
     * 矩形画笔
     */
    public Paint barPaint;
    /**
     * 左侧水平线画笔
     */
    public Paint leftLinePaint;
    /**
     * 右侧水平线画笔
     */
    public Paint rightLinePaint;

    public WaveView(Context context) {
        super(context);

        initAttributes(null);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs);
    }

    public final void initAttributes(@Nullable AttributeSet attrs) {

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Starts idle, so onDraw draws nothing until setAsrStatus chooses another state.
        asrStatus = AsrStatus.STATUS_IDLE;
        waveStyle = Style.STYLE_DEFAULT;
        horizontalLineHeight = DEFAULT_LINE_COUNT;
        // Every bar array has nine slots, and all loops and fixed indices in the view rely on that
        // count.
        topBarHeights = new float[9];
        midBarHeights = new float[9];
        recognizingBarHeights = new float[9];
        targetBarHeights = new float[9];
        thinkingBarHeights = new float[9];
        barHeights = new float[9];
        barGrowing = new boolean[9];
        barColors = new int[9];
        period1InMillis = DEFAULT_PERIOD_1_IN_MILLIS;
        period2InMillis = DEFAULT_PERIOD_2_IN_MILLIS;
        thinkingPeriodInMillis = DEFAULT_THINKING_PERIOD_IN_MILLIS;
        barWidth = DEFAULT_BAR_WIDTH;
        barMargin = DEFAULT_BAR_MARGIN;
        listeningBarSpeed = DEFAULT_LISTENING_BAR_SPEED;
        // Evaluates to 0.15 because the height factor cancels; calculateBarSizes later replaces it
        // with a value scaled to the real height.
        listeningSpeedPerFrame = DEFAULT_LISTENING_BAR_SPEED * DEFAULT_HEIGHT / DEFAULT_HEIGHT;

        // With null attrs, as from the one-argument constructor, the XML block is skipped and the
        // defaults above stay. Dimensions read here arrive in px.
        TypedArray typedArray = (attrs == null) ? null : getContext().obtainStyledAttributes(attrs, R.styleable.WaveView);
        if (typedArray != null) {
            barWidth = typedArray.getDimension(R.styleable.WaveView_barWidth, barWidth);
            barMargin = typedArray.getDimension(R.styleable.WaveView_barMargin, barMargin);
            horizontalLineHeight = typedArray.getDimension(R.styleable.WaveView_horizontalLineHeight,
                    horizontalLineHeight);
            waveStyle = typedArray.getInteger(R.styleable.WaveView_waveStyle, Style.STYLE_DEFAULT);
            period1InMillis = typedArray.getInteger(R.styleable.WaveView_defaultPeriod1InMillis, period1InMillis);
            period2InMillis = typedArray.getInteger(R.styleable.WaveView_defaultPeriod2InMillis, period2InMillis);
            // Falls back to listeningSpeedPerFrame, which still holds 0.15 at this point, the same
            // as the default.
            listeningBarSpeed = typedArray.getFloat(R.styleable.WaveView_listeningBarSpeed, listeningSpeedPerFrame);
            thinkingPeriodInMillis = typedArray.getInteger(R.styleable.WaveView_thinkingPeriodInMillis, thinkingPeriodInMillis);
            typedArray.recycle();
        }
        // Runs after the XML read because it depends on the final waveStyle; the paints that use
        // these colours are built later, in onSizeChanged.
        updateGradientColors();
    }

    /**
     * The line shaders depend on centerY, leftLineEndX, rightLineStartX, the width and the
     * gradient colours, so this must run after onSizeChanged computes the geometry. Each gradient
     * runs from the view edge, in the start colour, to the bar group, in the end colour; CLAMP
     * holds the end colour beyond those points.
     */
    public final void initPaints() {
        barPaint = new Paint();
        barPaint.setAntiAlias(true);
        leftLinePaint = new Paint();
        leftLinePaint.setAntiAlias(true);
        rightLinePaint = new Paint();
        rightLinePaint.setAntiAlias(true);
        leftLinePaint.setShader(new LinearGradient(0, centerY, leftLineEndX, centerY, gradientStartColor,
                gradientEndColor, Shader.TileMode.CLAMP));
        rightLinePaint.setShader(new LinearGradient(getWidth(), centerY, rightLineStartX, centerY, gradientStartColor,
                gradientEndColor, Shader.TileMode.CLAMP));
    }

    /**
     * Sets the starting colours and heights for the current asrStatus; idle leaves both arrays
     * untouched. Listening starts every bar at 0, below minBarHeight, so drawBar hides them until
     * the phase-1 timeline raises them. Recognizing starts at the full recognizing heights with
     * every bar shrinking, and thinking starts every bar at minBarHeight.
     */
    public final void resetBarColors() {
        // 根据状态重新确定矩形颜色的默认值
        switch (asrStatus) {
            case AsrStatus.STATUS_RECOGNIZING:
            case AsrStatus.STATUS_LISTENING:
                // 中间矩形颜色为纯色 33EEFF
                barColors[8] = waveStyle == Style.STYLE_DEFAULT ? COLOR_ACCENT : COLOR_BASE;
                barColors[7] = COLOR_BASE;
                barColors[6] = COLOR_BASE;
                barColors[2] = COLOR_BASE;
                barColors[1] = COLOR_BASE;
                barColors[0] = waveStyle == Style.STYLE_DEFAULT ? COLOR_ACCENT : COLOR_BASE;
                barColors[5] = COLOR_MID;
                barColors[4] = COLOR_MID;
                barColors[3] = COLOR_MID;
                break;

            case AsrStatus.STATUS_THINKING:
                // 矩形颜色 3388FF
                barColors[8] = COLOR_BASE;
                barColors[7] = COLOR_BASE;
                barColors[6] = COLOR_BASE;
                barColors[2] = COLOR_BASE;
                barColors[1] = COLOR_BASE;
                barColors[0] = COLOR_BASE;
                // 中间矩形颜色为纯色 33EEFF
                barColors[5] = COLOR_MID;
                barColors[4] = COLOR_MID;
                barColors[3] = COLOR_MID;
                break;
            default:
                break;
        }
        // 根据状态重新确定矩形高度的初始值
        switch (asrStatus) {
            case AsrStatus.STATUS_LISTENING:
                for (int i = 0; i < barHeights.length; i++) {
                    barHeights[i] = 0F;
                }
                break;
            case AsrStatus.STATUS_RECOGNIZING:
                for (int i = 0; i < barHeights.length; i++) {
                    barHeights[i] = recognizingBarHeights[i];
                    // Marking every bar as shrinking makes the first recognizing frames move each
                    // bar down from its full height toward its target.
                    barGrowing[i] = false;
                }
                break;
            case AsrStatus.STATUS_THINKING:
                for (int i = 0; i < barHeights.length; i++) {
                    barHeights[i] = minBarHeight;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each non-idle frame ends with postInvalidate, which schedules the next frame and keeps the
     * animation running. Idle returns before that, so the loop stops and nothing is drawn until
     * resetAnimation invalidates again.
     */
    @Override
    public void onDraw(Canvas canvas) {
        switch (asrStatus) {
            case AsrStatus.STATUS_LISTENING:
                drawListening(canvas);
                break;
            case AsrStatus.STATUS_RECOGNIZING:
                drawRecognizing(canvas);
                break;
            case AsrStatus.STATUS_THINKING:
                drawThinking(canvas);
                break;
            case AsrStatus.STATUS_IDLE:
                return;
            default:
                break;
        }
        postInvalidate();
    }

    /**
     * Width is always the size offered by the parent, whatever its mode. Height is honoured only
     * for EXACTLY; otherwise it becomes DEFAULT_HEIGHT taken as raw px, so wrap_content gives 56
     * px.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 保证本view的宽度为parent提供的最大宽度
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 处理高度
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.EXACTLY) {
            // 默认高度
            height = DEFAULT_HEIGHT;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Order matters: centre and line endpoints first, then the pixel bar heights, then the paints
     * whose shaders use the endpoints, then the targets, which need minBarHeight. Example: width
     * 1080, barWidth 8 and barMargin 16 give a group width of 232, so leftLineEndX = 540 − 116 =
     * 424 and rightLineStartX = 656. getWidth()/2 and getHeight()/2 are integer divisions.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerY = getHeight() / 2;
        leftLineEndX = (getWidth() / 2) - (getTotalBarWidth() / 2);
        rightLineStartX = (getWidth() / 2) + (getTotalBarWidth() / 2);
        calculateBarSizes();
        initPaints();
        // Volume 0 sets every target to minBarHeight, so recognizing bars stay at the minimum
        // until setVolume supplies a level.
        updateTargetHeights(0);
    }

    public final void startListeningAnimation() {
        // Only the listening state gets a phase; in other states listeningPhase keeps its previous
        // value, and only the listening drawing reads it.
        if (asrStatus == AsrStatus.STATUS_LISTENING) {
            listeningPhase = 1;
        }
    }

    /**
     * 计算适配手机的控件各个参数
     */
    public final void calculateBarSizes() {
        // getHeight() / 7 is an integer division, so a 56 px view and a 60 px view both give 8.
        // The ratio products below are float, e.g. topBarHeights[4] = 56 × 5/7 = 40.
        minBarHeight = getHeight() / 7;
        for (int i = 0; i < topBarHeights.length; i++) {
            topBarHeights[i] = getHeight() * HEIGHT_RATIOS_TOP[i];
        }
        for (int i = 0; i < midBarHeights.length; i++) {
            midBarHeights[i] = getHeight() * HEIGHT_RATIOS_MID[i];
        }
        for (int i = 0; i < recognizingBarHeights.length; i++) {
            recognizingBarHeights[i] = getHeight() * HEIGHT_RATIOS_RECOGNIZING[i];
        }
        for (int i = 0; i < thinkingBarHeights.length; i++) {
            thinkingBarHeights[i] = getHeight() * HEIGHT_RATIOS_THINKING[i];
        }
        // Speed scales with height relative to the 56 px default: 0.15 at 56 px and 0.3 at 112 px,
        // so bars cross the same fraction of the view per ms.
        listeningSpeedPerFrame = listeningBarSpeed * getHeight() / DEFAULT_HEIGHT;
    }

    /**
     * The default style fades the lines in from transparent white at the edges, the other style
     * starts from opaque black, and both end in COLOR_BASE next to the bars. initPaints is what
     * builds these ints into shaders.
     */
    public final void updateGradientColors() {
        if (waveStyle == Style.STYLE_DEFAULT) {
            gradientStartColor = Color.argb(0, Color.red(COLOR_WHITE), Color.green(COLOR_WHITE),
                    Color.blue(COLOR_WHITE));
        } else {
            gradientStartColor = Color.argb(255, Color.red(COLOR_BLACK), Color.green(COLOR_BLACK),
                    Color.blue(COLOR_BLACK));
        }
        gradientEndColor = COLOR_BASE;
    }

    /**
     * 绘制麦克风录音的动画
     */
    public final void drawListening(Canvas canvas) {
        long currentTime = System.currentTimeMillis();
        // Advances the phase clock before drawing. Phase 1 runs once for period1InMillis, then
        // switches to phase 2 and restarts the clock. Phase 2 restarts the clock every
        // period2InMillis, so the helpers always see elapsed time below the current period.
        if (listeningPhase == 1 && (currentTime - lastUpdateTime) >= period1InMillis) {
            // 阶段1 - 矩形由下到上
            listeningPhase = 2;
            lastUpdateTime = currentTime;
            // 阶段2 - 重复交替动画
        } else if (listeningPhase == 2 && (currentTime - lastUpdateTime) >= period2InMillis) {
            lastUpdateTime = currentTime;
        }

        animateListeningBars(canvas, currentTime);

        drawListeningLines(canvas, currentTime);
    }

    /**
     * 绘制并设置中间矩形组动画
     */
    public final void animateListeningBars(Canvas canvas, long currentTime) {
        long timeDiff = currentTime - lastUpdateTime;
        // Phase 1 is a one-off entry timeline. At 20% bars 0 and 8 appear at minBarHeight, at 30%
        // bars 1 and 7; from 50% bars 2 and 6 grow from the minimum to their top height, from 60%
        // bars 3 and 5 do the same, and from 80% bar 4 rises from its mid to its top height. Bars
        // not yet reached still hold 0 and stay hidden.
        if (listeningPhase == 1) {
            // 动画执行的时长，按周期百分比算
            if (timeDiff >= period1InMillis * 0.2F && timeDiff < period1InMillis * 0.3F) {
                barHeights[0] = minBarHeight;
                barHeights[8] = minBarHeight;
            }
            if (timeDiff >= period1InMillis * 0.3F && timeDiff < period1InMillis * 0.5F) {
                barHeights[1] = minBarHeight;
                barHeights[7] = minBarHeight;
            }
            if (timeDiff >= period1InMillis * 0.5F && timeDiff < period1InMillis * 1F) {
                // The square root eases growth, fast then slow. Example with a 56 px view and a
                // 680 ms period: at 510 ms, progress is (510 − 340)/340 = 0.5 and its root is
                // 0.707, so bars 2 and 6 are 8 + (16 − 8) × 0.707 ≈ 13.7 px.
                barHeights[2] = barHeights[6] = lerp(minBarHeight, topBarHeights[2],
                        (float) Math.pow((timeDiff - period1InMillis * 0.5F) / (period1InMillis * 0.5F), 0.5F));
            }
            if (timeDiff >= period1InMillis * 0.6F && timeDiff < period1InMillis * 1F) {
                barHeights[3] = barHeights[5] = lerp(minBarHeight, topBarHeights[3],
                        (float) Math.pow((timeDiff - period1InMillis * 0.6F) / (period1InMillis * 0.4F), 0.5F));
            }
            if (timeDiff >= period1InMillis * 0.8F && timeDiff < period1InMillis * 1F) {
                barHeights[4] = lerp(midBarHeights[4], topBarHeights[4],
                        (float) Math.pow((timeDiff - period1InMillis * 0.8F) / (period1InMillis * 0.2F), 0.5F));
            }
        } else {
            // 前半周期由上到中，后半周期由中到上
            if (timeDiff < period2InMillis * 0.5F) {
                // Bars 0, 1, 7 and 8 are not touched in phase 2 and keep what phase 1 left them.
                // The inner five swing from top to mid over the first half of period2InMillis and
                // back over the second, each half eased by a square root.
                barHeights[2] = barHeights[6] = lerp(topBarHeights[2], midBarHeights[2],
                        (float) Math.pow(timeDiff * 1.0F / (period2InMillis * 0.5F), 0.5F));
                barHeights[3] = barHeights[5] = lerp(topBarHeights[3], midBarHeights[3],
                        (float) Math.pow(timeDiff * 1.0F / (period2InMillis * 0.5F), 0.5F));
                barHeights[4] = lerp(topBarHeights[4], midBarHeights[4],
                        (float) Math.pow(timeDiff * 1.0F / (period2InMillis * 0.5F), 0.5F));
            } else if (timeDiff >= period2InMillis * 0.5F && timeDiff < period2InMillis * 1F) {
                barHeights[2] = barHeights[6] = lerp(midBarHeights[2], topBarHeights[2],
                        (float) Math.pow((timeDiff - period2InMillis * 0.5F) / (period2InMillis * 0.5F), 0.5F));
                barHeights[3] = barHeights[5] = lerp(midBarHeights[3], topBarHeights[3],
                        (float) Math.pow((timeDiff - period2InMillis * 0.5F) / (period2InMillis * 0.5F), 0.5F));
                barHeights[4] = lerp(midBarHeights[4], topBarHeights[4],
                        (float) Math.pow((timeDiff - period2InMillis * 0.5F) / (period2InMillis * 0.5F), 0.5F));
            }
        }
        for (int i = 0; i < barHeights.length; i++) {
            drawBar(canvas, i);
        }
    }

    /**
     * 绘制左右线条
     */
    public final void drawListeningLines(Canvas canvas, long currentTime) {
        long timeDiff = currentTime - lastUpdateTime;
        // 线条宽度变化曲线与矩形宽度变化比例
        float factor = listeningPhase == 1 ? (float) Math.pow(timeDiff * 1.0F / period1InMillis, 0.5F) : 1.0F;
        // In phase 1 the lines grow from the outer edges toward the bars along the square-root
        // curve, reaching full length as the phase ends; afterwards factor is 1. The right line
        // mirrors leftLineEndX against the width, so both lines always have the same length.
        canvas.drawRect(new RectF(0, centerY - horizontalLineHeight / 2, leftLineEndX * factor,
                centerY + horizontalLineHeight / 2), leftLinePaint);
        canvas.drawRect(new RectF(getWidth() - (leftLineEndX * factor), centerY - horizontalLineHeight / 2,
                getWidth(), centerY + horizontalLineHeight / 2), rightLinePaint);
    }

    public final void drawRecognizing(Canvas canvas) {
        long currentTime = System.currentTimeMillis();
        animateRecognizingBars(canvas, currentTime);
        drawRecognizingLines(canvas, currentTime);
    }

    /**
     * 绘制并设置矩形识别中动画
     */
    public final void animateRecognizingBars(Canvas canvas, long currentTime) {
        // Uses frame-to-frame time: lastUpdateTime moves to now every frame, so the step is
        // elapsed ms × listeningSpeedPerFrame. It is then scaled by bar 0's target span over its
        // full span, so quieter input moves bars proportionally slower. Example: 56 px view,
        // volume 15, 16 ms frame gives 2.4 px; target[0] is 16, so the ratio is 8/16 and the step
        // is 1.2 px.
        float updateValue = (currentTime - lastUpdateTime) * listeningSpeedPerFrame;
        float maxProportion = targetBarHeights[0] - minBarHeight;
        float targetProportion = recognizingBarHeights[0] - minBarHeight;
        updateValue = updateValue * maxProportion / targetProportion;
        lastUpdateTime = currentTime;
        for (int i = 0; i < barHeights.length; i++) {
            if (barGrowing[i]) {
                barHeights[i] += updateValue;
            } else {
                barHeights[i] -= updateValue;
            }
            // Each bar bounces: hitting minBarHeight turns it upward, and reaching its target
            // turns it down. When a target drops below a bar's current height, the next frame
            // snaps the bar straight to the new target.
            if (barHeights[i] <= minBarHeight) {
                barHeights[i] = minBarHeight;
                barGrowing[i] = true;
            } else if (barHeights[i] >= targetBarHeights[i]) {
                barHeights[i] = targetBarHeights[i];
                barGrowing[i] = false;
            }
            drawBar(canvas, i);
        }
    }

    /**
     * 绘制左右线条
     */
    public final void drawRecognizingLines(Canvas canvas, long currentTime) {
        // In this state the lines stay static at full length; currentTime is not used.
        canvas.drawRect(new RectF(0, centerY - horizontalLineHeight / 2, leftLineEndX,
                centerY + horizontalLineHeight / 2), leftLinePaint);
        canvas.drawRect(new RectF(rightLineStartX, centerY - horizontalLineHeight / 2, getWidth(),
                centerY + horizontalLineHeight / 2), rightLinePaint);
    }

    /**
     * 绘制思考状态的UI
     */
    public final void drawThinking(Canvas canvas) {
        long currentTime = System.currentTimeMillis();
        // Restarts the clock once a full thinkingPeriodInMillis has passed, so the helpers see
        // elapsed time within one period and the cycle repeats.
        if ((currentTime - lastUpdateTime) >= thinkingPeriodInMillis) {
            lastUpdateTime = currentTime;
        }

        animateThinkingBars(canvas, currentTime);

        animateThinkingLines(canvas, currentTime);
    }

    /**
     * 绘制并设置中间矩形组动画
     */
    public final void animateThinkingBars(Canvas canvas, long currentTime) {
        // Runs a fixed timeline over one period. With 1000 ms: from 0 to 120 ms bars 2 and 6 rise
        // while colours shift; 160–240 ms bars 1 and 7 rise; 240–360 ms bars 0 and 8 rise; 360–720
        // ms nothing changes. Then 720–840 ms bars 1, 7, 2 and 6 fall, 760–1000 ms bars 0 and 8
        // fall, and 880–1000 ms bar 4 shifts back to the mid colour. Bars 3–5 keep minBarHeight
        // throughout.
        long timeDiff = currentTime - lastUpdateTime;
        float duration;
        if (timeDiff >= 0 && timeDiff < (int) (thinkingPeriodInMillis * 0.12)) {
            duration = (float) timeDiff / (thinkingPeriodInMillis * 0.12F);
            // [2,6] base to mid, [3,5] mid to accent, [4] mid to base
            barColors[2] = barColors[6] = blendColor(COLOR_BASE, COLOR_MID, duration);
            barColors[3] = barColors[5] = blendColor(COLOR_MID, COLOR_ACCENT, duration);
            barColors[4] = blendColor(COLOR_MID, COLOR_BASE, duration);
            // Example with a 56 px view and a 1000 ms period: at 60 ms duration is 0.5, so bars 2
            // and 6 are 8 + (12 − 8) × 0.5 = 10 px.
            barHeights[2] = barHeights[6] = lerp(
                    minBarHeight, thinkingBarHeights[2], duration);
        }
        if (timeDiff >= (int) (thinkingPeriodInMillis * 0.12)
                && timeDiff < (int) (thinkingPeriodInMillis * 0.24)) {
            duration = (timeDiff - thinkingPeriodInMillis * 0.12F) / (int) (thinkingPeriodInMillis * 0.12);
            // [2,6] mid to accent, [3,5] accent to base
            barColors[2] = barColors[6] = blendColor(COLOR_MID, COLOR_ACCENT, duration);
            barColors[3] = barColors[5] = blendColor(COLOR_ACCENT, COLOR_BASE, duration);
            // Pinning the full height here means bars 2 and 6 reach it even when the previous
            // window's last frame stopped short of duration 1.
            barHeights[2] = barHeights[6] = thinkingBarHeights[2];
        }
        if (timeDiff >= (int) (thinkingPeriodInMillis * 0.16)
                && timeDiff < (int) (thinkingPeriodInMillis * 0.24)) {
            duration = (timeDiff - thinkingPeriodInMillis * 0.16F) / (thinkingPeriodInMillis * 0.08F);
            // [1,7] base to mid
            barColors[1] = barColors[7] = blendColor(COLOR_BASE, COLOR_MID, duration);
            barHeights[1] = barHeights[7] = lerp(
                    minBarHeight, thinkingBarHeights[1], duration);
        }
        if (timeDiff >= (int) (thinkingPeriodInMillis * 0.24)
                && timeDiff < (int) (thinkingPeriodInMillis * 0.36)) {
            duration = (timeDiff - thinkingPeriodInMillis * 0.24F) / (thinkingPeriodInMillis * 0.12F);
            // [0,8] base to mid, [1,7] mid to accent, [2,6] accent to base
            barColors[0] = barColors[8] = blendColor(COLOR_BASE, COLOR_MID, duration);
            barColors[1] = barColors[7] = blendColor(COLOR_MID, COLOR_ACCENT, duration);
            barColors[2] = barColors[6] = blendColor(COLOR_ACCENT, COLOR_BASE, duration);
            barHeights[0] = barHeights[8] = lerp(
                    minBarHeight, thinkingBarHeights[0], duration);
        }
        if (timeDiff >= (int) (thinkingPeriodInMillis * 0.72)
                && timeDiff < (int) (thinkingPeriodInMillis * 0.84)) {
            duration = (timeDiff - thinkingPeriodInMillis * 0.72F) / (thinkingPeriodInMillis * 0.12F);
            // [1,7] accent to base
            barColors[1] = barColors[7] = blendColor(COLOR_ACCENT, COLOR_BASE, duration);
            barHeights[1] = barHeights[7] = lerp(
                    thinkingBarHeights[1], minBarHeight, duration);
            barHeights[2] = barHeights[6] = lerp(
                    thinkingBarHeights[2], minBarHeight, duration);
        }
        if (timeDiff >= (int) (thinkingPeriodInMillis * 0.76)
                && timeDiff < (int) (thinkingPeriodInMillis * 1.0)) {
            duration = (timeDiff - thinkingPeriodInMillis * 0.76F) / (thinkingPeriodInMillis * 0.24F);
            // [0,8] mid to base
            barColors[0] = barColors[8] = blendColor(COLOR_MID, COLOR_BASE, duration);
            barHeights[0] = barHeights[8] = lerp(
                    thinkingBarHeights[0], minBarHeight, duration);
        }
        if (timeDiff >= (int) (thinkingPeriodInMillis * 0.88)
                && timeDiff < (int) (thinkingPeriodInMillis * 1.0)) {
            duration = (timeDiff - thinkingPeriodInMillis * 0.88F) / (thinkingPeriodInMillis * 0.12F);
            // [4] base to mid
            barColors[4] = blendColor(COLOR_BASE, COLOR_MID, duration);
        }
        for (int i = 0; i < barColors.length; i++) {
            drawBar(canvas, i);
        }
    }

    /**
     * 绘制思考状态左右线条动画过渡
     */
    public final void animateThinkingLines(Canvas canvas, long currentTime) {
        long timeDiff = currentTime - lastUpdateTime;
        float leftStartX = leftLineEndX;
        float rightStartX = rightLineStartX;
        float leftEndX;
        float rightEndX;
        // From 36% to 72% of the period both lines grow outward from the bar group to the edges;
        // from 72% to the end their inner ends retract toward the edges. Example: leftLineEndX
        // 424, 1000 ms period, 540 ms elapsed gives factor 0.5, so the left line spans 212 to 424.
        if (timeDiff >= thinkingPeriodInMillis * 0.36F && timeDiff < thinkingPeriodInMillis * 0.72F) {
            // 左线向左收起起点，右线向右延伸终点
            float factor = (timeDiff - thinkingPeriodInMillis * 0.36F) / (thinkingPeriodInMillis * 0.36F);
            rightEndX = (getWidth() - rightStartX) * factor + rightStartX;
            leftEndX = leftStartX;
            leftStartX -= factor * leftStartX;
        } else if (timeDiff >= thinkingPeriodInMillis * 0.72F && timeDiff < thinkingPeriodInMillis * 1F) {
            // 左线终点与右线起点向两侧收回
            float factor = (timeDiff - thinkingPeriodInMillis * 0.72F) / (thinkingPeriodInMillis * 0.28F);
            leftStartX = 0;
            rightEndX = getWidth();
            leftEndX = leftLineEndX - leftLineEndX * factor;
            rightStartX = rightLineStartX + (getWidth() - rightLineStartX) * factor;
        } else {
            // During the first 36% of the period both rectangles get zero width, so no lines show.
            leftEndX = leftStartX;
            rightEndX = rightStartX;
        }

        canvas.drawRect(new RectF(leftStartX, centerY - horizontalLineHeight / 2, leftEndX,
                centerY + horizontalLineHeight / 2), leftLinePaint);
        canvas.drawRect(new RectF(rightStartX, centerY - horizontalLineHeight / 2, rightEndX,
                centerY + horizontalLineHeight / 2), rightLinePaint);
    }

    /**
     * Bars below minBarHeight are skipped, which is how bars at height 0 stay hidden. Bar i starts
     * after i + 1 margins and i widths from leftLineEndX: with 424, 16 and 8, bar 0 starts at 440
     * and bar 8 ends at 640, one margin before rightLineStartX at 656. A radius of half the width
     * rounds each bar's ends.
     */
    public final void drawBar(Canvas canvas, int index) {
        if (barHeights[index] < minBarHeight) {
            return;
        }
        float startX = leftLineEndX + (index + 1) * barMargin + index * barWidth;
        float startY = centerY - (barHeights[index] / 2);
        float endY = startY + barHeights[index];
        RectF rectF = new RectF(startX, startY, startX + barWidth, endY);
        barPaint.setColor(barColors[index]);
        float radius = barWidth / 2;
        canvas.drawRoundRect(rectF, radius, radius, barPaint);
    }

    private float getTotalBarWidth() {
        // Nine bars and ten gaps, counting the gaps between the outer bars and the lines.
        return 9 * barWidth + 10 * barMargin;
    }

    /**
     * 更新矩形的目标高度
     *
     * @param volumeLevel 当前录音音量，范围0-30
     */
    public final void updateTargetHeights(int volumeLevel) {
        // Maps volume linearly from minBarHeight at 0 to the full recognizing height at 30,
        // clamping outside that range. Level 15 gives 8 + (24 − 8) × 0.5 = 16 px for bar 0 in a 56
        // px view.
        for (int i = 0; i < targetBarHeights.length; i++) {
            if (volumeLevel <= 0) {
                targetBarHeights[i] = minBarHeight;
            } else if (volumeLevel >= 30) {
                targetBarHeights[i] = recognizingBarHeights[i];
            } else {
                targetBarHeights[i] = lerp(minBarHeight, recognizingBarHeights[i], volumeLevel * 1.0F / 30F);
            }
        }
    }

    public final float lerp(float minHeight, float height, float lerpValue) {
        // Nothing is clamped, so a lerpValue outside 0..1 extrapolates past either end.
        return minHeight + (height - minHeight) * lerpValue;
    }

    /**
     * Interpolates each ARGB channel separately and truncates toward zero; ratio 0 returns
     * color1's channels and ratio 1 returns color2's.
     */
    public final int blendColor(int color1, int color2, float ratio) {
        int alpha1 = Color.alpha(color1);
        int alpha2 = Color.alpha(color2);
        int r1 = Color.red(color1);
        int r2 = Color.red(color2);
        int g1 = Color.green(color1);
        int g2 = Color.green(color2);
        int b1 = Color.blue(color1);
        int b2 = Color.blue(color2);
        return Color.argb((int) (alpha1 + (alpha2 - alpha1) * ratio),
                (int) (r1 + (r2 - r1) * ratio),
                (int) (g1 + (g2 - g1) * ratio),
                (int) (b1 + (b2 - b1) * ratio));
    }

    /**
     * 动画状态定义
     */
    public static final class AsrStatus {
        /**
         * 空闲状态
         */
        public static final int STATUS_IDLE = 0;
        /**
         * 录音中
         */
        public static final int STATUS_LISTENING = 1;
        /**
         * 识别中
         */
        public static final int STATUS_RECOGNIZING = 2;
        /**
         * 思考中
         */
        public static final int STATUS_THINKING = 3;

        @IntDef({
                STATUS_LISTENING,
                STATUS_RECOGNIZING,
                STATUS_THINKING,
                STATUS_IDLE,
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface Status {
        }
    }

    /**
     * 波形样式
     */
    public static final class Style {
        public static final int STYLE_DEFAULT = 0;
        public static final int STYLE_ALTERNATE = 1;

        @IntDef({
                STYLE_DEFAULT,
                STYLE_ALTERNATE,
        })
        @Retention(RetentionPolicy.SOURCE)
        public @interface Styles {
        }
    }

    /**
     * 设置中间矩形组每个矩形的间距
     */
    public void setBarMargin(float barMargin) {
        // The value is only stored. drawBar uses it on the next frame, while leftLineEndX,
        // rightLineStartX and the shaders pick it up only when onSizeChanged runs again.
        this.barMargin = barMargin;
    }

    /**
     * 设置矩形宽度
     */
    public void setBarWidth(float barWidth) {
        // Takes effect on the same schedule as setBarMargin.
        this.barWidth = barWidth;
    }

    /**
     * 设置两边直线高度
     */
    public void setHorizontalLineHeight(float horizontalLineHeight) {
        // Read on every line draw, so it applies from the next frame.
        this.horizontalLineHeight = horizontalLineHeight;
    }

    /**
     * 设置当前音量。
     *
     * @param volumeLevel 当前音量，范围0-30，0为静音。
     */
    public void setVolume(int volumeLevel) {
        // A level of 0 is ignored instead of lowering the targets, so bars keep following the last
        // non-zero level. Negative levels still pass through and drop the targets to minBarHeight.
        if (0 == volumeLevel) {
            return;
        }
        updateTargetHeights(volumeLevel);
    }

    /**
     * 设置当前状态
     *
     * @param asrStatus 当前状态
     */
    public void setAsrStatus(@AsrStatus.Status int asrStatus) {
        // Every call restarts the state's animation from its beginning, even when the status is
        // unchanged.
        this.asrStatus = asrStatus;
        resetAnimation();
    }

    /**
     * 设置当前样式
     */
    public void setStyle(@Style.Styles int waveStyle) {
        this.waveStyle = waveStyle;
        // Updates the gradient colour ints; initPaints, run from onSizeChanged, is what builds
        // them into the line shaders.
        updateGradientColors();
    }

    /**
     * 还原动画，重新开始对应状态动画。
     */
    public final void resetAnimation() {
        // Resetting the clock restarts every timeline at zero elapsed time. The postInvalidate
        // below is what restarts drawing after idle, where onDraw stopped scheduling frames.
        lastUpdateTime = System.currentTimeMillis();
        resetBarColors();
        // 录音状态进入阶段1
        startListeningAnimation();
        postInvalidate();
    }

}
