/*
 * Maps layout resource ids and view tags to the generated binding classes for three white-board
 * layouts. getDataBinder turns a layout id into a local constant through INTERNAL_LAYOUT_ID_LOOKUP
 * and checks the root view's tag before building the binding. getLayoutId goes the other way, from
 * tag to layout id. collectDependencies adds the androidx base-adapters mapper as a dependency.
 */
package com.obvovik.call;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obvovik.call.databinding.WhiteBoardCellViewBindingImpl;
import com.obvovik.call.databinding.WhiteBoardLoadingViewBindingImpl;
import com.obvovik.call.databinding.WhiteBoardToolBarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_WHITEBOARDCELLVIEW = 1;

  private static final int LAYOUT_WHITEBOARDLOADINGVIEW = 2;

  private static final int LAYOUT_WHITEBOARDTOOLBAR = 3;

  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, which the
   * greater-than-zero checks read as a layout not handled here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.white_board_cell_view, LAYOUT_WHITEBOARDCELLVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.white_board_loading_view, LAYOUT_WHITEBOARDLOADINGVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.white_board_tool_bar, LAYOUT_WHITEBOARDTOOLBAR);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view,
      int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Layout ids that are not in the lookup give 0 and return null instead of throwing.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_WHITEBOARDCELLVIEW: {
          // The tag must match exactly: white_board_cell_view expects
          // "layout/white_board_cell_view_0". A known layout with any other tag throws instead of
          // returning null.
          if ("layout/white_board_cell_view_0".equals(tag)) {
            return new WhiteBoardCellViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for white_board_cell_view is invalid. Received: " + tag);
        }
        case  LAYOUT_WHITEBOARDLOADINGVIEW: {
          if ("layout/white_board_loading_view_0".equals(tag)) {
            return new WhiteBoardLoadingViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for white_board_loading_view is invalid. Received: " + tag);
        }
        case  LAYOUT_WHITEBOARDTOOLBAR: {
          if ("layout/white_board_tool_bar_0".equals(tag)) {
            return new WhiteBoardToolBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for white_board_tool_bar is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag and an unregistered tag both map to 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty view array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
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
    // Returns null for every id except 0, since only _all is registered.
    return InnerBrLookup.sKeys.get(localId);
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      sKeys.put(0, "_all");
    }

    private InnerBrLookup() {
    }
  }

  /**
   * Reverse of INTERNAL_LAYOUT_ID_LOOKUP, keyed by tag; its keys must stay identical to the tags
   * that getDataBinder compares against.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/white_board_cell_view_0", R.layout.white_board_cell_view);
      sKeys.put("layout/white_board_loading_view_0", R.layout.white_board_loading_view);
      sKeys.put("layout/white_board_tool_bar_0", R.layout.white_board_tool_bar);
    }

    private InnerLayoutIdLookup() {
    }
  }
}
