package com.baidu.duer.superapp.commonui;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The bottom choice sheet (SelectDialog): a sheet given a title shows it above its choices.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectDialogTest {

    @Test
    public void aTitledSheetShowsItsTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        SelectDialog sheet = new SelectDialog(activity, new String[] {SelectDialog.formatItem("删除", 3)}, null, "选择操作");

        StringBuilder shown = new StringBuilder();
        texts(sheet.dialog.getWindow().getDecorView(), shown);
        assertTrue(shown.toString(), shown.indexOf("|选择操作|") >= 0);
    }

    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView) {
            out.append('|').append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
