package vulture.module.base;

import android.os.Message;

/**
 * One module of the call service (call, audio, network, push, business, stats...), registered in an
 * IModuleContainer under its tag.
 */
public interface IValvirexModule {

    ModuleTag getModuleTag();

    /** Called by the container when the module is added. */
    void setContainer(IModuleContainer container);

    /** A message from the module under sender (or from the service). */
    void onMessage(ModuleTag sender, Message msg);

    /** Called when the container shuts down. */
    void destroy();
}
