/*
 * Gives typed access to four child views of the white_board_cell_view layout and supplies static
 * entry points that bind an existing view tree or inflate a new one for that layout. The overloads
 * without a component argument fill in DataBindingUtil.getDefaultComponent() and delegate to the
 * component-taking versions. Those call the ViewDataBinding helpers with the layout resource and
 * cast the result to this type, so the concrete subclass supplies the actual view lookup.
 */
package com.obvovik.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.rtc.whiteboard.WhiteBoardLoadingView;
import com.baidu.duer.superapp.rtc.whiteboard.WhiteBoardToolBar;
import com.obvovik.call.R;
import com.obvovik.open.whiteboard.RtcWhiteBoardView;

public abstract class WhiteBoardCellViewBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final WhiteBoardLoadingView whiteBoardLoadingView;

  @NonNull
  public final WhiteBoardToolBar whiteBoardToolBar;

  @NonNull
  public final RtcWhiteBoardView whiteBoardView;

  /**
   * Receives views already found by the concrete subclass; _localFieldCount tells ViewDataBinding
   * how many observable local fields to track.
   */
  public WhiteBoardCellViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton closeBtn, WhiteBoardLoadingView whiteBoardLoadingView,
      WhiteBoardToolBar whiteBoardToolBar, RtcWhiteBoardView whiteBoardView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeBtn = closeBtn;
    this.whiteBoardLoadingView = whiteBoardLoadingView;
    this.whiteBoardToolBar = whiteBoardToolBar;
    this.whiteBoardView = whiteBoardView;
  }

  /**
   * The view must be the root of a white_board_cell_view tree, since the returned binding is cast
   * to this type.
   */
  public static WhiteBoardCellViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WhiteBoardCellViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the new tree is not added to
   * it.
   */
  @NonNull
  public static WhiteBoardCellViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WhiteBoardCellViewBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (WhiteBoardCellViewBinding)bind(component, view, R.layout.white_board_cell_view);
  }

  @Deprecated
  @NonNull
  public static WhiteBoardCellViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (WhiteBoardCellViewBinding)inflateInternal(inflater, R.layout.white_board_cell_view, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static WhiteBoardCellViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and attachToRoot false, so the inflated tree is detached and gets no
    // parent layout parameters.
    return (WhiteBoardCellViewBinding)inflateInternal(inflater, R.layout.white_board_cell_view, null, false, component);
  }
}
