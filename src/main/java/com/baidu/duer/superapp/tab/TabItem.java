/*
 * Plain data for one tab: the fragment class to show, its title, its icon, whether it is
 * selectable, its id and a URL. Two constructors take resource ids, and one of them also takes a
 * fragment tag; the third takes literal title text and a Drawable. Fields a constructor does not
 * set stay null or 0, and TabIndicator uses that to choose between text and resource, or drawable
 * and resource.
 */
package com.baidu.duer.superapp.tab;

import android.graphics.drawable.Drawable;

import com.baidu.duer.superapp.core.BaseFragment;

public class TabItem {
    public Class<? extends BaseFragment> fragmentClass;

    public String title;
    public int titleResId;
    public Drawable iconDrawable;
    public int iconResId;

    public boolean selectable;

    public String tag; // fragment tag

    public String url;

    /**
     * Set only by the Drawable constructor; when non-null, TabIndicator shows it instead of
     * titleResId.
     */
    public String titleText;

    public long tabId;

    public TabItem(Class<? extends BaseFragment> fragmentClass,
                   String tabName, int titleRes, int iconResId, boolean selectable, long tabId, String url) {
        this.fragmentClass = fragmentClass;
        this.title = tabName;
        this.titleResId = titleRes;
        this.iconResId = iconResId;
        this.selectable = selectable;
        this.tabId = tabId;
        // Without a tag argument, the tag defaults to an empty string rather than null.
        this.tag = "";
        this.url = url;
    }

    public TabItem(Class<? extends BaseFragment> fragmentClass,
                   String tabName, String titleRes, Drawable iconResId, boolean selectable, long tabId, String url) {
        this.fragmentClass = fragmentClass;
        this.title = tabName;
        // Despite its name, titleRes here is literal text and iconResId is a Drawable, so
        // titleResId and iconResId stay 0.
        this.titleText = titleRes;
        this.iconDrawable = iconResId;
        this.selectable = selectable;
        this.tabId = tabId;
        this.tag = "";
        this.url = url;
    }

    public TabItem(Class<? extends BaseFragment> fragmentClass,
                   String tabName, int titleRes, int iconResId, boolean selectable, long tabId, String tag, String url) {
        this.fragmentClass = fragmentClass;
        this.title = tabName;
        this.titleResId = titleRes;
        this.iconResId = iconResId;
        this.selectable = selectable;
        this.tabId = tabId;
        this.tag = tag;
        this.url = url;
    }
}
