/*
 * Declares the integer page ids under which the two trans history list containers are registered.
 * Each annotation ties an id to its container class, a type string and ListInfo as its info class.
 */
package app.trans;

import com.baidu.android.skeleton.annotation.container.Container;
import com.baidu.android.skeleton.annotation.container.ContainerDeclare;
import com.baidu.android.skeleton.container.container.ListInfo;

/**
 * @description page id of TransHistoryContainer and TransHistoryContentContainer
 */
@Container
public class ContainerIds {
    @ContainerDeclare(container = TransHistoryContainer.class, type = "trans.history.list", info = ListInfo.class)
    public static final int transHistoryList = 8008;

    @ContainerDeclare(container = TransHistoryContentContainer.class, type = "trans.history_content.list", info = ListInfo.class)
    public static final int transHistoryContentList = 8010;
}
