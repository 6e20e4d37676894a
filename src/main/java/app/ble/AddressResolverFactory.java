/*
 * Each create call returns a new BleAddressResolver.
 */
package app.ble;

public class AddressResolverFactory {

    public static AddressResolver create() {
        return new BleAddressResolver();
    }
}
