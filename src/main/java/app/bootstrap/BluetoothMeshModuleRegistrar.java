/*
 * Creates a BluetoothMeshModule and registers it with the Skeleton singleton each time register is
 * called.
 */
package app.bootstrap;

import app.modules.ModuleInitializer;
import com.baidu.android.skeleton.Skeleton;
import com.baidu.duer.superapp.mesh.BluetoothMeshModule;

public final class BluetoothMeshModuleRegistrar
        implements ModuleInitializer
{
    @Override
    public void register()
    {
        Skeleton.getInstance().registerModule(new BluetoothMeshModule());
    }
}
