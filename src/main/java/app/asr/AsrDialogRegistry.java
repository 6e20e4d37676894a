/*
 * Declares the container type "tts.asr_dialog" with DialogInfo, under the id 1000 that
 * AsrDialogContainer.getContainerId returns.
 */
package app.asr;

import com.baidu.android.skeleton.annotation.container.Container;
import com.baidu.android.skeleton.annotation.container.ContainerDeclare;
import com.baidu.duer.superapp.core.container.DialogInfo;

@Container
public class AsrDialogRegistry {
	@ContainerDeclare(container = AsrDialogContainer.class, type = "tts.asr_dialog", info = DialogInfo.class)
	public static final int containerId = 1000;
}
