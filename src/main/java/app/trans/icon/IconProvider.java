package app.trans.icon;

import android.graphics.drawable.Drawable;

import javax.annotation.Nullable;

import app.trans.item.TransItem;

/**
 * 图标提供者。
 */
public interface IconProvider {

    /**
     * 是否支持
     *
     * @param item item
     * @return true是，反之否
     */
    boolean hasIcon(TransItem item);

    /**
     * 获取图标
     *
     * @param item item
     * @return Drawable
     */
    @Nullable
    Drawable getIcon(TransItem item);
}
