/*
 * Routed service that runs network tests. It runs either an ICMP test against a target IP with a
 * packet count and size, or a bandwidth test against a NetTestServer. Each test is tied to a
 * session id and reports to its callback, while stopTest and enableFlowSaving are the remaining
 * controls.
 */
package com.obvovik.open.net;

import android.os.Parcel;
import android.os.Parcelable;

import com.obvovik.handler.RoutedService;

import java.io.Serializable;

public interface RtcNetworkService extends RoutedService {
    class NetTestServer implements Serializable, Parcelable {
        /**
         * Leaves ip and name null and port 0, the Java field defaults, until a caller sets them.
         */
        public NetTestServer() {

        }

        public NetTestServer(String name, String ip, int port) {
            this.name = name;
            this.ip = ip;
            this.port = port;
        }

        public String ip;
        public int port;
        public String name;

        public static final Creator<NetTestServer> CREATOR = new Creator<NetTestServer>() {
            @Override
            public NetTestServer createFromParcel(Parcel source) {
              return (NetTestServer) source.readSerializable();
            }
            @Override
            public NetTestServer[] newArray(int size) {
              return new NetTestServer[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(this);
        }
    }

    void stopTest();

    boolean startIcmpTest(String targetIp, int packetNum, int pktSize, String sessionId, RtcPingTestCallback callback);

    boolean startBandwidthTest(NetTestServer server, String sessionId, RtcBandwidthTestCallback callback);

    void enableFlowSaving(boolean enable);
}
