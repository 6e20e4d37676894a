/*
 * Registers a Skeleton service under the ShareHelper interface, with the implementation given only
 * as a class-name string that the compiler does not check.
 */
package app.bootstrap;

import app.services.ServiceInitializer;
import com.baidu.android.skeleton.Skeleton;
import share.ShareHelper;

public final class ShareServiceRegistrar
        implements ServiceInitializer
{
    @Override
    public void register()
    {
        Skeleton.getInstance().registerService(ShareHelper.class,
                "com.baidu.duer.share.ShareProviderImpl");
    }
}
