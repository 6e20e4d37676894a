package com.baidu.duer.superapp.device.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Page switching inside one container of a device screen. Each page is tagged with its class's simple name; added
 * pages go on the back stack under that name, a replaced page is the root below them.
 */
public final class FragmentNavigator {

    private FragmentNavigator() {
    }

    private static String tagOf(Fragment fragment) {
        return fragment.getClass().getSimpleName();
    }

    public static boolean hasFragment(FragmentManager manager, String tag) {
        return manager.findFragmentByTag(tag) != null;
    }

    /** Shows fragment as the container's root page, dropping the pages stacked above the old one. */
    public static void replaceFragment(FragmentManager manager, int containerId, Fragment fragment) {
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        manager.beginTransaction()
                .replace(containerId, fragment, tagOf(fragment))
                .commitAllowingStateLoss();
    }

    /** Adds fragment on top of the container's pages; back returns to the page below. */
    public static void addFragment(FragmentManager manager, int containerId, Fragment fragment) {
        String tag = tagOf(fragment);
        manager.beginTransaction()
                .add(containerId, fragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /**
     * Pops the pages above the one tagged tag; when that page is the root (not on the back stack), all stacked
     * pages are popped.
     */
    public static void popBackStackTo(FragmentManager manager, String tag) {
        for (int i = manager.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (tag.equals(manager.getBackStackEntryAt(i).getName())) {
                manager.popBackStackImmediate(tag, 0);
                return;
            }
        }
        manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
