/*
 * Runnable that, when run, puts an IdleCommand built from the stored package name, an empty string
 * and true into the given dispatcher.
 */
package app.update;

public class CheckCommandTask implements Runnable {

    public final CommandDispatcher manager;
    public final String pkg;
    /**
     * @param _manager 命令调度器
     * @param _pkg     包名
     */
    public CheckCommandTask(final CommandDispatcher _manager, final String _pkg) {
        manager = _manager;
        pkg = _pkg;
    }

    @Override
    public void run() {
        manager.putCommand(new IdleCommand(pkg, "", true));
    }
}
