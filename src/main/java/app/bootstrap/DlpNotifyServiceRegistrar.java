package app.bootstrap;

import app.service.ServiceInitializer;
import app.socket.client.ConnectionListener;
import com.baidu.android.skeleton.Skeleton;

import debug.DebugHelper2;

public final class DlpNotifyServiceRegistrar implements ServiceInitializer {
    /**
     * Binds ConnectionListener, and the web pages' skill service, by class name; the compiler does not check these
     * strings.
     */
    @Override
    public void register() {
        Skeleton.getInstance().registerService(ConnectionListener.class, "com.baidu.duer.superapp.core.impl.DlpNotifyProviderImpl");
        Skeleton.getInstance().registerService(DebugHelper2.class, "debug.DebugHelper2Impl");
    }
}
