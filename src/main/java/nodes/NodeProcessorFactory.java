/*
 * Builds a fresh processor for a node by instantiating the class the node names; a null node, a
 * null class or a failed instantiation yields null.
 */
package nodes;

import com.baidu.swan.pms.node.Node;

import config.AppConfig;

public class NodeProcessorFactory {

    public static NodeProcessor createProcessor(Node node) {
        if (node == null) {
            return null;
        }

        Class<? extends NodeProcessor> processorClass = node.getProcessor();
        if (processorClass == null) {
            return null;
        }

        NodeProcessor processor = null;
        try {
            // Requires an accessible no-argument constructor.
            processor = processorClass.newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            if (AppConfig.DEBUG) {
                e.printStackTrace();
            }
        }

        return processor;
    }
}
