/*
 * Declares, through ContainerDeclare annotations on integer constants, which container class and
 * which info class serve each container type string. Values 1, 3 and 4 match what
 * DividerListContainer, HomeListContainer and MiniPlayerListContainer return from
 * getContainerType, so a constant and its container's override must change together.
 */
package home.list;

import com.baidu.android.skeleton.annotation.container.Container;
import com.baidu.android.skeleton.annotation.container.ContainerDeclare;
import com.baidu.duer.superapp.core.container.DialogInfo;
import com.baidu.duer.superapp.core.container.MultiTabContainer;
import com.baidu.duer.superapp.core.container.WrappedMultiTabContainer;
import com.baidu.duer.superapp.core.container.info.CommonListInfo;
import com.baidu.duer.superapp.core.container.info.MultiTabInfo;

import app.web.HtmlView;

@Container
public class ContainerRegistry {
    @ContainerDeclare(container = DividerListContainer.class, info = CommonListInfo.class, type = "core.list")
    public static final int LIST_CONTAINER = 1;
    @ContainerDeclare(container = MultiTabContainer.class, info = MultiTabInfo.class, type = "core.multi_tab")
    public static final int MULTI_TAB_CONTAINER = 2;
    @ContainerDeclare(container = HomeListContainer.class, info = CommonListInfo.class, type = "core.home_list")
    public static final int HOME_LIST_CONTAINER = 3;
    /**
     * This is the container whose getContainerType returns 4, registered here under the common
     * multi-tab list type string.
     */
    @ContainerDeclare(container = MiniPlayerListContainer.class, info = CommonListInfo.class, type = "core.common_multi_tab_list")
    public static final int COMMON_MULTI_TAB_LIST_CONTAINER = 4;
    @ContainerDeclare(container = WrappedMultiTabContainer.class, info = MultiTabInfo.class, type = "core.warpped_multi_tab")
    public static final int WRAPPED_MULTI_TAB_CONTAINER = 5;
    @ContainerDeclare(container = HtmlView.class, info = DialogInfo.class, type = "core.html_dialog")
    public static final int HTML_DIALOG_CONTAINER = 6;
}
