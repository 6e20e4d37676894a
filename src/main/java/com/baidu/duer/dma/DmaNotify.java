/*
 * Wraps one notification code and an optional connected MAC, and maps the code to a readable
 * message. Codes 1–3 cover A2DP state, 4–6 binding state and 7–8 SCO link state.
 */
package com.baidu.duer.dma;

public class DmaNotify {

    public static final int BINDING = 5;
    public static final int UNBIND = 4;
    public static final int BOUND = 6;
    public static final int SCO_CONNECT = 7;
    public static final int SCO_DISCONNECT = 8;
    /**
     * Null until setConnectMac is called; the constructor takes only the code.
     */
    private String mConnectMac;
    private int mCode;

    public static final int A2DP_DISCONNECT = 1;
    public static final int A2DP_CONNECTED = 2;
    public static final int A2DP_UNUSED = 3;

    public DmaNotify(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    public String getConnectMac() {
        return mConnectMac;
    }

    public void setConnectMac(String connectMac) {
        mConnectMac = connectMac;
    }

    /**
     * Codes outside the listed constants, such as 0 or 9, yield "unknown".
     */
    public String getMessage() {
        String message;
        switch (mCode) {
            case BINDING:
                message = "BINDING";
                break;
            case UNBIND:
                message = "UNBIND";
                break;
            case A2DP_CONNECTED:
                message = "the a2dp connected";
                break;
            case A2DP_DISCONNECT:
                message = "the a2dp disconnect";
                break;
            case A2DP_UNUSED:
                message = "current device has no_a2dp flag";
                break;
            case BOUND:
                message = "BOUND";
                break;

            case SCO_CONNECT:
                message = "SCO_CONNECT";
                break;
            case SCO_DISCONNECT:
                message = "SCO_DISCONNECT";
                break;
            default:
                message = "unknown";
                break;
        }
        return message;
    }

}
