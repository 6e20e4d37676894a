/*
 * Registers two Skeleton services, FileUploader and ChatProvider, in that order. Each is bound to
 * an implementation given only by its fully qualified class-name string, so a renamed or missing
 * class is not caught at compile time.
 */
package app.bootstrap;

import app.chat.ChatProvider;
import app.services.ServiceInitializer;
import app.upload.FileUploader;
import com.baidu.android.skeleton.Skeleton;

public final class ChatServiceRegistrar
        implements ServiceInitializer
{
    @Override
    public void register()
    {
        Skeleton.getInstance().registerService(FileUploader.class,
                "com.baidu.duer.superapp.chat.service.BosServiceImpl");
        Skeleton.getInstance().registerService(ChatProvider.class,
                "com.baidu.duer.superapp.chat.service.ChatProviderImpl");
    }
}
