/*
 * Enum singleton holding a registry of commands keyed by Cmd, kept in insertion order, so a
 * command registered by one screen can be found and run by another. addCommand keeps the first
 * entry for a key, while setCommands overwrites. clean destroys each entry and empties the map.
 */
package com.iqiyi.loginui.commands;

import com.iqiyi.passportsdk.utils.L;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Cmd调度中心
 * 支持命令注入
 */

public enum PCommand {

    INSTANCE;
    private final static String TAG = "PCommand";


    public LinkedHashMap<Cmd, BaseCommand> commands = new LinkedHashMap<>();


    public void setCommands(Map<Cmd, BaseCommand> commands) {
        if (commands != null) this.commands.putAll(commands);
    }

    /**
     * A second command for an existing key is dropped without being destroyed.
     */
    public void addCommand(Cmd cmd, BaseCommand command) {
        if (!commands.containsKey(cmd)) {
            commands.put(cmd, command);
        }
    }

    public BaseCommand getCommand(Cmd cmd) {
        if (commands.containsKey(cmd)) {
            return commands.get(cmd);
        }
        return null;
    }

    /**
     * Destroys the command but leaves it in the map, so getCommand still returns it afterwards.
     */
    public void destroyCommand(Cmd cmd) {
        BaseCommand command = commands.get(cmd);
        if (command != null) {
            command.destroy();
        } else {
            L.e(TAG, "This command is null.");
        }
    }

    /**
     * A missing key only logs an error. Nothing is thrown.
     */
    public void executeCommand(Cmd cmd) {
        BaseCommand command = commands.get(cmd);
        if (command != null) {
            command.execute();
        } else {
            L.e(TAG, "This command is null.");
        }

    }

    /**
     * The loop only reads the map, and clear runs after it, so iteration is not disturbed by
     * removal.
     */
    public void clean() {
        Set<Cmd> keys = commands.keySet();
        Iterator<Cmd> it = keys.iterator();
        while (it.hasNext()) {
            Cmd cmd = it.next();
            BaseCommand command = commands.get(cmd);
            if (command != null) {
                command.destroy();
            }

        }
        commands.clear();
    }


}
