/*
 * Calls DeviceController.runProbe for its controller on a separate thread; the preceding
 * super.run() does nothing, because no Runnable was given to the Thread constructor.
 */
package app.devices;

/**
 * 执行设备探测的线程
 *
 */
public final class ProbeThread extends Thread {
    public final DeviceController controller;

    public ProbeThread(DeviceController controller) {
        super();
        this.controller = controller;
    }

    @Override
    public final void run() {
        super.run();
        DeviceController.runProbe(controller);
    }
}
