/*
 * Shared string constants for device code: product ids (KEY_1 is what isTargetProductConnected
 * compares the selected device's product id against), device type and name strings, and addresses
 * for a guide page and the module list request.
 */
package com.baidu.duer.superapp.device.util;

import app.request.NetworkConstants;

public class DeviceConstants {

    // 设备productId
    public static final String KEY_1 = "34bktPrFuK5Q9ktq2f6e8PiOiGtsdsc8";
    public static final String KEY_2 = "CAjXdvy44TBlEhrqNiGxMeE0GFLgfXg8";
    public static final String KEY_3 = "82WMgxyFkVsjzAvvqfhxuFRGPCqqtsOV";
    public static final String KEY_4 = "KKSRWz7uqy8iQjA85ZX3xZKKudR5uf8m";
    public static final String KEY_5 = "op11kqVdhQ8kvzn4Zu9tryTt0zAOk1G2";
    public static final String KEY_6 = "OVUh0ex0ecNuUeUQqN4BTiR79WvMwGvG";
    public static final String KEY_7 = "TpwIw2ta6zxjeCPGXndGrRDYcbSvQdQ1";
    public static final String KEY_8 = "3RGIQjQfBWwtzaECLx1HDkm9NpAwPeKq";
    public static final String KEY_9 = "2k78hXT9BtPL2XZKY5cOEQmBPpjOY8Lz";
    public static final String KEY_10 = "vhXOia77UtmvmtrWEwohhUdnxhDj4Ld5";
    public static final String KEY_11 = "EOX9dnQbTdPAjaTGe6POtq19UUTvklXn";
    public static final String KEY_12 = "Cocxs5ofouLqqrjcvrG0ht8Sp65OVqgg";


    /**
     * A full page address with a route after the #, used as is with no base URL prefix.
     */
    public static final String GUIDE_URL = "https://app.example/saiya/superapp/operate.html#/guideNew";

    // 设备类型名称
    public static final String JALVOZO_PODS_NAME = "JalvozoPods";
    public static final String XPODS_NAME = "XPods";
    public static final String TWS_TYPE = "bluetooth_tws";
    public static final String TWS_C_TYPE = "bluetooth_tws_c";
    public static final String TWS_2_TYPE = "bluetooth_tws_2";
    public static final String TWS_KYLIN_TYPE = "bluetooth_tws_kylin";
    public static final String TWS_YUYAN_TYPE = "bluetooth_tws_yuyan";
    public static final String TWS_LOLLI_TYPE = "bluetooth_tws_lolli";
    public static final String TWS_MIKU_TYPE = "bluetooth_tws_miku";
    /**
     * Of the type strings here, only DMA_BUMBLEBEE_TYPE contains the text bluetooth_dma that
     * DeviceUtils2 passes to its device lookups; this one does not contain it.
     */
    public static final String JALVOZO_DMA_SPEAKER_TYPE = "bluetooth_jalvozo_dma_speaker";
    public static final String DMA_BUMBLEBEE_TYPE = "bluetooth_dma_bumblebee";

    // 动态配置
    public static final String MODULE_LIST_URL = NetworkConstants.BASE_URL + "/xiaoduapp/v3/module/getList?list=";
}
