package app.bootstrap;

import app.service.ServiceInitializer;
import app.socket.client.ConnectionListener;
import com.baidu.android.skeleton.Skeleton;

public final class DlpNotifyServiceRegistrar implements ServiceInitializer {
    /**
     * Binds ConnectionListener by class name; the compiler does not check this string.
     */
    @Override
    public void register() {
        Skeleton.getInstance().registerService(ConnectionListener.class, "com.baidu.duer.superapp.core.impl.DlpNotifyProviderImpl");
    }
}
