/*
 * Same response, but its own list-typed data field hides the inherited one.
 */
package com.baidu.duer.superapp.core.speaker.bean;

import java.util.List;

public class GetIqiyiDeviceListResult extends BindIqiyiResult {
    public List<IqiyiDeviceInfo> data;
}
