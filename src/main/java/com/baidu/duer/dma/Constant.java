/*
 * Collects shared DMA identifiers: service endpoints, the RFCOMM UUID, BLE service and
 * characteristic UUIDs, protocol ids, version numbers, MTU limits, debug connect modes and
 * device-name prefixes.
 */
package com.baidu.duer.dma;

public class Constant {
    public static final String URL_PRODUCT_INFO
            = "https://dma.example/super_app/DMAProduct/search";

    public static final String RFCOMM_UUID = "51DBA109-5BA9-4981-96B7-6AFE132093DE";

    public static final int CURRENT_DMA_MINOR_VERSION = 2;
    public static final int BD_PROTOCOL_ID = 0xFDC2;
    @Deprecated
    public static final int PROTOCOL_ID = 0xFE04;


    public static final int DMA_MAJOR_VERSION = 1;

    public static final int DMA_MINOR_VERSION = 1;

    /**
     * The long forms place the 16-bit short ids on the Bluetooth base UUID. For example, FDC2 here
     * matches BD_PROTOCOL_ID 0xFDC2.
     */
    public static String BD_BLE_SERVICE_UUID = "0000FDC2-0000-1000-8000-00805F9B34FB";
    public static String BD_BLE_SERVICE_SHORT_UUID = "FDC2";

    public static String BLE_OTA_SERVICE_UUID = "0000FE05-0000-1000-8000-00805F9B34FB";
    public static String BLE_OTA_SERVICE_SHORT_UUID = "FE05";


    @Deprecated
    public static String BLE_SERVICE_UUID = "0000FE04-0000-1000-8000-00805F9B34FB";
    @Deprecated
    public static String BLE_SERVICE_SHORT_UUID = "FE04";

    /**
     * BLE_MIN_MTU is final, but BLE_MTU is a non-final static. Any code can change it for every
     * user in the process.
     */
    public static final int BLE_MIN_MTU = 20;
    public static int BLE_MTU = 512;

    /**
     * The standard Client Characteristic Configuration descriptor, 0x2902, on the Bluetooth base
     * UUID.
     */
    public static String EVNONEX_DESCRIPTOR_UUID = "00002902-0000-1000-8000-00805f9b34fb";

    public static String BLE_CHARACTERISTIC_RX_UUID = "C2E758B9-0E78-41E0-B0CB-98A593193FC5";
    public static String BLE_CHARACTERISTIC_TX_UUID = "B84AC9C6-29C5-46D4-BBA1-9D534784330F";

    public static final String URL_AFTER_WAKEUP_PCM_UPLOAD
            = "https://dma.example/speech/api/media/audiotext";

    public static final String DMA_VERIFY_AND_SIGN
            = "https://dma.example/api/device/verifyAndSign";

    /**
     * String values that name which transport a debug connection uses.
     */
    public static final String DEBUG_CONNECT_MODE_DEFAULT = "default";
    public static final String DEBUG_CONNECT_MODE_BLE = "ble";
    public static final String DEBUG_CONNECT_MODE_RFCOMM = "rfcomm";

    public static final String TWS_EARPHONE_NAME_PRE = "XPods";
    /**
     * Non-final static flag shared across the whole process.
     */
    public static boolean isBQBTestMode = false;
    public static final String TWS_EARPHONE_TEST_NAME_PRE = "DuerPods";

}
