/*
 * When executed, cancels the queued Silence and then Download commands for its package filter in
 * the owner's command queue. It is never silent, conflicts with nothing, and isReady always
 * returns true.
 */
package app.update;

import com.baidu.otaplugin.commands.OtaCommand;

import log.OtaLogger;

/**
 *打断静默安装和下载指令
 */
public class InterruptCommand extends OtaCommand {

    public InterruptCommand(String pid,String filter){
        super(pid,filter,false);
    }

    @Override
    public CmdType getType() {
        return CmdType.Interrupt;
    }

    @Override
    public boolean conflictsWith(OtaCommand oc) {
        return false;
    }

    @Override
    public void execute() {
        OtaLogger.infoFormat("InterruptCmd:%s",pkgFilter);
        CommandQueue.getInstance(ownerKey).cancelCommands(this.pkgFilter, CmdType.Silence);
        CommandQueue.getInstance(ownerKey).cancelCommands(this.pkgFilter, CmdType.Download);
    }
    @Override
    public boolean isReady() {
        return true;
    }
}
