/*
 * Sets up the mesh network's selected provisioner from a Bundle of hex keys, a hex unicast address
 * and a user id. It reports the outcome as a Bundle with an integer status and a message, or
 * returns null when an exception escapes. initProvisionerByCreate writes the values directly. When
 * an update fails, it uses the provisioner's earlier dumi id to choose between three paths:
 * delegate to initProvisionerByUpdate, treat setup as done, or ask the manager to load the user's
 * network. Every status-0 result sets the in-memory initialized flag, which
 * isProvisionerInitialized checks and onCleared resets.
 */
package com.baidu.duer.superapp.mesh.viewmodels

import android.os.Bundle

import mesh.MeshRepository

import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.MeshNetwork
import no.nordicsemi.android.mesh.NetworkKey
import no.nordicsemi.android.mesh.Provisioner
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode
import no.nordicsemi.android.mesh.utils.MeshParserUtils

import logging.Logger2

/**
 * Mesh协议中Provisioner的基础配置，包括创建和初始化
 */
class ProvisionersViewModel(nrfMeshRepository: MeshRepository) : BaseViewModel(nrfMeshRepository) {
    /**
     * Lives only as long as this ViewModel and is not read from the network, so a new instance
     * starts false even if the stored provisioner already matches.
     */
    private var initialized = false

    fun initProvisionerByUpdate(extras: Bundle):Bundle? {
        try {
            val resultBundle = Bundle()
            val netKey = extras.getString("netKey")
            val appKey = extras.getString("appKey")
            val unicastAddress = extras.getString("speakerUnicastAddress")
            val userId = extras.getString("userId")
            val ivIndex = extras.getString("ivIndex")
            val manager = repository.meshManagerApi
            val meshNetwork = manager.meshNetwork

            // provisioner
            val provisioner = meshNetwork?.selectedProvisioner

            // A missing network also lands here, since the safe call then yields a null
            // provisioner.
            if (provisioner == null || userId.isNullOrBlank() ) {
                Logger2.tag("TAG_Mesh").info("initProvisionerByUpdate : system error, built-in db unavailable.")
                resultBundle.putInt("status", 1001)
                resultBundle.putString("msg", "参数错误")
                return resultBundle
            }

            val provisionerUserId = provisioner.provisionerDumiId
            val selectedNetKey = meshNetwork.getNetKey(0)
            val selectedNetKeyHex = MeshParserUtils.bytesToHex(selectedNetKey.key, false)
            val selectedAppKey = meshNetwork.getAppKey(0)
            val selectedAppKeyHex = MeshParserUtils.bytesToHex(selectedAppKey.key, false)

            // A missing stored address becomes -1, so it never equals a null input address and the
            // short-circuit check below fails.
            var provisionerUnicastAddress = provisioner.provisionerAddress ?: -1
            val inputUnicastAddress = unicastAddress?.toInt(16)

            Logger2.tag("TAG_Mesh").info("initProvisionerByUpdate : userId:$userId,provisionerUserId:$provisionerUserId")
            // Skips all writes only when five values agree with the input: the user id, the
            // address, both key hex strings and the mesh name. The keys are compared ignoring
            // case, so "aabb" matches "AABB".
            if (userId == provisionerUserId && provisionerUnicastAddress == inputUnicastAddress &&
                    netKey.equals(selectedNetKeyHex, ignoreCase = true) &&
                    appKey.equals(selectedAppKeyHex, ignoreCase = true) &&
                    userId == meshNetwork.meshName
            ) {
                initialized = true
                Logger2.tag("TAG_Mesh").info("initProvisionerByUpdate : BluetoothMesh Provisioner had been inited.")
                resultBundle.putInt("status", 0)
                resultBundle.putString("msg", "success")
                return resultBundle
            }

            val provisionedNetKey = meshNetwork.getNetKey(0)
            // A missing netKey or appKey makes these casts throw, and the catch turns that into a
            // null result instead of a status bundle.
            var isNetKeyUpdated = meshNetwork.updateNetKey(provisionedNetKey, netKey as String)

            val provisionedAppKey = meshNetwork.getAppKey(0)
            var isAppKeyUpdated = meshNetwork.updateAppKey(provisionedAppKey, appKey as String)

            provisioner.provisionerAddress = inputUnicastAddress
            provisioner.provisionerDumiId = userId
            val isProvisionerUpdated = meshNetwork.updateProvisioner(provisioner)

            // All three updates have already run before this check, so a false result leaves in
            // place whichever of them succeeded; the mesh name changes only when all three report
            // true.
            if (isAppKeyUpdated && isNetKeyUpdated && isProvisionerUpdated) {
                Logger2.tag("TAG_Mesh").warn("need persistence to db")
                initialized = true
                meshNetwork.meshName = userId
                resultBundle.putInt("status", 0)
                resultBundle.putString("msg", "success")
            } else {
                Logger2.tag("TAG_Mesh").error("initProvisionerByUpdate error")
                resultBundle.putInt("status", 1001)
                resultBundle.putString("msg", "参数错误")
            }

            return resultBundle
        }catch (e: Exception) {
            Logger2.tag("TAG_Mesh").error("initProvisionerByUpdate,exception:${e.message}")
            return null
        }
    }

    fun initProvisionerByCreate(extras: Bundle): Bundle? {
        try {
            val resultBundle = Bundle()
            val netKey = extras.getString("netKey")
            val appKey = extras.getString("appKey")
            val unicastAddress = extras.getString("speakerUnicastAddress")
            val userId = extras.getString("userId")
            val manager = repository.meshManagerApi
            val meshNetwork = manager.meshNetwork

            // provisioner
            val provisioner = meshNetwork?.selectedProvisioner
            if (provisioner == null || userId.isNullOrBlank()) {
                Logger2.tag("TAG_Mesh").warn("initProvisionerByCreate : system error, built-in db unavailable or userId is null.")
                resultBundle.putInt("status", 1001)
                resultBundle.putString("msg", "参数错误")
                return resultBundle
            }

            // Captured before the overwrite on the next lines, because the fallback below decides
            // on the old value, not on userId.
            val previousDumiId = provisioner.provisionerDumiId
            provisioner.provisionerAddress = MeshParserUtils.hexToInt(unicastAddress)

            provisioner.provisionerDumiId = userId
            val isProvisionerUpdated = meshNetwork.updateProvisioner(provisioner)

            // Keys are rebuilt at index 0 from the hex strings and passed with true. Because these
            // calls come after updateProvisioner, the provisioner is already rewritten even if a
            // key update then fails.
            val isAppKeyUpdated = meshNetwork.updateAppKey(ApplicationKey(0, MeshParserUtils.toByteArray(appKey)), true)

            val isNetKeyUpdated = meshNetwork.updateNetKey(NetworkKey(0, MeshParserUtils.toByteArray(netKey)), true)

            // This success path sets initialized, as the other success paths do.
            if(isProvisionerUpdated && isAppKeyUpdated && isNetKeyUpdated) {
                initialized = true
                Logger2.tag("TAG_Mesh").info("initProvisionerByUpdate : direct update keys")
                resultBundle.putInt("status", 0)
                resultBundle.putString("msg", "success")
                return resultBundle
            }

            Logger2.tag("TAG_Mesh").info("initProvisionerByCreate : userId:$userId,provisionerDumiId:${provisioner.provisionerDumiId}")

            // autoGenerateDumiId 时直接走更新流程
            if ("autoGenerateDumiId".equals(previousDumiId, ignoreCase = true)) {
                return initProvisionerByUpdate(extras)
            }

            // userId 一致，视为已初始化
            if (previousDumiId == userId) {
                initialized = true
                Logger2.tag("TAG_Mesh").info("initProvisionerByCreate : BluetoothMesh Provisioner had been inited.")
                resultBundle.putInt("status", 0)
                resultBundle.putString("msg", "success")
                return resultBundle
            } else {
                // 按 userId 加载 mesh 网络
                repository.meshManagerApi.loadMeshNetworkByUserId(userId)
                resultBundle.putInt("status", 1002)
                resultBundle.putString("msg", "正在配网")
                return resultBundle
            }
        }catch (e: Exception) {
            Logger2.tag("TAG_Mesh").error("initProvisionerByCreate,exception:${e.message}")
            return null
        }
    }

    fun hasProvisioner(dumiId: String):Boolean{
        var isExisted = false
        val network = repository.meshManagerApi.meshNetwork
        val provisioners = network?.provisioners
        if(provisioners ==null || provisioners.size == 0){
            return isExisted
        }

        // return@forEach ends only the current lambda call, so every provisioner is still visited;
        // the result is unaffected because the flag only ever turns true.
        provisioners.forEach {
            if(it.provisionerDumiId == dumiId){
                isExisted = true
                return@forEach
            }
        }

        return isExisted
    }

    fun isProvisionerInitialized(dumiId: String):Boolean{
        // Four lookups must succeed before the flag is consulted: a node in
        // provisionedMeshNodeLiveData, the network, its selected provisioner and that
        // provisioner's dumi id.
        val proxyNode = repository.provisionedMeshNodeLiveData.value
        if (proxyNode == null) {
            return false
        }

        val meshNetwork = repository.meshManagerApi.meshNetwork
        if(meshNetwork == null){
            return false
        }
        val nrfproiv = meshNetwork.selectedProvisioner
        if(nrfproiv == null){
            return false
        }
        val userId = nrfproiv?.provisionerDumiId
        if(userId == null){
            return false
        }
        // True only if an init method succeeded on this instance and the selected provisioner's id
        // still equals dumiId. For example, after a successful create with userId "u1", asking for
        // "u1" gives true and "u2" gives false, given a node is present.
        return initialized && userId.equals(dumiId)
    }

    public override fun onCleared() {
        super.onCleared()
        // Resets the in-memory flag so a later check on this cleared instance reports false.
        initialized = false
    }

    fun setProvisioner(nrfMeshProvisioner: Provisioner) {
        repository.postProvisioner(nrfMeshProvisioner)
    }
}
