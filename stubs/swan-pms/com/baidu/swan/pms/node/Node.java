/* Stand-in for the swan PMS SDK's configuration nodes (com.baidu.swan.pms.node.Node, not served): each node names a
 * part of the configuration that the server sends (its config name, whether its data is an array, the provider that
 * collects its data, the processor that takes the server's answer). The SDK's nodes are not in this build, so there
 * are none, and nodes.NodeDataCollector collects and dispatches nothing. */
package com.baidu.swan.pms.node;

import nodes.DataProvider;
import nodes.NodeProcessor;

public enum Node {
    ;

    private final String mName;
    private final boolean mDataArray;
    private final DataProvider mProvider;
    private final Class<? extends NodeProcessor> mProcessor;

    Node(String name, boolean dataArray, DataProvider provider, Class<? extends NodeProcessor> processor) {
        mName = name;
        mDataArray = dataArray;
        mProvider = provider;
        mProcessor = processor;
    }

    public String getName() {
        return mName;
    }

    public boolean isDataArray() {
        return mDataArray;
    }

    public Class<? extends NodeProcessor> getProcessor() {
        return mProcessor;
    }

    public static DataProvider getProvider(Node node) {
        return node == null ? null : node.mProvider;
    }

    public static Node getNodeByConfigName(String name) {
        for (Node node : values()) {
            if (node.mName.equals(name)) {
                return node;
            }
        }
        return null;
    }
}
