/*
 * Wraps a platform SocketImpl and forwards socket operations to it by reflection, timing the three
 * connect overloads and passing each outcome to recordSocketEvent. A static block resolves four
 * protected SocketImpl fields and twenty methods once. Each forwarding override passes the index
 * of its method in socketMethods. Before a forwarded call, invokeMethod copies this wrapper's
 * address, fd, localport and port into the delegate, and syncFields copies them back afterwards,
 * so the Socket holding the wrapper sees the delegate's state. recordSocketEvent saves a
 * SocketRecord only after filtering by host, monitor readiness and network type.
 */
package com.baidu.crabsdk.netmonitor.hook;

import com.baidu.crabsdk.CrabSDK;
import com.baidu.crabsdk.util.NetTypeUtil;
import com.baidu.crabsdk.log.Logger2;
import com.baidu.crabsdk.netmonitor.CrabSocketException;
import com.baidu.crabsdk.netmonitor.CrabSocketRuntimeException;
import com.baidu.crabsdk.netmonitor.Reflect;
import com.baidu.crabsdk.netmonitor.SocketHook;
import com.baidu.crabsdk.report.data.SocketRecord;
import com.baidu.crabsdk.report.data.TcpRecord;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.net.SocketException;
import java.net.SocketImpl;

public final class CrabSocketImpl extends SocketImpl {
  /**
   * Lookup table filled by the static block: slot 0 is accept, slots 4 to 6 are the connect
   * overloads, 17 and 18 are the two shutdowns and 19 is supportsUrgentData, matching the literal
   * indexes the overrides pass.
   */
  public static Method[] socketMethods = new Method[20];
  public static Field addressField;
  public static Field fdField;
  public static Field localportField;
  public static Field portField;
  /**
   * Set true only when every field and method lookup in the static block succeeds; when a lookup
   * fails it stays false and initError holds the cause.
   */
  public static boolean reflectionReady;
  public static Throwable initError;
  /**
   * The real implementation that socket work is forwarded to; the constructor rejects null.
   */
  public SocketImpl delegate;

  public CrabSocketImpl(SocketImpl delegate) {
    if (delegate == null) {
      throw new NullPointerException("delegate was null");
    } else {
      this.delegate = delegate;
      // Gives the new wrapper the same address, fd and ports as the delegate; it needs the static
      // field lookups to have succeeded, because it reads through those Field references.
      this.syncFields();
    }
  }

  /**
   * Callers in this class pass status 1 for a successful connect and -1 for a failed one. A record
   * is saved only when the host is in Reflect.allowedHosts, SocketHook.queuesReady is set and the
   * network type is WIFI; any other case logs and returns.
   */
  public static void recordSocketEvent(String host, int port, String ip, int status, long begintime, long endTime, int duration,String errorMessage) {
    // A successful connect to this one host stores its ip and port in TcpRecord before the filters
    // below run, so this happens even when the record itself is dropped.
    if(status == 1 && host.equals("config-server.example")){
      TcpRecord.serverIp = ip;
      TcpRecord.serverPort = port;
    }
    if(!Reflect.allowedHosts.contains(host)){
      Logger2.debug("Drop this data because of the host! " + host);
      return;
    }
    if(!SocketHook.queuesReady) {
      Logger2.debug("Socket monitor is not enabled!");
      return;
    }
    if(NetTypeUtil.getNetType().equals("WIFI")) {
      // On a success, the failures counted in CrabSDK.failTimes since the last reset go to
      // SocketHook and the counter restarts; e.g. two failed connects then a success on WIFI to an
      // allowed host call setFailTimes(2) and leave failTimes at 0.
      if(status == 1) {
        SocketHook.setFailTimes(CrabSDK.failTimes);
        CrabSDK.failTimes = 0;
      }
      SocketRecord socketRecord = new SocketRecord();
      socketRecord.setDuration(duration);
      socketRecord.setHost(host);
      socketRecord.setPort(port);
      socketRecord.setIp(ip);
      socketRecord.setStatus(status);
      socketRecord.setBeginTime(begintime);
      socketRecord.setEndTime(endTime);
      socketRecord.setErrorMessage(errorMessage);
      Reflect.saveData(socketRecord);
    } else {
      Logger2.debug("drop this data because netType is not wifi! ");
    }
  }

  // 先把本对象的字段同步到delegate，再反射调用对应方法，结束后同步回来
  public final <T> T invokeMethod(int methodIndex, Object[] args) throws Exception {
    // Failures while pushing fields into the delegate are only logged, so the call still goes
    // ahead on whatever state the delegate already held.
    try {
      addressField.set(this.delegate, this.address);
      fdField.set(this.delegate, this.fd);
      localportField.setInt(this.delegate, this.localport);
      portField.setInt(this.delegate, this.port);
    } catch (IllegalArgumentException e) {
      Logger2.error("IllegalArgumentException error!", e);
    } catch (IllegalAccessException e) {
      Logger2.error("IllegalAccessException error!", e);
    }
    String message = "Exception error!";
    try {
      // Primitive results come back boxed, and the cast targets whatever type the caller expects.
      return (T) socketMethods[methodIndex].invoke(this.delegate, args);
    } catch (IllegalArgumentException e) {
      Logger2.error("IllegalArgumentException error!", e);
    } catch (IllegalAccessException e) {
      Logger2.error("IllegalAccessException error!", e);
    } catch (InvocationTargetException invocationException) {
      InvocationTargetException e = invocationException;
      // The delegate's own failure is unwrapped. An Exception is rethrown as it is, so an
      // IOException reaches the socket user unchanged. An Error or other Throwable is wrapped in
      // CrabSocketException.
      Throwable cause = e.getTargetException();
      if (cause == null) {
        // A null target means there is no cause to unwrap, so the InvocationTargetException itself
        // is wrapped.
        throw new CrabSocketRuntimeException(e);
      } else {
        if (cause instanceof Exception) {
          throw (Exception)cause;
        } else {
          if (cause instanceof Error) {
            Logger2.fatal("fetal ERROR!!");
          }
          throw new CrabSocketException(cause);
        }
      }
    } catch (ClassCastException e) {
      message = "ClassCastException error!";
      Logger2.error(message, e);
    } catch (Exception e) {
      Logger2.error(message, e);
    } finally {
      // Runs after success and after every failure path, so any change the delegate made to these
      // four fields during the call shows through this wrapper, even when the call threw.
      this.syncFields();
    }
    // Reached only when the reflective call failed for a reason other than the delegate throwing;
    // callers then get null rather than an exception.
    return null;
  }

  /**
   * Used by overrides whose signatures declare no checked exception: runtime exceptions pass
   * through, and any checked exception is wrapped in CrabSocketRuntimeException.
   */
  public final <T> T invokeChecked(int methodIndex, Object[] args) {
    try {
      return this.invokeMethod(methodIndex, args);
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new CrabSocketRuntimeException(e);
    }
  }

  /**
   * Used by overrides that declare IOException: IOException and runtime exceptions pass through
   * unchanged, and any other checked exception is wrapped.
   */
  public final Object invoke2(int methodIndex, Object[] args) throws IOException {
    try {
      return this.invokeMethod(methodIndex, args);
    } catch (IOException e) {
      throw e;
    } catch (RuntimeException e) {
      throw e;
    } catch (Exception e) {
      throw new CrabSocketRuntimeException(e);
    }
  }

  /**
   * Unlike the push in invokeMethod, access failures here are not swallowed; they are rethrown as
   * CrabSocketRuntimeException.
   */
  public final void syncFields() {
    try {
      this.address = (InetAddress)addressField.get(this.delegate);
      this.fd = (FileDescriptor)fdField.get(this.delegate);
      this.localport = localportField.getInt(this.delegate);
      this.port = portField.getInt(this.delegate);
    } catch (IllegalArgumentException e) {
      throw new CrabSocketRuntimeException(e);
    } catch (IllegalAccessException e) {
      throw new CrabSocketRuntimeException(e);
    }
  }

  @Override
  public final void shutdownInput() throws IOException {
    this.invoke2(17, new Object[0]);
    Logger2.info("CrabPlainSocketImpl -> shutdownInput17 关闭stream连接！");
  }

  @Override
  public final void shutdownOutput() throws IOException {
    this.invoke2(18, new Object[0]);
    Logger2.info("CrabPlainSocketImpl -> shutdownInput18 关闭stream连接！");
  }

  @Override
  public final void accept(SocketImpl newSocket) throws IOException {
    this.invoke2(0, new Object[]{newSocket});
  }

  @Override
  public final int available() throws IOException {
    // The boxed result is null only when invokeMethod swallowed a reflection failure, and unboxing
    // it would throw NullPointerException, so a descriptive runtime exception is thrown instead.
    Integer dataSource = (Integer) this.invoke2(1, new Object[0]);
    if (dataSource == null) {
      throw new CrabSocketRuntimeException("Received dataSource null Integer", (byte) 0);
    } else {
      return dataSource;
    }
  }

  @Override
  public final void bind(InetAddress host, int port) throws IOException {
    this.invoke2(2, new Object[]{host, port});
  }

  @Override
  public final void close() throws IOException {
    this.invoke2(3, new Object[0]);
    Logger2.info("CrabSocketImpl -> close()");
  }

  @Override
  public final void connect(InetAddress address, int port) throws IOException {
    final String host,ip;
    // getHostName may do a reverse lookup when the address was built without a name. With a null
    // address, host and ip stay empty and the delegate decides how the connect fails.
    if (address != null) {
      host = address.getHostName();
      ip = address.getHostAddress();
    } else{
      host = "";
      ip ="";
    }

    // Only the forwarded call is timed, in wall-clock milliseconds, and the difference is cast to
    // int; e.g. a start of 1000 and an end of 1350 record a duration of 350.
    long startTime = System.currentTimeMillis();

    // 获取耗时和耗时结果
    try {
      this.invoke2(4, new Object[]{address, port});
      long endTime = System.currentTimeMillis();
      int duration = (int)(endTime - startTime);
      Logger2.info("24tcp2 success! host:" + host + "; ip:" + ip + "; port:" + port + "; duration=" + duration + "; failTimes=" + CrabSDK.failTimes);
      final String finalHost = host;
      final String finalIp = ip;
      final int finalPort = port;
      final long finalStartTime = startTime;
      final long finalEndTime = endTime;
      final int finalDuration = duration;
      recordSocketEvent(finalHost, finalPort, finalIp, 1, finalStartTime, finalEndTime, finalDuration,"");
    }catch (IOException e) {
      Logger2.error("24tcp2 connect2 error!", e);
      CrabSDK.failTimes++;
      long endTime = System.currentTimeMillis();
      int duration = (int)(endTime - startTime);
      Logger2.info("24tcp2 failed! host:" + host + "; ip:" + ip + "; port:" + port + "; duration=" + duration + "; failTimes=" + CrabSDK.failTimes);
      final String finalHost1 = host;
      final String finalIp1 = ip;
      final int finalPort1 = port;
      final long finalStartTime1 = startTime;
      final long finalEndTime1 = endTime;
      final int finalDuration1 = duration;
      final IOException finalE = e;
      recordSocketEvent(finalHost1, finalPort1, finalIp1, -1, finalStartTime1, finalEndTime1, finalDuration1,finalE.toString());
      throw e;
    }catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }

  @Override
  public final void connect(String host, int port) throws IOException  {
    // This overload resolves no address itself, so its records carry an empty ip.
    String ip = "";
    long startTime = System.currentTimeMillis();
    // 获取耗时和耗时结果
    try {
      // Slot 6 holds connect(String, int); success, failure and counting work the same way as in
      // the InetAddress overload.
      this.invoke2(6, new Object[]{host, port});
      long endTime = System.currentTimeMillis();
      int duration = (int)(endTime - startTime);
      Logger2.info("24tcp1 success! host:" + host + "; ip:" + ip + "; port:" + port + "; duration=" + duration + "; failTimes=" + CrabSDK.failTimes);
      final String finalHost = host;
      final String finalIp = ip;
      final int finalPort = port;
      final long finalStartTime = startTime;
      final long finalEndTime = endTime;
      final int finalDuration = duration;
      recordSocketEvent(finalHost, finalPort, finalIp, 1, finalStartTime, finalEndTime, finalDuration, "");
    }catch (IOException e) {
      Logger2.error("24tcp connect1 error!", e);
      CrabSDK.failTimes++;
      final long endTime = System.currentTimeMillis();
      final int duration = (int)(endTime - startTime);
      Logger2.info("24tcp1 failed! host:" + host + "; ip:" + ip + "; port:" + port + "; duration=" + duration + "; failTimes=" + CrabSDK.failTimes);
      final String finalHost1 = host;
      final String finalIp1 = ip;
      final int finalPort1 = port;
      final long finalStartTime1 = startTime;
      final long finalEndTime1 = endTime;
      final int finalDuration1 = duration;
      final IOException finalE = e;
      recordSocketEvent(finalHost1, finalPort1, finalIp1, -1, finalStartTime1, finalEndTime1, finalDuration1, finalE.toString());
      throw e;
    }catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }

  @Override
  public final void connect(SocketAddress address, int timeout) throws IOException {
    // For a null address or one that is not an InetSocketAddress, port stays 0 and host and ip
    // stay empty. For an unresolved InetSocketAddress, getAddress() returns null, and the
    // resulting exception is caught below, leaving host set but ip empty and port 0.
    int port = 0;
    String host = "";
    String ip = "";
    if (address != null) {
      try{
        if (address instanceof InetSocketAddress) {
          InetSocketAddress addr = (InetSocketAddress) address;
          host = addr.getHostName();
          ip = addr.getAddress().getHostAddress();
          port = addr.getPort();
        }
      }catch (Exception e) {
        Logger2.error("get host ip port error!", e);
      }
    }

    long startTime = System.currentTimeMillis();
    // 获取耗时和耗时结果
    try {
      // The timeout goes to the delegate unchanged, so the recorded duration includes any time
      // spent waiting up to that timeout.
      this.invoke2(5, new Object[]{address, timeout});
      long endTime = System.currentTimeMillis();
      int duration = (int)(endTime - startTime);
      Logger2.info("24tcp3 success! host:" + host + "; ip:" + ip + "; port:" + port + "; duration=" + duration + "; failTimes=" + CrabSDK.failTimes);
      final String finalHost = host;
      final String finalIp = ip;
      final int finalPort = port;
      final long finalStartTime = startTime;
      final long finalEndTime = endTime;
      final int finalDuration = duration;
      recordSocketEvent(finalHost, finalPort, finalIp, 1, finalStartTime, finalEndTime, finalDuration, "");
    }catch (IOException e) {
      Logger2.error("24tcp3 connect3 error!", e);
      CrabSDK.failTimes++;
      long endTime = System.currentTimeMillis();
      int duration = (int)(endTime - startTime);
      Logger2.info("24tcp3 failed! host:" + host + "; ip:" + ip + "; port:" + port + "; duration=" + duration + "; failTimes=" + CrabSDK.failTimes);
	  final String finalHost1 = host;
      final String finalIp1 = ip;
      final int finalPort1 = port;
      final long finalStartTime1 = startTime;
      final long finalEndTime1 = endTime;
      final int finalDuration1 = duration;
      final IOException finalE = e;
      recordSocketEvent(finalHost1, finalPort1, finalIp1, -1, finalStartTime1, finalEndTime1, finalDuration1, finalE.toString());
      throw e;
    }catch (Exception e) {
      e.printStackTrace();
      throw e;
    }
  }

  @Override
  public final void create(boolean stream) throws IOException {
    this.invoke2(7, new Object[]{stream});
  }

  @Override
  public final FileDescriptor getFileDescriptor() {
    // T is inferred as FileDescriptor from the return type; invokeChecked is used because this
    // signature declares no checked exception.
    return this.invokeChecked(8, new Object[0]);
  }

  @Override
  public final InetAddress getInetAddress() {
    return this.invokeChecked(9, new Object[0]);
  }

  @Override
  public final InputStream getInputStream() throws IOException {
    return (InputStream) this.invoke2(10, new Object[0]);
  }

  @Override
  public final int getLocalPort() {
    // T is inferred as Integer and unboxed for the int return.
    return this.invokeChecked(11, new Object[0]);
  }

  @Override
  public final Object getOption(int optID) throws SocketException {
    // getOption and setOption are public through the SocketOptions interface, so they are called
    // on the delegate directly, with no reflection and no field syncing.
    return this.delegate.getOption(optID);
  }

  @Override
  public final OutputStream getOutputStream() throws IOException {
    return (OutputStream) this.invoke2(12, new Object[0]);
  }

  @Override
  public final int getPort() {
    return this.invokeChecked(13, new Object[0]);
  }

  @Override
  public final void listen(int backlog) throws IOException {
    this.invoke2(14, new Object[]{backlog});
  }

  @Override
  public final void sendUrgentData(int value) throws IOException {
    this.invoke2(15, new Object[]{value});
  }


  @Override
  public final void setOption(int optID, Object val) throws SocketException {
    this.delegate.setOption(optID, val);
  }

  @Override
  public final void setPerformancePreferences(int connectionTime, int latency, int bandwidth) {
    // The three ints are boxed into the argument array and passed to the delegate in the same
    // order.
    this.invokeChecked(16, new Object[]{connectionTime, latency, bandwidth});
  }

  @Override
  public final boolean supportsUrgentData() {
    return this.invokeChecked(19, new Object[0]);
  }

  @Override
  public final String toString() {
    // Delegating here makes log output name the real implementation rather than this wrapper.
    return this.delegate.toString();
  }

  // 反射获取SocketImpl的字段和方法，socketMethods的下标即invokeMethod使用的methodIndex
  static {
    // Lookups use getDeclaredField and getDeclaredMethod on SocketImpl itself, so only members
    // declared there resolve; the results are made accessible because these members are protected.
    try {
      addressField = SocketImpl.class.getDeclaredField("address");
      fdField = SocketImpl.class.getDeclaredField("fd");
      localportField = SocketImpl.class.getDeclaredField("localport");
      portField = SocketImpl.class.getDeclaredField("port");
      Reflect.setAccessibleAll(new AccessibleObject[]{addressField, fdField, localportField, portField});
      socketMethods[0] = SocketImpl.class.getDeclaredMethod("accept", SocketImpl.class);
      socketMethods[1] = SocketImpl.class.getDeclaredMethod("available");
      socketMethods[2] = SocketImpl.class.getDeclaredMethod("bind", InetAddress.class, Integer.TYPE);
      socketMethods[3] = SocketImpl.class.getDeclaredMethod("close");
      socketMethods[4] = SocketImpl.class.getDeclaredMethod("connect", InetAddress.class, Integer.TYPE);
      socketMethods[5] = SocketImpl.class.getDeclaredMethod("connect", SocketAddress.class, Integer.TYPE);
      socketMethods[6] = SocketImpl.class.getDeclaredMethod("connect", String.class, Integer.TYPE);
      socketMethods[7] = SocketImpl.class.getDeclaredMethod("create", Boolean.TYPE);
      socketMethods[8] = SocketImpl.class.getDeclaredMethod("getFileDescriptor");
      socketMethods[9] = SocketImpl.class.getDeclaredMethod("getInetAddress");
      socketMethods[10] = SocketImpl.class.getDeclaredMethod("getInputStream");
      socketMethods[11] = SocketImpl.class.getDeclaredMethod("getLocalPort");
      socketMethods[12] = SocketImpl.class.getDeclaredMethod("getOutputStream");
      socketMethods[13] = SocketImpl.class.getDeclaredMethod("getPort");
      socketMethods[14] = SocketImpl.class.getDeclaredMethod("listen", Integer.TYPE);
      socketMethods[15] = SocketImpl.class.getDeclaredMethod("sendUrgentData", Integer.TYPE);
      socketMethods[16] = SocketImpl.class.getDeclaredMethod("setPerformancePreferences", Integer.TYPE, Integer.TYPE, Integer.TYPE);
      socketMethods[17] = SocketImpl.class.getDeclaredMethod("shutdownInput");
      socketMethods[18] = SocketImpl.class.getDeclaredMethod("shutdownOutput");
      socketMethods[19] = SocketImpl.class.getDeclaredMethod("supportsUrgentData");
      Reflect.setAccessibleAll(socketMethods);
      reflectionReady = true;
    } catch (SecurityException e) {
      reflectionReady = false;
      Logger2.error("Static Init Block SecurityException", e);
      initError = e;
    } catch (NoSuchMethodException e) {
      // Methods are assigned in index order, so the first null slot names the one that failed; 20
      // means no slot was empty.
      int failedMethod = 20;
      reflectionReady = false;
      for(int i = 0; i < socketMethods.length; ++i) {
        if (socketMethods[i] == null) {
          failedMethod = i;
          break;
        }
      }
      Logger2.error("Bad method: " + failedMethod, e);
      initError = new CrabSocketException("Bad method: " + failedMethod, e);
    } catch (NoSuchFieldException e) {
      reflectionReady = false;
      String field = "unknown";
      // Fields are looked up in this same order, so the first null one is the field that failed.
      if (addressField == null) {
        field = "sddress";
      } else if (fdField == null) {
        field = "fd";
      } else if (localportField == null) {
        field = "localport";
      } else if (portField == null) {
        field = "port";
      }
      Logger2.error("No such field: " + field, e);
      initError = new CrabSocketException("No such field: " + field, e);
    } catch (Throwable e) {
      reflectionReady = false;
      Logger2.error("Static Init Block Throwable", e);
      initError = e;
    }

  }
}
