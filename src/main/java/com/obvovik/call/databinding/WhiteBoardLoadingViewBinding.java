/*
 * Gives typed access to the ball animation, hint text and container of the
 * white_board_loading_view layout, plus static bind and inflate entry points for that layout.
 * Overloads without a component argument use DataBindingUtil.getDefaultComponent() and forward to
 * the component-taking ones, which call the ViewDataBinding helpers with the layout resource and
 * cast the result to this type.
 */
package com.obvovik.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.rtc.view.SmallBallLoadingView;
import com.obvovik.call.R;

public abstract class WhiteBoardLoadingViewBinding extends ViewDataBinding {
  @NonNull
  public final SmallBallLoadingView loadingBall;

  @NonNull
  public final TextView loadingHint;

  @NonNull
  public final RelativeLayout loadingView;

  /**
   * Views arrive already looked up by the concrete subclass; _localFieldCount is the number of
   * observable local fields ViewDataBinding tracks.
   */
  public WhiteBoardLoadingViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      SmallBallLoadingView loadingBall, TextView loadingHint, RelativeLayout loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingBall = loadingBall;
    this.loadingHint = loadingHint;
    this.loadingView = loadingView;
  }

  /**
   * The view must be the root of a white_board_loading_view tree, or the cast of the result fails.
   */
  public static WhiteBoardLoadingViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WhiteBoardLoadingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the inflated tree stays
   * detached.
   */
  @NonNull
  public static WhiteBoardLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WhiteBoardLoadingViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (WhiteBoardLoadingViewBinding)bind(component, view, R.layout.white_board_loading_view);
  }

  @Deprecated
  @NonNull
  public static WhiteBoardLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (WhiteBoardLoadingViewBinding)inflateInternal(inflater, R.layout.white_board_loading_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static WhiteBoardLoadingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the new tree detached and without parent layout
    // parameters.
    return (WhiteBoardLoadingViewBinding)inflateInternal(inflater, R.layout.white_board_loading_view, null, false, component);
  }
}
