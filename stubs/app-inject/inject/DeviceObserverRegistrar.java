/* Stand-in for the device module's observer registrar inject.DeviceObserverRegistrar (package absent from the first
 * commit), which DeviceModule.onInject runs beside its card and provider registrars. The module sets up its own
 * observers (the Bluetooth observer, the process observer) in onDelayCreate, and no other observer of the module is
 * named in this tree, so it registers none. */
package inject;

public class DeviceObserverRegistrar {
    public void register() {
    }
}
