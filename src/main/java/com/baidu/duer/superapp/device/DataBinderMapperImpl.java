/*
 * Maps layout resource ids and view tags to the generated binding classes of this module's
 * thirteen data-bound layouts, as the data binding library's DataBinderMapper contract expects.
 * INTERNAL_LAYOUT_ID_LOOKUP turns an R.layout id into a local constant from 1 to 13. getDataBinder
 * switches on that constant, checks the root view's tag against the single tag string accepted for
 * that layout, and constructs the matching BindingImpl. InnerLayoutIdLookup runs the reverse path
 * from tag string to resource id for getLayoutId, and InnerBrLookup turns binding-variable ids
 * into their names for convertBrIdToString. collectDependencies declares the library's
 * base-adapter mapper as this mapper's one dependency.
 */
package com.baidu.duer.superapp.device;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baidu.duer.superapp.device.databinding.DeviceActivityCallTransDetailsBindingImpl;
import com.baidu.duer.superapp.device.databinding.DeviceActivityCallTransListBindingImpl;
import com.baidu.duer.superapp.device.databinding.DeviceActivityHoldDownQuickOperationBindingImpl;
import com.baidu.duer.superapp.device.databinding.DeviceActivityTwsProFitTestBindingImpl;
import com.baidu.duer.superapp.device.databinding.DeviceCommonAlertDialogBindingImpl;
import com.baidu.duer.superapp.device.databinding.DeviceFragmentCallTransDetailBindingImpl;
import com.baidu.duer.superapp.device.databinding.DeviceFragmentQuickOperationHoldDownBindingImpl;
import com.baidu.duer.superapp.device.databinding.DeviceFragmentQuickOperationSlipBindingImpl;
import com.baidu.duer.superapp.device.databinding.DeviceFragmentQuickOperationTapBindingImpl;
import com.baidu.duer.superapp.device.databinding.DeviceQuickOperationHoldDownItemBindingImpl;
import com.baidu.duer.superapp.device.databinding.DeviceQuickOperationItemBindingImpl;
import com.baidu.duer.superapp.device.databinding.DeviceQuickOperationNoiseControlItemBindingImpl;
import com.baidu.duer.superapp.device.databinding.DeviceSettingDeviceInfoBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; all lookups are static tables filled in static initializers when the
 * class loads, so every method only reads them.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 rather than 0 because SparseIntArray.get returns 0 for a missing key,
   * which lets getDataBinder treat 0 as "not one of this module's layouts" through its
   * greater-than-zero test.
   */
  public static final int LAYOUT_ACTIVITYHOLDDOWNQUICKOPERATION = 1;

  public static final int LAYOUT_ACTIVITYTWSPROFITTEST = 2;

  public static final int LAYOUT_COMMONALERTDIALOG = 3;

  public static final int LAYOUT_FRAGMENTQUICKOPERATIONHOLDDOWN = 4;

  public static final int LAYOUT_FRAGMENTQUICKOPERATIONSLIP = 5;

  public static final int LAYOUT_FRAGMENTQUICKOPERATIONTAP = 6;

  public static final int LAYOUT_QUICKOPERATIONHOLDDOWNITEM = 7;

  public static final int LAYOUT_QUICKOPERATIONITEM = 8;

  public static final int LAYOUT_QUICKOPERATIONNOISECONTROLITEM = 9;

  public static final int LAYOUT_SETTINGDEVICEINFO = 10;

  public static final int LAYOUT_ACTIVITYCALLTRANSLIST = 11;

  public static final int LAYOUT_ACTIVITYCALLTRANSDETAILS = 12;

  public static final int LAYOUT_FRAGMENTCALLTRANSDETAIL = 13;

  /**
   * Keys are R.layout ids and values are the local LAYOUT_ constants above; the initial capacity
   * of 13 equals the number of entries put in the static block.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    // A layout left out of this table never reaches the switch in getDataBinder and gets null
    // there, so adding a layout takes an entry here, a new LAYOUT_ constant, a switch case and a
    // tag entry in InnerLayoutIdLookup.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_activity_hold_down_quick_operation, LAYOUT_ACTIVITYHOLDDOWNQUICKOPERATION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_activity_tws_pro_fit_test, LAYOUT_ACTIVITYTWSPROFITTEST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_common_alert_dialog, LAYOUT_COMMONALERTDIALOG);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_fragment_quick_operation_hold_down, LAYOUT_FRAGMENTQUICKOPERATIONHOLDDOWN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_fragment_quick_operation_slip, LAYOUT_FRAGMENTQUICKOPERATIONSLIP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_fragment_quick_operation_tap, LAYOUT_FRAGMENTQUICKOPERATIONTAP);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_quick_operation_hold_down_item, LAYOUT_QUICKOPERATIONHOLDDOWNITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_quick_operation_item, LAYOUT_QUICKOPERATIONITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_quick_operation_noise_control_item, LAYOUT_QUICKOPERATIONNOISECONTROLITEM);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_setting_device_info, LAYOUT_SETTINGDEVICEINFO);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_activity_call_trans_list, LAYOUT_ACTIVITYCALLTRANSLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_activity_call_trans_details, LAYOUT_ACTIVITYCALLTRANSDETAILS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.device_fragment_call_trans_detail, LAYOUT_FRAGMENTCALLTRANSDETAIL);
      }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields the default 0 from SparseIntArray.get, which fails the test below
    // and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag is the only thing that ties the view to a layout variant, so a tagless root view
      // is rejected before any case is tried.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts just the one tag ending in "_0"; any other tag, including another
      // layout's tag, reaches that case's throw, whose message carries the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYHOLDDOWNQUICKOPERATION: {
          if ("layout/device_activity_hold_down_quick_operation_0".equals(tag)) {
            return new DeviceActivityHoldDownQuickOperationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_activity_hold_down_quick_operation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTWSPROFITTEST: {
          if ("layout/device_activity_tws_pro_fit_test_0".equals(tag)) {
            return new DeviceActivityTwsProFitTestBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_activity_tws_pro_fit_test is invalid. Received: " + tag);
        }
        case  LAYOUT_COMMONALERTDIALOG: {
          if ("layout/device_common_alert_dialog_0".equals(tag)) {
            return new DeviceCommonAlertDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_common_alert_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQUICKOPERATIONHOLDDOWN: {
          if ("layout/device_fragment_quick_operation_hold_down_0".equals(tag)) {
            return new DeviceFragmentQuickOperationHoldDownBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_fragment_quick_operation_hold_down is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQUICKOPERATIONSLIP: {
          if ("layout/device_fragment_quick_operation_slip_0".equals(tag)) {
            return new DeviceFragmentQuickOperationSlipBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_fragment_quick_operation_slip is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTQUICKOPERATIONTAP: {
          if ("layout/device_fragment_quick_operation_tap_0".equals(tag)) {
            return new DeviceFragmentQuickOperationTapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_fragment_quick_operation_tap is invalid. Received: " + tag);
        }
        case  LAYOUT_QUICKOPERATIONHOLDDOWNITEM: {
          if ("layout/device_quick_operation_hold_down_item_0".equals(tag)) {
            return new DeviceQuickOperationHoldDownItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_quick_operation_hold_down_item is invalid. Received: " + tag);
        }
        case  LAYOUT_QUICKOPERATIONITEM: {
          if ("layout/device_quick_operation_item_0".equals(tag)) {
            return new DeviceQuickOperationItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_quick_operation_item is invalid. Received: " + tag);
        }
        case  LAYOUT_QUICKOPERATIONNOISECONTROLITEM: {
          if ("layout/device_quick_operation_noise_control_item_0".equals(tag)) {
            return new DeviceQuickOperationNoiseControlItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_quick_operation_noise_control_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SETTINGDEVICEINFO: {
          if ("layout/device_setting_device_info_0".equals(tag)) {
            return new DeviceSettingDeviceInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_setting_device_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCALLTRANSLIST: {
          if ("layout/device_activity_call_trans_list_0".equals(tag)) {
            return new DeviceActivityCallTransListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_activity_call_trans_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCALLTRANSDETAILS: {
          if ("layout/device_activity_call_trans_details_0".equals(tag)) {
            return new DeviceActivityCallTransDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_activity_call_trans_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCALLTRANSDETAIL: {
          if ("layout/device_fragment_call_trans_detail_0".equals(tag)) {
            return new DeviceFragmentCallTransDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for device_fragment_call_trans_detail is invalid. Received: " + tag);
        }
      }
    }
    // Null here tells the caller that this mapper holds no binding for the id.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for an unknown tag, and unboxing that null straight into an int
    // would throw a NullPointerException, hence the explicit check.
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
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Id 0 is "_all" and ids 1 to 8 follow the names in alphabetical order; sized 9 for those
   * entries.
   */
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

  /**
   * Its keys are exactly the tag strings getDataBinder compares against, so the two tables must
   * stay in step, or getLayoutId would return a layout whose tag getDataBinder then rejects.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/device_activity_hold_down_quick_operation_0", R.layout.device_activity_hold_down_quick_operation);
      sKeys.put("layout/device_activity_tws_pro_fit_test_0", R.layout.device_activity_tws_pro_fit_test);
      sKeys.put("layout/device_common_alert_dialog_0", R.layout.device_common_alert_dialog);
      sKeys.put("layout/device_fragment_quick_operation_hold_down_0", R.layout.device_fragment_quick_operation_hold_down);
      sKeys.put("layout/device_fragment_quick_operation_slip_0", R.layout.device_fragment_quick_operation_slip);
      sKeys.put("layout/device_fragment_quick_operation_tap_0", R.layout.device_fragment_quick_operation_tap);
      sKeys.put("layout/device_quick_operation_hold_down_item_0", R.layout.device_quick_operation_hold_down_item);
      sKeys.put("layout/device_quick_operation_item_0", R.layout.device_quick_operation_item);
      sKeys.put("layout/device_quick_operation_noise_control_item_0", R.layout.device_quick_operation_noise_control_item);
      sKeys.put("layout/device_setting_device_info_0", R.layout.device_setting_device_info);
      sKeys.put("layout/device_activity_call_trans_list_0", R.layout.device_activity_call_trans_list);
      sKeys.put("layout/device_activity_call_trans_details_0", R.layout.device_activity_call_trans_details);
      sKeys.put("layout/device_fragment_call_trans_detail_0", R.layout.device_fragment_call_trans_detail);
    }
  }
}
