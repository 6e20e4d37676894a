/*
 * Registers a Skeleton service under the CommentService interface, with the implementation named
 * by a plain string, so the compiler does not check that the class exists.
 */
package app.bootstrap;

import app.comment.CommentService;
import app.services.ServiceInitializer;
import com.baidu.android.skeleton.Skeleton;

public final class CommentServiceRegistrar
        implements ServiceInitializer
{
    @Override
    public void register()
    {
        Skeleton.getInstance().registerService(CommentService.class,
                "com.baidu.duer.superapp.comment.CommentProviderImpl");
    }
}
