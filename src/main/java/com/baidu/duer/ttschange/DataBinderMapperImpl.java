/*
 * Resolves data binding classes for two activity layouts. LAYOUT_KEYS turns an app layout resource
 * id into a local constant; getDataBinder then checks the root view's tag against the expected
 * string and builds the matching binding. getLayoutId and convertBrIdToString serve the reverse
 * lookups from LayoutIdLookup and BrNameLookup. Layouts not listed here yield null, and
 * collectDependencies returns two further mappers.
 */
package com.baidu.duer.ttschange;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.ttschange.databinding.TtschangeActivityCustomAudioBindingImpl;
import com.baidu.duer.ttschange.databinding.TtschangeActivityCustomTextBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final int LAYOUT_AUDIO = 1;

  public static final int LAYOUT_TEXT = 2;

  /**
   * Maps layout resource ids to LAYOUT_AUDIO or LAYOUT_TEXT; SparseIntArray.get returns 0 for a
   * missing key, which is why lookups test for a value above zero.
   */
  public static final SparseIntArray LAYOUT_KEYS = new SparseIntArray(2);

  static {
    LAYOUT_KEYS.put(com.baidu.duer.ttschange.R.layout.ttschange_activity_custom_audio, LAYOUT_AUDIO);
    LAYOUT_KEYS.put(com.baidu.duer.ttschange.R.layout.ttschange_activity_custom_text, LAYOUT_TEXT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.baidu.duer.superapp.device.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: the id of ttschange_activity_custom_audio maps to 1, so the view's tag must equal
    // "layout/ttschange_activity_custom_audio_0"; a null tag throws RuntimeException, and any
    // other tag throws IllegalArgumentException.
    int localizedLayoutId = LAYOUT_KEYS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_AUDIO: {
          if ("layout/ttschange_activity_custom_audio_0".equals(tag)) {
            return new TtschangeActivityCustomAudioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ttschange_activity_custom_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_TEXT: {
          if ("layout/ttschange_activity_custom_text_0".equals(tag)) {
            return new TtschangeActivityCustomTextBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for ttschange_activity_custom_text is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unknown tag both give 0, the same value a missing layout gets in
    // LAYOUT_KEYS.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any tag is read; the switch has no cases, so a
    // known layout still returns null once the first view's tag is found non-null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = LAYOUT_KEYS.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id outside 0 to 8.
    return BrNameLookup.brNames.get(localId);
  }

  public static class BrNameLookup {

    public static final SparseArray<String> brNames = new SparseArray<String>(9);

    static {
      brNames.put(0, "_all");
      brNames.put(1, "cardCreator");
      brNames.put(2, "icon");
      brNames.put(3, "isArrowShow");
      brNames.put(4, "selected");
      brNames.put(5, "subtitle");
      brNames.put(6, "title");
      brNames.put(7, "type");
      brNames.put(8, "viewmodel");
    }
  }

  public static class LayoutIdLookup {

    public static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(2);

    static {
      layoutIdsByTag.put("layout/ttschange_activity_custom_audio_0", com.baidu.duer.ttschange.R.layout.ttschange_activity_custom_audio);
      layoutIdsByTag.put("layout/ttschange_activity_custom_text_0", com.baidu.duer.ttschange.R.layout.ttschange_activity_custom_text);
    }
  }
}
