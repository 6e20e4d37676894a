/*
 * Abstract data binding for one row of the immersion music list, inflated from
 * audio_immersion_music_list_item. It exposes the cover image view and one bindable variable, the
 * music info of a single track, whose setter a subclass must supply. The static inflate and bind
 * overloads all resolve the row layout through ViewDataBinding.inflateInternal or
 * ViewDataBinding.bind, using the default binding component unless one is given. A list adapter
 * would inflate one of these per row and call setMusicInfo for each item it shows.
 */
package com.baidu.duer.superapp.audio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.audio.R;
import com.baidu.duer.superapp.audio.card.entity.ImmersionMusicCardInfo;
import com.baidu.duer.superapp.commonui.RoundedImageView;

public abstract class AudioImmersionMusicListItemBinding extends ViewDataBinding {
  @NonNull
  public final RoundedImageView coverImage;

  /**
   * Written by the subclass's setMusicInfo before it marks the binding dirty, and returned
   * unchanged by getMusicInfo.
   */
  @Bindable
  public ImmersionMusicCardInfo.ImmersionMusicInfo mMusicInfo;

  /**
   * Only coverImage is kept on this abstract type; the row's title view is held by the subclass.
   */
  public AudioImmersionMusicListItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RoundedImageView coverImage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
  }

  public abstract void setMusicInfo(@Nullable ImmersionMusicCardInfo.ImmersionMusicInfo musicInfo);

  @Nullable
  public ImmersionMusicCardInfo.ImmersionMusicInfo getMusicInfo() {
    return mMusicInfo;
  }

  @NonNull
  public static AudioImmersionMusicListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller must add the returned root to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static AudioImmersionMusicListItemBinding inflate(@NonNull LayoutInflater inflater,
      Object bindingComponent) {
    return ViewDataBinding.<AudioImmersionMusicListItemBinding>inflateInternal(inflater, R.layout.audio_immersion_music_list_item, null, false, bindingComponent);
  }

  /**
   * Lets the layout params come from the given parent, which matters when rows are inflated for a
   * RecyclerView.
   */
  @NonNull
  public static AudioImmersionMusicListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static AudioImmersionMusicListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    return ViewDataBinding.<AudioImmersionMusicListItemBinding>inflateInternal(inflater, R.layout.audio_immersion_music_list_item, root, attachToRoot, bindingComponent);
  }

  /**
   * Binds to a view already inflated from audio_immersion_music_list_item; any other layout cannot
   * be cast to this type.
   */
  public static AudioImmersionMusicListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   */
  @Deprecated
  public static AudioImmersionMusicListItemBinding bind(@NonNull View view, Object bindingComponent) {
    return (AudioImmersionMusicListItemBinding)bind(bindingComponent, view, R.layout.audio_immersion_music_list_item);
  }
}
