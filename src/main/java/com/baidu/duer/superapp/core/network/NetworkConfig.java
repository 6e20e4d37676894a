package com.baidu.duer.superapp.core.network;

/**
 * The app server gateway host, where the app's logs are reported. The debug page (DebugActivity)
 * switches it; by default it is the API host ({@link NetworkConstants#BASE_URL_JALVOZO}).
 */
public class NetworkConfig {
    public static String appServerGatewayHost = NetworkConstants.BASE_URL_JALVOZO;
}
