/*
 * Gives typed access to thirteen views of the white_board_tool_bar layout: buttons, two nested
 * bars and a separator. Static bind and inflate entry points return a binding for that layout;
 * those without a component argument use DataBindingUtil.getDefaultComponent() and forward to the
 * component-taking versions, which call the ViewDataBinding helpers with the layout resource and
 * cast the result to this type.
 */
package com.obvovik.call.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.obvovik.call.R;

public abstract class WhiteBoardToolBarBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton clearBtn;

  @NonNull
  public final ImageButton closeBtn;

  @NonNull
  public final ImageButton collapseBtn;

  @NonNull
  public final ImageButton colorSelectBtn;

  @NonNull
  public final LinearLayout colorToolBar;

  @NonNull
  public final ImageButton drawBtn;

  @NonNull
  public final LinearLayout drawToolBar;

  @NonNull
  public final ImageButton largePenBtn;

  @NonNull
  public final ImageButton middlePenBtn;

  @NonNull
  public final ImageButton saveBtn;

  /**
   * Typed as a plain View, so code using it gets no widget-specific methods.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final ImageButton smallPenBtn;

  @NonNull
  public final ImageButton undoBtn;

  /**
   * The thirteen views arrive in alphabetical parameter order, and the concrete subclass picks
   * each one from its slot, so reordering the parameters here means reordering the arguments there
   * too. _localFieldCount is the number of observable local fields ViewDataBinding tracks.
   */
  public WhiteBoardToolBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton clearBtn, ImageButton closeBtn, ImageButton collapseBtn,
      ImageButton colorSelectBtn, LinearLayout colorToolBar, ImageButton drawBtn,
      LinearLayout drawToolBar, ImageButton largePenBtn, ImageButton middlePenBtn,
      ImageButton saveBtn, View separator, ImageButton smallPenBtn, ImageButton undoBtn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.clearBtn = clearBtn;
    this.closeBtn = closeBtn;
    this.collapseBtn = collapseBtn;
    this.colorSelectBtn = colorSelectBtn;
    this.colorToolBar = colorToolBar;
    this.drawBtn = drawBtn;
    this.drawToolBar = drawToolBar;
    this.largePenBtn = largePenBtn;
    this.middlePenBtn = middlePenBtn;
    this.saveBtn = saveBtn;
    this.separator = separator;
    this.smallPenBtn = smallPenBtn;
    this.undoBtn = undoBtn;
  }

  /**
   * The view must be the root of a white_board_tool_bar tree, since the result is cast to this
   * type.
   */
  public static WhiteBoardToolBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static WhiteBoardToolBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With attachToRoot false, root only supplies layout parameters and the inflated tree is not
   * added to it.
   */
  @NonNull
  public static WhiteBoardToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WhiteBoardToolBarBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (WhiteBoardToolBarBinding)bind(component, view, R.layout.white_board_tool_bar);
  }

  @Deprecated
  @NonNull
  public static WhiteBoardToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (WhiteBoardToolBarBinding)inflateInternal(inflater, R.layout.white_board_tool_bar, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static WhiteBoardToolBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false leaves the new tree detached and without parent layout
    // parameters.
    return (WhiteBoardToolBarBinding)inflateInternal(inflater, R.layout.white_board_tool_bar, null, false, component);
  }
}
