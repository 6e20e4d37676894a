/*
 * Binds the MeshDeviceController interface to one implementation named only by a class-name
 * string, through the Skeleton singleton.
 */
package app.bootstrap;

import com.baidu.android.skeleton.Skeleton;

import sydato.MeshDeviceController;
import service.ServiceInitializer;

public final class MeshServiceRegistrar implements ServiceInitializer {
    @Override
    public void register() {
        Skeleton.getInstance().registerService(MeshDeviceController.class, "com.baidu.duer.superapp.mesh.BluetoothMeshProviderImpl");
    }
}
