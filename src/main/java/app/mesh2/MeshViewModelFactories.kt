/*
 * Provides one lazily created MeshManagerApi on the application instance and builds mesh
 * repositories and view model factories around it. Every create call makes a new factory, but each
 * one gets its repositories through getOrCreate or getInstance with that same API object.
 */
package app.mesh2

import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.mesh.repository.ScannerRepository
import com.baidu.duer.superapp.mesh.viewmodels.ModelConfigurationViewModelFactory
import com.baidu.duer.superapp.mesh.viewmodels.ProvisionersViewModelFactory
import com.baidu.duer.superapp.mesh.viewmodels.ProvisioningViewModelFactory
import com.baidu.duer.superapp.mesh.viewmodels.ScannerViewModelFactory
import mesh.MeshRepository
import no.nordicsemi.android.mesh.MeshManagerApi

/**
 * Mesh SDK ViewModel 工厂创建工具类
 */
object MeshViewModelFactories {

    @Volatile
    private var meshManagerApi: MeshManagerApi? = null

    fun getMeshManagerApi(): MeshManagerApi {
        // Double-checked: the unlocked read skips locking once the instance is set, and the second
        // read inside synchronized stops two threads from each creating one. Volatile makes the
        // stored reference visible across threads.
        return meshManagerApi ?: synchronized(this) {
            meshManagerApi ?: MeshManagerApi(BaseApplication.getInstance()).also {
                meshManagerApi = it
            }
        }
    }

    fun createScannerRepository(): ScannerRepository {
        return ScannerRepository.getInstance(
            BaseApplication.getInstance(),
            getMeshManagerApi()
        )
    }

    fun createMeshRepository(): MeshRepository {
        return MeshRepository.getOrCreate(getMeshManagerApi())
    }

    fun createModelConfigurationFactory(): ModelConfigurationViewModelFactory {
        return ModelConfigurationViewModelFactory(createMeshRepository())
    }

    fun createProvisionersFactory(): ProvisionersViewModelFactory {
        return ProvisionersViewModelFactory(createMeshRepository())
    }

    fun createProvisioningFactory(): ProvisioningViewModelFactory {
        return ProvisioningViewModelFactory(createMeshRepository())
    }

    fun createScannerFactory(): ScannerViewModelFactory {
        // The scanner factory is the only one that also takes a scanner repository.
        return ScannerViewModelFactory(createMeshRepository(), createScannerRepository())
    }
}
