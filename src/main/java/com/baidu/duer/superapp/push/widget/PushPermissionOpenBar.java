/*
 * A dismissible bar that prompts the user to turn on push. Tapping the body asks PushManager2 to
 * enable push and logs the open event. Tapping close hides the container and stores in preferences
 * under spKey when the bar may show again. setTexts must be called first, since the key and event
 * names stay null until then.
 */
package com.baidu.duer.superapp.push.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.duer.superapp.core.BaseApplication;
import com.baidu.duer.superapp.core.statistics.StatisticsHelper2;
import com.baidu.duer.superapp.push.R;
import com.baidu.duer.superapp.push.PushManager2;

import app.util5.PrefsUtils;

public class PushPermissionOpenBar extends LinearLayout {
    public TextView tipsView;
    public LinearLayout bodyLayout;
    public LinearLayout closeLayout;

    public String spKey;
    public String openEventName;
    public String closeEventName;

    public PushPermissionOpenBar(Context context) {
        super(context);
        // Inflates the layout into this view, so initViews can then find the child views by id.
        LayoutInflater.from(getContext()).inflate(R.layout.push_permission_open_bar, this);
        initViews();
    }


    /**
     * The tip text is applied only if the view was found, but the key and event names are stored
     * either way.
     */
    public void setTexts(String tips, String spKey, String openEventName, String closeEventName) {
        if (tipsView != null) {
            tipsView.setText(tips);
        }
        this.spKey = spKey;
        this.openEventName = openEventName;
        this.closeEventName = closeEventName;
    }

    public final void initViews() {
        bodyLayout = findViewById(R.id.ll_body);
        closeLayout = findViewById(R.id.ll_close);
        tipsView = findViewById(R.id.tv_tips);

        bodyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getContext() != null) {
                    PushManager2.getInstance().enablePush(getContext());
                    StatisticsHelper2.onEventWithBrand(openEventName);
                }

            }
        });
        closeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the whole parent container instead of just the bar. If the parent cannot
                // be cast to ViewGroup, or there is no parent, only the bar is hidden.
                if (getParent() != null) {
                    try {
                        ViewGroup parent = (ViewGroup) getParent();
                        parent.setVisibility(GONE);
                    } catch (Exception e) {
                        setVisibility(GONE);
                    }
                }else {
                    setVisibility(GONE);
                }

                // A stored 0, which is also the default, marks the first close. For example, the
                // first close stores now plus 86,400,000 ms, and every later close stores now plus
                // 604,800,000 ms.
                long time = (long) PrefsUtils.getDefaultPref(BaseApplication.Companion.getAppContext(), spKey, 0L);
                if (time == 0) {
                    //设置spkey 24小时后弹出
                    time = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
                } else {
                    //一周后弹出
                    time = System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000;
                }
                PrefsUtils.putDefaultPref(BaseApplication.Companion.getAppContext(), spKey, time);

                StatisticsHelper2.onEventWithBrand(closeEventName);

            }
        });
    }

}
