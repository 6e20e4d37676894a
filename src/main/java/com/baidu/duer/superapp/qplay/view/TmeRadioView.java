/*
 * Draws one selectable option card with a logo, title, subtitle, optional tag and a check
 * indicator. The child views are looked up in onFinishInflate, so the class only works when
 * inflated from a layout that contains those ids. Selection behaves like a radio button: a click
 * can only select. Every real change in state reaches the registered OnSelectChangeListener, which
 * is how a parent group deselects the other cards.
 */
package com.baidu.duer.superapp.qplay.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baidu.duer.superapp.qplay.R;
import com.baidu.duer.superapp.qplay.bean.TmePlatformSpUiInfo;
import com.bumptech.glide.Glide;

public class TmeRadioView extends ConstraintLayout implements View.OnClickListener {

    public View checkView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView tagView;
    public ImageView logoView;
    public OnSelectChangeListener selectListener;

    public interface OnSelectChangeListener {

        void onSelectChanged(TmeRadioView view, boolean isSelected);
    }

    public void setOnCheckedChangeListener(OnSelectChangeListener listener) {
        this.selectListener = listener;
    }

    /**
     * Sets the card's own background, which is where the selected or unselected border is drawn.
     */
    public void setBorderRes(@DrawableRes int res) {
        super.setBackgroundResource(res);
    }

    public void setCheckRes(@DrawableRes int res) {
        checkView.setBackgroundResource(res);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setSubtitle(String subtitle) {
        this.subtitleView.setText(subtitle);
    }

    public void setLogoUrl(String url) {
        // Glide shows the placeholder while the image loads and the same drawable if loading
        // fails.
        Glide.with(this)
                .load(url)
                .error(R.drawable.qplay_placeholder)
                .placeholder(R.drawable.qplay_placeholder)
                .into(logoView);
    }

    public TmeRadioView(Context context) {
        super(context);
    }

    public TmeRadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TmeRadioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View view) {
        // A click only selects. Clicking an already selected card does nothing, so deselection has
        // to come from outside, for example from a group.
        if (view == this && !isSelected()) {
            setSelected(true);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        logoView = findViewById(R.id.tme_radio_logo);
        titleView = findViewById(R.id.tme_radio_title);
        subtitleView = findViewById(R.id.tme_radio_subtitle);
        tagView = findViewById(R.id.tme_radio_tip);
        checkView = findViewById(R.id.tme_radio_check);
        // 强制初始化
        checkView.setSelected(false);
        setSelected(false);
        setOnClickListener(this);
    }

    @Override
    public void setSelected(boolean selected) {
        // Acting only on a real change means that repeated calls with the same value never notify
        // the listener. This prevents a loop when a group calls setSelected(false) on the previous
        // item.
        if (isSelected() != selected) {
            super.setSelected(selected);
            checkView.setSelected(selected);
            if (selectListener != null) {
                selectListener.onSelectChanged(this, selected);
            }
        }
    }

    public void setLoginData(TmePlatformSpUiInfo dataBean) {
        // A null entry hides the whole card.
        if (dataBean == null) {
            setVisibility(View.GONE);
            return;
        }
        setLogoUrl(dataBean.getImage());
        titleView.setText(dataBean.getTitle());
        subtitleView.setText(dataBean.getSubtitle());
        TmePlatformSpUiInfo.Tag tag = dataBean.getTag();
        if (tag == null) {
            tagView.setVisibility(GONE);
        } else {
            tagView.setVisibility(VISIBLE);
            tagView.setText(tag.getText());
            // A missing or malformed colour falls back to opaque white for the text and 0xffff825a
            // for the background.
            tagView.setTextColor(parseColorOrDefault(tag.getTextColor(), 0xffffffff));
            // mutate() gives this view its own drawable state, so the tint does not spread to
            // other views that share the same background resource.
            tagView.getBackground().mutate().setTint(parseColorOrDefault(tag.getBackgroundColor(), 0xffff825a));
        }

        // This can only turn selection on. A bean without the default flag leaves the current
        // state as it is.
        if (dataBean.isDefaultSelect()) {
            setSelected(true);
        }
    }

    /**
     * Any exception from Color.parseColor, such as one caused by an unrecognised format, yields
     * the fallback d.
     */
    public final int parseColorOrDefault(String s, int d) {
        try {
            return Color.parseColor(s);
        } catch (Exception e) {
            return d;
        }
    }
}
