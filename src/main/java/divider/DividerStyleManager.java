package divider;

import android.util.SparseIntArray;

/**
 * The divider drawables of the card lists: a module injects, for each divider style code its cards declare, the
 * drawable resource to draw (Skeleton.injectDividerStyle). resource.DrawableResolver reads them back.
 */
public final class DividerStyleManager {
    private static final DividerStyleManager INSTANCE = new DividerStyleManager();
    private final SparseIntArray styles = new SparseIntArray();

    private DividerStyleManager() {
    }

    public static DividerStyleManager getInstance() {
        return INSTANCE;
    }

    public synchronized DividerStyleManager injectStyle(int dividerType, int drawableRes) {
        styles.put(dividerType, drawableRes);
        return this;
    }

    /** The drawable injected for the style, or 0 when none was. */
    public synchronized int getStyle(int dividerType) {
        return styles.get(dividerType);
    }
}
