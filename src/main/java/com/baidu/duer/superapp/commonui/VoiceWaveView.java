/*
 * A SurfaceView that animates a voice-level wave strip along its bottom edge from its own drawing
 * thread. The thread loops while running: it locks the canvas, clears it or fills it with the
 * background colour, draws according to the current WaveState, posts the frame, then sleeps
 * waveSensibility milliseconds. Each wave is a bell curve traced through a sorted list of Gaussian
 * samples: x comes from a per-layer offset plus sample times variance, and y comes from the normal
 * density scaled by a per-layer height. setVolume sets the peak that the listening layers rise
 * toward, setWaveState restarts every layer, and updateLayout derives bounds, speeds and gradient
 * steps from the width.
 */
package com.baidu.duer.superapp.commonui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class VoiceWaveView extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * IDLE draws one moving bell on the bottom band, LISTENING draws up to four layered bells
     * whose heights follow the volume, and THINKING draws only the flat band with a gradient
     * moving the other way.
     */
    public enum WaveState {
        IDLE,
        LISTENING,
        THINKING
    }

    /**
     * Used only in resetWaves, where it sets layerIndices to {1, 2, 3, 4}; drawListening reads
     * only the length of that array.
     */
    public static final int MIN_WAVE_LAYERS = 2;

    /**
     * Frame sleep in milliseconds, and the lowest value initAttributes accepts for
     * waveSensibility.
     */
    public static final int DEFAULT_SENSIBILITY = 50;

    /**
     * Volatile because surface callbacks and stopDrawing change it while the drawing thread polls
     * it.
     */
    public volatile boolean running = true;
    /**
     * The loop in startDrawThread exits once this no longer refers to its own thread, so starting
     * a new thread retires the previous one.
     */
    private volatile Thread drawThread;
    public SurfaceHolder surfaceHolder;

    public WaveState state = WaveState.IDLE;

    public float variance; //波形水平展开的宽度
    public float varianceScale = 2.4f; //波移动时距左右边界的留白为方差的几倍

    /**
     * Sorted ascending so that x rises from one sample to the next and lineTo draws one
     * left-to-right curve.
     */
    public ArrayList<Float> normalDistribution = null;

    /**
     * Pixels moved per frame, derived in updateLayout; waveSpeeds are fixed multiples of it.
     */
    public float speedBase; //波行走速度
    public int viewWidth;
    public int viewHeight;
    /**
     * A value above zero means frames are cleared to transparent and the band gets rounded
     * corners; zero means frames are filled with backgroundColor and the band is a plain
     * rectangle.
     */
    public int parentRadius = dpToPx(12);

    /**
     * Together with lowerBound, the range in which updateWaveOffset moves a wave centre, shrunk on
     * each side by variance * varianceScale.
     */
    public int upperBound;
    public int lowerBound; //波峰或波谷范围
    public float[] waveSpeeds;
    /**
     * Fraction of a layer's rise range added to or taken from its height each frame in
     * updateWavePeak.
     */
    public float[] waveFactors = new float[] {0.05f, 0.05f, 0.05f, 0.15f};
    public float scale; //波峰最大高度
    public float currentPeak; //当前音量对应的波峰高度
    public float minPeak = dpToPx(5);
    public float maxIdlePeak = dpToPx(20);
    public float maxVolume = 30f; //最大音量
    public float volumeRatio = 1f; //音量比率
    public int sampleCount;

    public int backgroundColor = Color.parseColor("#2A3058");

    public int idleColors[] = {0xCC4AE6E0, 0xCC4A7FE6, 0xCCB44AE6, 0xCCE6694A, 0xCCE6D04A, 0xCC7FD04A};
    public int listeningColors[] = { 0x994AE6E0, 0x994A7FE6, 0x99B44AE6, 0x99E6694A, 0x99E6D04A, 0x997FD04A };
    public int thinkingColors[] = { 0x334AE6E0, 0x334A7FE6, 0x33B44AE6, 0x33E6694A, 0x33E6D04A, 0x337FD04A };
    public int colorCycleMillis = 900;
    public int thinkingCycleMillis = 900;

    /**
     * After this many milliseconds computeSpeed restarts its speed ramp.
     */
    public int waveCycleMillis = 1000;
    public long lastResetTime = System.currentTimeMillis();
    /**
     * Frame sleep in milliseconds; per-frame steps in updateLayout are multiplied by it so motion
     * stays tied to elapsed time.
     */
    public int waveSensibility = DEFAULT_SENSIBILITY;
    public float gradientWidth;
    public float shaderStep;
    public Paint wavePaints[] = new Paint[4];
    public Path wavePaths[];
    public float waveOffsets[];
    public float waveHeights[] = new float[] {minPeak, minPeak, minPeak, minPeak};

    /**
     * Layers 0 and 3 are drawn from the start of listening; drawListening switches on layers 1 and
     * 2 after their delays.
     */
    public boolean layerVisible[] = new boolean[]{true, false, false, true};
    public boolean peakRising[] = new boolean[]{false, false, false, false};
    public boolean offsetIncreasing[] = new boolean[]{true, false, false, false};
    /**
     * Colour pairs for the gradients initPaints sets first; its length of four also drives the
     * shader loop in drawListening.
     */
    public int idleColorPairs[][] = {
            {idleColors[0], idleColors[1]},
            {listeningColors[1], listeningColors[2]},
            {thinkingColors[2], thinkingColors[3]},
            {listeningColors[3], listeningColors[4]}};
    /**
     * Each row rotates a six-colour list left by the layer number, giving each listening layer a
     * different starting hue.
     */
    public int shiftedColorSets[][] = {
            idleColors,
            {listeningColors[1], listeningColors[2], listeningColors[3], listeningColors[4], listeningColors[5], listeningColors[0]},
            {thinkingColors[2], thinkingColors[3], thinkingColors[4], thinkingColors[5], thinkingColors[0], thinkingColors[1]},
            {listeningColors[3], listeningColors[4], listeningColors[5], listeningColors[0], listeningColors[1], listeningColors[2]}};
    public int[] layerIndices = new int[] {1, 2, 3, 4};
    /**
     * Only row 0 is read, by drawIdle and drawThinking.
     */
    public int colorSequences[][] = {
            idleColors,
            listeningColors,
            thinkingColors,
            listeningColors};
    /**
     * Caps each layer's height at this fraction of currentPeak, so layers peak at different
     * heights.
     */
    public float peakFactors[] = new float[] {0.65f, 0.9f, 0.8f, 1.0f};
    public boolean[] firstPointPending = new boolean[] {true, true, true, true};

    public int screenWidth;
    public Matrix shaderMatrix;
    /**
     * Per-layer gradient translation, moved by shaderStep on every createShader call and reset to
     * 0 beyond plus or minus gradientWidth.
     */
    public float[] shaderOffsets = new float[] {0.0f, 0.0f, 0.0f, 0.0f};

    public VoiceWaveView(Context context) {
        this(context, null, 0);
    }

    public VoiceWaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sets dp-based defaults before initAttributes, which reads variance, scale and minPeak to
     * build speeds, peaks, paths and paints. sampleCount is computed here from the default
     * variance and is not recomputed if XML changes variance.
     */
    public VoiceWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        variance = dpToPx(35f);
        sampleCount = (int) (variance * 3f);
        scale = dpToPx(55f);
        currentPeak = minPeak;
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        initAttributes(attrs);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Runs once. For a standard normal sample most values fall within about plus or minus 3, so a
     * curve spans roughly offset plus or minus three times variance.
     */
    private void getNormalDistributionValues(){
        if (normalDistribution == null) {
            normalDistribution = new ArrayList<>(sampleCount);
            for (int i = 0; i < sampleCount; i++) {
                normalDistribution.add((float) new Random().nextGaussian());
            }
            Collections.sort(normalDistribution);
        }
    }

    /**
     * Example at density 3: variance is 105 px, so with offset 540 the sample 1.0 maps to x = 645.
     */
    public final float calcX(float nd, int index) {
        return waveOffsets[index] + nd * variance;
    }

    /**
     * nd here is a density value, at most about 0.399. Subtracting minPeak minus 1 dp starts the
     * curve just inside the top of the band. With maxIdlePeak 60 px, minPeak 15 px and 1 dp = 3
     * px, the centre sits 23.9 + 12 px above the bottom.
     */
    public final float calcIdleY(double nd) {
        return getHeight() - (float) (nd * maxIdlePeak) - (minPeak - dpToPx(1f));
    }

    public final float calcWaveY(double nd, int index) {
        return getHeight() - (float) (nd * waveHeights[index]) - (minPeak - dpToPx(1f));
    }

    /**
     * Re-registers the callback and starts a fresh drawing thread; the identity check in the loop
     * ends any earlier one.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        running = true;
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        startDrawThread();
    }

    /**
     * Places the surface above the window and makes its format transparent, so the cleared pixels
     * show the content behind it.
     */
    public void setZOrderForCompatible(boolean onTop) {
        setZOrderOnTop(onTop);
        if (onTop) {
            SurfaceHolder surfaceHolder = getHolder();
            surfaceHolder.setFormat(PixelFormat.TRANSPARENT);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public void setParentRadius(int parentRadius) {
        this.parentRadius = parentRadius;
    }

    /**
     * Only clears the flag; the thread stops after finishing its current frame.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        running = false;
    }

    public void startDrawThread() {
        drawThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (running && drawThread == Thread.currentThread()) {
                    // Local copy, because stopDrawing can set the field to null while a frame is
                    // being drawn.
                    final SurfaceHolder holder = surfaceHolder;
                    if (holder != null) {
                        Canvas canvas = null;
                        // Any error while drawing is swallowed here so that the finally block
                        // still unlocks the canvas and sleeps.
                        try {
                            canvas = holder.lockCanvas();
                            if (canvas != null) {
                                // With rounded corners the frame is cleared to transparent so the
                                // corners show through; otherwise the solid background covers the
                                // previous frame.
                                if (parentRadius > 0) {
                                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                                } else {
                                    canvas.drawColor(backgroundColor);
                                }
                                drawFrame(canvas);
                            }
                        } catch (Throwable t) {
                        } finally {
                            try {
                                if (canvas != null) {
                                    holder.unlockCanvasAndPost(canvas);
                                }
                                //每帧之间略微延时一下
                                Thread.sleep(waveSensibility);
                            } catch (Throwable t) {
                                logging.Logger2.error(t, "get exception here");
                            }

                        }
                    }
                }
            }
        }, "VoiceWaveView");
        drawThread.start();
    }

    public final void drawFrame(Canvas canvas) {
        switch (state) {
            case IDLE:
                drawIdle(canvas);
                break;
            case LISTENING:
                drawListening(canvas);
                break;
            case THINKING:
                drawThinking(canvas);
                break;
            default:
                break;
        }
    }

    /**
     * Draws layer 0 as band plus bell, then moves its offset and replaces its shader; both take
     * effect on the next frame.
     */
    public final void drawIdle(Canvas canvas) {
        wavePaths[0].reset();
        if (parentRadius > 0) {
            addFrameShape(wavePaths[0]);
        } else {
            wavePaths[0].addRect(0, getHeight() - minPeak, getWidth(), getHeight(), Path.Direction.CW);
        }
        appendWavePoints(wavePaths[0], 0);
        canvas.drawPath(wavePaths[0], wavePaints[0]);
        updateWaveOffset(0);
        wavePaints[0].setShader(createShader(colorSequences[0], null, false, 0));
    }

    /**
     * One vertex per sample; y is the standard normal density, so the tallest point is at nd = 0.
     * A dy below viewHeight - minPeak is clamped to the top of the band, so the curve never dips
     * into it.
     */
    public final void appendWavePoints(Path path, int index) {
        firstPointPending[index] = true;
        for (int i = 0; i < sampleCount; i++) {
            float nd = normalDistribution.get(i);
            // 标准正态分布的概率密度
            double y = Math.exp(-nd * nd / 2.0) / Math.sqrt(2 * Math.PI);
            float dx = calcX(nd, index);
            float dy;
            if (state == WaveState.IDLE) {
                dy = calcIdleY(y);
            } else {
                dy = calcWaveY(y, index);
            }
            if (dy > viewHeight - minPeak) {
                dy = viewHeight - minPeak;
            }

            if (firstPointPending[index]) {
                firstPointPending[index] = false;
                path.moveTo(dx, dy);
            } else {
                path.lineTo(dx, dy);
            }
        }
    }

    /**
     * Builds the bottom band with rounded ends. When minPeak is at most the radius, the band's top
     * line meets each corner circle where cos a = (r - minPeak) / r. For r = 36 and minPeak = 15,
     * a is about 54 degrees, cornerOffset3 = 36 - 29.2 = 6, and each arc sweeps 54 degrees.
     * Otherwise a rectangle covers the part above the radius and full quarter arcs are used.
     */
    public final void addFrameShape(Path path) {
        float bottom = viewHeight - parentRadius;
        int cornerOffset3 = 0;
        int degrees = 90;
        if (minPeak <= parentRadius) {
            float cosAlpha = (parentRadius - minPeak) / parentRadius;
            double radian = Math.acos(cosAlpha);
            cornerOffset3 = (int) (parentRadius - (parentRadius * Math.sin(radian)));
            bottom = viewHeight - minPeak;
            degrees = (int) (180 * radian / Math.PI);
        } else {
            path.addRect(0, viewHeight - minPeak, viewWidth, viewHeight - parentRadius, Path.Direction.CCW);
        }
        path.moveTo(cornerOffset3, bottom);
        path.lineTo(parentRadius, bottom);
        path.lineTo(parentRadius, viewHeight);
        path.addArc(0, viewHeight - 2f * parentRadius, 2f * parentRadius, viewHeight, 90, degrees);

        path.moveTo(viewWidth - cornerOffset3, bottom);
        path.lineTo(viewWidth - parentRadius, bottom);
        path.lineTo(viewWidth - parentRadius, viewHeight);
        path.addArc(viewWidth - 2f * parentRadius, viewHeight - 2f * parentRadius, viewWidth, viewHeight, 90 - degrees, degrees);

        path.addRect(parentRadius, viewHeight - minPeak, viewWidth - parentRadius, viewHeight, Path.Direction.CCW);
    }

    /**
     * THINKING has no bell; createShader with reverse set uses a negative gradient extent and a
     * positive offset step, so the colours run the other way.
     */
    public final void drawThinking(Canvas canvas) {
        if (parentRadius > 0) {
            wavePaths[0].reset();
            addFrameShape(wavePaths[0]);
            canvas.drawPath(wavePaths[0], wavePaints[0]);
        } else {
            canvas.drawRect(0, getHeight() - minPeak, viewWidth, getHeight(), wavePaints[0]);
        }
        wavePaints[0].setShader(createShader(colorSequences[0], null, true, 0));
    }

    /**
     * Layers are drawn from 3 down to 0, so layer 0, which carries the band, ends on top. Shaders
     * are rebuilt after drawing, and slot 3 is then pointed at the same Paint object as slot 0.
     */
    public final void drawListening(Canvas canvas) {
        for (int i = layerIndices.length - 1; i >= 0; --i) {
            if (layerVisible[i]) {
                drawWave(canvas, wavePaths[i], wavePaints[i], i);
            }
        }

        for (int i = 0, waveCount = idleColorPairs.length; i < waveCount; i++) {
            wavePaints[i].setShader(createShader(shiftedColorSets[i], null, false, i));
            if (i == 3) {
                wavePaints[i] = wavePaints[0];
            }
        }

        // listenStartTime is 0 until the end of the first listening frame. After that, layer 1
        // starts moving and showing after 300 ms and layer 2 after 500 ms. Layer 3's offset is
        // never moved here, so it stays at screen centre.
        if (listenStartTime != 0 && System.currentTimeMillis() - listenStartTime >= secondDelayMillis) {
            updateWaveOffset(2);
            layerVisible[2] = true;
        }
        if (listenStartTime != 0 && System.currentTimeMillis() - listenStartTime >= firstDelayMillis) {
            updateWaveOffset(1);
            layerVisible[1] = true;
        }
        updateWaveOffset(0);
        if (listenStartTime == 0) {
            listenStartTime = System.currentTimeMillis();
        }
    }

    /**
     * Only layer 0 adds the band shape before its curve; the height is updated before the points
     * are built.
     */
    public final void drawWave(Canvas canvas, Path path, Paint paint, int index) {
        path.reset();
        if (index == 0) {
            if (parentRadius > 0) {
                addFrameShape(path);
            } else {
                path.addRect(0, getHeight() - minPeak, getWidth(), getHeight(), Path.Direction.CW);
            }
        }
        updateWavePeak(index);
        appendWavePoints(path, index);
        canvas.drawPath(path, paint);
    }

    /**
     * Example: scale 165, minPeak 15, layer 0, volumeRatio 1 gives a step of 0.05 * 150 = 7.5 px.
     * peakRising starts false, so the first frame clamps to minPeak and flips to rising; at volume
     * 30 the cap 0.65 * 165 = 107.25 is reached in 13 frames, then the layer falls.
     */
    public final void updateWavePeak(int i) {
        float factor = waveFactors[i];
        float dy = factor * volumeRatio * (wavePeaks[i] - minPeak);

        if (peakRising[i]) {
            waveHeights[i] += dy;
        } else {
            waveHeights[i] -= dy;
        }
        if (waveHeights[i] >= peakFactors[i] * currentPeak) {
            peakRising[i] = false;
            waveHeights[i] = peakFactors[i] * currentPeak;
        } else if (waveHeights[i] <= minPeak) {
            peakRising[i] = true;
            waveHeights[i] = minPeak;
        }
    }

    /**
     * When a step crosses its bound, the step is undone and the direction flips, so the centre
     * bounces between the bounds.
     */
    public final void updateWaveOffset(int i) {
        if (offsetIncreasing[i]) {
            waveOffsets[i] += computeSpeed(waveSpeeds[i]);
            if (waveOffsets[i] >= upperBound - variance * varianceScale) {
                waveOffsets[i] -= computeSpeed(waveSpeeds[i]);
                offsetIncreasing[i] = false;
            }
        } else {
            waveOffsets[i] -= computeSpeed(waveSpeeds[i]);
            if (waveOffsets[i] <= lowerBound + variance * varianceScale) {
                waveOffsets[i] += computeSpeed(waveSpeeds[i]);
                offsetIncreasing[i] = true;
            }
        }
    }

    public long secondDelayMillis = 500;
    public long firstDelayMillis = 300;
    /**
     * Per-layer amplitude; its difference from minPeak sets the step size in updateWavePeak.
     */
    public float[] wavePeaks;
    public long listenStartTime = 0;

    /**
     * The speed grows by 0.8 / waveSensibility per millisecond since lastResetTime and is capped
     * at 1.5 times speed. With sensibility 50 and speed 28.8, the cap is reached after 900 ms,
     * within a 1000 ms cycle.
     */
    public final float computeSpeed(float speed) {
        if (System.currentTimeMillis() - lastResetTime > waveCycleMillis) {
            lastResetTime = System.currentTimeMillis();
        }
        float updateSpeed = 0.8f / waveSensibility * (System.currentTimeMillis() - lastResetTime) + speed;
        if (updateSpeed >= speed * 1.5f) {
            return 1.5f * speed; // 最多为1.5倍速，防止速度太快
        }
        return updateSpeed;
    }

    /**
     * Each call returns a new gradient and moves the layer's offset by one step. With width 1080,
     * gradientWidth is 4320 and the step is 240 px, so the offset resets after 19 calls.
     */
    public final LinearGradient createShader(int[] colors, float[] positions, boolean reverse, int i) {
        if (shaderMatrix == null) {
            shaderMatrix = new Matrix();
        }
        LinearGradient shader;
        if (reverse) {
            shader = new LinearGradient(0, 0, -gradientWidth, 0, colors, positions, Shader.TileMode.CLAMP);
            shaderOffsets[i] += shaderStep;
        } else {
            shader = new LinearGradient(0, 0, gradientWidth, 0, colors, positions, Shader.TileMode.CLAMP);
            shaderOffsets[i] -= shaderStep;
        }
        if (shaderOffsets[i] > gradientWidth || shaderOffsets[i] < -gradientWidth) {
            shaderOffsets[i] = 0;
        }
        shaderMatrix.setTranslate(shaderOffsets[i], 0);
        shader.setLocalMatrix(shaderMatrix);
        return shader;
    }

    /**
     * The screen width stands in for viewWidth until onMeasure runs. updateLayout must come before
     * waveSpeeds, which copy speedBase, and wavePeaks uses scale and minPeak after they are read
     * from XML. Without attributes, waveSensibility keeps its default of 50.
     */
    public final void initAttributes(AttributeSet attrs) {
        viewWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenWidth = viewWidth;
        TypedArray a = null;
        if (attrs != null) {
            a = getContext().obtainStyledAttributes(attrs, R.styleable.VoiceWaveView);
        }
        if (a != null) {
            variance = a.getFloat(R.styleable.VoiceWaveView_variance, variance);
            scale = a.getFloat(R.styleable.VoiceWaveView_scale, scale);
            minPeak = a.getDimension(R.styleable.VoiceWaveView_minPeak, minPeak);
            maxIdlePeak = a.getDimension(R.styleable.VoiceWaveView_maxIdlePeak, maxIdlePeak);
            colorCycleMillis = a.getInteger(R.styleable.VoiceWaveView_colorCycleMillis, colorCycleMillis);
            thinkingCycleMillis = a.getInteger(R.styleable.VoiceWaveView_colorThinkingCycleMillis, thinkingCycleMillis);
            waveCycleMillis = a.getInteger(R.styleable.VoiceWaveView_waveCycleMillis, waveCycleMillis);
            waveSensibility = a.getInteger(R.styleable.VoiceWaveView_waveSensibility, DEFAULT_SENSIBILITY);
            if (waveSensibility < DEFAULT_SENSIBILITY) {
                waveSensibility = DEFAULT_SENSIBILITY;
            }
            backgroundColor = a.getColor(R.styleable.VoiceWaveView_waveBgColor, backgroundColor);
            parentRadius = a.getInteger(R.styleable.VoiceWaveView_parentRadius, parentRadius);
            a.recycle();
        }
        updateLayout(viewWidth);
        waveSpeeds = new float[]{1.0f * speedBase, 1.1f * speedBase, 1.2f * speedBase, 1.0f * speedBase};
        wavePeaks = new float[]{scale, scale - 1.0f * minPeak, scale - 1.5f * minPeak, scale};
        waveOffsets = new float[]{(float) screenWidth / 2f, (float) screenWidth / 2f, (float) screenWidth / 2f, (float) screenWidth / 2f};
        getNormalDistributionValues();
        initPaints();
    }

    /**
     * The four paints differ only in gradient: slot 0 gets the paint built from pair 3 with offset
     * index 3, and slot 3 the one from pair 0. The per-frame draw methods replace these first
     * shaders.
     */
    public final void initPaints() {
        Path layer3Path = new Path();
        Path layer0Path = new Path();
        Path layer1Path = new Path();
        Path layer2Path = new Path();

        Paint idleColorPaint3 = new Paint();
        idleColorPaint3.setAntiAlias(true);
        idleColorPaint3.setStyle(Paint.Style.FILL_AND_STROKE);
        idleColorPaint3.setDither(true);
        idleColorPaint3.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        idleColorPaint3.setShader(createShader(idleColorPairs[0], null, false, 0));


        Paint idleColorPaint2 = new Paint();
        idleColorPaint2.setAntiAlias(true);
        idleColorPaint2.setStyle(Paint.Style.FILL_AND_STROKE);
        idleColorPaint2.setDither(true);
        idleColorPaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        idleColorPaint2.setShader(createShader(idleColorPairs[1], null, false, 1));

        Paint idleColorPaint1 = new Paint();
        idleColorPaint1.setAntiAlias(true);
        idleColorPaint1.setStyle(Paint.Style.FILL_AND_STROKE);
        idleColorPaint1.setDither(true);
        idleColorPaint1.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        idleColorPaint1.setShader(createShader(idleColorPairs[2], null, false, 2));

        Paint idleColorPaint0 = new Paint();
        idleColorPaint0.setAntiAlias(true);
        idleColorPaint0.setStyle(Paint.Style.FILL_AND_STROKE);
        idleColorPaint0.setDither(true);
        idleColorPaint0.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        idleColorPaint0.setShader(createShader(idleColorPairs[3], null, false, 3));

        wavePaths = new Path[]{layer0Path, layer1Path, layer2Path, layer3Path};
        wavePaints = new Paint[]{idleColorPaint0, idleColorPaint1, idleColorPaint2, idleColorPaint3};
    }

    /**
     * Example: width 1080, variance 105, varianceScale 2.4, cycle 1000 ms, sleep 50 ms gives
     * speedBase (540 - 252) * 2 / 1000 * 50 = 28.8 px per frame, one full sweep per cycle.
     * waveSpeeds is not rebuilt here.
     */
    public final void updateLayout(int width) {
        lowerBound = parentRadius;
        gradientWidth = 4f * width;
        shaderStep = gradientWidth / (float) thinkingCycleMillis * waveSensibility;
        upperBound = width - parentRadius - parentRadius;
        speedBase = ((float) width / 2f - variance * varianceScale) * 2 / (float) waveCycleMillis * waveSensibility;
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel. Field initialisers call it after
     * the superclass constructor has run, so resources are available.
     */
    public final int dpToPx(float dp) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

        // The fallback height fits the tallest curve: about 0.399 is the peak of the normal
        // density. With scale 165 and minPeak 15 this gives 80 px.
        if (heightSpecMode == MeasureSpec.EXACTLY) {
            viewHeight = heightSpecSize;
        } else {
            viewHeight = (int) (scale * 0.399 + minPeak);
        }
        setMeasuredDimension(viewWidth, viewHeight);
        updateLayout(viewWidth);
    }

    /**
     * Removing the callback means later surface events no longer restart drawing on this view.
     */
    public void stopDrawing() {
        running = false;
        if (surfaceHolder != null) {
            surfaceHolder.removeCallback(this);
            surfaceHolder = null;
        }
    }

    /**
     * Zero is ignored and so is any volume while THINKING; the first branch is reached only for
     * negative values. Example: volume 15 gives ratio 0.5 and peak 15 + 15 * 150 / 30 = 90. Above
     * 30 the peak is capped at scale, while the ratio keeps growing, which enlarges the height
     * steps.
     */
    public void setVolume(int volume) {
        if (volume != 0 && state != WaveState.THINKING) {
            if (volume <= 0) {
                currentPeak = minPeak;
                volumeRatio = 1f;
            } else if (volume <= maxVolume) {
                volumeRatio = volume / maxVolume;
                currentPeak = minPeak + (volume * (scale - minPeak)) / maxVolume;
            } else {
                volumeRatio = volume / maxVolume;
                currentPeak = scale;
            }
        }
    }

    /**
     * Clearing listenStartTime restarts the delays before layers 1 and 2 appear.
     */
    public void setWaveState(WaveState newState) {
        this.state = newState;
        resetWaves();
        listenStartTime = 0;
    }

    /**
     * Restores the starting layer flags, colours, directions, heights, centres and gradient
     * offsets, and restarts the speed ramp.
     */
    public final void resetWaves() {
        layerVisible = new boolean[]{true, false, false, true};
        idleColorPairs[0] = new int[] {idleColors[0], idleColors[1]};
        idleColorPairs[1] = new int[] {listeningColors[1], listeningColors[2]};
        idleColorPairs[2] = new int[] {thinkingColors[2], thinkingColors[3]};
        idleColorPairs[3] = new int[] {listeningColors[3], listeningColors[4]};
        colorSequences[0] = idleColors;
        colorSequences[1] = listeningColors;
        colorSequences[2] = thinkingColors;
        colorSequences[3] = listeningColors;
        offsetIncreasing[0] = true;
        offsetIncreasing[1] = false;
        offsetIncreasing[2] = false;
        offsetIncreasing[3] = false;
        for (int i = 0; i < 4; i++) {
            waveOffsets[i] = (float) screenWidth / 2f;
            waveHeights[i] = minPeak;
            peakRising[i] = false;
            layerIndices[i] = i + MIN_WAVE_LAYERS - 1;
            shaderOffsets[i] = 0;
        }
        lastResetTime = System.currentTimeMillis();
    }

}
