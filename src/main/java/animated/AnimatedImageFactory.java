/*
 * Builds drawable icons for animated transition items by wiring a frame source, a bitmap frame
 * cache and optional frame preparation into a bitmap animation backend. getIcon hands the item's
 * image data to createAnimationBackend, which calls createFrameSource and createAnimationStrategy
 * and, when the frame-cache size is positive, createBitmapFrameRenderer. The result is wrapped in
 * an auto-stopping backend. The executors, time source, bitmap creator and memory cache are shared
 * by every backend this factory creates. Both suppliers are read again each time a backend is
 * built, so a change takes effect on the next icon.
 */
package animated;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;

import anim.AnimatedImageData;
import animation.FrameSource;
import anim.ImageInfo;
import animation.AnimationBackend;
import animation.AutoStopBackend;
import app.trans.icon.IconProvider;
import backend.BackendAnimationInfo;
import backend.CachingFrameDecoder;
import bitmap.BitmapCreator;
import bitmap.cache.BitmapCache;
import bitmap.cache.BitmapDecoder;
import cache.MemoryCache;
import cachekey.ImageCacheKey;
import common.ValueSupplier;
import drawable.Icon;
import framecache.KeepLastFrameCache;
import framecache.NoFrameCache;
import framecache.SharedFrameCache;
import image.AnimatedTransItem;
import image.TransItem;
import prepare.DefaultFramePreparer;
import prepare.FixedCountPrepareStrategy;
import prepare.FramePreparer;
import time.TimeSource;

import com.facebook.fresco.animation.bitmap.BitmapAnimationBackend;
import com.facebook.imagepipeline.animated.impl.AnimatedDrawableBackendProvider;
import com.facebook.imagepipeline.animated.impl.AnimatedFrameCache;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Creates icons for animated images, backed by a bitmap animation backend.
 */
public class AnimatedImageFactory implements IconProvider {

    /**
     * In createAnimationStrategy this mode selects a SharedFrameCache built with true.
     */
    public static final int MODE_LOOP = 1;

    /**
     * In createAnimationStrategy this mode selects a SharedFrameCache built with false.
     */
    public static final int MODE_ONCE = 2;

    /**
     * In createAnimationStrategy this mode keeps only the last frame, through KeepLastFrameCache.
     */
    public static final int MODE_SOFTWARE = 3;

    /**
     * There is no case for this value, so it falls to the default branch, and NoFrameCache is
     * used, as it is for any other unmatched number.
     */
    public static final int MODE_DEFAULT = 0;

    /** Creates the frame source of an animated image. */
    public final AnimatedDrawableBackendProvider animatedImplFactory;

    /**
     * Read on every createAnimationStrategy call and compared with the MODE_ constants. A null
     * value throws when the switch unboxes it.
     */
    public final ValueSupplier<Integer> animationModeSupplier;
    /**
     * The number of frames to prepare ahead. Zero or a negative value turns frame preparation off
     * in createAnimationBackend.
     */
    public final ValueSupplier<Integer> frameCacheSizeSupplier;

    /**
     * Shared memory cache behind every AnimatedFrameCache. Each image gets its own
     * AnimatedCacheKey inside it.
     */
    public final MemoryCache<ImageCacheKey, TransItem> bitmapCache;
    public final BitmapCreator bitmapCreator;

    /**
     * Passed to AutoStopBackend together with timeSource.
     */
    public final ScheduledExecutorService scheduledExecutor;
    /**
     * Runs the DefaultFramePreparer work created by createBitmapFrameRenderer.
     */
    public final ExecutorService executor;

    public final TimeSource timeSource;

    public AnimatedImageFactory(
            AnimatedDrawableBackendProvider animatedImplFactory,
            ScheduledExecutorService scheduledExecutor,
            ExecutorService executor,
            TimeSource timeSource,
            BitmapCreator bitmapCreator,
            MemoryCache<ImageCacheKey, TransItem> bitmapCache,
            ValueSupplier<Integer> animationModeSupplier,
            ValueSupplier<Integer> frameCacheSizeSupplier) {
        this.animatedImplFactory = animatedImplFactory;
        this.scheduledExecutor = scheduledExecutor;
        this.executor = executor;
        this.timeSource = timeSource;
        this.bitmapCreator = bitmapCreator;
        this.bitmapCache = bitmapCache;

        this.animationModeSupplier = animationModeSupplier;
        this.frameCacheSizeSupplier = frameCacheSizeSupplier;
    }

    /**
     * The bounds always start at the origin and take the image's full size. For example, a 200 by
     * 100 image gives Rect(0, 0, 200, 100).
     */
    public final FrameSource createFrameSource(AnimatedImageData animatedImage) {

        ImageInfo imageSize = animatedImage.getImageInfo();

        android.graphics.Rect bounds = new Rect(0, 0,
                imageSize.getWidth(), imageSize.getHeight());

        return animatedImplFactory.get(animatedImage, bounds);
    }

    /**
     * The key comes from the image data's hashCode, so two data objects with equal hash codes get
     * the same key string in bitmapCache.
     */
    public final AnimatedFrameCache createFrameCache(AnimatedImageData animatedImage) {
        return new AnimatedFrameCache(
                new AnimatedCacheKey(animatedImage.hashCode()),
                bitmapCache);
    }

    public static class AnimatedCacheKey implements ImageCacheKey {

        public static final String SCHEME = "anim://";

        public final String key;

        public AnimatedCacheKey(int iId) {
            this.key = SCHEME + iId;
        }

        @Override
        public String getKeyString() {
            return key;
        }

        @Override
        public boolean containsUri(Uri uri) {
            return uri.toString().startsWith(key);
        }
    }

    /**
     * One BitmapCache instance is passed both to the CachingFrameDecoder and to the backend, so
     * decoded frames and drawn frames go through the same cache.
     */
    public final AnimationBackend createAnimationBackend(AnimatedImageData animatedImage) {

        FrameSource frameInfo = createFrameSource(animatedImage);

        BitmapCache strategy = createAnimationStrategy(animatedImage);
        CachingFrameDecoder rendererForBitmapFrames = new CachingFrameDecoder(
                strategy,
                frameInfo);

        // Unboxed here, so a null from the supplier throws. With 3, a FixedCountPrepareStrategy(3)
        // and a preparer are created. With 0, the backend gets null for both.
        int numberOfFramesToCache = frameCacheSizeSupplier.get();
        FixedCountPrepareStrategy framePrepareStrategy;
        FramePreparer framePreparer;
        if (numberOfFramesToCache > 0) {
            framePrepareStrategy = new FixedCountPrepareStrategy(numberOfFramesToCache);
            framePreparer = createBitmapFrameRenderer(rendererForBitmapFrames);
        } else {
            framePrepareStrategy = null;
            framePreparer = null;
        }

        BitmapAnimationBackend internalBackend = new BitmapAnimationBackend(
                bitmapCreator,
                strategy,
                new BackendAnimationInfo(frameInfo),
                rendererForBitmapFrames,
                framePrepareStrategy,
                framePreparer);
        // The finished bitmap backend is wrapped with the time source and the scheduled executor
        // before it is returned.
        return AutoStopBackend.createWithSelf(
                internalBackend,
                timeSource,
                scheduledExecutor);
    }

    @Override
    public boolean hasIcon(TransItem o) {
        // getIcon relies on this check. Only AnimatedTransItem instances are claimed.
        return o instanceof AnimatedTransItem;
    }

    @Override
    public Icon getIcon(TransItem o) {

        // The cast throws ClassCastException for any item that hasIcon would reject, so callers
        // must check hasIcon first.
        AnimatedTransItem animatedImage = (AnimatedTransItem) o;

        AnimatedImageData imageData
                = animatedImage.getImageData();

        AnimationBackend animationBackend = createAnimationBackend(imageData);

        return new Icon(animationBackend);
    }

    /**
     * Each call builds a new cache object. The LOOP and ONCE modes also create a new
     * AnimatedFrameCache over the shared bitmapCache.
     */
    public final BitmapCache createAnimationStrategy(AnimatedImageData animatedImage) {

        Integer hint = animationModeSupplier.get();
        BitmapCache animationStrategy;

        // Unboxing the Integer makes a null mode throw here rather than fall to the default
        // branch.
        switch (hint) {
            case MODE_LOOP:
                animationStrategy = new SharedFrameCache(
                        createFrameCache(animatedImage),
                        true);
                break;
            case MODE_ONCE:
                animationStrategy = new SharedFrameCache(
                        createFrameCache(animatedImage),
                        false);
                break;
            case MODE_SOFTWARE:
                animationStrategy = new KeepLastFrameCache();
                break;
            default:
                animationStrategy = new NoFrameCache();
        }

        return animationStrategy;
    }

    /**
     * Prepared frames use the ARGB_8888 bitmap config and are decoded through the given renderer
     * on the executor.
     */
    public final FramePreparer createBitmapFrameRenderer(
            BitmapDecoder renderer) {
        return new DefaultFramePreparer(
                bitmapCreator,
                renderer,
                Bitmap.Config.ARGB_8888,
                executor);
    }
}
