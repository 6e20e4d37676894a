/*
 * A toggle-switch view that inflates a background image and two thumb images into itself. It shows
 * one thumb or the other according to a checked flag and flips that flag on every click. The
 * initial state can come from the SlipState XML attribute. A click notifies two independently
 * registered listeners, one with only the new state and one with the state and this view, before
 * the images are refreshed. setChecked changes the state and images without notifying anyone.
 */
package com.valvirex.android.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.log.LoggerFactoryXY;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obvovik.call.R;

import java.util.logging.Logger;

public class SettingSlipButton extends RelativeLayout implements View.OnClickListener {
    private static final Logger LOGGER = LoggerFactoryXY.getLogger(SettingSlipButton.class.getSimpleName());

	/**
	 * The current switch state, which setSlipButton reads to choose the background and which thumb
	 * is visible.
	 */
	private boolean mNowChecked = false;

	private OnChangedListener mChgLsn;
	private OnChangedCarryViewListener mCarryViewChangeListener;

	private ImageView Slip_Button_bg;
	private ImageView Slip_Button_state_off;
	private ImageView Slip_Button_state_on;
	private Context mContext;

	public SettingSlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context,attrs);
	}

	public SettingSlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public SettingSlipButton(Context context) {
		super(context);
		init(context, null);
	}

	/**
	 * Every constructor calls this. The inflated layout must contain the three image ids, because
	 * setSlipButton uses them immediately.
	 */
	private void init(Context context, AttributeSet attrs) {
		mContext = context;
		if (attrs != null) {
			TypedArray a = mContext.obtainStyledAttributes(attrs,
					R.styleable.SettingSlipButton, 0, 0);
			mNowChecked = a.getBoolean(R.styleable.SettingSlipButton_SlipState,
					false);
			// recycle hands the TypedArray back for reuse, so it must come after the attribute is
			// read.
			a.recycle();
		}
		LayoutInflater.from(mContext).inflate(R.layout.setting_slip_button,
				this, true);
		Slip_Button_bg = (ImageView) findViewById(R.id.Slip_Button_bg);
		Slip_Button_state_off = (ImageView) findViewById(R.id.Slip_Button_state_off);
		Slip_Button_state_on = (ImageView) findViewById(R.id.Slip_Button_state_on);
		setOnClickListener(this);

		setSlipButton();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// getWidth and getHeight report the size from the last layout, not from this measure pass.
		// On the first pass both are 0, and nothing is resized.
		int measureWidth = getWidth();
		int measureHeight = getHeight();
		
		LOGGER.info("====width===" + measureWidth + "=======height=======>"
				+ measureHeight);
		if (Slip_Button_bg == null || Slip_Button_state_off == null
				|| Slip_Button_state_on == null || measureWidth == 0 || measureHeight == 0) {
			return;
		}

		// The background is stretched to the full view size.
		LayoutParams param = (LayoutParams) Slip_Button_bg.getLayoutParams();
		param.height = measureHeight;
		param.width = measureWidth;
		Slip_Button_bg.setLayoutParams(param);

		// Both thumbs become squares as tall as the view. Example: a 100x40 view gives a 100x40
		// background and 40x40 thumbs.
		param = (LayoutParams) Slip_Button_state_off.getLayoutParams();
		param.height = measureHeight;
		param.width = measureHeight;
		Slip_Button_state_off.setLayoutParams(param);

		param = (LayoutParams) Slip_Button_state_on.getLayoutParams();
		param.height = measureHeight;
		param.width = measureHeight;
		Slip_Button_state_on.setLayoutParams(param);
	}

	private void setSlipButton() {
		if (mNowChecked) {
			Slip_Button_bg.setImageResource(R.drawable.addressbook_homepage_list_on);
			Slip_Button_state_off.setVisibility(View.GONE);
			Slip_Button_state_on.setVisibility(View.VISIBLE);
		} else {
			Slip_Button_bg.setImageResource(R.drawable.addressbook_homepage_list_off);
			Slip_Button_state_off.setVisibility(View.VISIBLE);
			Slip_Button_state_on.setVisibility(View.GONE);
		}
	}

	public boolean isChecked() {
		return mNowChecked;
	}

	/**
	 * Unlike onClick, this calls no listener. The images are refreshed even when the state does
	 * not change.
	 */
	public void setChecked(boolean checked) {
		if (mNowChecked != checked) {
			mNowChecked = checked;
		}
		setSlipButton();
	}

	public void setOnChangedListener(OnChangedListener l) {
		mChgLsn = l;
	}
	
	/**
	 * This is an overload of the setter above and stores a separate listener, so both can be set
	 * and both fire on a click.
	 */
	public void setOnChangedListener(OnChangedCarryViewListener l) {
		mCarryViewChangeListener = l;
	}

	public interface OnChangedListener {
		public void onChanged(boolean isChecked);
	}
	
	public interface OnChangedCarryViewListener {
		public void onChanged(boolean isChecked, View view);
	}

	@Override
	public void onClick(View v) {
		// The state flips before the listeners run, so they receive the new value.
		mNowChecked = !mNowChecked;
		if (mChgLsn != null) {
			mChgLsn.onChanged(mNowChecked);
		}
		if (mCarryViewChangeListener != null) {
			mCarryViewChangeListener.onChanged(mNowChecked, SettingSlipButton.this);
		}
		setSlipButton();
	}
}
