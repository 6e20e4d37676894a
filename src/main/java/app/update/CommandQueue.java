/*
 * Keeps one CommandQueue per package key in a static map, created lazily under the class lock.
 * execute runs a command in the caller's thread after checking it against the listed commands.
 */
package app.update;

import com.baidu.otaplugin.commands.OtaCommand;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import log.OtaLogger;

public class CommandQueue {

    public static final Map<String, CommandQueue> instances = new HashMap<>();

    public static CommandQueue getInstance(final String pkg) {
        synchronized (CommandQueue.class) {
            CommandQueue queue = instances.get(pkg);
            if (queue == null) {
                queue = new CommandQueue(pkg);
                instances.put(pkg, queue);
            }
            return queue;
        }
    }

    public final String pkg;
    public ExecutorCallback callback;
    public final List<OtaCommand> commands = new CopyOnWriteArrayList<>();

    public CommandQueue(String pkg) {
        this.pkg = pkg;
    }

    /**
     * Any listed command whose conflictsWith returns true stops the new one before it is listed.
     * Otherwise the command is listed and marked active, execute() runs only if allowsInterrupt()
     * is true, and finish() runs when isReady() is true.
     */
    public void execute(final OtaCommand command) {
        for (OtaCommand c : commands) {
            if (c.conflictsWith(command)) {
                OtaLogger.warnFormat("[%s] is conflict with running [%s]", command.getType().toString(), c.getType().toString());
                return;
            }
        }

        commands.add(command);
        command.active = true;
        OtaLogger.infoFormat("[%s] begin [%s][%d]", command.ownerKey, command.getType().toString(), commands.size());
        if (command.allowsInterrupt()) {
            command.execute();
        }
        if (command.isReady()) {
            command.finish();
        }
    }

    // 取消command队列中某个命令
    public void cancelCommands(String pkg, OtaCommand.CmdType cmdType) {
        // Cancels every listed command whose type and pkgFilter both match; CopyOnWriteArrayList
        // lets the list change during the loop.
        for (OtaCommand c : commands) {
            if ((c.getType().compareTo(cmdType) == 0) && (c.pkgFilter.compareTo(pkg) == 0)) {
                c.cancel();
            }
        }
    }

    public interface ExecutorCallback {
    }

}
