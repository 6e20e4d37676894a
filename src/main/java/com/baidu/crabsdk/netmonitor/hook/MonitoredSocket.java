/*
 * Wraps the platform socket implementation so each TCP connect attempt is timed and reported,
 * while close, streams and options go straight to the superclass. Each of the three connect
 * overloads gets a host, an ip string and a port, reads the clock before and after super.connect,
 * and passes the result to reportConnection with status 1 on success or -1 on failure. A failure
 * first increments the static CrabSDK.failTimes counter, then the original IOException is
 * rethrown, so callers see the same exception an unmonitored socket would raise.
 */
package com.baidu.crabsdk.netmonitor.hook;

import com.baidu.crabsdk.CrabSDK;
import com.baidu.crabsdk.info.NetTypeUtil;
import com.baidu.crabsdk.util.Logger2;
import com.baidu.crabsdk.netmonitor.Reflect;
import com.baidu.crabsdk.netmonitor.SocketHook;
import com.baidu.crabsdk.report.data.SocketRecord;
import com.baidu.crabsdk.report.data.TcpRecord;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import libcore.net.PlainSocketImpl;
import java.net.SocketAddress;
import java.net.SocketException;

public final class MonitoredSocket extends PlainSocketImpl {
    /**
     * Errors from closing are only logged here and then rethrown unchanged, so callers get the
     * exception the superclass raised.
     */
    public final void close() throws IOException {
        try {
            super.close();
        } catch (IOException localIOException) {
            Logger2.error("PlainSocketImpl close IOException!!!", localIOException);
            throw localIOException;
        } catch (Exception localException) {
            Logger2.error("PlainSocketImpl close error!!!", localException);
            throw localException;
        }
    }

    /**
     * Connects by host name; no resolved address is available at this level, so the ip is always
     * reported as an empty string.
     */
    public final void connect(String paramString, int paramInt)
            throws IOException {
        IOException localIOException;
        long l1;
        int i1;
        long l2 = System.currentTimeMillis();

        Logger2.debug("connect1:" + l2);
        try {
            try {
                super.connect(paramString, paramInt);

                long l3 = System.currentTimeMillis();

                // Elapsed wall-clock milliseconds: a start of 1000 and an end of 1250 gives a
                // duration of 250.
                i1 = (int) (l3 - l2);
                Logger2.debug("tcp1 success! host:" + paramString + "; ip:" + "" + "; port:" + paramInt + "; duration=" + i1 + "; failTimes=" + CrabSDK.failTimes);

                // The success log above still shows the failures counted so far; reportConnection
                // may then pass that count to SocketHook and reset it.
                reportConnection(paramString, paramInt, "", 1, l2, l3, i1, "");
                return;
            } catch (IOException localIOException1) {
                localIOException = localIOException1;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            throw localException;
        }

        // The failure is reported and then passed on to the caller.
        Logger2.error("tcp connect1 error!", localIOException);

        // Counts failures across all sockets because the counter is static; reportConnection
        // clears it after a successful Wi-Fi report that passes its filters.
        CrabSDK.failTimes += 1;

        l1 = System.currentTimeMillis();

        i1 = (int) (l1 - l2);

        Logger2.debug("tcp1 failed! host:" + paramString + "; ip:" + "" + "; port:" + paramInt + "; duration=" + i1 + "; failTimes=" + CrabSDK.failTimes);

        reportConnection(paramString, paramInt, "", -1, l2, l1, i1, localIOException.toString());

        throw localIOException;
    }

    public final void connect(InetAddress paramInetAddress, int paramInt)
            throws IOException {
        IOException localIOException;
        long l1;
        String str1;
        String str2;
        int i1;

        // Host name and address are read before the timer starts, so any reverse lookup that
        // getHostName performs is not counted in the duration; a null address reports empty
        // strings for both.
        if (paramInetAddress != null) {
            str2 = paramInetAddress.getHostName();

            str1 = paramInetAddress.getHostAddress();
        } else {
            str2 = "";
            str1 = "";
        }
        long l2 = System.currentTimeMillis();

        Logger2.debug("connect2:" + l2);
        try {
            try {
                super.connect(paramInetAddress, paramInt);
                long l3 = System.currentTimeMillis();

                i1 = (int) (l3 - l2);
                Logger2.debug("tcp2 success! host:" + str2 + "; ip:" + str1 + "; port:" + paramInt + "; duration=" + i1 + "; failTimes=" + CrabSDK.failTimes);

                reportConnection(str2, paramInt, str1, 1, l2, l3, i1, "");
                return;
            } catch (IOException localIOException1) {
                localIOException = localIOException1;
            }
        } catch (Exception localException) {
            localException.printStackTrace();
            throw localException;
        }

        // The failure is reported and then passed on to the caller.
        Logger2.error("tcp2 connect2 error!", localIOException);

        CrabSDK.failTimes += 1;

        l1 = System.currentTimeMillis();
        i1 = (int) (l1 - l2);

        Logger2.debug("tcp2 failed! host:" + str2 + "; ip:" + str1 + "; port:" + paramInt + "; duration=" + i1 + "; failTimes=" + CrabSDK.failTimes);
        reportConnection(str2, paramInt, str1, -1, l2, l1, i1, localIOException.toString());
        throw localIOException;
    }

    /**
     * Unlike the other overloads, the reported port comes from the address itself, and paramInt is
     * the connect timeout handed to the superclass.
     */
    public final void connect(SocketAddress paramSocketAddress, int paramInt) throws IOException {
        String str2 = "";
        String str1 = "";
        int i1 = 0;
        long l1;

        // An address that is not an InetSocketAddress keeps the defaults: empty host and ip, and
        // port 0. For an unresolved InetSocketAddress getAddress() returns null, so the host name
        // is kept but the caught exception leaves the ip empty and the port 0.
        if (paramSocketAddress != null) {
            try {
                if ((paramSocketAddress instanceof InetSocketAddress)) {
                    InetSocketAddress localInetSocketAddress = (InetSocketAddress) paramSocketAddress;
                    str2 = localInetSocketAddress.getHostName();
                    str1 = localInetSocketAddress.getAddress().getHostAddress();

                    i1 = localInetSocketAddress.getPort();
                }

            } catch (Exception localException1) {
                Logger2.warn("get host ip port error!");
            }
        }

        long l2 = System.currentTimeMillis();
        // Only an IOException is counted and reported; any other exception is printed and rethrown
        // with no report and no change to failTimes.
        try {
            super.connect(paramSocketAddress, paramInt);

            long l3 = System.currentTimeMillis();

            int i2 = (int) (l3 - l2);
            Logger2.debug("tcp3 success! host:" + str2 + "; ip:" + str1 + "; port:" + i1 + "; duration=" + i2 + "; failTimes=" + CrabSDK.failTimes);
            reportConnection(str2, i1, str1, 1, l2, l3, i2, "");
        } catch (IOException localIOException2) {
            Logger2.error("tcp3 connect3 error!", localIOException2);

            CrabSDK.failTimes += 1;

            l1 = System.currentTimeMillis();

            int i2 = (int) (l1 - l2);

            Logger2.debug("tcp3 failed! host:" + str2 + "; ip:" + str1 + "; port:" + i1 + "; duration=" + i2 + "; failTimes=" + CrabSDK.failTimes);
            reportConnection(str2, i1, str1, -1, l2, l1, i2, localIOException2.toString());

            throw localIOException2;
        } catch (Exception localException) {
            localException.printStackTrace();
            throw localException;
        }
    }

    /**
     * These four overrides only delegate, so stream and option access is neither timed nor
     * reported.
     */
    public final InputStream getInputStream() throws IOException {
        return super.getInputStream();
    }

    public final Object getOption(int paramInt) throws SocketException {
        return super.getOption(paramInt);
    }

    public final OutputStream getOutputStream() throws IOException {
        return super.getOutputStream();
    }

    public final void setOption(int paramInt, Object paramObject) throws SocketException {
        super.setOption(paramInt, paramObject);
    }

    // Records one connection attempt; only allowed hosts on Wi-Fi are saved.
    public static void reportConnection(String paramString1, int paramInt1, String paramString2, int paramInt2, long paramLong1, long paramLong2, int paramInt3, String paramString3) {
        // The probe host updates TcpRecord before any filtering, even when it is not allowed,
        // monitoring is off or the network is not Wi-Fi. serverPort receives the port.
        if ((paramInt2 == 1) && (paramString1.equals("tcp-check.example"))) {
            TcpRecord.serverIp = paramString2;
            TcpRecord.serverPort = paramInt1;
        }
        // The host filter runs before the monitoring and network checks; a host not in
        // Reflect.allowedHosts exits here even on success, which leaves failTimes unchanged and
        // still growing.
        if (!Reflect.allowedHosts.contains(paramString1)) {
            Logger2.info("Drop this data because of the host! " + paramString1);
            return;
        }
        if (!SocketHook.queuesReady) {
            Logger2.info("Socket monitor is not enabled!");
            return;
        }
        if (NetTypeUtil.getNetType().equals("WIFI")) {
            // Only a success moves the accumulated count to SocketHook and resets it: two failed
            // connects followed by a success pass 2, and the counter is left at 0.
            if (paramInt2 == 1) {
                SocketHook.setFailTimes(CrabSDK.failTimes);
                CrabSDK.failTimes = 0;
            }
            // Status arrives as 1 or -1 from the connect overloads; the duration is measured as an
            // int and stored as a long.
            SocketRecord localSocketRecord = new SocketRecord();
            localSocketRecord.setDuration(paramInt3);
            localSocketRecord.setHost(paramString1);
            localSocketRecord.setPort(paramInt1);
            localSocketRecord.setIp(paramString2);
            localSocketRecord.setStatus(paramInt2);
            localSocketRecord.setBeginTime(paramLong1);
            localSocketRecord.setEndTime(paramLong2);
            localSocketRecord.setErrorMessage(paramString3);

            Reflect.saveData(localSocketRecord);
        } else {
            Logger2.info("drop this data because netType is not wifi! ");
        }
    }
}
