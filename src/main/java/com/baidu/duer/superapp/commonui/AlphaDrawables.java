/*
 * Builds press-feedback backgrounds. A StateListDrawable shows the original drawable when the view
 * is not pressed, and shows an AlphaDrawable wrapper around that same drawable when it is pressed.
 * applyDimmedBackground swaps a view's existing background for such a selector. The fraction
 * variant converts 0..1 to 0..255 before it delegates. The wrapper borrows the inner drawable's
 * alpha and bounds for a single draw and then restores them, so one instance can serve both
 * states.
 */
package com.baidu.duer.superapp.commonui;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class AlphaDrawables {

    public static void applyDimmedBackground(View view) {
        if (view == null) {
            return;
        }

        Drawable background = view.getBackground();
        if (background != null) {
            // 204 of 255 is an opacity of 80% while pressed; a view with no background is left
            // unchanged.
            view.setBackground(createPressedStateDrawable(background, 204));
        }
    }

    public static StateListDrawable createPressedStateDrawable(final Drawable drawable, @IntRange(from = 0L, to = 255L) int pressAlphaValue) {
        StateListDrawable selector = new StateListDrawable();
        // The negative attribute matches "not pressed", so each press state matches exactly one
        // entry.
        selector.addState(new int[]{-android.R.attr.state_pressed}, drawable);
        selector.addState(new int[]{android.R.attr.state_pressed}, new AlphaDrawables.AlphaDrawable(drawable, pressAlphaValue));
        return selector;
    }

    public static StateListDrawable createPressedStateDrawableFraction(final Drawable drawable, @FloatRange(from = 0.0D, to = 1.0D) float pressAlphaFrac) {
        // The cast truncates, so a fraction of 0.5 gives 127, not 128.
        int pressAlphaValue = (int) (255.0F * pressAlphaFrac);
        return createPressedStateDrawable(drawable, pressAlphaValue);
    }

    public static class AlphaDrawable extends Drawable {
        public int alpha;
        public Drawable drawable;

        public AlphaDrawable(Drawable drawable, int alpha) {
            this.drawable = drawable;
            this.alpha = alpha;
        }

        @Override
        public void draw(@NonNull Canvas canvas) {
            if (this.drawable != null) {
                int originalAlpha = this.drawable.getAlpha();
                // The alpha is overridden only when the inner drawable reports a value other than
                // -1, and then it is put back after drawing.
                if (originalAlpha != -1) {
                    this.drawable.setAlpha(this.alpha);
                }

                // The inner drawable is shared with the unpressed state, so its own bounds are
                // saved and restored around the draw.
                Rect originalBounds = this.drawable.copyBounds();
                this.drawable.setBounds(this.getBounds());
                this.drawable.draw(canvas);
                this.drawable.setBounds(originalBounds);
                if (originalAlpha != -1) {
                    this.drawable.setAlpha(originalAlpha);
                }

            }
        }

        @Override
        public int getAlpha() {
            return this.alpha;
        }

        @Override
        public int getIntrinsicHeight() {
            // Sizes and opacity come from the wrapped drawable, so both selector states measure
            // the same.
            return this.drawable.getIntrinsicHeight();
        }

        @Override
        public int getIntrinsicWidth() {
            return this.drawable.getIntrinsicWidth();
        }

        @Override
        public int getMinimumHeight() {
            return this.drawable.getMinimumHeight();
        }

        @Override
        public int getMinimumWidth() {
            return this.drawable.getMinimumWidth();
        }

        @Override
        public int getOpacity() {
            return this.drawable.getOpacity();
        }

        @Override
        public void setAlpha(int alpha) {
            // The value is only stored and takes effect at the next draw; no invalidation is
            // requested here.
            this.alpha = alpha;
        }

        @Override
        @Deprecated
        public void setColorFilter(@Nullable ColorFilter cf) {
        }
    }
}
