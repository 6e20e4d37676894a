/*
 * Registers ChatStatisticsService with the Skeleton singleton, naming its implementation only as a
 * fully qualified class-name string.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import chat.ChatStatisticsService;
import service.ServiceInitializer;

public final class MessageServiceRegistrar implements ServiceInitializer {
    @Override
    public void init() {
        Skeleton.getInstance().registerService(ChatStatisticsService.class, "com.baidu.duer.superapp.message.MessageProviderImpl");
    }
}
