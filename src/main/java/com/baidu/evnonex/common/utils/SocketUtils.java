/*
 * Handles two socket tasks: binding a TCP socket to a Wi-Fi network through ConnectivityManager,
 * and sending UDP datagrams. The bind result arrives later through IBindSocketListener, not as a
 * return value.
 */
package com.baidu.evnonex.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;

import com.baidu.evnonex.common.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;

public class SocketUtils {
    private static final int BUFFER_SIZE = 1024;
    private static final String TAG = "SocketUtils";

    public interface IBindSocketListener {
        void onFailed();

        void onSucceed();
    }

    /**
     * The socket must not be connected yet, as Network.bindSocket requires. An exception while
     * setting up the request calls onFailed at once; otherwise the listener hears nothing until a
     * matching network becomes available.
     */
    public static void bindSocketToWifiNetwork(final Context context, final Socket socket, final IBindSocketListener listener) {
        Logger.i(TAG, "bindSocketToWifiNetwork enter");
        try {
            final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkRequest nwRequest;
            // Removing TRUSTED and INTERNET lets a Wi-Fi network without internet access still
            // match the request.
            nwRequest = new NetworkRequest.Builder()
                    .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED)
                    .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    .build();

            cm.requestNetwork(nwRequest, new ConnectivityManager.NetworkCallback() {
                /**
                 * 网络可用的回调
                 **/
                @Override
                public void onAvailable(Network network) {
                    Logger.i(TAG, "bindSocketToWifiNetwork onAvailable");
                    try {
                        // Once bound, the socket's traffic goes over this network instead of the
                        // default one.
                        network.bindSocket(socket);
                    } catch (IOException e) {
                        Logger.i(TAG, e.toString());
                        listener.onFailed();
                        // The callback is unregistered after the first onAvailable on both paths,
                        // so a later network change neither binds again nor notifies again.
                        cm.unregisterNetworkCallback(this);
                        return;
                    }
                    listener.onSucceed();
                    cm.unregisterNetworkCallback(this);
                }
            });
        } catch (Exception e) {
            listener.onFailed();
            Logger.i(TAG, "bindSocketToWifiNetwork  " + e.toString());
        }
    }


    /**
     * Sends the first len bytes of cmd, so len must not exceed cmd.length.
     */
    public static void send(DatagramSocket socket, byte[] cmd, int len,
                            InetAddress address, int port) throws IOException {
        DatagramPacket packet = new DatagramPacket(cmd, len, address, port);
        socket.send(packet);
    }

    public static void send(DatagramSocket socket, byte[] cmd, String ip,
                            int port) throws IOException {
        // InetAddress.getByName may do a DNS lookup for a host name. If the name cannot be
        // resolved it throws UnknownHostException, which is an IOException.
        send(socket, cmd, cmd.length, InetAddress.getByName(ip), port);
    }

}
