/*
 * Maps this module's four data-binding layouts to their binding classes. A layout resource id is
 * first turned into a small local number through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag
 * must then match the expected layout/<name>_0 string before the matching binding is built, and
 * unknown layouts give null. getLayoutId goes the other way, from tag to resource id, and
 * collectDependencies lists the mappers of the libraries this module builds on.
 */
package com.baidu.duer.superapp.calltranscription;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.calltranscription.databinding.CalltransActivityDetailsBindingImpl;
import com.baidu.duer.superapp.calltranscription.databinding.CalltransActivityListBindingImpl;
import com.baidu.duer.superapp.calltranscription.databinding.CalltransFragmentCallRecordingBindingImpl;
import com.baidu.duer.superapp.calltranscription.databinding.CalltransFragmentCallTransDetailBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not one of this module's.
   */
  private static final int LAYOUT_CALLTRANSACTIVITYDETAILS = 1;

  private static final int LAYOUT_CALLTRANSACTIVITYLIST = 2;

  private static final int LAYOUT_CALLTRANSFRAGMENTCALLRECORDING = 3;

  private static final int LAYOUT_CALLTRANSFRAGMENTCALLTRANSDETAIL = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calltrans_activity_details, LAYOUT_CALLTRANSACTIVITYDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calltrans_activity_list, LAYOUT_CALLTRANSACTIVITYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calltrans_fragment_call_recording, LAYOUT_CALLTRANSFRAGMENTCALLRECORDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.calltrans_fragment_call_trans_detail, LAYOUT_CALLTRANSFRAGMENTCALLTRANSDETAIL);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Adds the base adapters library mapper and the device module mapper, so bindings from those
    // modules are found as well.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.baidu.duer.superapp.device.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.calltrans_activity_list gives 2, while any other resource id gives 0
    // and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view names the layout variant. Without a tag no binding can be chosen,
      // so a known layout with no tag throws instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CALLTRANSACTIVITYDETAILS: {
          // Only the _0 variant of each layout is accepted. Any other tag on a known layout throws
          // IllegalArgumentException naming the tag received.
          if ("layout/calltrans_activity_details_0".equals(tag)) {
            return new CalltransActivityDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calltrans_activity_details is invalid. Received: " + tag);
        }
        case  LAYOUT_CALLTRANSACTIVITYLIST: {
          if ("layout/calltrans_activity_list_0".equals(tag)) {
            return new CalltransActivityListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calltrans_activity_list is invalid. Received: " + tag);
        }
        case  LAYOUT_CALLTRANSFRAGMENTCALLRECORDING: {
          if ("layout/calltrans_fragment_call_recording_0".equals(tag)) {
            return new CalltransFragmentCallRecordingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calltrans_fragment_call_recording is invalid. Received: " + tag);
        }
        case  LAYOUT_CALLTRANSFRAGMENTCALLTRANSDETAIL: {
          if ("layout/calltrans_fragment_call_trans_detail_0".equals(tag)) {
            return new CalltransFragmentCallTransDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for calltrans_fragment_call_trans_detail is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before reaching the HashMap, and an unknown tag also returns 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Null or empty arrays give null. For a known layout only the first view's tag is checked, and
    // it throws if absent. Every path then returns null.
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
    // Returns the name stored under localId in InnerBrLookup, or null when that id has no entry.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  public static class InnerBrLookup {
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
    /**
     * Keys are the same tag strings that getDataBinder checks, so a tag accepted there maps back
     * here to its layout resource id.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/calltrans_activity_details_0", R.layout.calltrans_activity_details);
      sKeys.put("layout/calltrans_activity_list_0", R.layout.calltrans_activity_list);
      sKeys.put("layout/calltrans_fragment_call_recording_0", R.layout.calltrans_fragment_call_recording);
      sKeys.put("layout/calltrans_fragment_call_trans_detail_0", R.layout.calltrans_fragment_call_trans_detail);
    }
  }
}
