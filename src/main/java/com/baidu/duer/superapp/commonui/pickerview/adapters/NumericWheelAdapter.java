package com.baidu.duer.superapp.commonui.pickerview.adapters;

import android.content.Context;

/**
 * The numbers from min to max on a wheel, each in the format given (such as "%02d") followed by the label (such as
 * "年"); the picker's options are kept with it.
 */
public class NumericWheelAdapter extends WheelArrayAdapter<String> {
    public Object options;

    public NumericWheelAdapter(Context context, int min, int max, String format, String label) {
        super(context, items(min, max, format, label));
    }

    private static String[] items(int min, int max, String format, String label) {
        int count = Math.max(0, max - min + 1);
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            String number = format != null ? String.format(format, min + i) : String.valueOf(min + i);
            items[i] = label != null ? number + label : number;
        }
        return items;
    }

    public void setOptions(Object options) {
        this.options = options;
    }
}
