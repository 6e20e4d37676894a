/*
 * Finds the first port in a list that a plain TCP socket can bind on both the wildcard address and
 * the local host address, returning -1 when none can.
 */
package com.baidu.duer.dcs.dci;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

public class DciUtil {
    /**
     * The socket is always closed in finally, so the bind only tests the port and never holds it.
     */
    private static void bindPort(String host, int port) throws Exception {
        Socket s = new Socket();
        try {
            s.bind(new InetSocketAddress(host, port));
        } finally {
            s.close();
        }
    }

    /**
     * Any exception, including a failed local host lookup, counts as unavailable.
     */
    private static boolean isPortAvailable(int port) {
        try {
            // 1、先绑定任意ip端口
            bindPort("0.0.0.0", port);
            // 2、再绑定本地ip端口
            bindPort(InetAddress.getLocalHost().getHostAddress(), port);
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 获取可用的端口号，没有可用的返回-1
     */
    public static int portAvailable(int[] ports){
        // Ports are tried in array order and the first that passes wins. An empty array returns
        // -1.
        for (int i = 0; i < ports.length; i++) {
            if (isPortAvailable(ports[i])) {
                return ports[i];
            }
        }
        return -1;
    }
}
