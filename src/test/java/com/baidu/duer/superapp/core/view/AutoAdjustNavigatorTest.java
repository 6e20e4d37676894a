package com.baidu.duer.superapp.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Context;
import android.view.View;

import androidx.test.core.app.ApplicationProvider;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Six titles too wide for the screen scroll, and the titles the navigator shows get the side padding it chose. */
@RunWith(RobolectricTestRunner.class)
public class AutoAdjustNavigatorTest {

    @Test
    public void titlesTooWideForTheScreenGetThePadding() {
        Application app = ApplicationProvider.getApplicationContext();
        AutoAdjustNavigator navigator = new AutoAdjustNavigator(app);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return 6;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                SimplePagerTitleView title = new SimplePagerTitleView(context);
                title.setText("标题" + index);
                title.setWidth(index % 2 == 0 ? 100 : 160);
                return title;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                return null;
            }
        });
        new MagicIndicator(app).setNavigator(navigator);

        assertFalse(navigator.isAdjustMode());
        assertEquals(6, navigator.getTitleContainer().getChildCount());
        for (int index = 0; index < 6; index++) {
            View title = (View) navigator.getPagerTitleView(index);
            assertEquals(90, title.getPaddingLeft());   // 60 + (160 - 100) / 2
            assertEquals(90, title.getPaddingRight());
        }
    }
}
