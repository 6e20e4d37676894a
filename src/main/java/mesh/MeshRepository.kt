/*
 * Acts as a single shared object between the mesh library's MeshManagerApi and a BLE proxy link,
 * passing PDUs both ways and publishing results through LiveData fields. Provisioning runs as a
 * chain of steps. When the library reports completion, the link is dropped and the node is found
 * again by scanning for its proxy advertisement. It is then reconnected and configured one step at
 * a time, with each status reply in onMeshMessageReceived posting the next request a short delay
 * later on the main handler. The shared flags provisioning and reconnecting decide which branch
 * each callback takes, so they must be set before the replies they steer arrive. Known nodes are
 * reconnected through connectToMac or reconnect, which can follow the link with proxy filter-type
 * and filter-address messages.
 */
package mesh

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.ParcelUuid
import androidx.lifecycle.MutableLiveData
import app.ble2.BlePduCallbacks
import app.mesh2.BleUtils
import com.baidu.duer.superapp.core.BaseApplication
import com.baidu.duer.superapp.mesh.BluetoothMeshHelper
import com.baidu.duer.superapp.mesh.TinyMeshProvisioner
import com.baidu.duer.superapp.mesh.adapter.ExtendedBluetoothDevice
import com.baidu.duer.superapp.mesh.bean.ReconnectNodePayload
import com.baidu.duer.superapp.mesh.ble.BleMeshManager
import com.baidu.duer.superapp.mesh.constants.ProvisionerStates
import com.baidu.duer.superapp.mesh.repository.MeshNetworkLiveData
import com.baidu.duer.superapp.mesh.repository.ProvisioningStatusLiveData
import com.baidu.duer.superapp.device.util.SingleLiveEvent
import logging.Logger2
import java.nio.ByteBuffer
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList
import no.nordicsemi.android.mesh.ApplicationKey
import no.nordicsemi.android.mesh.Features
import no.nordicsemi.android.mesh.Group
import no.nordicsemi.android.mesh.MeshManagerApi
import no.nordicsemi.android.mesh.MeshManagerCallbacks
import no.nordicsemi.android.mesh.MeshNetwork
import no.nordicsemi.android.mesh.MeshProvisioningStatusCallbacks
import no.nordicsemi.android.mesh.MeshStatusCallbacks
import no.nordicsemi.android.mesh.NetworkKey
import no.nordicsemi.android.mesh.Provisioner
import no.nordicsemi.android.mesh.UnprovisionedBeacon
import no.nordicsemi.android.mesh.provisionerstates.ProvisioningState.States
import no.nordicsemi.android.mesh.provisionerstates.UnprovisionedMeshNode
import no.nordicsemi.android.mesh.transport.ConfigAppKeyAdd
import no.nordicsemi.android.mesh.transport.ConfigAppKeyStatus
import no.nordicsemi.android.mesh.transport.ConfigCompositionDataGet
import no.nordicsemi.android.mesh.transport.ConfigCompositionDataStatus
import no.nordicsemi.android.mesh.transport.ConfigDefaultTtlGet
import no.nordicsemi.android.mesh.transport.ConfigDefaultTtlStatus
import no.nordicsemi.android.mesh.transport.ConfigHeartbeatPublicationSet
import no.nordicsemi.android.mesh.transport.ConfigHeartbeatPublicationStatus
import no.nordicsemi.android.mesh.transport.ConfigHeartbeatSubscriptionStatus
import no.nordicsemi.android.mesh.transport.ConfigModelAppBind
import no.nordicsemi.android.mesh.transport.ConfigModelAppStatus
import no.nordicsemi.android.mesh.transport.ConfigModelPublicationStatus
import no.nordicsemi.android.mesh.transport.ConfigModelSubscriptionAdd
import no.nordicsemi.android.mesh.transport.ConfigModelSubscriptionStatus
import no.nordicsemi.android.mesh.transport.ConfigNetworkTransmitSet
import no.nordicsemi.android.mesh.transport.ConfigNetworkTransmitStatus
import no.nordicsemi.android.mesh.transport.ConfigNodeResetStatus
import no.nordicsemi.android.mesh.transport.ConfigProxyStatus
import no.nordicsemi.android.mesh.transport.ConfigRelayStatus
import no.nordicsemi.android.mesh.transport.ControlMessage
import no.nordicsemi.android.mesh.transport.Element
import no.nordicsemi.android.mesh.transport.GenericLevelStatus
import no.nordicsemi.android.mesh.transport.GenericOnOffStatus
import no.nordicsemi.android.mesh.transport.MeshMessage
import no.nordicsemi.android.mesh.transport.MeshModel
import no.nordicsemi.android.mesh.transport.ProvisionedMeshNode
import no.nordicsemi.android.mesh.transport.ProxyConfigAddAddressToFilter
import no.nordicsemi.android.mesh.transport.ProxyConfigFilterStatus
import no.nordicsemi.android.mesh.transport.ProxyConfigSetFilterType
import no.nordicsemi.android.mesh.transport.VendorModelMessageStatus
import no.nordicsemi.android.mesh.utils.AddressArray
import no.nordicsemi.android.mesh.utils.MeshAddress
import no.nordicsemi.android.mesh.utils.MeshParserUtils
import no.nordicsemi.android.mesh.utils.ProxyFilterType
import no.nordicsemi.android.support.v18.scanner.BluetoothLeScannerCompat
import no.nordicsemi.android.support.v18.scanner.ScanCallback
import no.nordicsemi.android.support.v18.scanner.ScanFilter
import no.nordicsemi.android.support.v18.scanner.ScanResult
import no.nordicsemi.android.support.v18.scanner.ScanSettings

/**
 * Manages the BLE proxy connection, provisioning and configuration of mesh nodes.
 */
class MeshRepository private constructor(val meshManagerApi: MeshManagerApi) :
    MeshProvisioningStatusCallbacks, MeshStatusCallbacks, MeshManagerCallbacks,
    BlePduCallbacks {

    private var unprovisionedNode: UnprovisionedMeshNode? = null
    /**
     * Node the current flow works on. It is set when provisioning completes, when a scan matches,
     * when a node is selected and when a status from a known node arrives. updateNode only accepts
     * updates whose unicast address equals this node's.
     */
    private var provisionedNode: ProvisionedMeshNode? = null
    /**
     * True while a disconnect is expected to lead into a new proxy connection. beginProvisioning
     * sets it, and so does each filter-type send. It is cleared by the next disconnect or, outside
     * provisioning, by the first proxy filter status.
     */
    private var reconnecting: Boolean = false
    /**
     * Guards startScan so that a second call during a running scan does nothing. stopScan clears
     * it even when stopping the scanner threw.
     */
    private var scanning: Boolean = false

    /**
     * Boolean value to check if a node is in the process of provisioning
     */
    private var provisioning: Boolean = false
    /**
     * Local copy of the library network, replaced only through onNetworkChanged. Lookups in this
     * class read it, except the proxy filter reset on disconnect and the network live-data
     * refresh, which read meshManagerApi.meshNetwork.
     */
    private var meshNetwork: MeshNetwork? = null

    /**
     * Boolean value to check if composition data has been received from a node
     */
    private var compositionDataReceived: Boolean = false
    /**
     * Boolean value to check if default ttl has been received from a node
     */
    private var defaultTtlReceived: Boolean = false
    /**
     * Boolean value to check if app key status has been received from a node
     */
    private var appKeyStatusReceived: Boolean = false
    /**
     * Boolean value to check if network transmit has been received from a node
     */
    private var networkTransmitReceived: Boolean = false
    /**
     * Kept from the last connectToMac call so that reconnect repeats the same proxy filter setup
     * once the link comes back. stop clears both flags.
     */
    private var needFilterTypePdu = false
    private var needWhiteListAddressPdu = false
    /**
     * Comma-separated entries, each read as four hex digits, that sendWhiteListDelayed adds to the
     * proxy filter after the provisioner's own address.
     */
    private var whiteList: String? = null
    /**
     * When true, onMeshPduCreated sends mesh PDUs through TinyMeshProvisioner instead of the BLE
     * link. sendProvisioningPdu ignores it.
     */
    private var isTinyMesh: Boolean = false

    /**
     * Replaced by createConnectLiveData on every connect attempt, so observers of an earlier
     * instance stop getting connection changes. It is null until the first attempt, which is why
     * every post uses a safe call.
     */
    var connectLiveData: MutableLiveData<Boolean>? = null
        private set
    /**
     * Set true by onProvisioned once the provisioning exchange has completed. Set false when
     * connect starts, when provisioning fails and in stop.
     */
    private var provisionInProgress: Boolean = false
    var provisioningStatusLiveData = ProvisioningStatusLiveData()
        private set
    val connectedLiveData = MutableLiveData<Boolean>()
    val readyLiveData =  MutableLiveData<Void>()
    val statusMessageLiveData = MutableLiveData<String>()
    /**
     * Posts true when provisioning completes. Posts false when the rescan times out or when a
     * disconnect ends a reconnect cycle.
     */
    val connectedEvent = SingleLiveEvent<Boolean>()
    val unprovisionedMeshNodeLiveData = MutableLiveData<UnprovisionedMeshNode>()
    val provisionedMeshNodeLiveData = MutableLiveData<ProvisionedMeshNode>()
    /**
     * Holds the unicast address of the node whose composition data or proxy filter was just
     * confirmed. Every disconnect posts null. A non-null value at disconnect time makes
     * onDeviceDisconnected clear the library's proxy filter.
     */
    val nodeAddressEvent = SingleLiveEvent<Int>()
    val selectedNodeLiveData = MutableLiveData<ProvisionedMeshNode>()
    val elementLiveData = MutableLiveData<Element>()
    val modelLiveData = MutableLiveData<MeshModel>()
    val netKeyLiveData = MutableLiveData<NetworkKey>()
    val appKeyLiveData = MutableLiveData<ApplicationKey>()
    val provisionerLiveData = MutableLiveData<Provisioner>()
    val groupLiveData = MutableLiveData<Group>()
    val compositionStatusLiveData = SingleLiveEvent<ConfigCompositionDataStatus>()
    val appKeyStatusLiveData = SingleLiveEvent<ConfigAppKeyStatus>()
    val meshNetworkLiveData = MeshNetworkLiveData()
    val errorInfoLiveData = SingleLiveEvent<String>()
    val meshMessageLiveData = SingleLiveEvent<MeshMessage>()
    val nodesLiveData = MutableLiveData<List<ProvisionedMeshNode>>()
    val groupsLiveData = MutableLiveData<List<Group>>()
    /**
     * Typed as MutableLiveData but backed by a SingleLiveEvent, so each ConnectionStatus from
     * onTransactionFailed is delivered once.
     */
    val transactionFailedLiveData: MutableLiveData<ConnectionStatus> = SingleLiveEvent()

    /**
     * Every delayed step is posted here: scan start and timeout, proxy connects and configuration
     * PDUs. So they all run on the main thread, and cancelHandlerTasks can drop them together.
     */
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }


    /**
     * Rebuilt by resetBleManager after stop and set to null by clearBleManager. Every use goes
     * through a safe call, so with no manager, sends and connects quietly do nothing.
     */
    var bleMeshManager: BleMeshManager? = null
        private set

    /**
     * Held as a field so that reset can remove the exact runnable onProvisioned scheduled, which
     * cancels a pending scan.
     */
    private val scanStartTask: Runnable = Runnable { startScan() }


    /**
     * startScan posts this for 20 seconds later. If it fires, no matching proxy advertisement was
     * seen, so the scan stops and connectedEvent reports false.
     */
    private val scanTimeoutTask: Runnable = Runnable {
        stopScan()
        connectedEvent.postValue(false)
    }

    /**
     * Checks scan results against the node being provisioned. Either kind of match stops the scan,
     * which also cancels the timeout, and hands the device to beginProvisioning.
     */
    private val scanCallback: ScanCallback = object : ScanCallback() {
            override fun onScanResult(callbackType: Int, result: ScanResult) {
                val scanRecord = result.scanRecord
                val deviceAddress = provisionedNode?.bluetoothAddress
                val macAddress = result.device.address
                if (scanRecord != null) {
                    val serviceData =
                        BleUtils.getServiceData(
                            result,
                            BleMeshManager.MESH_PROXY_UUID
                        )
                    serviceData?.let {
                        // Node identity advertisements are compared with provisionedNode through
                        // the library's identity check. With no node set, they are ignored.
                        if (meshManagerApi.isAdvertisedWithNodeIdentity(serviceData)) {
                            val node = provisionedNode
                            if (node != null) {
                                if (meshManagerApi.nodeIdentityMatches(node, serviceData)) {
                                    stopScan()
                                    statusMessageLiveData.postValue("Provisioned node found")
                                    beginProvisioning(node, ExtendedBluetoothDevice(result))
                                }
                            }
                        } else if (meshManagerApi.isAdvertisingWithNetworkIdentity(serviceData)) {
                            // Network identity is checked against the network id derived from the
                            // key at index 0. That id comes from the network key alone, so the
                            // device's MAC must also equal the Bluetooth address stored on
                            // provisionedNode.
                            val networkKey = meshNetwork?.getNetKey(0)
                            if (networkKey != null) {
                                val networkId = meshManagerApi.generateNetworkId(networkKey.key)
                                if (meshManagerApi.networkIdMatches(networkId, serviceData)) {
                                    val node = provisionedNode
                                    if (macAddress == deviceAddress) {
                                        stopScan()
                                        beginProvisioning(node, ExtendedBluetoothDevice(result))
                                    }
                                }
                            }
                        }

                    }
                }
            }

            override fun onScanFailed(errorCode: Int) {
            }

            override fun onBatchScanResults(results: List<ScanResult>) {

            }
        }

    /**
     * Returns the current link's MTU, or 0 when no BleMeshManager exists.
     */
    override fun getMtu(): Int {
        return if (this.bleMeshManager != null) this.bleMeshManager!!.mtu else 0
    }

    companion object {
        const val TAG = "TAG_Mesh"
        const val IDENTIFY_DURATION = 16
        const val POST_DELAY = 100L


        @Volatile
        private var INSTANCE: MeshRepository? = null
        /**
         * Double-checked locking. The volatile read skips the lock once the instance exists, and
         * the second check inside synchronized keeps two threads from building two repositories. A
         * meshManagerApi passed after the first call is ignored.
         */
        fun getOrCreate(meshManagerApi: MeshManagerApi): MeshRepository =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: MeshRepository(meshManagerApi)
                    .also { INSTANCE = it }
            }
    }

    /**
     * Callbacks are registered before loadMeshNetwork, so any callback the load raises finds this
     * object registered. The BleMeshManager is built on the application context and sends its GATT
     * and PDU events back here.
     */
    init {
        //Register for mesh network callbacks
        meshManagerApi.setMeshManagerCallbacks(this)
        meshManagerApi.setProvisioningStatusCallbacks(this)
        meshManagerApi.setMeshStatusCallbacks(this)

        //Load mesh network
        meshManagerApi.loadMeshNetwork()
        //Initialize ble classes
        bleMeshManager = BleMeshManager(BaseApplication.appContext)
        bleMeshManager!!.setGattCallbacks(this)
    }

    /**
     * Listener for network change and updating network variable
     *
     * @param meshNetwork [MeshNetwork] details
     */
    fun onNetworkChanged(meshNetwork: MeshNetwork?) {
        // The given network is stored even when it is null, but only a non-null network updates
        // the provisioner selection and the live data.
        this.meshNetwork = meshNetwork
        if (meshNetwork != null) {
            //Check if there is a selected provisioner. If not, select the first one
            if (!meshNetwork.isProvisionerSelected) {
                // With no selected provisioner, the first entry in the list is marked
                // last-selected and then selected.
                val provisioners = meshNetwork.provisioners
                val provisioner = provisioners[0]
                provisioner.isLastSelected = true
                meshNetwork.selectProvisioner(provisioner)
            }
            meshNetworkLiveData.network = (meshNetwork)
            refreshNodes()
            // Reads the selected node again by UUID from the new network, so observers stop
            // holding an instance from the previous network object.
            this.selectedNodeLiveData.value?.let { node ->
                this.selectedNodeLiveData.postValue(this.meshNetwork?.getNode(node.uuid))
            }
        }
    }

    /**
     * Clears scan and provisioning state and empties the provisioning live data. The BLE link and
     * other pending handler tasks stay in place; stop builds on this method.
     */
    fun reset() {
        stopScan()
        mainHandler.removeCallbacks(scanStartTask)
        provisioning = false
        reconnecting = false
        // These lines assign values directly instead of using postValue, so reset must be called
        // on the main thread.
        unprovisionedMeshNodeLiveData.value = null
        provisionedMeshNodeLiveData.value = null
        meshMessageLiveData.value = null
        provisioningStatusLiveData.clear()
        Logger2.withTag(TAG).d("NrfRepository cleared")
    }

    /**
     * Posts every node except the one whose UUID equals the selected provisioner's UUID, compared
     * without case, so only remote nodes are listed. With no network, an empty list is posted.
     */
    fun refreshNodes() {
        val nodes = ArrayList<ProvisionedMeshNode>()
        // Loops over a CopyOnWriteArrayList copy, so changes made to the network's node list
        // during the loop cannot disturb it.
        meshNetwork?.let { meshNetwork ->
            for (node in CopyOnWriteArrayList(meshNetwork.nodes)) {
                if (!node.uuid.equals(
                        meshNetwork.selectedProvisioner.provisionerUuid,
                        ignoreCase = true
                    )
                ) {
                    nodes.add(node)
                }
            }
        }
        this.nodesLiveData.postValue(nodes)
    }

    /**
     * Posts null only when a failure is currently held, which avoids an extra event when there is
     * nothing to clear.
     */
    fun clearTransactionFailure() {
        if (transactionFailedLiveData.value != null) {
            transactionFailedLiveData.postValue(null)
        }
    }

    /**
     * Resets the per-node configuration flags and the connection live data, then connects 2000 ms
     * later through connectToProxy. A device without a BluetoothDevice is only logged.
     */
    fun connect(context: Context?, device: ExtendedBluetoothDevice, connectToNetwork: Boolean) {
        Logger2.withTag(TAG).d("try 9 times. connect params is:name:${device.name}, deviceUUID:${device.deviceUUID?.toString()}")
        if (device.device != null) {
            meshNetworkLiveData.name = (device.name)
            provisionInProgress = false
            compositionDataReceived = false
            defaultTtlReceived = false
            appKeyStatusReceived = false
            networkTransmitReceived = false
            createConnectLiveData(connectToNetwork)
            mainHandler.postDelayed({ connectToProxy(device) }, 2000)
        } else {
            Logger2.withTag(TAG).w("connect params is null:device not found")

        }
    }

    /**
     * Connects straight to a known MAC. Any current link is disconnected first. On success, the
     * proxy filter type and address list are sent according to the flags, which are also stored so
     * reconnect can repeat them.
     */
    fun connectToMac(
        mac: String,
        needSendWhiteListFilterTypePdu: Boolean,
        needSendWhiteListAddressPdu: Boolean,
        nodeInfo: ReconnectNodePayload
    ) {
        // Checked before any state is stored, so a missing manager leaves the previous filter
        // settings as they were.
        if (bleMeshManager == null) {
            Logger2.withTag(TAG).w("connectToBluetoothMac bleMeshManager is null")
            return
        }
        needFilterTypePdu = needSendWhiteListFilterTypePdu
        needWhiteListAddressPdu = needSendWhiteListAddressPdu
        whiteList = nodeInfo.whiteList
        bleMeshManager?.disconnect()?.enqueue()
        Logger2.withTag(TAG).d("connectToBluetoothMac...")
        createConnectLiveData(true)
        bleMeshManager?.setServiceUuid(BleMeshManager.MESH_PROXY_UUID)
        // The MAC is upper-cased because getRemoteDevice accepts only upper-case hex, e.g.
        // "aa:bb:cc:dd:ee:ff" becomes "AA:BB:CC:DD:EE:FF".
        val device =
            BluetoothAdapter.getDefaultAdapter()
                .getRemoteDevice(mac.uppercase(Locale.US))
        // The done block runs only after a successful connection, and the request is bounded by
        // the connect timeout from BluetoothMeshHelper.
        bleMeshManager?.connect(device)?.before {
            Logger2.withTag(TAG).d("connect request start, mac is ${it.address}")
        }?.done {
            Logger2.withTag(TAG).d("after connect succeed need set proxy whitelist filter type")
            if (needFilterTypePdu) {
                sendFilterTypeDelayed()
            }
            if (needWhiteListAddressPdu) {
                sendWhiteListDelayed(whiteList)
            }
        }
            ?.timeout(BluetoothMeshHelper.getConnectTimeout())
            ?.enqueue()
    }

    /**
     * Installs a new connection live data and asks for up to 9 retries, 200 ms apart.
     * onDeviceReady then continues any provisioning configuration.
     */
    fun connectToProxy(device: ExtendedBluetoothDevice) {
        createConnectLiveData(true)
        statusMessageLiveData.postValue("Connecting....")
        Logger2.withTag(TAG).i("connectToProxy try 9 times：${BluetoothMeshHelper.getConnectTimeout()}")
        device.device?.let {
            bleMeshManager?.apply {
                connect(device.device)?.retry(9, 200)?.enqueue()
            }
        }
    }

    /**
     * Sets provisioning and reconnecting before connecting. Then onDeviceReady starts
     * configuration, and the next disconnect counts as part of the reconnect cycle.
     */
    private fun beginProvisioning(node: ProvisionedMeshNode?, device: ExtendedBluetoothDevice) {
        provisioning = true
        provisionedNode = node
        reconnecting = true
        mainHandler.postDelayed({ connectToProxy(device) }, 2000)
    }

    /**
     * Called when provisioning is completed
     */
    fun onProvisioned(node: ProvisionedMeshNode) {
        // Drops the provisioning link, because configuration goes on over a proxy connection found
        // by a new scan. The scan starts 1000 ms later through scanStartTask and stops itself
        // after 20 seconds.
        provisionInProgress = true
        provisionedNode = node
        connectedEvent.postValue(true)
        bleMeshManager?.disconnect()?.enqueue()
        refreshNodes()
        mainHandler.post { statusMessageLiveData.postValue("Scanning for provisioned node") }
        mainHandler.postDelayed(scanStartTask, 1000)
    }

    /**
     * Parses the address as hex, e.g. "0A1F" becomes 2591. A null or empty string does nothing,
     * and a non-hex string throws out of this method.
     */
    fun deleteNodeIfNeeded(unicastAddress: String?) {
        Logger2.withTag(TAG).d("deleteNodeIfNeed unicastAddress :$unicastAddress")
        if (!unicastAddress.isNullOrEmpty()) {
            val node = this.meshNetwork?.getNode(unicastAddress.toInt(16))
            if (node != null) {
                Logger2.withTag(TAG)
                    .w("unicastAddress already in use, need delete node from mesh network")
                this.meshNetwork?.deleteNode(node)
            }
        }
    }

    /**
     * Full teardown. reset runs, the reconnect filter settings are cleared and pending tasks are
     * dropped. The current BleMeshManager is released, disconnected and closed, then a new one is
     * built and registered so later connects still work.
     */
    fun stop() {
        reset()
        provisionInProgress = false
        needFilterTypePdu = false
        needWhiteListAddressPdu = false
        whiteList = null
        cancelHandlerTasks()
        bleMeshManager?.release()
        bleMeshManager?.disconnect()?.enqueue()
        bleMeshManager?.close()
        resetBleManager()
    }

    /**
     * Builds a ProvisionedMeshNode from the given reconnect payload
     */
    fun generateNode(nodeInfo: ReconnectNodePayload): ProvisionedMeshNode? {
        // Builds a node from stored data without running provisioning. Returns null when there is
        // no network, no network key at index 0, a blank address or UUID, or any exception while
        // building it.
        val network = meshNetwork
        if (network != null) {
            val netKey = network.getNetKey(0)
            if (netKey == null) {
                return null
            } else {
                if (nodeInfo.unicastAddress.isBlank() || nodeInfo.uuid.isNullOrBlank()) return null
                try {
                    // Four zero hex digits are added to the stored UUID string before it is
                    // hex-decoded and passed to getDeviceUuid.
                    val uuid = MeshParserUtils.toByteArray(nodeInfo.uuid + "0000")
                    val deviceUuid: UUID = meshManagerApi.getDeviceUuid(uuid)
                    val unprovisionedMeshNode = UnprovisionedMeshNode(deviceUuid)
                    Logger2.withTag(TAG).i("generateNode uuid is $deviceUuid")
                    unprovisionedMeshNode.networkKey = netKey.key
                    unprovisionedMeshNode.let {
                        val hexKey = MeshParserUtils.bytesToHex(netKey.key, false)
                        Logger2.withTag(TAG).i("doGenerateNode use netKey is:${BleUtils.sha256Hex(hexKey.lowercase(Locale.ROOT))}")
                    }
                    unprovisionedMeshNode.keyIndex = netKey.keyIndex
                    // The flags are the network's provisioning flags cut down to a single byte.
                    unprovisionedMeshNode.flags =
                        ByteBuffer.allocate(1).put(network.provisioningFlags.toByte()).array()
                    unprovisionedMeshNode.ivIndex =
                        MeshParserUtils.intToBytes(918 )
                    unprovisionedMeshNode.ttl = nodeInfo.ttl
                    // The address is hex, as in deleteNodeIfNeeded, e.g. "0005" becomes 5 and
                    // "00A3" becomes 163.
                    unprovisionedMeshNode.unicastAddress = nodeInfo.unicastAddress.toInt(16)
                    unprovisionedMeshNode.bluetoothDeviceAddress = nodeInfo.mac
                    // The device key is set only when the payload supplies one; otherwise the node
                    // is built without it.
                    if (nodeInfo.deviceKey.isNotEmpty()) {
                        unprovisionedMeshNode.deviceKey = (MeshParserUtils.toByteArray(nodeInfo.deviceKey))
                    }
                    val provisionedMeshNode = ProvisionedMeshNode(unprovisionedMeshNode)
                    // A null positionNum gives a node with one element.
                    provisionedMeshNode.setElementsByNum(nodeInfo.positionNum ?: 1)
                    return provisionedMeshNode
                } catch (e: Exception) {
                    Logger2.withTag(TAG).w("generateNode exception: ${e.message}")
                    return null
                }

            }
        } else {
            return null
        }
    }

    /**
     * Reconnects to a MAC only when no link is up. After the link is made, it repeats the
     * filter-type and filter-address steps stored by the last connectToMac. Unlike connectToMac,
     * it neither disconnects first nor replaces connectLiveData.
     */
    fun reconnect(mac: String?) {
        Logger2.withTag(TAG).d("begin reconnect:mac:$mac")
        if (mac.isNullOrBlank()) {
            return
        }
        bleMeshManager?.let {
            Logger2.withTag(TAG).d("begin reconnect:cur status:${it.isConnected}")
            if (it.isConnected) {
                //should not go here
                Logger2.withTag(TAG)
                    .w("begin reconnect,should not go here")
                return
            }
            val device =
                BluetoothAdapter.getDefaultAdapter()
                    .getRemoteDevice(mac.uppercase(Locale.US))
            // Uses the same upper-casing of the MAC and the same connect timeout as connectToMac.
            bleMeshManager?.connect(device)?.before {
                Logger2.withTag(TAG).d("reconnect request start, mac is ${device.address}")
            }?.done {
                Logger2.withTag(TAG).d("after reconnect succeed need set proxy whitelist filter type")
                if (needFilterTypePdu) {
                    sendFilterTypeDelayed()
                }
                if (needWhiteListAddressPdu) {
                    sendWhiteListDelayed(whiteList)
                }
            }?.timeout(BluetoothMeshHelper.getConnectTimeout())?.enqueue()
        }
    }

    /**
     * Builds a new manager on the application context and registers this repository for its
     * callbacks. Any earlier manager is left alone here.
     */
    fun resetBleManager() {
        bleMeshManager = BleMeshManager(BaseApplication.appContext)
        bleMeshManager?.setGattCallbacks(this)
    }

    /**
     * Tears down the BLE link and pending tasks before the library resets its network.
     */
    fun resetNetwork() {
        stop()
        meshManagerApi.resetMeshNetwork()
    }

    /**
     * Passes each incoming PDU to the library together with the link MTU. A parsing exception is
     * logged instead of leaving the callback, and a null PDU is ignored.
     */
    override fun onPduReceived(bluetoothDevice: BluetoothDevice?, mtu: Int, pdu: ByteArray?) {
        pdu?.let {
            try {
                Logger2.withTag(TAG).d("onDataReceived:mac:${bluetoothDevice?.address}")
                meshManagerApi.handleNotifications(mtu, pdu)
            } catch (e: Exception) {
                Logger2.withTag(TAG).w("onDataReceived:handleNotifications error:${e.message}")
            }
        }
    }

    /**
     * Reports each written PDU back to the library along with the MTU; a null PDU is ignored.
     */
    override fun onPduSent(device: BluetoothDevice?, mtu: Int, pdu: ByteArray?) {
        pdu?.let {
            meshManagerApi.handleWriteCallbacks(mtu, it)
        }
    }

    /**
     * Posts the group only when its address exists in the current network.
     */
    fun selectGroup(address: Int) {
        meshNetwork?.let { meshNetwork ->
            val group = meshNetwork.getGroup(address)
            if (group != null) {
                groupLiveData.postValue(group)
            }
        }
    }

    /**
     * The node also becomes the one that updateNode will accept updates for.
     */
    fun setSelectedNode(node: ProvisionedMeshNode?) {
        this.provisionedNode = node
        this.selectedNodeLiveData.postValue(node)
    }

    /**
     * Scans at low latency with no report delay, using a software filter on the mesh proxy service
     * UUID. Returns at once if a scan is already running.
     */
    @SuppressLint("MissingPermission")
    fun startScan() {
        if (scanning) {
            return
        }
        bleMeshManager?.setServiceUuid(BleMeshManager.MESH_PROXY_UUID)
        scanning = true

        val settings = ScanSettings.Builder()
            .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
            .setReportDelay(0)
            .setUseHardwareFilteringIfSupported(false)
            .build()
        val filters = ArrayList<ScanFilter>()
        val filter = ScanFilter.Builder().setServiceUuid(ParcelUuid(BleMeshManager.MESH_PROXY_UUID)).build()
        filters.add(filter)

        val scanner = BluetoothLeScannerCompat.getScanner()
        scanner.startScan(filters, settings, scanCallback)
        Logger2.withTag(TAG).d("Scan started")

        //Scanner times out after 20 seconds
        mainHandler.postDelayed(scanTimeoutTask, 20000)
    }

    /**
     * Cancels the timeout first so it cannot fire after a manual stop. An exception from the
     * scanner is logged, and scanning is still cleared.
     */
    @SuppressLint("MissingPermission")
    fun stopScan() {
        mainHandler.removeCallbacks(scanTimeoutTask)

        try {
            val scanner = BluetoothLeScannerCompat.getScanner()
            scanner.stopScan(scanCallback)
        } catch (e: Exception) {
            Logger2.withTag(TAG).w("stop scan exception:${e.message}")
        }

        scanning = false
    }

    /**
     * Accepts the node only when it has the same unicast address as provisionedNode; then it
     * replaces that node and is posted as selected. Returns false with no current node or a
     * different address, e.g. current 0x0005 against incoming 0x0006.
     */
    fun updateNode(node: ProvisionedMeshNode): Boolean {
        val result =
            (provisionedNode != null) && (provisionedNode!!.unicastAddress == node.unicastAddress)
        if (result) {
            //node was updated, update live data
            provisionedNode = node
            selectedNodeLiveData.postValue(node)
        }
        return result
    }

    /**
     * Reads the selected group again by address from the current network, posting null if it no
     * longer exists.
     */
    fun refreshGroup() {
        groupLiveData.value?.let { group ->
            groupLiveData.postValue(meshNetwork?.getGroup(group.address))
        }
    }

    /**
     * Posts the block acknowledgement status only while provisioning; otherwise only
     * provisionedNode changes.
     */
    override fun onBlockAcknowledgementProcessed(dst: Int, message: ControlMessage) {
        val node = meshNetwork?.getNode(dst)
        if (node != null) {
            this.provisionedNode = node
            if (provisioning) {
                provisionedMeshNodeLiveData.postValue(node)
                provisioningStatusLiveData.setStatus(ProvisionerStates.SENDING_BLOCK_ACKNOWLEDGEMENT)
            }
        }
    }

    /**
     * Same as the processed case, but keyed by the source address of the received acknowledgement.
     */
    override fun onBlockAcknowledgementReceived(src: Int, message: ControlMessage) {
        val node = meshNetwork?.getNode(src)
        if (node != null) {
            this.provisionedNode = node
            if (provisioning) {
                provisionedMeshNodeLiveData.postValue(node)
                provisioningStatusLiveData.setStatus(ProvisionerStates.BLOCK_ACKNOWLEDGEMENT_RECEIVED)
            }
        }
    }

    override fun onBondingFailed(device: BluetoothDevice) {}

    override fun onBondingRequired(device: BluetoothDevice) {}

    override fun onBonded(device: BluetoothDevice) {}

    /**
     * Reports the link as up; services are discovered next, and readiness arrives in
     * onDeviceReady.
     */
    override fun onDeviceConnected(device: BluetoothDevice) {
        connectLiveData?.postValue(true)
        statusMessageLiveData.postValue("Discovering services....")
    }

    override fun onDeviceConnecting(device: BluetoothDevice) {
        statusMessageLiveData.postValue("Connecting....")
    }

    /**
     * When a reconnect was expected, the flag is used up and all three connection signals report
     * false. Otherwise the library's proxy filter is cleared if a node address had been reported.
     * In both cases provisioning ends.
     */
    override fun onDeviceDisconnected(device: BluetoothDevice) {
        Logger2.withTag(TAG).d("Disconnected")
        statusMessageLiveData.postValue("")

        if (reconnecting) {
            reconnecting = false
            connectedEvent.postValue(false)
            connectLiveData?.postValue(false)
            connectedLiveData.postValue(false)
        } else {
            connectLiveData?.postValue(false)
            connectedLiveData.postValue(false)
            // Reads the value from before the null posted at the end of this method, since
            // postValue only applies later on the main thread.
            if (nodeAddressEvent.value != null)
                meshManagerApi.meshNetwork?.proxyFilter = null
        }
        provisioning = false
        nodeAddressEvent.postValue(null)
    }

    /**
     * Only the status text depends on reconnecting here; the flag itself is left for
     * onDeviceDisconnected.
     */
    override fun onDeviceDisconnecting(device: BluetoothDevice) {
        Logger2.withTag(TAG).d("Disconnecting...")
        if (reconnecting)
            statusMessageLiveData.postValue("Reconnecting...")
        else
            statusMessageLiveData.postValue("Disconnecting...")
    }

    override fun onDeviceNotSupported(device: BluetoothDevice) {}

    /**
     * readyLiveData carries no value, so posting null only signals that the link is ready.
     */
    override fun onDeviceReady(device: BluetoothDevice) {
        readyLiveData.postValue(null)
        bleMeshManager?.let { man ->
            if (man.isReady) {
                // While provisioning, composition data is requested 2000 ms later from the node
                // held in provisionedMeshNodeLiveData. This starts the reply-driven configuration
                // chain in onMeshMessageReceived.
                if (provisioning) {
                    val address = meshNetwork?.selectedProvisioner?.provisionerAddress
                    if (address != null) {
                        mainHandler.postDelayed({
                            provisionedMeshNodeLiveData.value?.let { node ->
                                val compositionDataGet = ConfigCompositionDataGet()
                                meshManagerApi.createMeshPdu(
                                    node.unicastAddress,
                                    compositionDataGet
                                )
                            }
                        }, 2000)
                    } else {
                        // Without a provisioner address configuration cannot go on, so
                        // provisioning is abandoned and the selection cleared.
                        provisioning = false
                        provisioningStatusLiveData.setStatus(ProvisionerStates.PROVISIONER_UNASSIGNED)
                        clearSelectedNode()
                    }
                }
                connectedLiveData.postValue(true)
            }
        }
    }

    /**
     * Errors are logged and shown as status text only; connection state is left unchanged.
     */
    override fun onError(device: BluetoothDevice, message: String, errorCode: Int) {
        Logger2.withTag(TAG).d("$message (code: $errorCode), device: ${device.address}")
        statusMessageLiveData.postValue(message)
    }

    /**
     * Only the per-attempt connection live data hears about a link loss; the disconnect callback
     * handles the rest.
     */
    override fun onLinkLossOccurred(device: BluetoothDevice) {
        Logger2.withTag(TAG).d("Link loss occurred")
        connectLiveData?.postValue(false)
    }

    /**
     * Records which configuration request was just sent, so the reply handler can compare against
     * the current status state. It only has an effect while provisioning.
     */
    override fun onMeshMessageProcessed(dst: Int, meshMessage: MeshMessage) {
        // Proxy filter messages are sent to address 0, which belongs to no node. So while
        // provisioning, their sending state is recorded and the method returns before the node
        // lookup.
        if (meshMessage is ProxyConfigSetFilterType) {
            if (provisioning) {
                provisioningStatusLiveData.setStatus(ProvisionerStates.SENDING_PROXY_CONFIG_FILTER_TYPE_SET)
                return
            }
        } else if (meshMessage is ProxyConfigAddAddressToFilter) {
            if (provisioning) {
                provisioningStatusLiveData.setStatus(ProvisionerStates.SENDING_PROXY_CONFIG_FILTER_ADDRESS_ADD)
                return
            }
        }
        // Any other message sent to a known node updates provisionedNode, even outside
        // provisioning.
        val node = meshNetwork?.getNode(dst)
        if (node != null) {
            this.provisionedNode = node
            if (meshMessage is ConfigCompositionDataGet) {
                if (provisioning) {
                    provisionedMeshNodeLiveData.postValue(node)
                    provisioningStatusLiveData.setStatus(ProvisionerStates.COMPOSITION_DATA_GET_SENT)
                }
            } else if (meshMessage is ConfigDefaultTtlGet) {
                if (provisioning) {
                    provisionedMeshNodeLiveData.postValue(node)
                    provisioningStatusLiveData.setStatus(ProvisionerStates.SENDING_DEFAULT_TTL_GET)
                }
            } else if (meshMessage is ConfigAppKeyAdd) {
                if (provisioning) {
                    provisionedMeshNodeLiveData.postValue(node)
                    provisioningStatusLiveData.setStatus(ProvisionerStates.SENDING_APP_KEY_ADD)
                }
            } else if (meshMessage is ConfigNetworkTransmitSet) {
                if (provisioning) {
                    provisionedMeshNodeLiveData.postValue(node)
                    provisioningStatusLiveData.setStatus(ProvisionerStates.SENDING_NETWORK_TRANSMIT_SET)
                }
            } else if (meshMessage is ConfigModelAppBind) {
                if (provisioning) {
                    provisionedMeshNodeLiveData.postValue(node)
                    provisioningStatusLiveData.setStatus(ProvisionerStates.SENDING_MODEL_APP_BIND)
                }
            } else if (meshMessage is ConfigHeartbeatPublicationSet) {
                if (provisioning) {
                    provisionedMeshNodeLiveData.postValue(node)
                    provisioningStatusLiveData.setStatus(ProvisionerStates.SENDING_HEARTBEAT_PUBLICATION_SET)
                }
            } else if (meshMessage is ConfigModelSubscriptionAdd) {
                if (provisioning) {
                    provisionedMeshNodeLiveData.postValue(node)
                    provisioningStatusLiveData.setStatus(ProvisionerStates.SENDING_MODEL_SUBSCRIPTION_ADD)
                }
            }
        }
    }

    /**
     * Drives both the provisioning chain and ordinary status handling. While provisioning, each
     * reply posts the next request 100 ms later; otherwise replies refresh the tracked node and go
     * to observers. Messages from unknown sources skip to the final broadcast and network refresh.
     */
    override fun onMeshMessageReceived(src: Int, meshMessage: MeshMessage) {
        val node = meshNetwork?.getNode(src)

        Logger2.withTag(TAG).d("onMeshMessageReceived:node:${node?.bluetoothAddress}, meshMessage:${meshMessage}")
        if (node != null) {
            // For a proxy filter status during provisioning, the current status state tells which
            // request it answers.
            if (meshMessage is ProxyConfigFilterStatus) {
                Logger2.withTag(TAG).d("Proxy configuration source: " + MeshAddress.formatAddress(meshMessage.src, false))
                if (provisioning) {
                    provisionedMeshNodeLiveData.postValue(node)
                    val state = provisioningStatusLiveData.value?.statusData?.state
                    // The filter type is confirmed, so a filter address list holding only the
                    // provisioner's address is sent next.
                    if (state == ProvisionerStates.SENDING_PROXY_CONFIG_FILTER_TYPE_SET) {
                        provisioningStatusLiveData.setStatus(ProvisionerStates.PROXY_CONFIG_FILTER_TYPE_SET_STATUS_RECEIVED)
                        sendWhiteListDelayed(null)
                    } else if (state == ProvisionerStates.SENDING_PROXY_CONFIG_FILTER_ADDRESS_ADD) {
                        provisioningStatusLiveData.setStatus(ProvisionerStates.PROXY_CONFIG_FILTER_ADDRESS_ADD_STATUS_RECEIVED)
                        // The path depends on the hundreds digit of the product id. For example,
                        // 12945 / 100 = 129 and 129 % 10 = 9, so the subscription path is taken;
                        // 12845 gives 8 and sends heartbeat publication instead.
                        if (node.productIdFromUUID / 100 % 10 == 9) {
                            // With subscription address 0, no subscription is sent and
                            // provisioning ends as successful.
                            if (node.subscriptionAddress == 0) {
                                provisioning = false
                                provisioningStatusLiveData.setStatus(ProvisionerStates.DEVICE_SUCCEED_IN_BAIDU_MESH_NETWORK)
                            } else {
                                // Subscribes model 4096 on the node's primary element to the
                                // node's subscription address. The ConfigModelSubscriptionStatus
                                // branch handles the reply.
                                mainHandler.postDelayed({
                                    val modelSubscribe = ConfigModelSubscriptionAdd(
                                        node.unicastAddress,
                                        node.subscriptionAddress,
                                        4096
                                    )
                                    meshManagerApi.createMeshPdu(
                                        node.unicastAddress,
                                        modelSubscribe
                                    )
                                }, 100)
                            }
                        } else {
                            // Sends heartbeat publication using the bound network key index of the
                            // app key at index 0. If that key or the provisioner address is
                            // missing, nothing is sent and the chain stops here.
                            mainHandler.postDelayed({
                                val appKeyIndex = meshNetwork?.getAppKey(0)?.boundNetKeyIndex
                                if (meshNetwork?.provisionerAddress != null && appKeyIndex != null) {
                                    val msg = ConfigHeartbeatPublicationSet(
                                        0xF000,
                                        0xFF,
                                        6,
                                        4,
                                        Features(0, 0, 0, 0),
                                        appKeyIndex
                                    )
                                    meshManagerApi.createMeshPdu(node.unicastAddress, msg)
                                }
                            }, 100)
                        }
                    } else {
                        Logger2.withTag(TAG)
                            .d("cant handler this state, ${state?.name}")
                    }
                } else if (reconnecting) {
                    // Outside provisioning, the filter-type reply after a reconnect is followed by
                    // a filter address list holding only the provisioner address.
                    reconnecting = false
                    sendWhiteListDelayed(null)
                } else {
                    // A filter status with neither flag set selects the node and publishes its
                    // source address and the message.
                    this.provisionedNode = node
                    setSelectedNode(node)
                    nodeAddressEvent.postValue(meshMessage.src)
                    meshMessageLiveData.postValue(meshMessage)
                }
            } else if (meshMessage is ConfigCompositionDataStatus) {
                Logger2.withTag(TAG).d("onMeshMessageReceived:ConfigCompositionDataStatus,mSetupProvisionedNode:${provisioning}")
                // Composition data starts configuration. 100 ms later, the app key at index 0 is
                // added together with the network key at index 0; the keys are logged only through
                // BleUtils.sha256Hex, not as raw hex.
                if (provisioning) {
                    compositionDataReceived = true
                    provisionedMeshNodeLiveData.postValue(node)
                    nodeAddressEvent.postValue(node.unicastAddress)
                    provisioningStatusLiveData.setStatus(ProvisionerStates.COMPOSITION_DATA_STATUS_RECEIVED)
                    val appKey = meshNetwork?.getAppKey(0)
                    mainHandler.postDelayed({
                        val netKey = meshNetwork?.getNetKey(0)
                        val logNetKey = MeshParserUtils.bytesToHex(netKey?.key, false)
                        val logAppKey = MeshParserUtils.bytesToHex(appKey?.key, false)
                        Logger2.withTag(TAG)
                            .d("onMeshMessageReceived:ConfigCompositionDataStatus,networkKey:${
                                BleUtils.sha256Hex(logNetKey.lowercase(Locale.ROOT))
                            },appKey:${
                                BleUtils.sha256Hex(logAppKey.lowercase(Locale.ROOT))
                            },appKeyIndex:${appKey?.keyIndex}")
                        // If either key is missing, nothing is sent and the chain stops.
                        if (netKey != null && appKey != null) {
                            val configAppKeyAdd =
                                ConfigAppKeyAdd(
                                    netKey,
                                    appKey
                                )
                            val addedAppKey = MeshParserUtils.bytesToHex(appKey.key, false)
                            Logger2.withTag(
                                TAG
                            ).d("ConfigAppKeyAdd appKey : ${BleUtils.sha256Hex(addedAppKey.lowercase(Locale.ROOT))}")
                            meshManagerApi.createMeshPdu(
                                node.unicastAddress,
                                configAppKeyAdd
                            )
                        }
                    }, 100)
                } else {
                    // Outside provisioning, only the tracked node is refreshed. The message
                    // reaches observers only through the broadcast at the end.
                    updateNode(node)
                }
            } else if (meshMessage is ConfigDefaultTtlStatus) {
                // A default TTL reply during provisioning leads to a network transmit set with
                // arguments 2 and 1, sent 100 ms later.
                if (this.provisioning) {
                    defaultTtlReceived = true
                    provisionedMeshNodeLiveData.postValue(node)
                    provisioningStatusLiveData.setStatus(
                        ProvisionerStates.DEFAULT_TTL_STATUS_RECEIVED
                    )
                    mainHandler.postDelayed({
                        val configNetworkTransmitSet = ConfigNetworkTransmitSet(2, 1)
                        meshManagerApi.createMeshPdu(node.unicastAddress, configNetworkTransmitSet)
                    }, 100)

                } else {
                    updateNode(node)
                    meshMessageLiveData.postValue(meshMessage)
                }
            } else if (meshMessage is ConfigNetworkTransmitStatus) {
                // After the network transmit reply, the app key from meshNetworkLiveData is added
                // using the node's first added network key. With no app key there, provisioning
                // ends and APP_KEY_STATUS_RECEIVED is posted instead.
                if (this.provisioning) {
                    networkTransmitReceived = true
                    provisioningStatusLiveData.setStatus(
                        ProvisionerStates.NETWORK_TRANSMIT_STATUS_RECEIVED
                    )
                    val appKey = meshNetworkLiveData.appKey
                    if (appKey != null) {
                        val logAppKey = MeshParserUtils.bytesToHex(
                            appKey.key,
                            false
                        )
                        Logger2.withTag(TAG).d("doConfiguration use appKey: ${BleUtils.sha256Hex(logAppKey.lowercase(Locale.ROOT))}")
                        mainHandler.postDelayed({
                            // The node's first added key index is used as a position in netKeys,
                            // e.g. index 0 selects the first key in the list.
                            val netKeyIndex = node.addedNetKeys[0].index
                            val netKey = meshNetwork?.netKeys?.get(netKeyIndex)
                            val logNetKey = MeshParserUtils.bytesToHex(netKey?.key, false)
                            Logger2.withTag(TAG).d("doConfiguration use netKey: ${BleUtils.sha256Hex(logNetKey.lowercase(Locale.ROOT))}")
                            if (netKey != null) {
                                val configAppKeyAdd =
                                    ConfigAppKeyAdd(
                                        netKey,
                                        appKey
                                    )
                                meshManagerApi.createMeshPdu(node.unicastAddress, configAppKeyAdd)
                            }
                        }, 100)
                    } else {
                        this.provisioning = false
                        provisioningStatusLiveData.setStatus(ProvisionerStates.APP_KEY_STATUS_RECEIVED)
                    }
                } else {
                    updateNode(node)
                    meshMessageLiveData.postValue(meshMessage)
                }
            } else if (meshMessage is ConfigAppKeyStatus) {
                // The app key is confirmed, so the earlier steps are also marked as received. 100
                // ms later, model 4096 on the primary element is bound to app key index 0.
                if (this.provisioning) {
                    defaultTtlReceived = true
                    networkTransmitReceived = true
                    appKeyStatusReceived = true
                    provisioningStatusLiveData.setStatus(ProvisionerStates.APP_KEY_STATUS_RECEIVED)
                    mainHandler.postDelayed({
                        val configModelAppBind = ConfigModelAppBind(
                            node.unicastAddress,
                            4096,
                            0
                        )
                        meshManagerApi.createMeshPdu(node.unicastAddress, configModelAppBind)
                    }, 100)
                } else {
                    updateNode(node)
                    meshMessageLiveData.postValue(meshMessage)
                }
            } else if (meshMessage is ConfigModelAppStatus) {
                // Only a successful bind moves on. A failed bind posts nothing further, and the
                // chain stops.
                if (provisioning) {
                    if (meshMessage.isSuccessful) {
                        Logger2.withTag(TAG).d("device mac = ${node.bluetoothAddress}, config model bind appkey success")
                        provisionedNode = node
                        provisionedMeshNodeLiveData.postValue(node)
                        provisioningStatusLiveData.setStatus(ProvisionerStates.MODEL_APP_BIND_STATUS_RECEIVED)
                        // Moves on to the proxy filter type, whose reply comes back into the
                        // ProxyConfigFilterStatus branch above.
                        sendFilterTypeDelayed()
                    }
                } else {
                    updateNode(node)
                    meshMessageLiveData.postValue(meshMessage)
                }
            } else if (meshMessage is ConfigModelPublicationStatus) {
                // Publishes the element and model the status refers to, but only for the tracked
                // node and an element address the node has.
                val result = updateNode(node)
                if (result) {
                    if (node.elements.containsKey(meshMessage.elementAddress)) {
                        val element = node.elements[meshMessage.elementAddress]
                        elementLiveData.postValue(element)
                        val model = element?.meshModels?.get(meshMessage.modelIdentifier)
                        modelLiveData.postValue(model)
                    }
                }
            } else if (meshMessage is ConfigModelSubscriptionStatus) {
                // Only a successful subscription ends provisioning; the two final states are
                // posted one after the other.
                if (provisioning) {
                    if (meshMessage.isSuccessful)
                    {
                        provisioning = false
                        provisioningStatusLiveData.setStatus(ProvisionerStates.MODEL_SUBSCRIPTION_ADD_STATUS_RECEIVED)
                        provisioningStatusLiveData.setStatus(ProvisionerStates.DEVICE_SUCCEED_IN_BAIDU_MESH_NETWORK)
                    }
                }
            } else if (meshMessage is ConfigNodeResetStatus) {
                // A reset node has its bond removed and is deselected, and the node list is
                // refreshed.
                bleMeshManager?.removeBond()
                selectedNodeLiveData.postValue(null)
                refreshNodes()
                meshMessageLiveData.postValue(meshMessage)
            } else if (meshMessage is ConfigRelayStatus) {
                val result = updateNode(node)
                if (result) {
                    meshMessageLiveData.postValue(meshMessage)
                }
            } else if (meshMessage is ConfigHeartbeatPublicationStatus) {
                // Heartbeat publication is confirmed. With no subscription address provisioning
                // finishes here; otherwise the node subscribes as in the filter branch.
                if (provisioning) {
                    provisionedNode = node
                    provisionedMeshNodeLiveData.postValue(node)
                    provisioningStatusLiveData.setStatus(ProvisionerStates.HEARTBEAT_PUBLICATION_STATUS_RECEIVED)
                    if (node.subscriptionAddress == 0) {
                        provisioning = false
                        provisioningStatusLiveData.setStatus(ProvisionerStates.DEVICE_SUCCEED_IN_BAIDU_MESH_NETWORK)
                    } else {
                        mainHandler.postDelayed({
                            val modelSubscribe = ConfigModelSubscriptionAdd(
                                node.unicastAddress,
                                node.subscriptionAddress,
                                4096
                            )
                            meshManagerApi.createMeshPdu(node.unicastAddress, modelSubscribe)
                        }, 100)
                    }
                }
            } else if (meshMessage is ConfigHeartbeatSubscriptionStatus) {
                val result = updateNode(node)
                if (result) {
                    meshMessageLiveData.postValue(meshMessage)
                }
            } else if (meshMessage is ConfigProxyStatus) {
                val result = updateNode(node)
                if (result) {
                    meshMessageLiveData.postValue(meshMessage)
                }
            } else if (meshMessage is GenericOnOffStatus) {
                // The element is found by the status source address, and the model by the fixed id
                // 4096.
                val result = updateNode(node)
                if (result) {
                    if (node.elements.containsKey(meshMessage.srcAddress)) {
                        val element = node.elements[meshMessage.srcAddress]
                        elementLiveData.postValue(element)
                        val model = element?.meshModels?.get(4096)
                        modelLiveData.postValue(model)
                    }
                }
            } else if (meshMessage is GenericLevelStatus) {
                // Same lookup as the on/off status, but the model is looked up with id 4098.
                val result = updateNode(node)
                if (result) {
                    if (node.elements.containsKey(meshMessage.srcAddress)) {
                        val element = node.elements[meshMessage.srcAddress]
                        elementLiveData.postValue(element)
                        val model = element?.meshModels?.get(4098)
                        modelLiveData.postValue(model)
                    }
                }
            } else if (meshMessage is VendorModelMessageStatus) {
                // For vendor status, the model id comes from the message itself instead of a fixed
                // value.
                val result = updateNode(node)
                if (result) {
                    if (node.elements.containsKey(meshMessage.srcAddress)) {
                        val element = node.elements[meshMessage.srcAddress]
                        elementLiveData.postValue(element)
                        val model = element?.meshModels?.get(meshMessage.modelIdentifier)
                        modelLiveData.postValue(model)
                    }
                }
            }
        }

        // Each received message is also posted whenever observers are active, so observers can
        // receive a message that a branch above has already posted.
        if (meshMessageLiveData.hasActiveObservers()) {
            Logger2.withTag(TAG).d("mMeshMessageLiveData hasActiveObservers")
            meshMessageLiveData.postValue(meshMessage)
        }
        // Refreshes the network live data from the library's network, even when the message came
        // from an unknown node.
        meshManagerApi.meshNetwork?.let { network ->
            meshNetworkLiveData.updateNetwork(network)
        }
    }

    /**
     * Each createMeshPdu call in this class produces its PDU here, and isTinyMesh decides which
     * transport sends it.
     */
    override fun onMeshPduCreated(pdu: ByteArray) {
        if (isTinyMesh) {
            TinyMeshProvisioner.sendTinyMeshMessage(pdu)
        } else {
            bleMeshManager?.sendData(pdu)
        }
    }

    /**
     * Inform user of imported mesh network and prompt them to change provisioner address
     *
     * @param meshNetwork [MeshNetwork] details
     */
    override fun onNetworkImported(meshNetwork: MeshNetwork) {
        // When the imported network has a different mesh UUID, the current one is deleted from the
        // database before switching.
        if (this.meshNetwork?.meshUUID != meshNetwork.meshUUID)
            meshManagerApi.deleteMeshNetworkFromDb(this.meshNetwork)
        onNetworkChanged(meshNetwork)
        postGroups()
        errorInfoLiveData.postValue(
            meshNetwork.meshName + " has been successfully imported.\n" +
                    "In order to start sending messages to this network, please change the provisioner address. " +
                    "Using the same provisioner address will cause messages to be discarded due to the usage of incorrect " +
                    "sequence numbers for this address. However if the network does not contain any nodes you do not need " +
                    "to change the address"
        )
    }

    /**
     * Inform user of failure to import mesh network
     *
     * @param error [String] details
     */
    override fun onNetworkImportFailed(error: String) {
        errorInfoLiveData.postValue(error)
    }

    override fun onNetworkLoadFailed(error: String) {
        errorInfoLiveData.postValue(error)
    }

    override fun onNetworkLoaded(meshNetwork: MeshNetwork) {
    }

    /**
     * Listener for network update
     *
     * @param meshNetwork [MeshNetwork] details
     */
    override fun onNetworkUpdated(meshNetwork: MeshNetwork) {
        // Updates and imports both go through onNetworkChanged, so the provisioner fallback and
        // node refresh apply to both.
        onNetworkChanged(meshNetwork)
    }

    /**
     * Publishes the node. When the state is PROVISIONING_COMPLETE, onProvisioned runs before the
     * status is set, which starts the disconnect-and-rescan stage.
     */
    override fun onProvisioningCompleted(
        meshNode: ProvisionedMeshNode,
        state: States,
        data: ByteArray
    ) {
        provisionedNode = meshNode
        unprovisionedMeshNodeLiveData.postValue(null)
        provisionedMeshNodeLiveData.postValue(meshNode)
        if (state === States.PROVISIONING_COMPLETE) {
            onProvisioned(meshNode)
        }
        provisioningStatusLiveData.setStatus(ProvisionerStates.fromState(state.state))
    }

    /**
     * Keeps and posts the failed node; provisionInProgress is cleared only for the
     * PROVISIONING_FAILED state.
     */
    override fun onProvisioningFailed(meshNode: UnprovisionedMeshNode, state: States, data: ByteArray) {
        unprovisionedNode = meshNode
        unprovisionedMeshNodeLiveData.postValue(meshNode)
        if (state === States.PROVISIONING_FAILED) {
            provisionInProgress = false
        }
        provisioningStatusLiveData.setStatus(ProvisionerStates.fromState(state.state))
    }

    /**
     * Every state change is forwarded as a status, and a failed state also clears
     * provisionInProgress.
     */
    override fun onProvisioningStateChanged(
        meshNode: UnprovisionedMeshNode,
        state: States,
        data: ByteArray
    ) {
        unprovisionedNode = meshNode
        unprovisionedMeshNodeLiveData.postValue(meshNode)
        when (state) {
            States.PROVISIONING_FAILED -> {
                provisionInProgress = false
            }
            else -> {}
        }
        provisioningStatusLiveData.setStatus(ProvisionerStates.fromState(state.state))
    }

    /**
     * Stores the node at the destination, or null when the destination is unknown, and posts the
     * failure once.
     */
    override fun onTransactionFailed(dst: Int, hasIncompleteTimerExpired: Boolean) {
        provisionedNode = meshNetwork?.getNode(dst)
        transactionFailedLiveData.postValue(ConnectionStatus(dst, hasIncompleteTimerExpired))
    }

    /**
     * Unknown payloads only refresh the tracked node, and only when the sender is a known node.
     */
    override fun onUnknownPduReceived(src: Int, accessPayload: ByteArray) {
        val node = meshNetwork?.getNode(src)
        if (node != null) {
            updateNode(node)
        }
    }

    /**
     * Starts identification with the unprovisioned beacon's UUID. Without a beacon it uses the
     * UUID from the provisioning service data in the scan result. Missing data is only logged.
     */
    fun identifyNode(device: ExtendedBluetoothDevice?) {
        if (device == null) {
            Logger2.withTag(TAG).d("identifyNode:device is null")
            return
        }
        val netKey = meshNetwork?.getNetKey(0)?.key
        val hexKey = MeshParserUtils.bytesToHex(netKey, false)
        Logger2.withTag(TAG).i("doProvisioning use netKey is:${BleUtils.sha256Hex(hexKey.lowercase(Locale.ROOT))}")
        if (device.beacon != null) {
            val unprovisionedBeacon = device.beacon as UnprovisionedBeacon?
            meshManagerApi.identifyNode(unprovisionedBeacon!!.uuid, IDENTIFY_DURATION)
        } else {
            if (device.scanResult != null) {
                val scanResult = device.scanResult

                val data =
                    BleUtils.getServiceData(
                        scanResult,
                        BleMeshManager.MESH_PROVISIONING_UUID
                    )

                if (data != null) {
                    val uuid = meshManagerApi.getDeviceUuid(data)
                    meshManagerApi.identifyNode(uuid, IDENTIFY_DURATION)
                } else {
                    Logger2.withTag(TAG).d("identifyNode:device getScanResult serviceData is null")
                }
            } else {
                Logger2.withTag(TAG).d("identifyNode:device getScanResult is null")
            }
        }
    }

    /**
     * Creates the live data that reports the connection state; a single-shot event when connecting to the network
     */
    fun createConnectLiveData(connectToNetwork: Boolean) {
        // Observers have to attach again after each connect attempt, because the previous instance
        // no longer receives posts.
        connectLiveData = if (connectToNetwork) SingleLiveEvent<Boolean>() else MutableLiveData()
    }

    /**
     * Inserts a generated node when none exists at the hex address. With forceInsert and a device
     * key, insertion is also done for an existing address. If generation returns null, nothing is
     * inserted.
     */
    fun insertNodeIfNeeded(unicastAddress: String, nodeInfo: ReconnectNodePayload, forceInsert:Boolean) {
        val network = this.meshNetwork
        if (network != null) {
            if (network.getNode(unicastAddress.toInt(16)) == null) {
                Logger2.withTag(TAG)
                    .d("getNode is null,need insert:nodeInfo:${nodeInfo}")
                val node = generateNode(nodeInfo)
                if (node != null) {
                    meshManagerApi.insertNode(node)
                }
            } else  {
                if (forceInsert && nodeInfo.deviceKey.isNotEmpty()) {
                    Logger2.withTag(TAG)
                        .d("forceInsert insert:nodeInfo:${nodeInfo}")
                    val node = generateNode(nodeInfo)
                    if (node != null) {
                        meshManagerApi.insertNode(node)
                    }
                }
            }
        }
    }

    /**
     * Set in the ConfigAppKeyStatus branch during provisioning and cleared when connect starts.
     */
    fun isAppKeyStatusReceived(): Boolean {
        return appKeyStatusReceived
    }

    /**
     * Set when composition data arrives during provisioning and cleared when connect starts.
     */
    fun isCompositionDataReceived(): Boolean {
        return compositionDataReceived
    }

    /**
     * Set by the default TTL reply or by the app key reply during provisioning, and cleared when
     * connect starts.
     */
    fun isDefaultTtlReceived(): Boolean {
        return defaultTtlReceived
    }

    /**
     * Set by the network transmit reply or by the app key reply during provisioning, and cleared
     * when connect starts.
     */
    fun isNetworkTransmitReceived(): Boolean {
        return networkTransmitReceived
    }

    fun isProvisionInProgress(): Boolean {
        return provisionInProgress
    }

    fun clearSelectedNode() {
        selectedNodeLiveData.postValue(null)
    }

    fun postGroups() {
        groupsLiveData.postValue(meshNetwork?.groups)
    }

    /**
     * After this, getMtu returns 0 and every manager call is skipped until resetBleManager runs.
     */
    fun clearBleManager() {
        bleMeshManager = null
    }

    /**
     * 100 ms later, sends a filter address list to destination 0 that starts with the selected
     * provisioner's address. A null whiteList adds nothing more. With no network or provisioner
     * address, nothing is sent.
     */
    fun sendWhiteListDelayed(whiteList: String? = null) {
        mainHandler.postDelayed({
            meshNetwork?.let { network ->
                val address2 = network.selectedProvisioner?.provisionerAddress
                if (address2 != null) {
                    // The provisioner address is taken from the last two of the four bytes
                    // intToBytes returns.
                    val bytes = MeshParserUtils.intToBytes(address2)
                    val configProxyConfigAddAddressToFilter: ProxyConfigAddAddressToFilter
                    val addresses: ArrayList<AddressArray> = ArrayList()
                    val addressArray = AddressArray(bytes[2], bytes[3])
                    addresses.add(addressArray)
                    whiteList?.let {
                        try {
                            // Each entry gives two bytes from its first four hex digits, e.g.
                            // "C001" yields 0xC0 and 0x01, and characters beyond four are ignored.
                            // A shorter or non-hex entry throws; the catch logs it, and entries
                            // added before it are kept.
                            val list = it.split(",")
                            list.forEach {
                                addresses.add(
                                    AddressArray(
                                        it.substring(0, 2).toInt(16).toByte(),
                                        it.substring(2, 4).toInt(16).toByte()
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            Logger2.e(TAG, e.toString())
                        }
                    }
                    Logger2.withTag(TAG).d("proxy config white list: $addresses")
                    configProxyConfigAddAddressToFilter = ProxyConfigAddAddressToFilter(
                        addresses
                    )
                    meshManagerApi.createMeshPdu(
                        0,
                        configProxyConfigAddAddressToFilter
                    )
                }
            }

        }, 100)
    }

    /**
     * Sets reconnecting when the task runs, so a filter status that arrives outside provisioning
     * triggers sendWhiteListDelayed(null). Filter type value 0 is sent to destination 0 after 100
     * ms.
     */
    fun sendFilterTypeDelayed() {
        mainHandler.postDelayed({
            reconnecting = true
            val proxyConfigSetFilterType =
                ProxyConfigSetFilterType(
                    ProxyFilterType(0)
                )
            meshManagerApi.createMeshPdu(
                0,
                proxyConfigSetFilterType
            )
        }, 100)
    }

    fun deleteNode(node: ProvisionedMeshNode) {
        meshNetwork?.deleteNode(node)
    }

    fun disconnectBle() {
        bleMeshManager?.disconnect()?.enqueue()
    }

    /**
     * Removes every pending runnable on the main handler, including delayed configuration PDUs,
     * proxy connects and the scan timeout.
     */
    fun cancelHandlerTasks() {
        mainHandler.removeCallbacksAndMessages(null)
    }

    fun postAppKey(appKey: ApplicationKey) {
        appKeyLiveData.postValue(appKey)
    }

    fun postElement(element: Element?) {
        elementLiveData.postValue(element)
    }

    fun postModel(model: MeshModel?) {
        modelLiveData.postValue(model)
    }

    fun postProvisioner(provisioner: Provisioner) {
        provisionerLiveData.postValue(provisioner)
    }

    /**
     * Only changes where PDUs created from now on are sent; provisioning PDUs are not affected.
     */
    fun setTinyMesh(isTinyMesh: Boolean) {
        this.isTinyMesh = isTinyMesh
    }

    override fun onHeartbeatMessageReceived(src: Int) {
    }

    /**
     * Decryption failures are only logged and do not affect provisioning state.
     */
    override fun onMessageDecryptionFailed(
        meshLayer: String,
        errorMessage: String
    ) {
        Logger2.withTag(TAG).d("Decryption failed in $meshLayer : $errorMessage")
    }

    /**
     * Only updates the status text; readiness and provisioning continue in onDeviceReady.
     */
    override fun onServicesDiscovered(device: BluetoothDevice, optionalServicesFound: Boolean) {
        statusMessageLiveData.postValue("Initializing...")
    }

    /**
     * Provisioning PDUs always go over the BLE link, whatever isTinyMesh is set to.
     */
    override fun sendProvisioningPdu(
        meshNode: UnprovisionedMeshNode,
        pdu: ByteArray
    ) {
        bleMeshManager?.sendData(pdu)
    }
}
