/*
 * Draws a user or device avatar as a custom view, and onDraw picks one of three drawing paths from
 * deviceType. A remote image is fetched by URL through setAvatarUrl, kept in avatarBitmap and
 * drawn once it arrives. Until then, or when it is recycled or at most one pixel wide or high, a
 * bundled default image is drawn instead. The device path layers a frame image over the avatar,
 * with the frame's drawable name built from the type and resolution, and the pad path adds a shade
 * overlay. The setters update these shared fields and then request a redraw, so the next onDraw
 * uses the new state.
 */
package com.baidu.duer.superapp.rtc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.transition.Transition;

import lk.ImageLoadCallback;
import lk.ImageLoader2;

public class DeviceAvatarView extends View {

    /**
     * Values stored in deviceType; onDraw sends 0 and 6 to the circle path, 4 and 5 to the pad
     * path, and every other value to the device path.
     */
    public static final int TYPE_USER = 0;
    public static final int TYPE_NEMO = 1;
    public static final int TYPE_PUFFER = 2;
    public static final int TYPE_CLASSIC = 3;
    public static final int TYPE_PAD = 4;
    public static final int TYPE_SCREEN = 5;
    public static final int TYPE_BOX = 6;

    //支持的分辨率
    public static int[] SUPPORTED_RESOLUTIONS = {28, 38, 40, 46, 50, 58, 75, 106};

    //当前分辨率
    public int resolution = 50;

    public String deviceName;

    /**
     * XML can also set this through device_type, and any non-negative value read there is
     * accepted, so unknown values fall through to the device drawing path.
     */
    public int deviceType = TYPE_USER;

    public Paint paint;

    public PaintFlagsDrawFilter drawFilter;

    public String avatarUrl = null;

    /**
     * Holds the last loaded image, and null means the default is drawn; the circle and pad paths
     * replace it with a scaled copy on each draw.
     */
    public Bitmap avatarBitmap;

    public DeviceAvatarView(Context context) {
        super(context);
        initPaint();
    }

    /**
     * Builds a drawable name from the type prefix plus the current resolution; for example
     * TYPE_NEMO at 58 looks up def_nemo_avatar_58 and, if no such drawable exists (id 0), falls
     * back to def_nemo_avatar_50. Types without their own prefix use the user prefix. Returns null
     * when neither name resolves, and decodes the bitmap again on every call.
     */
    private Bitmap getDefaultAvatarBitmap() {
        String defaultName = "";
        String resolutionName = "";
        switch (deviceType){
            case TYPE_USER:
                defaultName = "def_user_avatar_";
                resolutionName = "def_user_avatar_";
                break;
            case TYPE_NEMO:
                defaultName = "def_nemo_avatar_";
                resolutionName = "def_nemo_avatar_";
                break;
            case TYPE_PUFFER:
                defaultName = "def_puffer_avatar_";
                resolutionName = "def_puffer_avatar_";
                break;
            case TYPE_CLASSIC:
                defaultName = "def_classic_avatar_";
                resolutionName = "def_classic_avatar_";
                break;
            default:
                defaultName = "def_user_avatar_";
                resolutionName = "def_user_avatar_";
                break;
        }
        defaultName = defaultName + "50";
        resolutionName = resolutionName + resolution;

        int resId = getResources().getIdentifier(resolutionName, "drawable", getContext().getPackageName());
        if (resId == 0) {
            resId = getResources().getIdentifier(defaultName, "drawable", getContext().getPackageName());
        }

        if (resId != 0) {
            return BitmapFactory.decodeResource(getResources(), resId);
        }
        return null;
    }

    public int getDefaultDeviceImage() {
        return com.obvovik.call.R.drawable.nemo_default_avatar;
    }

    /**
     * The pad type uses its own overlay; every other type, including TYPE_SCREEN, gets the default
     * shade.
     */
    private Bitmap getShadeBitmap() {
        int shadeResId = com.obvovik.call.R.drawable.addressbook_homepage_note_show;
        if (deviceType == TYPE_PAD) {
            shadeResId = com.obvovik.call.R.drawable.addressbook_homepage_note_pad;
        }
        return BitmapFactory.decodeResource(getResources(), shadeResId);
    }

    public final void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The filter clears no flags and turns on anti-aliasing and bitmap filtering for every
        // draw on the canvas it is set on.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public final void readAttributes(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs, com.obvovik.call.R.styleable.deviceAvatar, 0, 0);
        // A value of -1 marks a missing attribute and keeps the current deviceType; likewise a
        // resolution of 0, or one not in SUPPORTED_RESOLUTIONS, leaves 50 in place.
        int type = a.getInt(com.obvovik.call.R.styleable.deviceAvatar_device_type, -1);
        if (type >= 0) {
            deviceType = type;
        }

        int res = a.getInt(com.obvovik.call.R.styleable.deviceAvatar_resolution, 0);
        if (res > 0 && isSupportedResolution(res)) {
            resolution = res;
        }
        // The TypedArray must be recycled once reading is done so the framework can reuse it.
        a.recycle();
    }

    /**
     * Linear scan of the eight listed sizes that returns true only on an exact match.
     */
    public final boolean isSupportedResolution(int res) {
        for (int i = 0; i < SUPPORTED_RESOLUTIONS.length; i++) {
            if (res == SUPPORTED_RESOLUTIONS[i]) {
                return true;
            }
        }
        return false;
    }

    public void setAvatarWithType(String avatarUrl, int type) {
        // Dropping the old bitmap on a type change keeps an image sized for one path out of
        // another; setAvatarUrl then clears it again and starts the load.
        if (deviceType != type) {
            avatarBitmap = null;
        }
        deviceType = type;
        setAvatarUrl(avatarUrl);
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        // A bitmap recycled elsewhere cannot be drawn, so it is treated as absent and the default
        // is shown.
        if (avatarBitmap != null && avatarBitmap.isRecycled()) {
            avatarBitmap = null;
        }
        switch (deviceType) {
            case TYPE_USER:
            case TYPE_BOX:
                drawCircleAvatar(canvas);
                break;
            case TYPE_PAD:
            case TYPE_SCREEN:
                drawPadAvatar(canvas);;
                break;
            case TYPE_NEMO:
            case TYPE_PUFFER:
            case TYPE_CLASSIC:
            default:
                drawDeviceAndAvatar(canvas);
                break;
        }
    }

    public final void drawDeviceAndAvatar(Canvas canvas) {
        float deviceScale = 0.725F;
        float offScale = 0.48F;
        // The avatar box is 72.5% of the width and 48% of the height, centred and grown by a pixel
        // or two on each side; in a 100x100 view width is 72 and height 48, giving the rect (13,
        // 25, 88, 76).
        int width = (int) (getWidth() * deviceScale);
        int height = (int) (getHeight() * offScale);
        Rect deviceRect = new Rect((getWidth() - width) / 2 - 1,
                (getHeight() - height) / 2 - 1,
                (getWidth() + width) / 2 + 2,
                (getHeight() + height) / 2 + 2);
        // Bitmaps of one pixel or less in either direction count as placeholders and get the
        // default device image instead.
        if (avatarBitmap != null && !avatarBitmap.isRecycled() && avatarBitmap.getWidth() > 1
                && avatarBitmap.getHeight() > 1) {
            Rect avatarRect = new Rect(0, 0, avatarBitmap.getWidth(), avatarBitmap.getHeight());
            canvas.drawBitmap(avatarBitmap, avatarRect, deviceRect, paint);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), getDefaultDeviceImage());
            if (bitmap != null) {
                Rect def = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
                canvas.drawBitmap(bitmap, def, deviceRect, paint);
            }
        }
        //draw deviceImage
        Bitmap deviceBitmap = getDefaultAvatarBitmap();
        // The frame is stretched over the whole view and drawn last, so it sits on top of the
        // avatar box.
        if (deviceBitmap != null) {
            Rect deviceSrcRect = new Rect(0, 0, deviceBitmap.getWidth(), deviceBitmap.getHeight());
            Rect deviceDstRect = new Rect(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(deviceBitmap, deviceSrcRect, deviceDstRect, paint);
        }
    }

    public final void drawPadAvatar(Canvas canvas) {
        Rect rect = new Rect(0, 0, getWidth(), getHeight());
        if (avatarBitmap != null && !avatarBitmap.isRecycled() && avatarBitmap.getWidth() > 1
                && avatarBitmap.getHeight() > 1) {
            float radius = getWidth() / 2f;
            // The scale comes from width alone, so a 200x300 image in a 100-wide view becomes
            // 100x150; the CLAMP shader then fills a circle of radius 50 centred at (50,50) with
            // the top part of it.
            float scale = (float) getWidth() / avatarBitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            avatarBitmap = Bitmap.createBitmap(avatarBitmap, 0, 0,
                    avatarBitmap.getWidth(), avatarBitmap.getHeight(), matrix, true);
            paint.setShader(new BitmapShader(avatarBitmap, Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP));
            canvas.drawCircle(radius, radius, radius, paint);
            // The shader must be cleared because the same paint is reused for the plain bitmap
            // draws that follow.
            paint.setShader(null);
            Bitmap shaderBitmap = getShadeBitmap();
            // The shade covers the whole view on top of the circular avatar.
            canvas.drawBitmap(shaderBitmap, new Rect(0, 0, shaderBitmap.getWidth(),
                    shaderBitmap.getHeight()), rect, paint);
        } else {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.obvovik.call.R.drawable.nemo_default_avatar);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect,
                        paint);
                Bitmap shaderBitmap = getShadeBitmap();
                canvas.drawBitmap(shaderBitmap, new Rect(0, 0, shaderBitmap.getWidth(),
                        shaderBitmap.getHeight()), rect, paint);
            }
        }
    }

    public final void drawCircleAvatar(Canvas canvas) {
        // An IllegalArgumentException thrown while scaling or drawing ends this draw with nothing
        // drawn instead of leaving onDraw.
        try {
            Rect rect = new Rect(0, 0, getWidth(), getHeight());
            if (avatarBitmap != null && !avatarBitmap.isRecycled() && avatarBitmap.getWidth() > 1
                    && avatarBitmap.getHeight() > 1) {
                float radius = getWidth() / 2f;
                float scale = (float) getWidth() / avatarBitmap.getWidth();
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                avatarBitmap = Bitmap.createBitmap(avatarBitmap, 0, 0, avatarBitmap.getWidth(),
                        avatarBitmap.getHeight(), matrix, true);
                paint.setShader(new BitmapShader(avatarBitmap, Shader.TileMode.CLAMP,
                        Shader.TileMode.CLAMP));
                canvas.drawCircle(radius, radius, radius, paint);
                paint.setShader(null);
            } else {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), com.obvovik.call.R.drawable.nemo_default_avatar);
                if (bitmap != null) {
                    canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), rect,
                            paint);
                }
            }
        } catch (IllegalArgumentException crash) {

        }

    }

    public void setAvatarBitmap(Bitmap avatarBitmap) {
        this.avatarBitmap = avatarBitmap;
        // postInvalidate lets this be called from threads other than the UI thread, such as a load
        // callback.
        postInvalidate();
    }

    public void setAvatarUrl(final String avatarUrl) {
        // Clearing first shows the default until the new image arrives, and an empty url leaves it
        // that way.
        this.avatarBitmap = null;
        this.avatarUrl = avatarUrl;
        invalidate();
        if (!TextUtils.isEmpty(avatarUrl)) {
            ImageLoader2.loadBitmap(getContext(), avatarUrl, new ImageLoadCallback() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // ignore results for a url that has since been replaced
                    if (avatarUrl.equals(DeviceAvatarView.this.avatarUrl)) {
                        DeviceAvatarView.this.setAvatarBitmap(resource);
                    }
                }
            });
        }
    }

    public void setAvatarUrl(String avatarUrl, int type) {
        setAvatarWithType(avatarUrl, type);
    }

    public void setDeviceType(int deviceType) {
        if (this.deviceType != deviceType) {
            avatarBitmap = null;
        }
        this.deviceType = deviceType;
        postInvalidate();
    }

    /**
     * An unsupported size is ignored, but a redraw is still requested.
     */
    public void setResolution(int res) {
        if (isSupportedResolution(res)) {
            resolution = res;
        }
        postInvalidate();
    }

    /**
     * Inflation constructor; the paint is created before the attributes are read, and only type
     * and resolution come from them.
     */
    public DeviceAvatarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        readAttributes(context, attrs, 0);
    }

    public DeviceAvatarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
        readAttributes(context, attrs, defStyleAttr);
    }
}
