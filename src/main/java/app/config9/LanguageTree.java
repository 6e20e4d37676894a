/*
 * Holds a current name that alternates between two labels. linkNodes builds a two-node ring,
 * moveNext steps root around it and getName reads the current label. The nested holder classes
 * each construct one or two fresh trees. Before linkNodes runs, root is null, so getName and
 * moveNext throw NullPointerException.
 */
package app.config9;

import com.baidu.duer.superapp.trans.DeviceTransManager;

import log.Logger2;

public class LanguageTree {
    public static final String languageKey = DeviceTransManager.buildTag("LanguageConfig");

    public static PairNode newAudioConfig() {
        return new PairNode();
    }

    public static TwoWayNode newHistoryConfig() {
        return new TwoWayNode();
    }

    public static SingleNode newSingleNode() {
        return new SingleNode();
    }

    public String getName() {
        return root.label;
    }
    public TreeNode getRoot() {
        return root;
    }
    public void moveNext() {
        // After linkNodes("a", "b"), getName gives "a", and each call here flips it: "b", then
        // "a", then "b".
        root = root.next;
    }

    public static class SingleNode {
        public LanguageTree child;

        public SingleNode() {
            this.child = new LanguageTree();
        }
    }

    /**
     * Inner, not static, so each node belongs to a LanguageTree instance and is created from
     * inside one, as linkNodes does.
     */
    public class TreeNode {
        public String label;
        public TreeNode next;
        public TreeNode(String l) {
            label = l;
        }
    }

    public static class TwoWayNode {
        public LanguageTree left;
        public LanguageTree right;

        public TwoWayNode() {
            left = new LanguageTree();
            right = new LanguageTree();
        }
    }

    public static class PairNode {
        public LanguageTree left;
        public LanguageTree right;

        public PairNode() {
            left = new LanguageTree();
            right = new LanguageTree();
        }
    }

    public TreeNode root;
    // Links the two nodes into a ring, so moveNext() alternates between them.
    public void linkNodes(String s, String next) {
        root = new TreeNode(s);
        root.next = new TreeNode(next);
        root.next.next = root;
        // The third label repeats the first, e.g. "s: a n: b nn: a", which shows the ring is
        // closed.
        Logger2.with(languageKey).d("s: " + root.label + " n: " + root.next.label + " nn: " + root.next.next.label);
    }
}
