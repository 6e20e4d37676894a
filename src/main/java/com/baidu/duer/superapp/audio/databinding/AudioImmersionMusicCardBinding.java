/*
 * Abstract data binding for the audio_immersion_music_card layout. It holds the four views of that
 * layout that code touches, plus two bindable variables, the card info and a list adapter, whose
 * setters a subclass must supply. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with that one layout id, and uses the
 * default binding component unless one is passed. Callers inflate or bind first, then set the
 * variables, and the views refresh on the next binding pass.
 */
package com.baidu.duer.superapp.audio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.duer.superapp.audio.R;
import com.baidu.duer.superapp.audio.card.entity.ImmersionMusicCardInfo;

public abstract class AudioImmersionMusicCardBinding extends ViewDataBinding {
  @NonNull
  public final TextView moreView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView hintView;

  @NonNull
  public final TextView titleView;

  /**
   * Written by the subclass's setCardInfo before it marks the binding dirty, and read back
   * unchanged by getCardInfo.
   */
  @Bindable
  public ImmersionMusicCardInfo mCardInfo;

  /**
   * Written by the subclass's setAdapter and read by getAdapter; the subclass hands it to
   * recyclerView when bindings run.
   */
  @Bindable
  public ListAdapter mAdapter;

  /**
   * Receives views that were already found in the inflated layout; _localFieldCount is passed to
   * ViewDataBinding as the number of observable fields this binding watches.
   */
  public AudioImmersionMusicCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView moreView, RecyclerView recyclerView, TextView hintView, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.moreView = moreView;
    this.recyclerView = recyclerView;
    this.hintView = hintView;
    this.titleView = titleView;
  }

  public abstract void setCardInfo(@Nullable ImmersionMusicCardInfo cardInfo);

  @Nullable
  public ImmersionMusicCardInfo getCardInfo() {
    return mCardInfo;
  }

  public abstract void setAdapter(@Nullable ListAdapter adapter);

  @Nullable
  public ListAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static AudioImmersionMusicCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static AudioImmersionMusicCardBinding inflate(@NonNull LayoutInflater inflater,
      Object bindingComponent) {
    // Passing a null root with attachToRoot false means the caller must add binding.getRoot() to a
    // container itself.
    return ViewDataBinding.<AudioImmersionMusicCardBinding>inflateInternal(inflater, R.layout.audio_immersion_music_card, null, false, bindingComponent);
  }

  @NonNull
  public static AudioImmersionMusicCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Use this overload when the parent is known, so the root gets proper layout params;
    // attachToRoot decides whether it is also added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static AudioImmersionMusicCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<AudioImmersionMusicCardBinding>inflateInternal(inflater, R.layout.audio_immersion_music_card, root, attachToRoot, bindingComponent);
  }

  /**
   * Binds to a view already inflated from audio_immersion_music_card; a view from another layout
   * cannot yield this type, because the result is cast.
   */
  public static AudioImmersionMusicCardBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static AudioImmersionMusicCardBinding bind(@NonNull View view, Object bindingComponent) {
    return (AudioImmersionMusicCardBinding)bind(bindingComponent, view, R.layout.audio_immersion_music_card);
  }
}
