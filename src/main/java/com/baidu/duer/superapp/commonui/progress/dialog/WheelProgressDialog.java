package com.baidu.duer.superapp.commonui.progress.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small modal dialog with a spinning wheel, a message and the percentage done.
 */
public class WheelProgressDialog extends Dialog {
    private final TextView messageView;
    private final TextView progressView;

    public WheelProgressDialog(Context context) {
        super(context);
        int padding = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);
        root.setBackgroundColor(Color.parseColor("#CC000000"));
        root.addView(new ProgressBar(context));
        progressView = new TextView(context);
        progressView.setTextColor(Color.WHITE);
        progressView.setGravity(Gravity.CENTER);
        root.addView(progressView);
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView);
        setContentView(root);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        updateProgress(0);
    }

    private static int dp(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    public void setMessageText(CharSequence text) {
        messageView.setText(text);
    }

    /** The percentage done, 0 to 100. */
    public void updateProgress(int progress) {
        progressView.setText(Math.max(0, Math.min(100, progress)) + "%");
    }
}
