/*
 * Fixed message texts for errors. Many names match DmaError code constants, though a few, such as
 * SIGN_VERIFY_ERROR and ACL_DISCONNECT_ERROR, have no code of the same name. As interface fields
 * they are implicitly public static final.
 */
package com.baidu.duer.dma.channel;

public interface DmaErrorMsgConstants {
    String DISPATCH_TO_DECODE_ERROR = "dispatch to decode error";
    String DISPATCH_PARSE_HEADER_ERROR = "transportHelper parseHeader error";

    String DISPATCH_PARSE_PAYLOAD_ERROR = "dispatch parse payload error";
    String DISPATCH_INPUTSTREAM_LESS_ERROR = "dispatch inputstream less error";

    /**
     * Two texts named after DmaError.CHANNEL_WRITE_ERROR, one for each Channel value.
     */
    String CHANNEL_WRITE_ERROR_RFCOMM = "spp channel write to dataDispatcher error";
    String CHANNEL_WRITE_ERROR_BLE = "ble channel write error,interrupt ble channel";

    String UNSUPPORT_DECODE_TYPE = "unsupport decode type";

    String UNSUPPORT_MAJOR_VERSION = "unsupport major version";
    String UNSUPPORT_PROTOCOL_ID = "unsupport protocol id";
    String DISPATCH_CONTROL_STREAM_LESS_ERROR = "dispatch control stream less error";
    String SIGN_VERIFY_ERROR = "get state with sign error, cmd response error cause wait getstatesign ack time out";
    String DISPATCH_HEADER_STREAM_ID_NOT_SUPPORT_ERROR = "the streamID of current package is not support";
    String ACL_DISCONNECT_ERROR = "the acl disconnect reason";
    String DISPATCH_OTA_STREAM_LESS_ERROR = "dispatch silent ota stream less error";

    String DECODE_NULL_ERROR = "decode null error";
    String BT_CLOSED = "bluetooth is closed";
    String ILLEGAL_PARAM = "condition of connect not satisfy";
    String SPP_CONNECT_UNPAIR_ERROR = "spp channel connect failed cause user pair failed ";
    String SPP_SEND_COMMAND_ERROR = "spp send command error";
    /**
     * Named SPP_SEND_TRANS_DATA_ERROR here, while DmaError's code constant is
     * SPP_TRANS_DATA_ERROR.
     */
    String SPP_SEND_TRANS_DATA_ERROR = "spp trans data error";
    String INVALIDE_VERSION_DATA = "redundant datas disconvered when dma connection is disconnect";
}
