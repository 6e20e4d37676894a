/*
 * Computes a video view's measured width and height from the stored video size, sample aspect
 * ratio, rotation and aspect-ratio mode. The setters only store values, so they must be called
 * before measure() for a pass to use them. measure() reads all of that state together with the
 * parent's MeasureSpecs and leaves its answer in measuredWidth and measuredHeight for the caller
 * to read afterwards. The view is held only weakly.
 */
package app.video

import android.view.View
import java.lang.ref.WeakReference

/**
 * Handles the calculations for the video view's 'aspect-ratio'.
 * It utilizes [View.getDefaultSize] for convenience
 */
class AspectRatioMeasurer(view: View) {
    var videoWidth = 0
        private set

    var videoHeight = 0
        private set

    var videoSarNum = 0
        private set

    var videoSarDen = 0
        private set

    /**
     * Degrees; only 90 and 270 count as rotated, and any other value, such as 180, is measured
     * like 0.
     */
    var videoRotation = 0
        private set

    /**
     * The current aspect-ratio mode, one of the AR_* values.
     */
    var aspectRatio = 0
        private set

    /**
     * Holds the result of the last measure() call and stays 0 until the first call.
     */
    var measuredWidth = 0
        private set

    var measuredHeight = 0
        private set

    /**
     * Assigned once in init and never null afterwards, so the view getter returns null only after
     * the view has been collected.
     */
    private val viewRef: WeakReference<View>?

    init {
        viewRef = WeakReference<View>(view)
    }

    /**
     * Measure the View's width and height by your aspect-ratio
     *
     * @param widthMeasureSpec  `MeasureSpec.getSize(widthMeasureSpec)` should be your desired width
     * @param heightMeasureSpec `MeasureSpec.getSize(heightMeasureSpec)` should be your
     * desired height
     */
    fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var widthMeasureSpec = widthMeasureSpec
        var heightMeasureSpec = heightMeasureSpec

        // Swapping the specs lets a rotated video be fitted into the space it will fill once it is
        // turned.
        if (videoRotation == 90 || videoRotation == 270) {
            // Rotated video: swap the width and height specs
            val temp = widthMeasureSpec
            widthMeasureSpec = heightMeasureSpec
            heightMeasureSpec = temp
        }

        // Used as is when the video size is not known yet
        var width = View.getDefaultSize(videoWidth, widthMeasureSpec)
        var height = View.getDefaultSize(videoHeight, heightMeasureSpec)

        if (aspectRatio == AR_MATCH_PARENT) {
            width = widthMeasureSpec
            height = heightMeasureSpec
        } else if (videoWidth > 0 && videoHeight > 0) {
            val widthSpecMode = View.MeasureSpec.getMode(widthMeasureSpec)
            val widthSpecSize = View.MeasureSpec.getSize(widthMeasureSpec)
            val heightSpecMode = View.MeasureSpec.getMode(heightMeasureSpec)
            val heightSpecSize = View.MeasureSpec.getSize(heightMeasureSpec)

            // When both sizes are only upper bounds, the space starts at the full bounds and is
            // then cut down to the target ratio.
            if (widthSpecMode == View.MeasureSpec.AT_MOST && heightSpecMode == View.MeasureSpec.AT_MOST) {
                width = widthSpecSize
                height = heightSpecSize

                // Ratio of the space available, for example 1080 / 1920 = 0.5625 for a portrait
                // screen.
                val pictureAR = width.toFloat() / height

                val specAR = when (aspectRatio) {
                    // For a rotated video the fixed ratio is inverted to 9:16 or 3:4, to match the
                    // swapped specs.
                    AR_16_9_FIT_PARENT -> if (videoRotation == 90 || videoRotation == 270) 9f / 16 else 16f / 9
                    AR_4_3_FIT_PARENT -> if (videoRotation == 90 || videoRotation == 270) 3f / 4 else 4f / 3
                    AR_ASPECT_FIT_PARENT, AR_ASPECT_FILL_PARENT, AR_ASPECT_WRAP_CONTENT -> {
                        // The pixel ratio is scaled by the sample aspect ratio when both parts are
                        // positive, so 720x576 with SAR 16/15 gives 1.25 * 16 / 15 = 1.333.
                        var specAR = videoWidth.toFloat() / videoHeight
                        if (videoSarNum > 0 && videoSarDen > 0) {
                            specAR = specAR * videoSarNum / videoSarDen
                        }
                        specAR
                    }
                    else -> {
                        // Any other mode value gets the same video-based ratio.
                        var specAR = videoWidth.toFloat() / videoHeight
                        if (videoSarNum > 0 && videoSarDen > 0) {
                            specAR = specAR * videoSarNum / videoSarDen
                        }
                        specAR
                    }
                }

                // True when the target ratio is wider than the space, so width is the limiting
                // side.
                val shouldBeWider = specAR > pictureAR

                when (aspectRatio) {
                    // Fit keeps the limiting side and shrinks the other, so a 16:9 video in
                    // 1080x1920 gives height 1080 / 1.778 = 607 and width 1080.
                    AR_4_3_FIT_PARENT, AR_16_9_FIT_PARENT, AR_ASPECT_FIT_PARENT -> if (shouldBeWider) {
                        height = (width / specAR).toInt()
                    } else {
                        width = (height * specAR).toInt()
                    }
                    // Wrap content also caps the limiting side at the video's own pixel size, so a
                    // small video is never scaled up.
                    AR_ASPECT_WRAP_CONTENT -> if (shouldBeWider) {
                        width = width.coerceAtMost(videoWidth)
                        height = (width / specAR).toInt()
                    } else {
                        height = height.coerceAtMost(videoHeight)
                        width = (height * specAR).toInt()
                    }
                    // Fill grows the non-limiting side beyond the space, so 16:9 in 1080x1920
                    // gives width 1920 * 1.778 = 3413 and the view overflows its parent.
                    AR_ASPECT_FILL_PARENT -> if (shouldBeWider) {
                        width = (height * specAR).toInt()
                    } else {
                        height = (width / specAR).toInt()
                    }
                    else -> if (shouldBeWider) {
                        // Unknown modes are handled like wrap content.
                        width = width.coerceAtMost(videoWidth)
                        height = (width / specAR).toInt()
                    } else {
                        height = height.coerceAtMost(videoHeight)
                        width = (height * specAR).toInt()
                    }
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY && heightSpecMode == View.MeasureSpec.EXACTLY) {
                width = widthSpecSize
                height = heightSpecSize
                // Cross-multiplying compares the ratios without division, and the longer side is
                // shrunk; a 1920x1080 video in exactly 1000x1000 gives height 1000 * 1080 / 1920 =
                // 562.
                if (videoWidth * height < width * videoHeight) {
                    width = height * videoWidth / videoHeight
                } else if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth
                }
            } else if (widthSpecMode == View.MeasureSpec.EXACTLY) {
                width = widthSpecSize
                // Height follows the video ratio from the fixed width and is capped only when the
                // height spec is AT_MOST.
                height = width * videoHeight / videoWidth
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize
                }
            } else if (heightSpecMode == View.MeasureSpec.EXACTLY) {
                height = heightSpecSize
                // The mirror case: width follows from the fixed height and is capped only when the
                // width spec is AT_MOST.
                width = height * videoWidth / videoHeight
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize
                }
            } else {
                // With neither side exact, measuring starts from the video size and is scaled down
                // when a bound is exceeded.
                width = videoWidth
                height = videoHeight
                if (heightSpecMode == View.MeasureSpec.AT_MOST && height > heightSpecSize) {
                    height = heightSpecSize
                    width = height * videoWidth / videoHeight
                }
                // The width check runs after the height check, so when both bounds are exceeded
                // the width bound decides the final size.
                if (widthSpecMode == View.MeasureSpec.AT_MOST && width > widthSpecSize) {
                    width = widthSpecSize
                    height = width * videoHeight / videoWidth
                }
            }
        }

        // Every path ends here, including when the video size is still unknown, in which case the
        // getDefaultSize values are kept.
        measuredWidth = width
        measuredHeight = height
    }

    /**
     * Set video sample aspect ratio.
     *
     * @param videoSarNum Numerator
     * @param videoSarDen Denominator
     */
    fun setVideoSampleAspectRatio(
        videoSarNum: Int,
        videoSarDen: Int
    ) {
        // A zero or negative part makes measure() ignore the sample ratio.
        this.videoSarNum = videoSarNum
        this.videoSarDen = videoSarDen
    }

    /**
     * Set video original size.
     *
     * @param videoWidth  The width of the video.
     * @param videoHeight The height of the video.
     */
    fun setVideoSize(
        videoWidth: Int,
        videoHeight: Int
    ) {
        // While either value is not positive, measure() skips ratio fitting and uses the default
        // sizes.
        this.videoWidth = videoWidth
        this.videoHeight = videoHeight
    }

    /**
     * @return null if the holder view is target been recycled.
     */
    val view: View?
        get() = viewRef?.get()

    /**
     * Set a new `aspect-ratio` for reference.
     *
     * @param aspectRatio one of the AR_* values
     */
    fun setAspectRatio(aspectRatio: Int) {
        this.aspectRatio = aspectRatio
    }

    /**
     * Set video rotation degree.
     *
     * @param videoRotationDegree The rotation degree of the video.
     */
    fun setVideoRotation(
        videoRotationDegree: Int
    ) {
        this.videoRotation = videoRotationDegree
    }

    /**
     * Private, so callers outside this class cannot name these mode values and must pass the raw
     * numbers 0 to 5.
     */
    private companion object {
        const val AR_ASPECT_FIT_PARENT = 0
        const val AR_ASPECT_FILL_PARENT = 1
        const val AR_ASPECT_WRAP_CONTENT = 2
        const val AR_MATCH_PARENT = 3
        const val AR_16_9_FIT_PARENT = 4
        const val AR_4_3_FIT_PARENT = 5
    }
}
