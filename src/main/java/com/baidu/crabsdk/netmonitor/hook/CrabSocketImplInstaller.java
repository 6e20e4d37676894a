/*
 * Installs one process-wide SocketImplFactory on Socket that hands out MonitoredSocket instances.
 * install() first builds one implementation as a trial, so a failing constructor stops it before
 * the factory is set, then registers the factory and sets installed. A later call returns false
 * without doing anything, and any failure is logged and leaves installed false.
 */
package com.baidu.crabsdk.netmonitor.hook;

import com.baidu.crabsdk.log.Logger2;

import java.net.Socket;
import java.net.SocketImpl;
import java.net.SocketImplFactory;

public final class CrabSocketImplInstaller implements SocketImplFactory {
	//字段表示当前类加载器是否成功安装Sockethook
 	public static boolean installed;
	//构造函数
  public CrabSocketImplInstaller() {
  }
  //静态方法用来安装CrabSocketImplInstaller
  public static boolean install() {
	 //如果installed为true，则整个代码不执行
    if (installed) {
      // False here means a factory was already installed by this class; a failed attempt also
      // returns false, so the return value alone cannot tell the two apart.
      return false;
     } else {
		 //创建CrabSocketImplInstaller对象
      CrabSocketImplInstaller installer = new CrabSocketImplInstaller();

      try {
	   //创建SocketImpl对象
        installer.createSocketImpl();
		 //把installer设置为Socket的SocketImplFactory
        Socket.setSocketImplFactory(installer);
		 //installed设置为true
        installed = true;
        Logger2.info("CrabSocketImplFactory23->init success");
        return true;
      } catch (Throwable e) {
        Logger2.error("CrabSocketImplFactory23->init fail", e);
        // The JDK accepts only one socket factory per process, so if another factory was set
        // first, setSocketImplFactory throws and control lands here with installed still false.
        return installed;
      }
    }
  }
  //实现SocketImplFactory类接口的抽象函数
  @Override
  public final SocketImpl createSocketImpl() {
    // Once installed, Socket calls this for every new socket, so each one gets a fresh
    // MonitoredSocket.
    return new MonitoredSocket();
  }
}
