/*
 * Data-binding mapper for this module's two red-packet layouts. A layout resource id is first
 * mapped to local id 1 or 2, and a binding is created only when the root view's tag equals the
 * expected "layout/..._0" string. LayoutIds maps such tags back to resource ids, and
 * collectDependencies names the other mappers the framework also consults.
 */
package com.baidu.duer.superapp.rtc;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.rtc.databinding.RtcRedPacketAwardLayoutBindingImpl;
import com.baidu.duer.superapp.rtc.databinding.RtcRedPacketStretchLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final int LAYOUT_RTCREDPACKETAWARDLAYOUT = 1;

  public static final int LAYOUT_RTCREDPACKETSTRETCHLAYOUT = 2;

  /**
   * Resource ids missing from this table read back as 0 from SparseIntArray.get, which is why the
   * lookups below test for a value above 0.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rtc_red_packet_award_layout, LAYOUT_RTCREDPACKETAWARDLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.rtc_red_packet_stretch_layout, LAYOUT_RTCREDPACKETSTRETCHLAYOUT);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.obvovik.call.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A layout from another module yields 0 here, so the method returns null and leaves that
    // layout to the dependency mappers.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_RTCREDPACKETAWARDLAYOUT: {
          // For example, a view inflated from rtc_red_packet_award_layout must carry the tag
          // "layout/rtc_red_packet_award_layout_0"; any other tag throws IllegalArgumentException
          // naming the tag it received.
          if("layout/rtc_red_packet_award_layout_0".equals(tag)) {
            return new RtcRedPacketAwardLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rtc_red_packet_award_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_RTCREDPACKETSTRETCHLAYOUT: {
          if("layout/rtc_red_packet_stretch_layout_0".equals(tag)) {
            return new RtcRedPacketStretchLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for rtc_red_packet_stretch_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.layoutIdMap.get(tag);
    // Unknown or null tags give 0, the same value the layout lookup in getDataBinder returns for
    // unknown layouts.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // This multi-view variant never builds a binding for these layouts: it returns null after the
    // tag check on the first view, and an untagged first view throws.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, as "_all", so SparseArray.get returns null for any other id.
    return BrIdNames.brIdNameMap.get(localId);
  }

  public static class BrIdNames {
    public static final SparseArray<String> brIdNameMap = new SparseArray<String>(1);
    static {
      brIdNameMap.put(0, "_all");
    }
  }

  public static class LayoutIds {
    public static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(2);
    static {
      layoutIdMap.put("layout/rtc_red_packet_award_layout_0", com.baidu.duer.superapp.rtc.R.layout.rtc_red_packet_award_layout);
      layoutIdMap.put("layout/rtc_red_packet_stretch_layout_0", com.baidu.duer.superapp.rtc.R.layout.rtc_red_packet_stretch_layout);
    }
  }
}
