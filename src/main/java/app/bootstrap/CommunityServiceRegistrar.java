/*
 * Registers two Skeleton services, CommunityService first and then CommunityProvider. Each
 * interface is bound to a different implementation class given only as a name string, so a renamed
 * or missing class is not caught at compile time.
 */
package app.bootstrap;

import app.community.CommunityProvider;
import app.community.CommunityService;
import app.services.ServiceInitializer;
import com.baidu.android.skeleton.Skeleton;

public final class CommunityServiceRegistrar
        implements ServiceInitializer
{

    @Override
    public void register()
    {
        Skeleton.getInstance().registerService(CommunityService.class,
                "com.baidu.duer.superapp.community.service.CommunityServiceImpl");
        Skeleton.getInstance().registerService(CommunityProvider.class,
                "com.baidu.duer.superapp.community.provider.CommunityProviderImpl");
    }
}
