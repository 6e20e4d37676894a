/*
 * Maps the equalizer module's four layout resources to their data-binding classes for the androidx
 * data binding runtime. A layout resource id is first translated through INTERNAL_LAYOUT_ID_LOOKUP
 * to a small local number. The view's tag must then match the expected string before the matching
 * binding is constructed. getLayoutId goes the other way, from tag string to resource id, and
 * convertBrIdToString turns binding variable ids into names. collectDependencies hands the runtime
 * two further mappers.
 */
package com.baidu.duer.superapp.equalizer;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.equalizer.databinding.EqualizerFragmentEqCustomBindingImpl;
import com.baidu.duer.superapp.equalizer.databinding.EqualizerFragmentEqNotesBindingImpl;
import com.baidu.duer.superapp.equalizer.databinding.EqualizerFragmentEqSuccessBindingImpl;
import com.baidu.duer.superapp.equalizer.databinding.EqualizerFragmentEqualizerHomepageBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not handled here.
   */
  public static final int LAYOUT_EQUALIZERCUSTOM = 1;

  public static final int LAYOUT_EQUALIZERNOTES = 2;

  public static final int LAYOUT_EQUALIZERSUCCESS = 3;

  public static final int LAYOUT_EQUALIZEREQUALIZERHOMEPAGE = 4;

  /**
   * Keyed by R.layout resource id and valued by the LAYOUT_ constants above; it is filled once in
   * the static block.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.equalizer_fragment_eq_custom, LAYOUT_EQUALIZERCUSTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.equalizer_fragment_eq_notes, LAYOUT_EQUALIZERNOTES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.equalizer_fragment_eq_success, LAYOUT_EQUALIZERSUCCESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.equalizer_fragment_equalizer_homepage, LAYOUT_EQUALIZEREQUALIZERHOMEPAGE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id yields 0, which skips the switch and falls through to returning null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // Any handled layout needs a tagged root view; an untagged view throws here rather than
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_EQUALIZERCUSTOM: {
          // Example: layout equalizer_fragment_eq_custom maps to 1, and only the tag
          // layout/equalizer_fragment_eq_custom_0 builds its binding; any other tag throws
          // IllegalArgumentException naming the tag received.
          if("layout/equalizer_fragment_eq_custom_0".equals(tag)) {
            return new EqualizerFragmentEqCustomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for equalizer_fragment_eq_custom is invalid. Received: " + tag);
        }
        case  LAYOUT_EQUALIZERNOTES: {
          if("layout/equalizer_fragment_eq_notes_0".equals(tag)) {
            return new EqualizerFragmentEqNotesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for equalizer_fragment_eq_notes is invalid. Received: " + tag);
        }
        case  LAYOUT_EQUALIZERSUCCESS: {
          if("layout/equalizer_fragment_eq_success_0".equals(tag)) {
            return new EqualizerFragmentEqSuccessBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for equalizer_fragment_eq_success is invalid. Received: " + tag);
        }
        case  LAYOUT_EQUALIZEREQUALIZERHOMEPAGE: {
          if("layout/equalizer_fragment_equalizer_homepage_0".equals(tag)) {
            return new EqualizerFragmentEqualizerHomepageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for equalizer_fragment_equalizer_homepage is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Returns null for a null or empty array and for unhandled layouts. For a handled layout it
    // throws when the first view has no tag, and otherwise also returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(internalId <= 0) {
      return null;
    }
    if(views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 without touching the map, and an unknown tag also gives 0 because the
    // Integer lookup comes back null.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 13 give null, since SparseArray.get returns null for absent keys.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below: the base adapters mapper and the device
    // module's mapper.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.baidu.duer.superapp.device.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    /**
     * Index 0 is _all, and indices 1 to 13 hold the bindable variable names in alphabetical order.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(14);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "cardCreator");
      sKeys.put(2, "click");
      sKeys.put(3, "clickProxy");
      sKeys.put(4, "countDownListener");
      sKeys.put(5, "globalVm");
      sKeys.put(6, "icon");
      sKeys.put(7, "isArrowShow");
      sKeys.put(8, "selected");
      sKeys.put(9, "subtitle");
      sKeys.put(10, "title");
      sKeys.put(11, "type");
      sKeys.put(12, "viewmodel");
      sKeys.put(13, "vm");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * This map reverses the tag check in getDataBinder, turning each expected tag string back into
     * its layout resource id. These keys must stay identical to those string literals.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/equalizer_fragment_eq_custom_0", R.layout.equalizer_fragment_eq_custom);
      sKeys.put("layout/equalizer_fragment_eq_notes_0", R.layout.equalizer_fragment_eq_notes);
      sKeys.put("layout/equalizer_fragment_eq_success_0", R.layout.equalizer_fragment_eq_success);
      sKeys.put("layout/equalizer_fragment_equalizer_homepage_0", R.layout.equalizer_fragment_equalizer_homepage);
    }
  }
}
