/*
 * Registers the device module's list containers and one dialog container with the skeleton
 * container framework. Each ContainerDeclare annotation ties an int type id to a container class,
 * an info class and a string type key.
 */
package com.baidu.duer.superapp.device.container;

import com.baidu.android.skeleton.annotation.container.Container;
import com.baidu.android.skeleton.annotation.container.ContainerDeclare;
import com.baidu.android.skeleton.container.container.ListInfo;
import com.baidu.duer.superapp.core.container.DialogInfo;
import com.baidu.duer.superapp.device.oobe.BaseTwsOOBEActivity;

@Container
public class ContainerTypes {
    @ContainerDeclare(container = BluetoothDeviceListContainer.class, info = ListInfo.class, type = "device.bluetooth.list")
    public static final int BLUETOOTH_LIST_TYPE = 4001;
    @ContainerDeclare(container = BracketListContainer.class, info = ListInfo.class, type = "device.bracket.list")
    public static final int BRACKET_LIST_TYPE = 4002;
    /**
     * TwsListContainer returns this id from getContainerType.
     */
    @ContainerDeclare(container = TwsListContainer.class, info = ListInfo.class, type = "device.tws.list")
    public static final int TWS_LIST_TYPE = 4003;

    /**
     * Unlike the three list entries, this pairs a dialog container nested in BaseTwsOOBEActivity
     * with DialogInfo.
     */
    @ContainerDeclare(container = BaseTwsOOBEActivity.OobeAsrDialogContainer.class, info = DialogInfo.class, type = "tws.oobe.asr_dialog")
    public static final int TWS_OOBE_ASR_DIALOG_TYPE = 8012;
}
