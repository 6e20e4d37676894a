/*
 * Registry that routes android Message objects between modules, keyed by each module's tag. Adding
 * a module links it back to this container, so modules can look each other up or send messages
 * through it. destroyModules destroys every registered module and empties the map.
 */
package vulture.module;

import android.log.LoggerFactoryXY;
import android.os.Message;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import vulture.module.base.IValvirexModule;
import vulture.module.base.IModuleContainer;
import vulture.module.base.ModuleTag;

public class VultureModuleContainer implements IModuleContainer {

    private static final Logger logger = LoggerFactoryXY.getLogger(VultureModuleContainer.class.getName());

    /**
     * A concurrent map, so lookups and sends can run while modules are added from another thread;
     * it holds one module per tag.
     */
    private Map<ModuleTag, IValvirexModule> mModuleMap = new ConcurrentHashMap<>();

    public void addModule(IValvirexModule module) {
        // A module without a tag is ignored, because it could not be addressed.
        if (module == null || module.getModuleTag() == null) {
            return;
        }
        module.setContainer(this);
        // A second module with the same tag replaces the first one in the map.
        mModuleMap.put(module.getModuleTag(), module);
    }

    public void destroyModules() {
        logger.info("Going to destroyModules");
        for (IValvirexModule module : mModuleMap.values()) {
            module.destroy();
        }
        mModuleMap.clear();
    }

    @Override
    public IValvirexModule findModule(ModuleTag moduleTag) {
        return mModuleMap.get(moduleTag);
    }

    @Override
    public void sendMessage(ModuleTag fromModuleTag, ModuleTag toModuleTag, Message message) {
        // A message to a tag with no registered module is dropped without a log line.
        IValvirexModule module = mModuleMap.get(toModuleTag);
        if (module != null) {
            logger.info(String.format("send message from %s to %s, message what = %d",
                    fromModuleTag, toModuleTag, message.what));
            module.onMessage(fromModuleTag, message);
        }
    }

    @Override
    public void broadcastMessage(ModuleTag fromModuleTag, Message message) {
        logger.info(String.format("send message from %s , message what = %d",
                fromModuleTag, message.what));
        for (IValvirexModule module : mModuleMap.values()) {
            // Every registered module, including the sender's own module, gets a separate copy
            // from Message.obtain, so a change one receiver makes to its message does not reach
            // the others.
            module.onMessage(fromModuleTag, Message.obtain(message));
        }
    }
}
