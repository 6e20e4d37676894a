/*
 * Wraps a ClipZoomImageView that fills the layout, plus an optional border overlay, for cropping
 * an image. setParamters takes paddings in dp and a width-to-height ratio, converts the paddings
 * to pixels, and passes them to the zoom view and to a known border type. clip and
 * setZoomImageBitmap hand their work straight to the zoom view.
 */
package com.valvirex.vulture.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

public class ClipImageLayout extends RelativeLayout{
	private int mHorizontalPadding = 0; //Padding
	private int mVerticalPaddingTop = 0;
	private ClipZoomImageView mZoomImageView; //剪切图片的View
	private float whRatio = 1;
	private View mBorderView;
	private int mDisplayHeight = 0;
	private int mDisplayWidth = 0;
	
	public ClipImageLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		// The context must be an Activity, or this cast throws a ClassCastException.
		Activity mActivity = (Activity)context;
		mDisplayHeight = mActivity.getWindowManager().getDefaultDisplay()
				.getHeight();
		mDisplayWidth = mActivity.getWindowManager().getDefaultDisplay()
				.getWidth();
		mZoomImageView = new ClipZoomImageView(context);
		this.addView(mZoomImageView, new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Converts the padding fields from dp to px in place. For example, 20dp at density 2 becomes
	 * 40px. setParamters always stores fresh dp values just before calling this, so each call
	 * converts only once.
	 */
	private void calcPadding(){
		//TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ) 将Padding值换算成px单位
		mHorizontalPadding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mHorizontalPadding,
				getResources().getDisplayMetrics());
		mVerticalPaddingTop = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mVerticalPaddingTop, 
				getResources().getDisplayMetrics());
		mZoomImageView.setHorizontalPadding(mHorizontalPadding);
		mZoomImageView.setVerticalPaddingTop(mVerticalPaddingTop);
		mZoomImageView.setWhRatio(whRatio);
		// Only the two known border types are configured. The rectangular border gets the
		// horizontal padding and ratio. The round border gets the horizontal and top paddings.
		if (mBorderView != null){
			if (mBorderView instanceof ClipImageBorderView){
				((ClipImageBorderView)mBorderView).setHorizontalPadding(mHorizontalPadding);
				((ClipImageBorderView)mBorderView).setWhRatio(whRatio);
			} else if (mBorderView instanceof ClipImageRoundBorderView){
				((ClipImageRoundBorderView)mBorderView).setHorizontalPadding(mHorizontalPadding);
				((ClipImageRoundBorderView)mBorderView).setVerticalPaddingTop(mVerticalPaddingTop);
			}
		}
	}

	public void setParamters(int mHorizontalPadding, int mVerticalPaddingTop, float whRatio, View mBorderView){
		this.mHorizontalPadding = mHorizontalPadding;
		this.mVerticalPaddingTop = mVerticalPaddingTop;
		this.whRatio = whRatio;
		// A null border leaves any earlier border in place. A non-null one is added after the zoom
		// view, so it draws on top of the image.
		if (mBorderView != null){
			this.mBorderView = mBorderView;
			this.addView(mBorderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		calcPadding();
	}
	
	/**
	 * 裁切图片
	 * @return 返回裁切后的图片
	 */
	public Bitmap clip(){
		return mZoomImageView.clip();
	}
	
	public void setZoomImageBitmap(Bitmap bitmap){
		mZoomImageView.setImageBitmap(bitmap);
	}

}
