/*
 * Command that does nothing: execute is empty, it conflicts with no command, and isReady always
 * returns true, so it completes at once.
 */
package app.update;

import com.baidu.otaplugin.commands.OtaCommand;

/**
 * 空指令
 */
public class IdleCommand extends OtaCommand{
    public IdleCommand(String pid, String pkgName, boolean isSilent) {
        super(pid, pkgName, isSilent);
    }
    @Override
    public CmdType getType() {
        return CmdType.IdleCmd;
    }
    @Override
    public boolean conflictsWith(OtaCommand oc) {
        return false;
    }
    @Override
    public void execute() {
    }
    @Override
    public boolean isReady() {
        return true;
    }
}
