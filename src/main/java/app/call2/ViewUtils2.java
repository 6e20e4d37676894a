/*
 * Null-tolerant view helpers. The visibility setters call setVisibility only when the state would
 * change. Keyboard hiding includes a recursive touch hook over a view tree. The text setters
 * include keyword highlighting, and a further helper clips a view to rounded corners.
 */
package app.call2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class ViewUtils2 {


	public static void setInvisible(View view) {
		if (view == null) {
			return;
		}
		// An unchanged state is left alone, so no redundant setVisibility call is made.
		if(View.INVISIBLE != view.getVisibility()) {
			view.setVisibility(View.INVISIBLE);
		}
	}

	public static void setVisible(View view) {
		if (view == null) {
			return;
		}
		if (view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 隐藏键盘
	 */
	public static void hideKeyboard(final Activity activity) {
		// Check if no activity
		if (activity == null) {
			return;
		}
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			// 隐藏输入法
			View view = activity.getCurrentFocus();
			if (view != null) {
				// The focused view's window token names the window whose keyboard is closed; with
				// nothing focused, nothing is hidden.
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}


	/**
	 * 点击后隐藏键盘
	 */
	public static void setTouchToHideKeyboard(final Activity activity, final View view) {
		if (activity == null || view == null) {
			return;
		}
		// Touching an EditText keeps the keyboard open. Every other view, ViewGroups included,
		// gets a listener that replaces any existing one and returns false, so the view still
		// handles the touch.
		if (!(view instanceof EditText)) {
			view.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					//Close soft keyboard from Activity
					hideKeyboard(activity);
					return false;
				}
			});
		}
		//If a layout container, iterate over children and seed recursion.
		if (view instanceof ViewGroup) {
			// Children are visited recursively, covering the whole tree under the root; views
			// added afterwards get no listener.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View innerView = ((ViewGroup) view).getChildAt(i);
				setTouchToHideKeyboard(activity, innerView);
			}
		}
	}

	public static void setGone(View view) {
		if (null == view) {
			return;
		}
		if (View.GONE != view.getVisibility()) {
			view.setVisibility(View.GONE);
		}
	}

	public static void setTextIfNotNull(TextView view, String text) {
		if (view != null && text != null) {
			view.setText(text);
		}
	}

	public static void highlightText(TextView view, String text, String keyword) {
		if (view != null && text != null && keyword != null) {
			// Only the first occurrence is highlighted. An empty keyword matches at index 0 and
			// produces an empty font tag. The text is HTML-escaped before insertion, so '<' or '&'
			// in it are shown as written.
			int startIndex = text.indexOf(keyword);
			if (startIndex < 0) {
				view.setText(text);
				return;
			}
			// Example: text "call 110 now" with keyword "110" gives start 5 and end 8, so only
			// "110" is colored.
			int endIndex = startIndex + keyword.length();
			String startText = TextUtils.htmlEncode(text.substring(0, startIndex));
			String highlightText = TextUtils.htmlEncode(text.substring(startIndex, endIndex));
			String endText = TextUtils.htmlEncode(text.substring(endIndex, text.length()));
			view.setText(Html.fromHtml(startText + "<font color=#FF8466 >" + highlightText + "</font>" +
					endText));
		}
	}

	public static int getVisibility(View view) {
		if (view == null) {
			// A null view reports GONE, like a view that takes no space.
			return View.GONE;
		} else {
			return view.getVisibility();
		}
	}

	/**
	 * An instance method, unlike the static helpers, so it needs a ViewUtils2 object.
	 */
	@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
	public final void setRoundedOutline(@Nullable View view, float radius) {
		if (view == null) {
			return;
		}
		view.setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				// The rectangle is taken from the current size each time the outline is requested,
				// so it follows later resizes; clipToOutline then clips drawing to it.
				outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
			}
		});
		view.setClipToOutline(true);
	}
}
