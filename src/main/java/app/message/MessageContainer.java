/*
 * Registers the message list container under a fixed numeric ID.
 */
package app.message;

import com.baidu.android.skeleton.annotation.container.Container;
import com.baidu.android.skeleton.annotation.container.ContainerDeclare;
import com.baidu.android.skeleton.container.container.ListInfo;

// 消息相关容器
@Container
public class MessageContainer {

    /**
     * MessageListConfig.getContainerType returns this same ID, so the two must change together.
     */
    @ContainerDeclare(container = MessageListConfig.class,
            info = ListInfo.class, type = "message.message_list")
    public static final int MESSAGE_LIST_CONTAINER_ID = 9001;
}
