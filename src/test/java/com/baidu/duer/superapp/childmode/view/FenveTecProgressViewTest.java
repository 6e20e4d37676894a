package com.baidu.duer.superapp.childmode.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.FrameLayout;

import com.baidu.duer.superapp.childmode.R;
import com.baidu.duer.superapp.core.HostApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Child mode's habit card on a device's home page: its progress arc, as wide as the card and wrapping its height,
 * takes the card's width and half of it as its height.
 */
@RunWith(RobolectricTestRunner.class)
public class FenveTecProgressViewTest {

    @Test
    public void theArcTakesTheCardsWidth() {
        HostApplication.install();
        Application app = RuntimeEnvironment.getApplication();
        View card = LayoutInflater.from(app).inflate(R.layout.childmode_card_habit_formation, new FrameLayout(app), false);
        // a row of the home feed: the list's width, the height the card needs
        card.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        View arc = card.findViewById(R.id.plan_progress_view);
        assertEquals(720, arc.getMeasuredWidth());
        assertEquals(360, arc.getMeasuredHeight());
    }
}
