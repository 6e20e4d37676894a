package com.baidu.duer.superapp.core.device;

/**
 * The type strings that BaseDevice.getType() returns (see DeviceTypeMap for their cloud names). A type names its
 * family first, so BaseDevice.containsType("bluetooth_classical") matches the supported and unsupported kinds.
 */
public final class DeviceTypes {

    /** Every device: the type an update event carries when no one kind changed. */
    public static final String BASE = "base";

    public static final String BLUETOOTH_DMA = "bluetooth_dma";
    public static final String BLUETOOTH_CLASSICAL = "bluetooth_classical";
    public static final String BLUETOOTH_CLASSICAL_SUPPORTED = "bluetooth_classical_supported";
    public static final String BLUETOOTH_CLASSICAL_UNSUPPORTED = "bluetooth_classical_unsupported";

    public static final String GENERAL = "general";
    public static final String GENERAL_SHOW = "general_show";
    public static final String GENERAL_STORY = "general_story";

    private DeviceTypes() {
    }
}
