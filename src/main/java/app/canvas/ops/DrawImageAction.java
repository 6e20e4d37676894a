/*
 * Parses a drawImage command into a source string, a position and optional destination and source
 * rectangles, then draws the image with the shared bitmap paint. A source that names an existing
 * file, directly or through the bdfile scheme, is decoded synchronously during parse. Any other
 * source is kept as a Uri. At draw time prepareBitmap tries the held bitmap, then the canvas
 * view's cache, then BitmapUtils. If all of these fail, fetchBitmap starts an asynchronous Fresco
 * request whose result is stored in bitmap and triggers postInvalidate, so a later draw paints it.
 * loadState and lastSrc link parse and fetchBitmap so that a source is requested at most once
 * until parse sees a new one.
 */
package app.canvas.ops;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.baidu.swan.apps.lifecycle.AppController;
import com.baidu.swan.apps.util.BitmapUtils;
import com.baidu.swan.apps.util.DisplayUtils;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import g90.ActionContext;
import ln0.BitmapDataSubscriber;
import ol0.CallbackExecutor;
import pa0.StorageUtils;
import config.AppConfig;

import java.io.File;
import java.net.URI;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * 执行绘制图像的操作： drawImage，保存一个图片数据
 *
 * <p>drawImage 指令格式如下：
 *
 * <p>-1.x y width height
 *
 * <p>-2.x y
 *
 * <p>-3.x y width height sourceX sourceY sourceWidth sourceHeight
 */
public class DrawImageAction extends CanvasOp {

    /**
     * Scheme name compared case-insensitively in resolveFilePath; a matching source is mapped
     * through StorageUtils.resolveBdfilePath with the app id.
     */
    public static final String SCHEME_BDFILE = "bdfile";
    public static final String NAME = "drawImage";

    /**
     * Values of loadState: fetchBitmap starts work only from STATE_IDLE and moves to
     * STATE_LOADING, then to STATE_FAILED or STATE_LOADED; only parse puts it back to STATE_IDLE.
     */
    public static final int STATE_IDLE = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_FAILED = 3;

    public String imageSrc;
    public int x;
    public int y;
    public Uri uri;
    public Bitmap bitmap;
    public Rect dstRect;
    public Rect srcRect;

    // 图片加载状态，当从 uri 加载时需要用到
    public int loadState = STATE_IDLE;
    // 记录上次的图片路径，判断是否要重新加载
    public String lastSrc;

    /**
     * 绘制图片动作，当然必须从下载的图片或者本地的图片获取 Bitmap 的对象
     *
     * @param context 当前的绘制上下文
     * @param canvas  用于绘制的 canvas
     */
    @Override
    public void draw(DrawContext context, Canvas canvas) {
        if (prepareBitmap(context)) {
            // The bitmap paint is shared by every image op, so its alpha is saved here and put
            // back after drawing; that keeps the change from applyGlobalAlpha out of later ops.
            final int alpha = context.bitmapPaint.getAlpha();
            context.applyGlobalAlpha(context.bitmapPaint);
            // With a destination rectangle the image is scaled into it, using srcRect as the part
            // of the bitmap to take (null means the whole bitmap); without one it is drawn at its
            // own size with its top-left corner at x, y.
            if (dstRect != null) {
                canvas.drawBitmap(bitmap, srcRect, dstRect, context.bitmapPaint);
            } else {
                canvas.drawBitmap(bitmap, x, y, context.bitmapPaint);
            }
            context.bitmapPaint.setAlpha(alpha);
        } else {
            // No bitmap is available yet, so this draw paints nothing for the image and starts an
            // asynchronous load, whose callback invalidates the view to draw again.
            try {
                fetchBitmap(context);
            } catch (Exception e) {
                if (AppConfig.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 解析参数：src x y [width height [sourceX sourceY sourceWidth sourceHeight]]
     *
     * @param drawImageWithoutSrc 指令参数
     */
    @Override
    public void parse(JSONArray drawImageWithoutSrc) {
        int len;
        try {
            len = drawImageWithoutSrc.length();
            // lastSrc keeps the previous source so the Uri check below can tell whether it
            // changed.
            if (len > 0) {
                lastSrc = imageSrc;
                imageSrc = drawImageWithoutSrc.optString(0);
            }

            // Positions go through readPixel and so through dp2px; with fewer than three entries x
            // and y keep their current values.
            if (len > 2) {
                x = readPixel(drawImageWithoutSrc, 1);
                y = readPixel(drawImageWithoutSrc, 2);
            }

            if (len > 4) {
                int drawX = this.x;
                int drawY = this.y;
                int dstWidth = readPixel(drawImageWithoutSrc, 3);
                int dstHeight = readPixel(drawImageWithoutSrc, 4);
                // A zero or negative size leaves dstRect as it was. Example: converted values x
                // 10, y 20, width 100, height 50 give Rect(10, 20, 110, 70).
                if (dstWidth > 0 && dstHeight > 0) {
                    dstRect = new Rect(drawX, drawY, drawX + dstWidth, drawY + dstHeight);
                }
            }

            // The source rectangle is read with plain optInt, not readPixel, because drawBitmap
            // takes it in the bitmap's own pixels; it needs all nine entries and a positive size.
            if (len > 8) {
                int srcX = drawImageWithoutSrc.optInt(5);
                int srcY = drawImageWithoutSrc.optInt(6);
                int srcWidth = drawImageWithoutSrc.optInt(7);
                int srcHeight = drawImageWithoutSrc.optInt(8);
                if (srcWidth > 0 && srcHeight > 0) {
                    srcRect = new Rect(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
                }
            }

            // Without an action context, neither the file decode nor the Uri setup runs, and
            // bitmap and uri keep their previous values.
            ActionContext appContext = AppController.getInstance().getActionContext();
            if (appContext != null) {
                String resolvePath = resolveFilePath(imageSrc, appContext);
                // A source that resolves to an existing file is decoded right here on the calling
                // thread; decodeFile returns null for data it cannot decode.
                if (!TextUtils.isEmpty(resolvePath)) {
                    bitmap = BitmapFactory.decodeFile(resolvePath);
                } else if (!TextUtils.isEmpty(imageSrc)) {
                    // 判断和之前的图片地址有无差异
                    if (uri == null || !TextUtils.equals(imageSrc, lastSrc)) {
                        // Clearing bitmap and resetting loadState lets prepareBitmap and
                        // fetchBitmap load the new source instead of drawing the old image.
                        uri = Uri.parse(imageSrc);
                        bitmap = null;
                        loadState = STATE_IDLE;
                    }
                }
            }

        } catch (Exception e) {
            if (AppConfig.DEBUG) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adds this op's bitmap to the shared cache under its source string. An existing entry for the
     * same source is kept, and nothing is added while bitmap is null or the source is empty.
     */
    public void cacheBitmap(HashMap<String, Bitmap> cache) {
        if (cache == null) {
            return;
        }
        if (!TextUtils.isEmpty(imageSrc) && bitmap != null
                && !cache.containsKey(imageSrc)) {
            cache.put(imageSrc, bitmap);
        }
    }

    /**
     * Returns the absolute path of an existing regular file named by value, or null. A bdfile
     * source is first mapped for the context's app id; any other value is used as a file path.
     * Example: an http URL parses as a URI, but no such file exists, so null is returned and parse
     * falls back to the Uri.
     */
    public final String resolveFilePath(String value, ActionContext context) {
        if (TextUtils.isEmpty(value) || context == null) {
            return null;
        }
        URI uri;
        try {
            // URI.create throws on strings that are not valid URI syntax, which counts as not a
            // file.
            uri = URI.create(value);
        } catch (Exception e) {
            return null;
        }

        if (SCHEME_BDFILE.equalsIgnoreCase(uri.getScheme())) {
            value = StorageUtils.resolveBdfilePath(value, context.appId);
        }

        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // file to absolute path
        final File file = new File(value);
        if (!file.exists() || !file.isFile()) {
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * 确保数据可用的情况下，应该尽量提前准备好 bitmap 的数据
     *
     * @param context 已经准备好的绘制上下文
     * @return 返回是否准备就绪
     */
    public final boolean prepareBitmap(DrawContext context) {
        // Cheapest step first: the bitmap already held, then the canvas view's cache by source
        // string, then BitmapUtils with the Uri. The first non-null result stays in bitmap for
        // later draws.
        if (bitmap != null) {
            return true;
        }

        if (uri == null || context == null) {
            return false;
        }

        final View view = context.canvasView;
        if (view == null) {
            return false;
        }

        // 先尝试去缓存中找
        bitmap = context.canvasView.getCachedBitmap(imageSrc);
        if (bitmap != null) {
            return true;
        }

        bitmap = BitmapUtils.getBitmapFromUri(uri, context.canvasView.getContext());

        return bitmap != null;
    }

    @UiThread
    public final void fetchBitmap(final DrawContext ctx) {
        // Loading, loaded and failed states all return here, so a source is requested once; parse
        // resets the state when the source changes.
        if (loadState != STATE_IDLE) {
            return;
        }

        final View view = ctx.canvasView;
        if (view == null || view.getContext() == null) {
            return;
        }

        if (TextUtils.isEmpty(imageSrc)) {
            return;
        }

        // The state is set before the request, so draws that happen while it runs do not start a
        // second one.
        loadState = STATE_LOADING;
        Context context = ctx.canvasView.getContext();
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageSrc)).build();
        final DataSource dataSource = Fresco.getImagePipeline().i(request, context);
        dataSource.subscribe(new BitmapDataSubscriber() {
            @Override
            public void onFailure(DataSource dataSource) {
                if (dataSource != null) {
                    dataSource.close();
                }

                // After a failure the source is not requested again until parse sets a new source.
                loadState = STATE_FAILED;
            }

            @Override
            public void onNewBitmap(@Nullable Bitmap sourceBitmap) {
                // The bitmap is kept only when dataSource.f() is true and a bitmap arrived;
                // Bitmap.createBitmap is applied to it before the data source is closed.
                if (dataSource.f() && sourceBitmap != null) {
                    bitmap = Bitmap.createBitmap(sourceBitmap);
                    dataSource.close();

                    View v = ctx.canvasView;
                    if (v != null) {
                        // postInvalidate may be called off the UI thread and schedules a redraw,
                        // whose draw call then finds bitmap set and paints it.
                        v.postInvalidate();
                    }
                }

                // loadState becomes STATE_LOADED whenever this callback runs, so fetchBitmap will
                // not request this source again.
                loadState = STATE_LOADED;
            }
        }, CallbackExecutor.getInstance());
    }

    /**
     * Reads the entry at index as a double and passes it through DisplayUtils.dp2px; optDouble
     * gives NaN for a missing or non-numeric entry.
     */
    public final int readPixel(JSONArray array, int index) {
        return DisplayUtils.dp2px((float) array.optDouble(index));
    }

}
