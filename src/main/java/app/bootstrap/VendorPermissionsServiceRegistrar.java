/*
 * Registers ProtocolService with Skeleton, binding it to an implementation given as a class-name
 * string, which the compiler does not verify.
 */
package app.bootstrap;

import app.protocol.ProtocolService;
import app.service.ServiceInitializer;
import com.baidu.android.skeleton.Skeleton;

public final class VendorPermissionsServiceRegistrar implements ServiceInitializer {
    @Override
    public void register() {
        Skeleton.getInstance().registerService(ProtocolService.class, "com.baidu.duer.superapp.vendorpermissions.VendorPermissionsProviderImpl");
    }
}
