package com.baidu.duer.superapp.mesh.repository;

import androidx.lifecycle.LiveData;

import no.nordicsemi.android.mesh.ApplicationKey;
import no.nordicsemi.android.mesh.MeshNetwork;

/**
 * The mesh network the app works in, with the name of the device being connected; observers get this object
 * again when the network changes.
 */
public class MeshNetworkLiveData extends LiveData<MeshNetworkLiveData> {
    private MeshNetwork network;
    private String name;

    public MeshNetwork getNetwork() {
        return network;
    }

    public void setNetwork(MeshNetwork network) {
        this.network = network;
        postValue(this);
    }

    public void updateNetwork(MeshNetwork network) {
        setNetwork(network);
    }

    /** The name of the device being connected, given to the node it becomes. */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        postValue(this);
    }

    public String getNetworkName() {
        return network == null ? null : network.getMeshName();
    }

    /** The network's first application key, the one nodes are given; null without a network. */
    public ApplicationKey getAppKey() {
        return network == null ? null : network.getAppKey(0);
    }
}
