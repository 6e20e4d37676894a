/*
 * Builds SocketImpl instances for java.net.Socket and wraps client-side ones in CrabSocketImpl so
 * their connects are timed and recorded. The implementation comes from the delegate factory when
 * one was given. Otherwise it is read from a throwaway Socket, built while the process-wide
 * factory on Socket is briefly cleared and then restored. When the call stack passes through
 * java.net.ServerSocket, the implementation is returned unwrapped.
 */
package com.baidu.crabsdk.netmonitor.hook;

import com.baidu.crabsdk.log.Logger2;
import com.baidu.crabsdk.netmonitor.Asserts;
import com.baidu.crabsdk.netmonitor.CrabSocketException;
import com.baidu.crabsdk.netmonitor.Reflect;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.SocketImpl;
import java.net.SocketImplFactory;

public final class CrabSocketImplFactory implements SocketImplFactory {
  public Class<? extends SocketImpl> implClass;
  public SocketImplFactory delegateFactory;

  public CrabSocketImplFactory(Class<? extends SocketImpl> implClass) {
    Logger2.info("new CrabSocketImplFactory24:Class");
    this.implClass = implClass;
  }

  public CrabSocketImplFactory(SocketImplFactory delegateFactory) {
    Logger2.info("new CrabSocketImplFactory24:SocketImplFactory");
    this.delegateFactory = delegateFactory;
  }

  /**
   * Searches the text of every frame on the current thread's stack for java.net.ServerSocket. A
   * match anywhere counts, and an exception while reading the stack counts as not called from a
   * server socket.
   */
  public static boolean isCalledFromServerSocket() {
    try {
      StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
      for (int i = 0; i < stackTraceElements.length; ++i) {
        String stackTraceInfo = stackTraceElements[i].toString();
        if (stackTraceInfo.contains("java.net.ServerSocket")) {
          return true;
        }
      }
    } catch (Exception e) {
      Logger2.info("isServerSocket error");
    }
    return false;
  }

  @Override
  public final SocketImpl createSocketImpl() {
    SocketImpl socketImpl = null;

    if (this.delegateFactory != null) {
      socketImpl = this.delegateFactory.createSocketImpl();
    }

    if (socketImpl == null) {
      try {
        // The static factory field on Socket is found by its type rather than its name, then set
        // to null so that new Socket() below builds the default implementation instead of calling
        // back into the installed factory.
        Field factoryField = Reflect.findFieldByType(Socket.class, SocketImplFactory.class);
        factoryField.setAccessible(true);
        SocketImplFactory originFactory = (SocketImplFactory) factoryField.get(null);
        factoryField.set(null, null);
        try {
          Field socketImplField = Reflect.findFieldByType(Socket.class, SocketImpl.class);
          socketImpl = (SocketImpl) Reflect.getFieldValue(socketImplField, new Socket());
        } finally {
          // Puts the saved factory back even if reading the impl failed; this works because the
          // field was cleared above, and the JDK method refuses when a factory is already set.
          Socket.setSocketImplFactory(originFactory);
        }
      } catch (CrabSocketException e) {
        Logger2.error("createSocketImpl CrabSocketException", e);
      } catch (IllegalAccessException e) {
        Logger2.error("createSocketImpl IllegalAccessException", e);
      } catch (IOException e) {
        Logger2.error("createSocketImpl IOException", e);
      }
    }

    Asserts.assertNotNull(socketImpl);
    if (socketImpl != null) {
      // Implementations created for server sockets are not wrapped, so accepted connections are
      // not timed or recorded.
      if (isCalledFromServerSocket()) {
        return socketImpl;
      }
      Logger2.info("CrabSocketImplFactory24->createSocketImpl:new CrabSocketImpl");
      Logger2.info("输出原有的socketImpl: " + socketImpl.getClass().getName());
      socketImpl = new CrabSocketImpl(socketImpl);
    }
    return socketImpl;
  }
}
