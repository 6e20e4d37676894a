package com.baidu.duer.superapp.core.view;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * A {@link CommonNavigator} whose tabs share the width evenly and never scroll.
 */
public class FixedNavigator extends CommonNavigator {

    public FixedNavigator(Context context) {
        super(context);
        setAdjustMode(true);
    }
}
