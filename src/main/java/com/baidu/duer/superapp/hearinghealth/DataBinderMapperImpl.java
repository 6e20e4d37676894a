/*
 * Resolves data-binding layouts to their generated binding classes for the four layouts of this
 * package. A layout resource id is first turned into a small local constant through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag must then match the expected "layout/<name>_0"
 * string before the binding is built. getLayoutId goes the other way, from tag to resource id,
 * through LayoutTags. convertBrIdToString turns numeric binding ids into property names through
 * InnerBrLookup. collectDependencies returns the mappers of the libraries this package depends on.
 * All lookup tables are static and filled once, when the class loads.
 */
package com.baidu.duer.superapp.hearinghealth;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.hearinghealth.databinding.HearinghealthActivityWeeklyBindingImpl;
import com.baidu.duer.superapp.hearinghealth.databinding.HearinghealthFragmentDailyBindingImpl;
import com.baidu.duer.superapp.hearinghealth.databinding.HearinghealthHomeCardBindingImpl;
import com.baidu.duer.superapp.hearinghealth.databinding.HearinghealthPopupwindowChartBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  public static final int LAYOUT_ACTIVITY_WEEKLY = 1;

  public static final int LAYOUT_FRAGMENT_DAILY = 2;

  public static final int LAYOUT_HOMECARD = 3;

  public static final int LAYOUT_POPUPWINDOWCHART = 4;

  /**
   * SparseIntArray.get returns 0 for a missing key, so the local constants start at 1 and 0 means
   * "not a layout of this package".
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hearinghealth_activity_weekly, LAYOUT_ACTIVITY_WEEKLY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hearinghealth_fragment_daily, LAYOUT_FRAGMENT_DAILY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hearinghealth_home_card, LAYOUT_HOMECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.hearinghealth_popupwindow_chart, LAYOUT_POPUPWINDOWCHART);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id from another package yields 0, skips the switch and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      // The tag is the only thing that tells which layout variant was inflated, so a view without
      // one cannot be bound.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITY_WEEKLY: {
          // A weekly-activity root tagged "layout/hearinghealth_activity_weekly_0" gets a
          // HearinghealthActivityWeeklyBindingImpl. Any other tag on that layout throws rather
          // than returning null.
          if ("layout/hearinghealth_activity_weekly_0".equals(tag)) {
            return new HearinghealthActivityWeeklyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hearinghealth_activity_weekly is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT_DAILY: {
          if ("layout/hearinghealth_fragment_daily_0".equals(tag)) {
            return new HearinghealthFragmentDailyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hearinghealth_fragment_daily is invalid. Received: " + tag);
        }
        case  LAYOUT_HOMECARD: {
          if ("layout/hearinghealth_home_card_0".equals(tag)) {
            return new HearinghealthHomeCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hearinghealth_home_card is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPWINDOWCHART: {
          if ("layout/hearinghealth_popupwindow_chart_0".equals(tag)) {
            return new HearinghealthPopupwindowChartBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for hearinghealth_popupwindow_chart is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Overload for layouts whose roots are several views; only the first view's tag is read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup or tag check.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a recognised id with a tagged first view still ends at return
      // null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag that is not in LayoutTags.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutTags.LAYOUT_TAGS.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for an id with no registered name.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The two entries are the base adapters' mapper and the device module's mapper, which cover
    // layouts and binding ids not handled here.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.baidu.duer.superapp.device.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding-id to property-name table. Index 0 is "_all", and the remaining names follow in
   * alphabetical order.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(10);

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
      sKeys.put(9, "vm");
    }
  }

  /**
   * Keys are the same tag strings that getDataBinder checks, so a tag that getLayoutId resolves
   * also passes the matching case there.
   */
  public static class LayoutTags {
    public static final HashMap<String, Integer> LAYOUT_TAGS = new HashMap<String, Integer>(4);

    static {
      LAYOUT_TAGS.put("layout/hearinghealth_activity_weekly_0", R.layout.hearinghealth_activity_weekly);
      LAYOUT_TAGS.put("layout/hearinghealth_fragment_daily_0", R.layout.hearinghealth_fragment_daily);
      LAYOUT_TAGS.put("layout/hearinghealth_home_card_0", R.layout.hearinghealth_home_card);
      LAYOUT_TAGS.put("layout/hearinghealth_popupwindow_chart_0", R.layout.hearinghealth_popupwindow_chart);
    }
  }
}
