package resource;

import divider.DividerStyleManager;

/**
 * Turns a divider style code that a card declares into the drawable resource to draw: the one injected for the
 * style, or the code itself when it already names a drawable (a code of 0 or less, as a card gives for "no divider",
 * names none: 0).
 */
public final class DrawableResolver {
    private static final DrawableResolver INSTANCE = new DrawableResolver();

    private DrawableResolver() {
    }

    public static DrawableResolver getInstance() {
        return INSTANCE;
    }

    public int getDrawableResId(int styleOrResId) {
        int injected = DividerStyleManager.getInstance().getStyle(styleOrResId);
        return injected != 0 ? injected : Math.max(styleOrResId, 0);
    }
}
