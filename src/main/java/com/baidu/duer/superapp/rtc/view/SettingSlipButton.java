/*
 * On/off switch built from an inflated layout that holds a background image and two knob images,
 * one shown per state. The initial state comes from the SlipState attribute. A click on the view
 * flips the state, notifies whichever of the two listener kinds are set, then swaps the images
 * through updateImages. setChecked changes the state without notifying either listener.
 */
package com.baidu.duer.superapp.rtc.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvovik.call.R;

import log.Logger2;

public class SettingSlipButton extends RelativeLayout implements View.OnClickListener {

    public boolean checked = false;
    public Context context;
    public ImageView bgImage;
    public ImageView onImage;
    public ImageView offImage;
    public OnSlipChangedListener listener;
    public OnSlipViewListener viewListener;

    public SettingSlipButton(Context context) {
        super(context);
        init(context, null);
    }

    public SettingSlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SettingSlipButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * The layout must be inflated before updateImages runs, because updateImages dereferences the
     * three image views found in it; without attrs the switch starts off.
     */
    public final void init(Context context, AttributeSet attrs) {
        this.context = context;

        if (attrs != null) {
            TypedArray typedArray =
                    context.obtainStyledAttributes(attrs, R.styleable.SettingSlipButton, 0, 0);
            checked = typedArray.getBoolean(R.styleable.SettingSlipButton_SlipState, false);
            typedArray.recycle();
        }

        LayoutInflater.from(context).inflate(R.layout.setting_slip_button, this, true);
        bgImage = (ImageView) this.findViewById(R.id.Slip_Button_bg);
        offImage = (ImageView) this.findViewById(R.id.Slip_Button_state_off);
        onImage = (ImageView) this.findViewById(R.id.Slip_Button_state_on);
        // The view listens to its own clicks, so a tap anywhere on it toggles the state.
        this.setOnClickListener(this);
        updateImages();
    }

    public final void updateImages() {

        if (checked) {
            bgImage.setImageResource(R.drawable.addressbook_homepage_list_on);
            offImage.setVisibility(View.GONE);
            onImage.setVisibility(View.VISIBLE);
        } else {
            bgImage.setImageResource(R.drawable.addressbook_homepage_list_off);
            offImage.setVisibility(View.VISIBLE);
            onImage.setVisibility(View.GONE);
        }
    }

    /**
     * Both listeners receive the already flipped state, before the images change.
     */
    @Override
    public void onClick(View v) {
        checked = !checked;
        if (listener != null) {
            listener.onSlipChanged(checked);
        }
        if (viewListener != null) {
            viewListener.onSlipChanged(checked, this);
        }
        updateImages();
    }

    /**
     * getWidth and getHeight return the size from the previous layout, so the first measure sees
     * zero and returns early. Later passes stretch the background over the whole view and make
     * each knob a square as tall as the view.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = this.getWidth();
        int height = this.getHeight();

        Logger2.debug("====width===" + width + "=======height=======>" + height);
        if (bgImage == null || offImage == null
                || onImage == null || width == 0 || height == 0) {
            return;
        }
        RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) bgImage.getLayoutParams();
        params.height = height;
        params.width = width;
        bgImage.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) offImage.getLayoutParams();
        params.height = height;
        params.width = height;
        offImage.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) onImage.getLayoutParams();
        params.height = height;
        params.width = height;
        onImage.setLayoutParams(params);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Always refreshes the images, even when the state is unchanged, and never calls the
     * listeners.
     */
    public void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.checked = checked;
        }
        updateImages();
    }

    public void setOnChangedListener(OnSlipChangedListener listener) {
        this.listener = listener;
    }

    /**
     * The overload chooses the slot by listener type; both kinds can be set at once, and both are
     * called on each click.
     */
    public void setOnChangedListener(OnSlipViewListener listener) {
        this.viewListener = listener;
    }

    public interface OnSlipChangedListener {
        public void onSlipChanged(boolean checked);
    }

    public interface OnSlipViewListener {
        public void onSlipChanged(boolean checked, View view);
    }

}
