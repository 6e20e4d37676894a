/*
 * Builds the view for one bottom tab from a TabItem and drives its two markers. The red badge is
 * tracked per source, and the badge icon is set directly by resource id. createView must run
 * before onBadgeEvent, because it sets badgeView.
 */
package com.baidu.duer.superapp.tab;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.duer.superapp.R;

import events.BadgeEvent;

import java.util.HashSet;

public class TabIndicator {

    public TabItem item;
    public final LayoutInflater inflater;
    /**
     * Sources currently reporting a positive count; the badge is visible while this set is not
     * empty.
     */
    public final HashSet<String> badgeSources = new HashSet<String>();

    public TextView titleView;
    public ImageView badgeView;

    public ImageView badgeIconView;

    public TabIndicator(LayoutInflater inflater, TabItem item) {
        this.inflater = inflater;
        this.item = item;
    }

    /**
     * Inflates the layout without a parent. The icon prefers iconDrawable over iconResId, the
     * title prefers titleText over titleResId, and the badge starts hidden.
     */
    public View createView() {
        View view = inflater.inflate(R.layout.app_tab_indicator, null);

        ImageView iconView = (ImageView) view.findViewById(R.id.icon);
        titleView = (TextView) view.findViewById(R.id.title);
        badgeView = (ImageView) view.findViewById(R.id.badge);
        badgeIconView = (ImageView) view.findViewById(R.id.badge_icon);
        if (item.iconDrawable != null) {
            iconView.setBackgroundDrawable(item.iconDrawable);
        } else {
            iconView.setBackgroundResource(item.iconResId);
        }
        if (item.titleText != null) {
            titleView.setText(item.titleText);
        } else {
            titleView.setText(item.titleResId);
        }

        badgeView.setVisibility(View.INVISIBLE);

        return view;
    }

    /**
     * A source with count > 0 is added, and a count of 0 or less removes it; the set ignores
     * duplicates. For example, after "a" and "b" report counts, "a" reporting 0 leaves the badge
     * visible.
     */
    public void onBadgeEvent(BadgeEvent event) {
        if (event == null) {
            return;
        }
        if (event.count > 0) {
            badgeSources.add(event.source);
        } else {
            badgeSources.remove(event.source);
        }
        badgeView.setVisibility(badgeSources.isEmpty() ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Shows the icon only when visible is true and resId > 0; otherwise hides a showing icon with
     * GONE. Before createView this does nothing.
     */
    public void setBadgeIcon(int resId, boolean visible) {
        if (badgeIconView != null && visible && resId > 0) {
            badgeIconView.setVisibility(View.VISIBLE);
            badgeIconView.setImageResource(resId);
        } else if (badgeIconView != null && badgeIconView.getVisibility() == View.VISIBLE) {
            badgeIconView.setVisibility(View.GONE);
        }
    }

}
