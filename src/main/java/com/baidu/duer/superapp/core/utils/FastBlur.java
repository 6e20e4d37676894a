/*
 * Blurs a bitmap with a stack blur, in which each pixel becomes a weighted average of its
 * neighbours within radius and the weights rise linearly toward the centre. A horizontal pass over
 * every row fills separate r, g, b arrays, then a vertical pass over every column writes back into
 * the pixel array. Running sums keep each pass linear in pixel count whatever the radius. Alpha is
 * taken from the source pixels and only colour channels are blurred; writing back needs a mutable
 * bitmap.
 */
package com.baidu.duer.superapp.core.utils;

import android.graphics.Bitmap;

public class FastBlur {

    public static Bitmap blur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap;
        // Reusing skips a copy, but the result is then written into the caller's bitmap.
        if (canReuseInBitmap) {
            bitmap = sentBitmap;
        } else {
            bitmap = sentBitmap.copy(sentBitmap.getConfig(), true);
        }
        // A radius below 1 returns null instead of a bitmap.
        if (radius < 1) {
            return (null);
        }

        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // This is the window width: radius 2 gives 5 taps weighted 1,2,3,2,1.
        int div = radius + radius + 1;
        int r[] = new int[wh];
        int g[] = new int[wh];
        int b[] = new int[wh];
        int rBlurSum;
        int gBlurSum;
        int bBlurSum;
        int rInSum;
        int gInSum;
        int bInSum;
        int pr = 0;
        int pg = 0;
        int pb = 0;
        int pixel;
        int[] vmin = new int[Math.max(w, h)];

        // A window's weights sum to (radius+1)^2, which equals ((div+1)/2)^2, so radius 2 gives 9.
        // dv turns any weighted sum into sum/9 by lookup and is sized for a full 255 channel times
        // the total weight.
        int divSum = (div + 1) >> 1;
        divSum *= divSum;
        int dv[] = new int[256 * divSum];
        for (int i = 0; i < 256 * divSum; i++) {
            dv[i] = (i / divSum);
        }

        // Circular buffer holding the div channel triples now in the window; stackPointer marks
        // the centre slot.
        int[][] stack = new int[div][3];
        int stackPointer;
        int stackStart;
        int[] sir;
        int rbs;
        int r1 = radius + 1;
        int outputPointer;
        int yw = 0;
        int yi = 0;
        int yp;
        for (int y = 0; y < h; y++) {
            // For each row, BlurSum is the weighted total, pr/pg/pb sum the centre and left half
            // that will shrink, and InSum sums the right half that will grow.
            rBlurSum = gBlurSum = bBlurSum = rInSum = gInSum = bInSum = pr = pg = pb = 0;
            for (int i = -radius; i <= radius; i++) {
                // Offsets left of 0 clamp to the first pixel and those past wm clamp to the last,
                // so edge pixels repeat.
                pixel = pix[yi + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + radius];
                sir[0] = (pixel & 0xff0000) >> 16;
                sir[1] = (pixel & 0x00ff00) >> 8;
                sir[2] = (pixel & 0x0000ff);
                rbs = r1 - Math.abs(i);
                rBlurSum += sir[0] * rbs;
                gBlurSum += sir[1] * rbs;
                bBlurSum += sir[2] * rbs;
                if (i > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    pr += sir[0];
                    pg += sir[1];
                    pb += sir[2];
                }
            }
            stackPointer = radius;

            for (int x = 0; x < w; x++) {

                // Emits the current average before sliding the window one pixel to the right.
                r[yi] = dv[rBlurSum];
                g[yi] = dv[gBlurSum];
                b[yi] = dv[bBlurSum];

                // Subtracting the left-half sum lowers every left weight by one, which is the
                // first step of the slide.
                rBlurSum -= pr;
                gBlurSum -= pg;
                bBlurSum -= pb;

                // The oldest, leftmost slot leaves the left sum and is overwritten with the pixel
                // entering at the right.
                stackStart = stackPointer - radius + div;
                sir = stack[stackStart % div];

                pr -= sir[0];
                pg -= sir[1];
                pb -= sir[2];

                // vmin caches the clamped entering index per column on the first row and reuses it
                // for later rows, since it depends only on x.
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                pixel = pix[yw + vmin[x]];

                sir[0] = (pixel & 0xff0000) >> 16;
                sir[1] = (pixel & 0x00ff00) >> 8;
                sir[2] = (pixel & 0x0000ff);

                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];

                rBlurSum += rInSum;
                gBlurSum += gInSum;
                bBlurSum += bInSum;

                // The new centre entry moves from the right-half sum to the left-half sum, so the
                // weights again peak at the centre.
                stackPointer = (stackPointer + 1) % div;
                sir = stack[(stackPointer) % div];

                pr += sir[0];
                pg += sir[1];
                pb += sir[2];

                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];

                yi++;
            }
            yw += w;
        }
        for (int x = 0; x < w; x++) {
            rBlurSum = gBlurSum = bBlurSum = rInSum = gInSum = bInSum = pr = pg = pb = 0;
            // yp starts radius rows above the top, and negative rows clamp to row 0 through
            // Math.max.
            yp = -radius * w;
            for (int i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;

                sir = stack[i + radius];

                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];

                rbs = r1 - Math.abs(i);

                rBlurSum += r[yi] * rbs;
                gBlurSum += g[yi] * rbs;
                bBlurSum += b[yi] * rbs;

                if (i > 0) {
                    rInSum += sir[0];
                    gInSum += sir[1];
                    bInSum += sir[2];
                } else {
                    pr += sir[0];
                    pg += sir[1];
                    pb += sir[2];
                }

                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackPointer = radius;
            for (int y = 0; y < h; y++) {
                // Keeps the original alpha byte and packs the blurred r, g, b values back into the
                // pixel.
                pix[yi] = (0xff000000 & pix[yi]) | (dv[rBlurSum] << 16) | (dv[gBlurSum] << 8) | dv[bBlurSum];

                rBlurSum -= pr;
                gBlurSum -= pg;
                bBlurSum -= pb;

                stackStart = stackPointer - radius + div;
                sir = stack[stackStart % div];

                pr -= sir[0];
                pg -= sir[1];
                pb -= sir[2];

                if (x == 0) {
                    // Stores the row offset (row times w) of the entering pixel, clamped to the
                    // last row, so later columns only add x.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                pixel = x + vmin[y];

                sir[0] = r[pixel];
                sir[1] = g[pixel];
                sir[2] = b[pixel];

                rInSum += sir[0];
                gInSum += sir[1];
                bInSum += sir[2];

                rBlurSum += rInSum;
                gBlurSum += gInSum;
                bBlurSum += bInSum;

                stackPointer = (stackPointer + 1) % div;
                sir = stack[stackPointer];

                pr += sir[0];
                pg += sir[1];
                pb += sir[2];

                rInSum -= sir[0];
                gInSum -= sir[1];
                bInSum -= sir[2];

                yi += w;
            }
        }

        // Writes the blurred pixels back over the whole bitmap.
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);

        return (bitmap);
    }

}
