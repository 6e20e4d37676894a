/*
 * Fills the caller's map with the two Activity routes of the "dmasetting" group. Each entry is
 * keyed by its "/dmasetting/..." path and stores a lower-cased copy of that path, the group name
 * and the Activity class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.baidu.duer.superapp.dma.setting.DmaSettingActivity;
import com.baidu.duer.superapp.dma.setting.dualconnection.BondDeviceListActivity;

import com.alibaba.android.arouter.facade.model.RouteMeta;

import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$dmasetting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // BondDeviceListActivity comes from the dualconnection subpackage, yet its key still uses only
    // "/dmasetting/" plus the simple class name.
    atlas.put("/dmasetting/BondDeviceListActivity", RouteMeta.build(RouteType.ACTIVITY, BondDeviceListActivity.class, "/dmasetting/bonddevicelistactivity", "dmasetting", null, -1, -2147483648));
    atlas.put("/dmasetting/DmaSettingActivity", RouteMeta.build(RouteType.ACTIVITY, DmaSettingActivity.class, "/dmasetting/dmasettingactivity", "dmasetting", null, -1, -2147483648));
  }
}
