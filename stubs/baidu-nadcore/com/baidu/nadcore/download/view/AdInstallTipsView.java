/* Stand-in for the Baidu ad SDK's install tips (com.baidu.nadcore.download.view.AdInstallTipsView): a bar with the
 * downloaded app's icon and name and "install later" / "install now" buttons; a tapped button is told to the action
 * (with the time since the tips showed, for the button and the icon alike); after its duration the bar removes itself.
 * No countdown is drawn. */
package com.baidu.nadcore.download.view;

import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.nadcore.stats.request.ClogBuilder;
import com.bumptech.glide.Glide;

public class AdInstallTipsView extends LinearLayout {
    public interface IAction {
        void onAction(ClogBuilder.Area area, boolean isClick, long ext1, long ext2);

        void onCancel();
    }

    private final ImageView mIcon;
    private final TextView mName;
    private IAction mAction;
    private long mShownAt;
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            dismissTips();
        }
    };

    public AdInstallTipsView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.WHITE);
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(size, size));
        mName = new TextView(context);
        addView(mName, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        addView(button("稍后安装", ClogBuilder.Area.INSTALL_LATER_BUTTON));
        addView(button("立即安装", ClogBuilder.Area.INSTALL_NOW_BUTTON));
    }

    private TextView button(String label, final ClogBuilder.Area area) {
        TextView button = new TextView(getContext());
        button.setText(label);
        button.setOnClickListener(v -> {
            long shown = SystemClock.elapsedRealtime() - mShownAt;
            if (mAction != null) {
                mAction.onAction(area, true, shown, shown);
            }
        });
        return button;
    }

    public void updateStartTips(String iconUrl, String appName, int durationMs, boolean displayCountdown) {
        mName.setText(appName);
        Glide.with(getContext()).load(iconUrl).into(mIcon);
        mShownAt = SystemClock.elapsedRealtime();
        removeCallbacks(mTimeout);
        postDelayed(mTimeout, durationMs);
    }

    public void setAction(IAction action) {
        mAction = action;
    }

    public void dismissTips() {
        removeCallbacks(mTimeout);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
