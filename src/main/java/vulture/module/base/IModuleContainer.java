package vulture.module.base;

import android.os.Message;

/**
 * Holds the service's modules by tag and carries messages between them (VultureModuleContainer).
 */
public interface IModuleContainer {

    /** The module registered under moduleTag, or null. */
    IValvirexModule findModule(ModuleTag moduleTag);

    /** Hands message to the module under toModuleTag; dropped when there is none. */
    void sendMessage(ModuleTag fromModuleTag, ModuleTag toModuleTag, Message message);

    /** Hands a copy of message to every module. */
    void broadcastMessage(ModuleTag fromModuleTag, Message message);
}
