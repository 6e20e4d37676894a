/*
 * Maps layout resource ids and root-view tags to generated binding classes, and maps binding
 * property ids to names. getLayoutId turns a tag into a layout id through InnerLayoutIdLookup;
 * getDataBinder translates that id through INTERNAL_LAYOUT_ID_LOOKUP into a local code and builds
 * DmaSettingDeviceInfoBindingImpl only when the tag matches exactly. Layouts not registered here
 * yield null, and the two mappers returned by collectDependencies can cover them.
 */
package com.baidu.duer.superapp.dma.setting;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.dma.setting.databinding.DmaSettingDeviceInfoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final int LAYOUT_DMASETTINGDEVICEINFO = 1;

  /**
   * SparseIntArray.get returns 0 for a missing key, so local codes start at 1 and any layout not
   * put here fails the > 0 checks below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dma_setting_device_info, LAYOUT_DMASETTINGDEVICEINFO);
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
    // For R.layout.dma_setting_device_info this yields 1; any other id yields 0, so the method
    // returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // The tag picks the binding class, so a missing tag on a known layout throws instead of
        // returning null.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_DMASETTINGDEVICEINFO: {
          // Only the exact tag registered in InnerLayoutIdLookup is accepted; any other tag on
          // this layout throws.
          if("layout/dma_setting_device_info_0".equals(tag)) {
            return new DmaSettingDeviceInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dma_setting_device_info is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // 0 is the value meaning no layout is known for the tag.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so after the tag check a known layout still yields null from this
      // multi-view variant.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for ids outside 0 to 8.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
    /**
     * Keyed by binding property id; entry 0, _all, is the id data binding uses for a change to
     * every property.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(9);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "cardCreator");
      sKeys.put(2, "icon");
      sKeys.put(3, "isArrowShow");
      sKeys.put(4, "selected");
      sKeys.put(5, "subtitle");
      sKeys.put(6, "title");
      sKeys.put(7, "type");
      sKeys.put(8, "viewmodel");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/dma_setting_device_info_0", R.layout.dma_setting_device_info);
    }
  }
}
