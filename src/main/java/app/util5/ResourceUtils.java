/*
 * Looks up resource IDs by name at run time through Resources.getIdentifier, using a package name
 * and Resources held in static fields. init must run first, since both fields start null and every
 * getXxxId call dereferences resources. A name with no matching resource gives 0 rather than an
 * exception. getDrawableUri needs no init because it uses the Context it is passed.
 */
package app.util5;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.DrawableRes;

/**
 * 名称：资源帮助类
 * 描述：方便快速获取资源 id
 * 类型：Utils
 */
public final class ResourceUtils {
    /**
     * Set only by init and shared by every lookup; a later init replaces both.
     */
    public static String packageName;
    public static Resources resources;
    public final static String DRAWABLE_TYPE = "drawable";
    public final static String LAYOUT_TYPE = "layout";
    public final static String STRING_TYPE = "string";
    public final static String STRING_ARRAY_TYPE = "string-array";
    public final static String ID_TYPE = "id";
    public final static String ANIM_TYPE = "anim";
    public final static String MENU_TYPE = "menu";
    public final static String RAW_TYPE = "raw";
    public final static String XML_TYPE = "xml";
    public final static String ATTR_TYPE = "attr";
    public final static String COLOR_TYPE = "color";
    public final static String ARRAY_TYPE = "array";
    public final static String STYLE_TYPE = "style";
    public final static String BOOL_TYPE = "bool";
    public final static String MIPMAP_TYPE = "mipmap";
    public final static String DIMEN_TYPE = "dimen";
    public final static String ANIMATOR_TYPE = "animator";
    public final static String INTERPOLATOR_TYPE = "interpolator";
    public final static String STYLEABLE_TYPE = "styleable";

    /**
     * Must be called before the lookups; only the package name and Resources are kept, not the
     * Context.
     */
    public static void init(Context context) {
        packageName = context.getPackageName();
        resources = context.getResources();
    }

    /**
     * pFileName is the entry name, such as icon for res/drawable/icon.png, with no type prefix or
     * extension.
     */
    public static int getDrawableId(String pFileName) {
        return resources.getIdentifier(pFileName, DRAWABLE_TYPE, packageName);
    }

    public static int getLayoutId(String pFileName) {
        return resources.getIdentifier(pFileName, LAYOUT_TYPE, packageName);
    }

    /**
     * Resolves names declared as ids, such as view ids from @+id.
     */
    public static int getIdId(String viewID) {
        return resources.getIdentifier(viewID, ID_TYPE, packageName);
    }

    public static int getAnimId(String viewID) {
        return resources.getIdentifier(viewID, ANIM_TYPE, packageName);
    }

    public static int getMenuId(String viewID) {
        return resources.getIdentifier(viewID, MENU_TYPE, packageName);
    }

    public static int getRawId(String viewID) {
        return resources.getIdentifier(viewID, RAW_TYPE, packageName);
    }

    public static int getXmlId(String viewID) {
        return resources.getIdentifier(viewID, XML_TYPE, packageName);
    }

    public static int getAttrId(String viewID) {
        return resources.getIdentifier(viewID, ATTR_TYPE, packageName);
    }

    public static int getStringId(String viewID) {
        return resources.getIdentifier(viewID, STRING_TYPE, packageName);
    }

    public static int getColorId(String viewID) {
        return resources.getIdentifier(viewID, COLOR_TYPE, packageName);
    }

    public static int getArrayId(String viewID) {
        return resources.getIdentifier(viewID, ARRAY_TYPE, packageName);
    }

    /**
     * Looks names up under ARRAY_TYPE, so it resolves the same names as getArrayId.
     */
    public static int getStringArrayId(String viewID) {
        return resources.getIdentifier(viewID, ARRAY_TYPE, packageName);
    }

    public static int getStyleId(String viewID) {
        return resources.getIdentifier(viewID, STYLE_TYPE, packageName);
    }

    public static int getBoolId(String viewID) {
        return resources.getIdentifier(viewID, BOOL_TYPE, packageName);
    }

    public static int getMipmapId(String viewID) {
        return resources.getIdentifier(viewID, MIPMAP_TYPE, packageName);
    }

    public static int getDimenId(String viewID) {
        return resources.getIdentifier(viewID, DIMEN_TYPE, packageName);
    }

    public static int getAnimatorId(String viewID) {
        return resources.getIdentifier(viewID, ANIMATOR_TYPE, packageName);
    }

    public static int getInterpolatorId(String viewID) {
        return resources.getIdentifier(viewID, INTERPOLATOR_TYPE, packageName);
    }

    public static int getStyleableId(String viewID) {
        return resources.getIdentifier(viewID, STYLEABLE_TYPE, packageName);
    }

    public static String getDrawableUri(Context context, @DrawableRes int resId) {
        String uri = "android.resource://";
        Resources r = context.getResources();
        uri += r.getResourcePackageName(resId) + "/";
        uri += r.getResourceTypeName(resId) + "/";
        uri += r.getResourceEntryName(resId);
        return uri;
    }
}
