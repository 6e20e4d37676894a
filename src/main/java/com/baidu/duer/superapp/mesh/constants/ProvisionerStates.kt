package com.baidu.duer.superapp.mesh.constants

/**
 * The steps a device goes through to join the network: first the provisioning steps of the mesh library
 * (their codes are the library's provisioning state codes), then the configuration the repository sends to
 * the new node, ending with DEVICE_SUCCEED_IN_BAIDU_MESH_NETWORK.
 */
enum class ProvisionerStates(val state: Int) {
    PROVISIONING_INVITE(0),
    PROVISIONING_CAPABILITIES(1),
    PROVISIONING_START(2),
    PROVISIONING_PUBLIC_KEY_SENT(3),
    PROVISIONING_PUBLIC_KEY_RECEIVED(4),
    PROVISIONING_INPUT_COMPLETE(5),
    PROVISIONING_CONFIRMATION_SENT(6),
    PROVISIONING_CONFIRMATION_RECEIVED(7),
    PROVISIONING_RANDOM_SENT(8),
    PROVISIONING_RANDOM_RECEIVED(9),
    PROVISIONING_DATA_SENT(10),
    PROVISIONING_COMPLETE(11),
    PROVISIONING_FAILED(12),
    PROVISIONING_AUTHENTICATION_STATIC_OOB_WAITING(13),
    COMPOSITION_DATA_GET_SENT(14),
    COMPOSITION_DATA_STATUS_RECEIVED(15),
    SENDING_DEFAULT_TTL_GET(16),
    DEFAULT_TTL_STATUS_RECEIVED(17),
    SENDING_NETWORK_TRANSMIT_SET(18),
    NETWORK_TRANSMIT_STATUS_RECEIVED(19),
    SENDING_APP_KEY_ADD(20),
    APP_KEY_STATUS_RECEIVED(21),
    SENDING_MODEL_APP_BIND(22),
    MODEL_APP_BIND_STATUS_RECEIVED(23),
    SENDING_PROXY_CONFIG_FILTER_TYPE_SET(24),
    PROXY_CONFIG_FILTER_TYPE_SET_STATUS_RECEIVED(25),
    SENDING_PROXY_CONFIG_FILTER_ADDRESS_ADD(26),
    PROXY_CONFIG_FILTER_ADDRESS_ADD_STATUS_RECEIVED(27),
    SENDING_HEARTBEAT_PUBLICATION_SET(28),
    HEARTBEAT_PUBLICATION_STATUS_RECEIVED(29),
    SENDING_MODEL_SUBSCRIPTION_ADD(30),
    MODEL_SUBSCRIPTION_ADD_STATUS_RECEIVED(31),
    SENDING_BLOCK_ACKNOWLEDGEMENT(32),
    BLOCK_ACKNOWLEDGEMENT_RECEIVED(33),
    PROVISIONER_UNASSIGNED(34),
    DEVICE_SUCCEED_IN_BAIDU_MESH_NETWORK(35);

    /** The step in words, e.g. "Composition data status received". */
    val message: String
        get() = name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() }

    companion object {
        /** The step of a provisioning state code; an unknown code counts as a failure. */
        @JvmStatic
        fun fromState(state: Int): ProvisionerStates =
            values().firstOrNull { it.state == state } ?: PROVISIONING_FAILED
    }
}
