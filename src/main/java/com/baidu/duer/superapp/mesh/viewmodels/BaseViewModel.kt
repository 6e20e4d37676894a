/*
 * Abstract ViewModel base that hands screens the mesh repository's LiveData streams,
 * BleMeshManager and MeshManagerApi through read-only getter properties, and forwards selection,
 * connection and reset commands to that same repository. findProxyNode looks up a provisioned node
 * by a hex unicast address. hasModel asks whichever node selectedNodeLiveData currently holds.
 * Subclasses add screen state and extend onCleared.
 */
package com.baidu.duer.superapp.mesh.viewmodels

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel

import com.baidu.duer.superapp.mesh.adapter.ExtendedBluetoothDevice
import com.baidu.duer.superapp.mesh.ble.BleMeshManager
import com.baidu.duer.superapp.mesh.repository.MeshNetworkLiveData

import mesh.ConnectionStatus
import mesh.MeshRepository

import no.nordicsemi.android.mesh.Group
import no.nordicsemi.android.mesh.MeshManagerApi
import no.nordicsemi.android.mesh.transport.Element
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.MeshModel
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode

import logging.Logger2

abstract class BaseViewModel(val repository: MeshRepository) : ViewModel() {
    /**
     * Plain stored flag defaulting to false; ModelConfigurationViewModel replaces it with its own
     * backing field.
     */
    open var isBusy: Boolean = false

    /**
     * A getter rather than a stored value, so each access returns whatever the repository holds at
     * that moment; the same holds for every property below.
     */
    val bleMeshManager: BleMeshManager?
        get() = repository.bleMeshManager

    val integerLiveData: LiveData<Int>
        get() = repository.nodeAddressEvent

    val stringLiveData: LiveData<String>
        get() = repository.statusMessageLiveData

    val groupsLiveData: LiveData<List<Group>>
        get() = repository.groupsLiveData

    val meshManagerApi: MeshManagerApi
        get() = repository.meshManagerApi

    val meshMessageLiveData: LiveData<MeshMessage>
        get() = repository.meshMessageLiveData

    val meshNetworkLiveData: MeshNetworkLiveData
        get() = repository.meshNetworkLiveData

    val provisionedNodesLiveData: LiveData<List<ProvisionedMeshNode>>
        get() = repository.nodesLiveData

    val elementLiveData: LiveData<Element>
        get() = repository.elementLiveData

    val proxyNodeLiveData: LiveData<ProvisionedMeshNode>?
        get() = repository.selectedNodeLiveData

    val modelLiveData: LiveData<MeshModel>
        get() = repository.modelLiveData

    val connectionStatusLiveData: LiveData<ConnectionStatus>
        get() = repository.transactionFailedLiveData

    val nullableBooleanLiveData: LiveData<Boolean>?
        get() = repository.connectLiveData

    val booleanLiveData: LiveData<Boolean>
        get() = repository.connectedLiveData

    val voidLiveData: LiveData<Void>
        get() = repository.readyLiveData

    fun findProxyNode(unicastAddress: String?): ProvisionedMeshNode? {
        // Returns null with a warning when the node list is unset or empty, before any parsing
        // happens.
        val nodes = provisionedNodesLiveData.value
        if (nodes == null || nodes.isEmpty()) {
            Logger2.tag("TAG_Mesh").warn("no proxy node")
            return null
        }
        // unicastAddress is given as a hex string
        val address: Int?
        if (unicastAddress != null) {
            // Parsed as base 16, so "0A" becomes 10; a string that is not hex throws
            // NumberFormatException, which this method does not catch.
            address = unicastAddress.toInt(16)
        } else {
            address = null
        }

        // The first node whose integer unicast address equals the parsed value wins; with a null
        // address nothing matches and the method falls through to the warning.
        nodes.forEach {
            val unicastAddress = it.unicastAddress
            if (address != null && unicastAddress == address) {
                return it
            }
        }
        Logger2.tag("TAG_Mesh").warn("cant find proxy node")
        return null
    }

    fun hasModel(modelId: Int): Boolean {
        // No selected node gives false rather than an error; otherwise the answer is the node's
        // own isExist for modelId.
        val node = proxyNodeLiveData?.value
        if (node == null) {
            return false
        }
        val hasModel = node.isExist(modelId)
        return hasModel
    }

    fun setProxyNode(node: ProvisionedMeshNode) {
        repository.setSelectedNode(node)
    }

    fun setModel(model: MeshModel) {
        repository.postModel(model)
    }

    fun connect(context: Context, device: ExtendedBluetoothDevice, connectToNetwork: Boolean) {
        repository.connect(context, device, connectToNetwork)
    }

    fun disconnect() {
        repository.stop()
    }

    public override fun onCleared() {
        super.onCleared()
    }

    fun resetNetwork() {
        repository.resetNetwork()
    }

    fun setElement(element: Element) {
        repository.postElement(element)
    }
}
